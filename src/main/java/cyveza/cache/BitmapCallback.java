/*
 * Supplies a bitmap by key on a cache miss and receives loaded bitmaps.
 */
package cyveza.cache;

import android.graphics.Bitmap;

public interface BitmapCallback {
    Bitmap getBitmap(String key);

    void onBitmapLoaded(Bitmap bitmap, String key);
}
