// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. See com/tonyodev/fetch2rx/RxFetchImpl.java for the engine.
package com.tonyodev.fetch2rx;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Extras;

import java.util.List;

import kotlin.Pair;

/** A download queue whose operations answer through Convertible (RxJava 2). */
public interface RxFetch {

    /** Adds new requests to the queue (or merges them into known downloads of the same id). */
    Convertible<List<Pair<Request, Error>>> enqueue(List<Request> requests);

    /** Downloads with these ids, in that order; unknown ids are left out. */
    Convertible<List<Download>> getDownloads(List<Integer> idList);

    /** Puts failed downloads with these ids back in the queue; returns those re-queued. */
    Convertible<List<Download>> retry(List<Integer> downloadIds);

    /** Replaces group, extras and headers of a known download with those of the request. */
    Convertible<Download> updateRequest(int requestId, Request updatedRequest, boolean notifyListeners);

    Convertible<Download> replaceExtras(int id, Extras extras);

    /** Forgets the download and deletes its file. */
    Convertible<Download> delete(int id);

    /** Puts the group's paused downloads back in the queue; returns those resumed. */
    Convertible<List<Download>> resumeGroup(int id);

    RxFetch addListener(FetchListener listener);

    /** Which networks queued downloads may start on. */
    RxFetch setGlobalNetworkType(NetworkType networkType);

    final class Impl {
        private Impl() {
        }

        public static RxFetch getInstance(FetchConfiguration fetchConfiguration) {
            return new RxFetchImpl(fetchConfiguration);
        }
    }
}
