// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What to download (url) and where to write it (absolute file path), with a group, extras and HTTP
 * headers. The id comes from url and file, so two requests for the same url and file are the same
 * download; equals and hashCode compare the id.
 */
public class Request {
    private final String url;
    private final String file;
    private final int id;
    private int groupId;
    private Extras extras = new Extras(Collections.emptyMap());
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = new Extras(extras.getMap());
    }

    /** Sent with the HTTP request of the download. */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Request && ((Request) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
