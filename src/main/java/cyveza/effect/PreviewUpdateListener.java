/*
 * Reacts to a swatch tap: refills the preview's RoundBorderDrawable background with the tapped
 * color and asks it to redraw, then passes the color on to the panel's listener when one is set.
 */
package cyveza.effect;

import android.widget.ImageView;

import cyveza.listener.ColorListener;
import cyveza.widget.RoundBorderDrawable;

final class PreviewUpdateListener implements ColorListener {
    final PenSettingPanel owner;
    final ImageView preview;

    PreviewUpdateListener(PenSettingPanel owner, ImageView preview) {
        this.owner = owner;
        this.preview = preview;
    }

    @Override
    public final void onColorChanged(int color) {
        RoundBorderDrawable drawable =
                (RoundBorderDrawable) preview.getBackground();
        drawable.setFillColor(color);
        preview.getBackground().invalidateSelf();
        if (owner.listener != null) {
            owner.listener.onColorChanged(color);
        }
    }
}
