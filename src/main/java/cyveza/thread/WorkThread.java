package cyveza.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One HandlerThread at background priority; posted tasks run one at a time, in the order posted.
 */
final class WorkThread {
    private Handler handler;
    private HandlerThread thread = new HandlerThread("WorkThreadHandler", Process.THREAD_PRIORITY_BACKGROUND);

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
