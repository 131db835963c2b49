package cyveza.cache;

import android.graphics.Bitmap;

public interface BitmapCallback {
    Bitmap getBitmap(String str);

    void onBitmapLoaded(Bitmap bitmap, String str);
}
