/*
 * Lazily created executors for background tasks: an unbounded cached pool, a two-thread fixed
 * pool, and one serial work thread.
 */
package cyveza.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private static ExecutorService cachedPool;
    private static ExecutorService fixedPool;
    private static WorkThread workThread;

    private static synchronized WorkThread getWorkThread() {
        synchronized (ThreadPools.class) {
            if (workThread == null) {
                workThread = new WorkThread();
            }
            return workThread;
        }
    }

    /**
     * Tasks posted here run one after another on a single background thread.
     */
    public static void postToWorkThread(BackgroundTask task) {
        getWorkThread().post(task);
    }

    public static void executeCached(BackgroundTask task) {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        cachedPool.execute(task);
    }

    public static void executeFixed(BackgroundTask task) {
        if (fixedPool == null) {
            // At most two tasks run at once; the rest wait in the pool's queue.
            fixedPool = Executors.newFixedThreadPool(2);
        }
        fixedPool.execute(task);
    }
}
