// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2;

/** State of a download; callers compare getValue() with these numbers. */
public enum Status {
    NONE(0),
    QUEUED(1),
    DOWNLOADING(2),
    /** Never set by the stand-in (it has no pause); callers test for it. */
    PAUSED(3),
    COMPLETED(4),
    /** Never set by the stand-in (it has no cancel); callers test for it. */
    CANCELLED(5),
    FAILED(6),
    REMOVED(7),
    DELETED(8);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
