// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2rx;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One download as RxFetchImpl keeps it (and stores it as JSON). Listeners and callers get copies,
 * so the state they see does not change under them.
 */
final class DownloadItem implements Download {
    int id;
    String url;
    String file;
    int group;
    Map<String, String> extras = new LinkedHashMap<>();
    Map<String, String> headers = new LinkedHashMap<>();
    Status status = Status.NONE;
    Error error = Error.NONE;
    long downloaded;
    long total = -1L;
    long created;
    /** Set when the download is removed or deleted; a running transfer stops. */
    transient volatile boolean interrupted;
    transient boolean waitingNetwork;

    DownloadItem() {
    }

    static DownloadItem from(Request request) {
        DownloadItem item = new DownloadItem();
        item.id = request.getId();
        item.url = request.getUrl();
        item.file = request.getFile();
        item.created = System.currentTimeMillis();
        item.takeRequestData(request);
        return item;
    }

    /** Takes group, extras and headers of a request for the same url and file. */
    void takeRequestData(Request request) {
        group = request.getGroupId();
        extras = new LinkedHashMap<>(request.getExtras().getMap());
        headers = new LinkedHashMap<>(request.getHeaders());
    }

    /** Back to the queue, from the first byte. */
    void requeue() {
        status = Status.QUEUED;
        error = Error.NONE;
        downloaded = 0L;
        total = -1L;
    }

    DownloadItem copy() {
        DownloadItem copy = new DownloadItem();
        copy.id = id;
        copy.url = url;
        copy.file = file;
        copy.group = group;
        copy.extras = new LinkedHashMap<>(extras);
        copy.headers = new LinkedHashMap<>(headers);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        copy.created = created;
        return copy;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public Extras getExtras() {
        return new Extras(extras);
    }

    @Override
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0L ? (int) (downloaded * 100L / total) : -1;
    }

    @Override
    public Request getRequest() {
        Request request = new Request(url, file);
        request.setGroupId(group);
        request.setExtras(new Extras(extras));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", file=" + file + ", group=" + group + ", status=" + status
                + ", error=" + error + ", " + downloaded + "/" + total + ")";
    }
}
