// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

/** A snapshot of one download: its request data and its state when the snapshot was taken. */
public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    Error getError();

    Extras getExtras();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();

    /** A new Request with this download's url, file, group, extras and headers. */
    Request getRequest();
}
