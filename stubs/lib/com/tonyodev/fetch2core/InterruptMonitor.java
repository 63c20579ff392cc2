// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2core;

/** Tells a running download that it was removed or deleted and must stop. */
public interface InterruptMonitor {
    boolean isInterrupted();
}
