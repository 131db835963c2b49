/*
 * Builds a button background that switches between a normal and a pressed image, both decoded from
 * files.
 */
package cyveza.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateDrawables {
    /**
     * Returns null unless both the normal and the pressed image decode. StateListDrawable uses the
     * first matching state set, so the order of addState calls matters. A negative attribute means
     * the state must be off, so enabled and not pressed shows normal, and enabled and pressed
     * shows pressed.
     */
    public static StateListDrawable createStateDrawable(Context context, String normalPath, String pressedPath) {
        Drawable disabled = null;
        // image for the disabled state; its path is always null here
        Bitmap disabledBitmap = BitmapUtils.decodeFileSafely(null);
        Bitmap normalBitmap = BitmapUtils.decodeFileSafely(normalPath);
        Bitmap pressedBitmap = BitmapUtils.decodeFileSafely(pressedPath);
        if (normalBitmap != null && pressedBitmap != null) {
            StateListDrawable drawable = new StateListDrawable();
            if (disabledBitmap != null) {
                disabled = DrawableHelper.toDrawable(context, disabledBitmap);
            }
            Drawable normal = DrawableHelper.toDrawable(context, normalBitmap);
            Drawable pressed = DrawableHelper.toDrawable(context, pressedBitmap);
            drawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, normal);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressed);
            // The disabled entry is added last and only when its bitmap exists; without it, a
            // disabled view matches none of the entries.
            if (disabledBitmap != null) {
                drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
                return drawable;
            }
            return drawable;
        }
        return null;
    }
}
