/*
 * Wraps a bitmap as a drawable: a nine-patch drawable with padding read from the chunk when the
 * bitmap carries one, and a plain bitmap drawable otherwise.
 */
package cyveza.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public final class DrawableHelper {
    /**
     * Combines four bytes low to high, each unsigned; bytes 4, 1, 0, 0 give 4 + 256 = 260.
     */
    private static int readLittleEndianInt(byte[] data, int offset) {
        // The top byte is shifted without a mask because its sign becomes the int's sign bit
        // anyway; the lower three bytes are masked so sign extension cannot set higher bits.
        return (data[offset + 3] << 24) | (data[offset + 0] & 0xff) | ((data[offset + 1] & 0xff) << 8) | ((data[offset + 2] & 0xff) << 16);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        if (bitmap.getNinePatchChunk() == null) {
            return new BitmapDrawable(bitmap);
        }
        // padding is read from bytes 12 to 27 of the nine-patch chunk
        Rect padding = new Rect();
        byte[] chunk = bitmap.getNinePatchChunk();
        padding.left = readLittleEndianInt(chunk, 12);
        padding.right = readLittleEndianInt(chunk, 16);
        padding.top = readLittleEndianInt(chunk, 20);
        padding.bottom = readLittleEndianInt(chunk, 24);
        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), padding, null);
    }
}
