// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2.exception;

/** Thrown by a downloader (or an operation) to fail with a message. */
public class FetchException extends RuntimeException {
    public FetchException(String message) {
        super(message);
    }
}
