// Part of the stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served by any
// registry here): only what the app calls. This is the engine: a queue of downloads kept in memory
// and in <filesDir>/fetch/downloads.json, run on background threads through the configured
// Downloader (OkHttp), each body written to the request's file; listeners and results are called
// on the main thread.
package com.tonyodev.fetch2rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Extras;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import io.reactivex.subjects.SingleSubject;
import kotlin.Pair;

final class RxFetchImpl implements RxFetch {
    private static final String TAG = "Fetch";

    private final FetchConfiguration configuration;
    private final Context context;
    private final Downloader downloader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fetch-download");
        thread.setDaemon(true);
        return thread;
    });
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /** Guarded by this; in the order the downloads were added. */
    private final Map<Integer, DownloadItem> downloads = new LinkedHashMap<>();
    private final File store;
    private final Gson gson = new Gson();
    private NetworkType networkType = NetworkType.ALL;
    private int running;

    RxFetchImpl(FetchConfiguration fetchConfiguration) {
        configuration = fetchConfiguration;
        context = fetchConfiguration.getAppContext();
        downloader = fetchConfiguration.getHttpDownloader();
        store = new File(new File(context.getFilesDir(), "fetch"), "downloads.json");
        load();
        BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                onNetworkChanged();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(connectivityReceiver, filter);
        }
        synchronized (this) {
            startQueued();
        }
    }

    @Override
    public synchronized Convertible<List<Pair<Request, Error>>> enqueue(List<Request> requests) {
        List<Pair<Request, Error>> result = new ArrayList<>();
        for (Request request : requests) {
            DownloadItem item = downloads.get(request.getId());
            if (item == null) {
                item = DownloadItem.from(request);
                item.status = Status.QUEUED;
                downloads.put(item.id, item);
                fire(item, "added", FetchListener::onAdded);
                fire(item, "queued", (listener, download) -> listener.onQueued(download, false));
            } else {
                item.takeRequestData(request);
                if (item.status == Status.COMPLETED && new File(item.file).exists()) {
                    // Already on disk: reported as completed again, for the new group.
                    fire(item, "completed", FetchListener::onCompleted);
                } else if (item.status != Status.QUEUED && item.status != Status.DOWNLOADING) {
                    item.requeue();
                    fire(item, "queued", (listener, download) -> listener.onQueued(download, false));
                }
            }
            result.add(new Pair<>(request, Error.NONE));
        }
        save();
        startQueued();
        return answer(result);
    }

    @Override
    public synchronized Convertible<List<Download>> getDownloads(List<Integer> idList) {
        List<Download> result = new ArrayList<>();
        for (Integer id : idList) {
            DownloadItem item = downloads.get(id);
            if (item != null) {
                result.add(item.copy());
            }
        }
        return answer(result);
    }

    @Override
    public synchronized Convertible<List<Download>> retry(List<Integer> downloadIds) {
        List<Download> result = new ArrayList<>();
        for (Integer id : downloadIds) {
            DownloadItem item = downloads.get(id);
            if (item != null && (item.status == Status.FAILED || item.status == Status.CANCELLED)) {
                item.requeue();
                fire(item, "queued", (listener, download) -> listener.onQueued(download, false));
                result.add(item.copy());
            }
        }
        save();
        startQueued();
        return answer(result);
    }

    @Override
    public synchronized Convertible<Download> updateRequest(int requestId, Request updatedRequest, boolean notifyListeners) {
        DownloadItem item = downloads.get(requestId);
        if (item == null || updatedRequest.getId() != requestId) {
            return failure(Error.REQUEST_DOES_NOT_EXIST);
        }
        item.takeRequestData(updatedRequest);
        save();
        if (notifyListeners && item.status == Status.QUEUED) {
            boolean waitingNetwork = item.waitingNetwork;
            fire(item, "queued", (listener, download) -> listener.onQueued(download, waitingNetwork));
        }
        return answer(item.copy());
    }

    @Override
    public synchronized Convertible<Download> replaceExtras(int id, Extras extras) {
        DownloadItem item = downloads.get(id);
        if (item == null) {
            return failure(Error.DOWNLOAD_NOT_FOUND);
        }
        item.extras = new LinkedHashMap<>(extras.getMap());
        save();
        return answer(item.copy());
    }

    @Override
    public synchronized Convertible<Download> delete(int id) {
        DownloadItem item = downloads.remove(id);
        if (item == null) {
            return failure(Error.DOWNLOAD_NOT_FOUND);
        }
        item.interrupted = true;
        item.status = Status.DELETED;
        new File(item.file).delete();
        save();
        fire(item, "deleted", FetchListener::onDeleted);
        return answer(item.copy());
    }

    @Override
    public synchronized Convertible<List<Download>> resumeGroup(int id) {
        List<Download> result = new ArrayList<>();
        for (DownloadItem item : downloads.values()) {
            if (item.group == id && item.status == Status.PAUSED) {
                item.status = Status.QUEUED;
                fire(item, "resumed", FetchListener::onResumed);
                result.add(item.copy());
            }
        }
        save();
        startQueued();
        return answer(result);
    }

    @Override
    public RxFetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public synchronized RxFetch setGlobalNetworkType(NetworkType type) {
        networkType = type;
        startQueued();
        return this;
    }

    private synchronized void onNetworkChanged() {
        if (configuration.getRetryOnNetworkGain() && networkAllowed()) {
            for (DownloadItem item : downloads.values()) {
                if (item.status == Status.FAILED && item.error == Error.NO_NETWORK_CONNECTION) {
                    item.requeue();
                    fire(item, "queued", (listener, download) -> listener.onQueued(download, false));
                }
            }
            save();
        }
        startQueued();
    }

    /** Starts queued downloads, oldest first, up to the concurrent limit. Caller holds the lock. */
    private void startQueued() {
        boolean networkAllowed = networkAllowed();
        for (DownloadItem item : downloads.values()) {
            if (running >= configuration.getConcurrentLimit()) {
                return;
            }
            if (item.status != Status.QUEUED) {
                continue;
            }
            if (!networkAllowed) {
                if (!item.waitingNetwork) {
                    item.waitingNetwork = true;
                    fire(item, "waiting for network", FetchListener::onWaitingNetwork);
                    fire(item, "queued", (listener, download) -> listener.onQueued(download, true));
                }
                continue;
            }
            item.waitingNetwork = false;
            item.status = Status.DOWNLOADING;
            item.downloaded = 0L;
            running++;
            executor.execute(() -> transfer(item));
        }
    }

    private boolean networkAllowed() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        return networkType == NetworkType.ALL
                || info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    /** Runs on a download thread. */
    private void transfer(DownloadItem item) {
        // Each transfer is reported as a single block with an empty block list, whereas the Fetch2
        // library can split a download into parallel blocks and report them through this callback.
        fire(item, "started", (listener, download) -> listener.onStarted(download, Collections.emptyList(), 1));
        Downloader.Response response = null;
        Error error = null;
        Throwable cause = null;
        try {
            response = downloader.execute(new Downloader.ServerRequest(item.url, item.headers), () -> item.interrupted);
            if (!response.isSuccessful()) {
                error = response.getCode() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL;
                cause = new FetchException("HTTP " + response.getCode() + ": " + item.url);
            } else if (response.getByteStream() == null) {
                error = Error.EMPTY_RESPONSE_FROM_SERVER;
                cause = new FetchException("Empty response: " + item.url);
            } else {
                writeFile(item, response);
            }
        } catch (RuntimeException | IOException e) {
            cause = e instanceof UncheckedIOException ? e.getCause() : e;
            error = errorFor(cause);
        } finally {
            if (response != null) {
                downloader.disconnect(response);
            }
        }
        finish(item, error, cause);
    }

    private void writeFile(DownloadItem item, Downloader.Response response) throws IOException {
        File file = new File(item.file);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = response.getContentLength();
        synchronized (this) {
            item.total = total;
        }
        long interval = configuration.getProgressReportingIntervalMillis();
        long start = System.nanoTime();
        long lastReport = start;
        long done = 0L;
        // Every start writes the file again from its first byte: the stream replaces the file and
        // no range header is sent. The Fetch2 library can instead resume a partly downloaded file.
        try (InputStream in = response.getByteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (item.interrupted) {
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                synchronized (this) {
                    item.downloaded = done;
                }
                long now = System.nanoTime();
                if ((now - lastReport) / 1_000_000L >= interval) {
                    lastReport = now;
                    long bytesPerSecond = done * 1000L / Math.max(1L, (now - start) / 1_000_000L);
                    long eta = total > 0L && bytesPerSecond > 0L ? (total - done) * 1000L / bytesPerSecond : -1L;
                    fire(item, "progress", (listener, download) -> listener.onProgress(download, eta, bytesPerSecond));
                }
            }
        }
    }

    private synchronized void finish(DownloadItem item, Error error, Throwable cause) {
        running--;
        if (item.interrupted) {
            if (item.status == Status.DELETED) {
                new File(item.file).delete();
            }
        } else if (error == null) {
            item.status = Status.COMPLETED;
            item.total = item.downloaded;
            save();
            fire(item, "completed", FetchListener::onCompleted);
        } else {
            item.status = Status.FAILED;
            item.error = error;
            save();
            fire(item, "error " + error, (listener, download) -> listener.onError(download, error, cause));
        }
        startQueued();
    }

    private static Error errorFor(Throwable throwable) {
        if (throwable instanceof FetchException) {
            return Error.REQUEST_NOT_SUCCESSFUL;
        }
        if (throwable instanceof SocketTimeoutException) {
            return Error.CONNECTION_TIMED_OUT;
        }
        if (throwable instanceof UnknownHostException) {
            return Error.UNKNOWN_HOST;
        }
        if (throwable instanceof ConnectException || throwable instanceof NoRouteToHostException) {
            return Error.NO_NETWORK_CONNECTION;
        }
        if (throwable instanceof FileNotFoundException) {
            return Error.FILE_NOT_CREATED;
        }
        if (throwable instanceof IOException) {
            String message = String.valueOf(throwable.getMessage());
            return message.contains("ENOSPC") || message.contains("No space left")
                    ? Error.NO_STORAGE_SPACE : Error.UNKNOWN_IO_ERROR;
        }
        if (throwable instanceof IllegalArgumentException) {
            return Error.FETCH_FILE_SERVER_URL_INVALID;
        }
        return Error.UNKNOWN;
    }

    /** Calls every listener on the main thread with a copy of the download as it is now. */
    private void fire(DownloadItem item, String event, BiConsumer<FetchListener, Download> call) {
        Download snapshot;
        synchronized (this) {
            snapshot = item.copy();
        }
        if (configuration.getLoggingEnabled()) {
            Log.d(TAG, event + ": " + snapshot);
        }
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                call.accept(listener, snapshot);
            }
        });
    }

    private <T> Convertible<T> answer(T value) {
        SingleSubject<T> subject = SingleSubject.create();
        mainHandler.post(() -> subject.onSuccess(value));
        return new Convertible<>(subject);
    }

    private <T> Convertible<T> failure(Error error) {
        SingleSubject<T> subject = SingleSubject.create();
        mainHandler.post(() -> subject.onError(new FetchException(error.name())));
        return new Convertible<>(subject);
    }

    private void load() {
        if (!store.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(store), StandardCharsets.UTF_8)) {
            DownloadItem[] items = gson.fromJson(reader, DownloadItem[].class);
            if (items != null) {
                for (DownloadItem item : items) {
                    if (item.status == Status.DOWNLOADING) {
                        item.requeue();
                    }
                    downloads.put(item.id, item);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Could not read " + store, e);
        }
    }

    /** Caller holds the lock. */
    private void save() {
        // The downloads are kept as one JSON array, rewritten in full through a temporary file on
        // each change, whereas the Fetch2 library keeps them in a database.
        File tmp = new File(store.getPath() + ".tmp");
        store.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            gson.toJson(downloads.values().toArray(new DownloadItem[0]), writer);
        } catch (IOException e) {
            Log.w(TAG, "Could not write " + store, e);
            return;
        }
        tmp.renameTo(store);
    }
}
