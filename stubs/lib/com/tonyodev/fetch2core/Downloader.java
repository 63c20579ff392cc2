// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2core;

import java.io.InputStream;
import java.util.Map;

/** Opens the connection of a download; fetch reads the body and writes the file. */
public interface Downloader {

    /** Only sequential downloading (one connection per file) is offered. */
    enum FileDownloaderType {
        SEQUENTIAL
    }

    /** Returns the open response, or throws to fail the download. */
    Response execute(ServerRequest request, InterruptMonitor interruptMonitor);

    /** Closes a response that execute returned. */
    void disconnect(Response response);

    /** The request of one download. */
    class ServerRequest {
        private final String url;
        private final Map<String, String> headers;

        public ServerRequest(String url, Map<String, String> headers) {
            this.url = url;
            this.headers = headers;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }

    /** An open response: its status and its body stream (null when there is no body). */
    class Response {
        private final int code;
        private final boolean isSuccessful;
        private final long contentLength;
        private final InputStream byteStream;

        public Response(int code, boolean isSuccessful, long contentLength, InputStream byteStream) {
            this.code = code;
            this.isSuccessful = isSuccessful;
            this.contentLength = contentLength;
            this.byteStream = byteStream;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        /** -1 when unknown. */
        public long getContentLength() {
            return contentLength;
        }

        public InputStream getByteStream() {
            return byteStream;
        }
    }
}
