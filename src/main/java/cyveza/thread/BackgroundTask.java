/*
 * Runnable base that calls doInBackground once unless cancelled, tracking state as 0 new, 1
 * running and 2 done.
 */
package cyveza.thread;

import android.os.Message;

public abstract class BackgroundTask implements Runnable {
    private volatile boolean cancelled;
    private volatile int state;
    private Message message = Message.obtain();

    protected abstract void doInBackground();

    public BackgroundTask() {
        this.state = 0;
        this.cancelled = false;
        this.message.what = 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.state = 1;
        if (!this.cancelled) {
            doInBackground();
        }
        // The state check stops a second run from recycling the message already released.
        if (this.state != 2) {
            this.state = 2;
            this.message.recycle();
            this.message = null;
        }
    }
}
