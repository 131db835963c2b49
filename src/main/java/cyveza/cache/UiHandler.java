/*
 * Delivers finished loads on the thread whose looper the handler was bound to at construction,
 * which is the thread of the first ImageCache.load call.
 */
package cyveza.cache;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class UiHandler extends Handler {
    final ImageCache cache;

    UiHandler(ImageCache cache) {
        this.cache = cache;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // While paused, results are discarded, not kept for later.
        if (this.cache.paused) {
            return;
        }
        LoadRequest request = (LoadRequest) msg.obj;
        switch (msg.what) {
            case 0:
                if (request != null) {
                    Iterator<BitmapCallback> it = request.listeners.iterator();
                    while (it.hasNext()) {
                        BitmapCallback listener = it.next();
                        if (listener != null) {
                            // Every listener gets the same bitmap and the request's resource key.
                            listener.onBitmapLoaded(request.bitmap, request.resourceKey);
                        }
                    }
                    return;
                }
                return;
            case 1:
                // failed loads are not reported to the listeners
                return;
            default:
                return;
        }
    }
}
