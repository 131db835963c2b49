/*
 * Two-level bitmap cache: soft references in memory over image files in a cache folder, filled by
 * background LoadTasks. load returns a memory hit at once; otherwise it joins or starts one task
 * per key. That task checks disk, then the caller's callback, caches the result and posts it
 * through UiHandler. The lock array guards the shared maps, and the first load must come before
 * the other methods, because it creates the memory map, the retry map and the handler.
 */
package cyveza.cache;

import android.graphics.Bitmap;
import cyveza.config.StoragePaths;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
    private static final String TAG = ImageCache.class.getSimpleName();
    private String cacheDir = StoragePaths.imageCacheDir;
    private boolean logEnabled = true;
    private HashMap<String, SoftReference<Bitmap>> memoryCache;
    private boolean saveAsPng;
    byte[] lock = new byte[0];
    /**
     * UiHandler drops finished results while this is true; every load clears it.
     */
    boolean paused = false;
    boolean useFixedPool = false;
    UiHandler handler = null;
    HashMap<String, LoadTask> loadingTasks = null;
    HashMap<String, Integer> retryCounts = null;

    /**
     * Writes the bitmap to disk before adding it to memory; a null bitmap returns null and stores
     * nothing.
     */
    Bitmap cacheBitmap(Bitmap bitmap, String key) {
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, this.cacheDir, key, this.saveAsPng);
            synchronized (this.lock) {
                if (key != null) {
                    this.memoryCache.put(key, new SoftReference<>(bitmap));
                }
            }
            return bitmap;
        }
        return null;
    }

    private Bitmap getMemoryBitmap(String key) {
        if (this.memoryCache == null) {
            return null;
        }
        synchronized (this.lock) {
            SoftReference<Bitmap> reference = this.memoryCache.get(key);
            if (reference != null) {
                // A soft reference the collector has cleared yields null here, so a stored key can
                // still fall through to disk.
                return reference.get();
            }
            return null;
        }
    }

    final Bitmap getDiskBitmap(String key) {
        // The path is built by string concatenation, so cacheDir must end with a separator.
        File file = new File(this.cacheDir + key);
        if (file.exists()) {
            Bitmap bitmap = BitmapUtils.decodeFileSafely(this.cacheDir + key);
            if (bitmap != null) {
                file.setLastModified(System.currentTimeMillis());
                synchronized (this.lock) {
                    if (key != null) {
                        this.memoryCache.put(key, new SoftReference<>(bitmap));
                    }
                }
                return bitmap;
            }
            return null;
        }
        return null;
    }

    public final void load(String bitmapKey, BitmapCallback callback) {
        if (bitmapKey == null || callback == null) {
            return;
        }
        this.paused = false;
        if (this.handler == null) {
            this.handler = new UiHandler(this);
            this.memoryCache = new HashMap<>();
            this.retryCounts = new HashMap<>();
        }
        Bitmap bitmap = getMemoryBitmap(bitmapKey);
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap, bitmapKey);
            return;
        }
        synchronized (this.lock) {
            // Reuses a task already running for this key, so two loads of "a.png" made before it
            // finishes share one task and both callbacks get its result.
            LoadTask task = (this.loadingTasks == null || this.loadingTasks.get(bitmapKey) == null) ? new LoadTask(this) : this.loadingTasks.get(bitmapKey);
            task.enqueue(bitmapKey, bitmapKey, callback);
        }
    }
}
