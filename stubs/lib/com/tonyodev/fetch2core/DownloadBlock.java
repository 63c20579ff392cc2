// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2core;

/**
 * A part of a download. The stand-in downloads each file in one sequential piece and reports no
 * blocks, so this type only appears in FetchListener's signatures.
 */
public interface DownloadBlock {
}
