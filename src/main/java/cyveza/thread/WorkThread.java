package cyveza.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One HandlerThread at priority 10; posted tasks run one at a time, in the order posted.
 */
final class WorkThread {
    private Handler handler;
    private HandlerThread thread = new HandlerThread("WorkThreadHandler", 10);

    public WorkThread() {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public final void post(BackgroundTask task) {
        if (this.handler != null) {
            this.handler.post(task);
        }
    }
}
