/*
 * Background job that resolves one key. It tries the disk cache, then the first listener's
 * getBitmap, then a download capped by a per-file retry count, and stores any result through
 * ImageCache. It then removes itself from the loading map and posts the request to the cache's
 * handler, with what 0 for a bitmap and what 1 for a failure. enqueue must run before execution,
 * because it builds the request that doInBackground reads.
 */
package cyveza.cache;

import android.graphics.Bitmap;
import cyveza.thread.BackgroundTask;
import cyveza.thread.ThreadPools;

import java.util.HashMap;
import java.util.Vector;

final class LoadTask extends BackgroundTask {
    final ImageCache cache;
    private LoadRequest request;

    LoadTask(ImageCache cache) {
        super();
        this.cache = cache;
    }

    @Override // cyveza.thread.BackgroundTask
    public final void doInBackground() {
        int retryCount;
        Bitmap bitmap;
        Bitmap diskBitmap = this.cache.getDiskBitmap(this.request.fileName);
        if (diskBitmap == null) {
            // Only the first registered listener is asked to supply the bitmap.
            Bitmap loaded = this.request.listeners.get(0).getBitmap(this.request.resourceKey);
            if (loaded == null && this.request.resourceKey != null && this.request.url != null && this.request.fileName != null) {
                Integer times = this.cache.retryCounts.get(this.request.fileName);
                if (times == null) {
                    retryCount = 0;
                } else {
                    retryCount = times.intValue();
                }
                // Counts 0, 1 and 2 pass, so a file name gets at most three download attempts for
                // the life of the cache: the stored count goes 1, 2, 3 and then blocks further
                // downloads.
                if (retryCount <= 2) {
                    this.cache.retryCounts.put(this.request.fileName, Integer.valueOf(retryCount + 1));
                    loaded = BitmapUtils.downloadBitmap(this.request.url);
                }
            }
            bitmap = this.cache.cacheBitmap(loaded, this.request.fileName);
        } else {
            bitmap = diskBitmap;
        }
        synchronized (this.cache.lock) {
            // Removed under the lock before posting, so a load arriving after this point starts a
            // new task instead of joining one whose listeners are about to be notified.
            this.cache.loadingTasks.remove(this.request.fileName);
        }
        if (bitmap != null) {
            this.request.bitmap = bitmap;
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(0, this.request));
            return;
        }
        this.cache.handler.sendMessage(this.cache.handler.obtainMessage(1, this.request));
    }

    final void enqueue(String resourceKey, String fileName, BitmapCallback listener) {
        // The first call builds the request, registers this task under fileName and submits it;
        // later calls only add a listener that is not already present.
        if (this.request == null) {
            this.request = new LoadRequest(this.cache);
            this.request.resourceKey = resourceKey;
            this.request.url = null;
            this.request.fileName = fileName;
            this.request.listeners = new Vector<>();
            this.request.listeners.add(listener);
            synchronized (this.cache.lock) {
                if (this.cache.loadingTasks == null) {
                    this.cache.loadingTasks = new HashMap<>();
                }
                this.cache.loadingTasks.put(fileName, this);
            }
            if (this.cache.useFixedPool) {
                ThreadPools.executeFixed(this);
                return;
            } else {
                ThreadPools.executeCached(this);
                return;
            }
        }
        if (!this.request.listeners.contains(listener)) {
            this.request.listeners.add(listener);
        }
    }
}
