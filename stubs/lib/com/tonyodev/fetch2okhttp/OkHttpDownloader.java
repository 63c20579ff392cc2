// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.InterruptMonitor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Downloader over OkHttp: a GET of the url with the request's headers, through the given client
 * (its interceptors apply too). The OkHttp response of each open Response is kept in
 * getConnections() until disconnect.
 */
public class OkHttpDownloader implements Downloader {
    protected final OkHttpClient client;
    private final Map<Downloader.Response, okhttp3.Response> connections =
            Collections.synchronizedMap(new HashMap<>());

    public OkHttpDownloader(OkHttpClient okHttpClient, Downloader.FileDownloaderType fileDownloaderType) {
        client = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    protected Map<Downloader.Response, okhttp3.Response> getConnections() {
        return connections;
    }

    @Override
    public Downloader.Response execute(Downloader.ServerRequest request, InterruptMonitor interruptMonitor) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okhttp3.Response okHttpResponse;
        try {
            okHttpResponse = client.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ResponseBody body = okHttpResponse.body();
        Downloader.Response response = new Downloader.Response(
                okHttpResponse.code(),
                okHttpResponse.isSuccessful(),
                body != null ? body.contentLength() : -1L,
                body != null ? body.byteStream() : null);
        connections.put(response, okHttpResponse);
        return response;
    }

    @Override
    public void disconnect(Downloader.Response response) {
        okhttp3.Response okHttpResponse = connections.remove(response);
        if (okHttpResponse != null) {
            okHttpResponse.close();
        }
    }
}
