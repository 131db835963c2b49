/*
 * Stores each reported color in the owning panel's color field, so getColor returns the last
 * tapped color.
 */
package cyveza.effect;

import cyveza.listener.ColorListener;

final class ValueForwardListener implements ColorListener {
    final PenSettingPanel owner;

    ValueForwardListener(PenSettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int color)  {
        owner.color = color;
    }
}
