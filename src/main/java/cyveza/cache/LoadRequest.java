/*
 * Per-key state shared by a LoadTask and UiHandler; the task fills in bitmap before posting the
 * request to the handler.
 */
package cyveza.cache;

import android.graphics.Bitmap;

import java.util.Vector;

final class LoadRequest {
    Bitmap bitmap;
    final ImageCache cache;
    String fileName;
    Vector<BitmapCallback> listeners;
    String resourceKey;
    int retryCount;
    String url;

    LoadRequest(ImageCache cache) {
        this.cache = cache;
    }
}
