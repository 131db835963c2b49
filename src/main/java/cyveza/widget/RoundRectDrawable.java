/*
 * A pressable rounded border: a StateListDrawable that shows one RoundBorderDrawable filled with
 * normalFill when not pressed and another filled with pressedFill when pressed. Both children are
 * created on the first bounds change, using the radii stored so far. The radius setters store each
 * new radius and also forward it to any child that already exists.
 */
package cyveza.widget;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

/**
 * [功能说明] 圆角矩形边框
 */

public final class RoundRectDrawable extends StateListDrawable
{
    private RoundBorderDrawable pressedDrawable;
    private RoundBorderDrawable normalDrawable;

    /**
     * Outline color of both children; each bounds change applies it again.
     */
    private int dimColor;

    private float topLeftRadius = 6;
    private float topRightRadius = 6;
    private float bottomRightRadius = 6;
    private float bottomLeftRadius = 6;
    /**
     * Fills of the normal and pressed children; read only when those children are created.
     */
    private int normalFill = Color.WHITE;
    private int pressedFill = 0xff00b2ee;

    /**
     * 设置变暗
     */
    public final void dim() {
        // Applied at once to existing children; children created later take it in onBoundsChange.
        dimColor = 0xffc7c7c7;
        if (normalDrawable != null) {
            normalDrawable.setStrokeColor(dimColor);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setStrokeColor(dimColor);
        }
    }

    /**
     * 设置左上角的圆角
     */
    public final void setTopLeftRadius(float radius) {
        // Before the first bounds change no child exists, so the value is only stored and applied
        // when the children are created.
        this.topLeftRadius = radius;
        if (normalDrawable != null) {
            normalDrawable.setTopLeftRadius(radius);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setTopLeftRadius(radius);
        }
    }

    /**
     * 设置右上角的圆角
     */
    public final void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        if (normalDrawable != null) {
            normalDrawable.setTopRightRadius(radius);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setTopRightRadius(radius);
        }
    }

    /**
     * 设置右下角的圆角
     */
    public final void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        if (normalDrawable != null) {
            normalDrawable.setBottomRightRadius(radius);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setBottomRightRadius(radius);
        }
    }

    /**
     * 设置左下角的圆角
     */
    public final void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        if (normalDrawable != null) {
            normalDrawable.setBottomLeftRadius(radius);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setBottomLeftRadius(radius);
        }
    }

    @Override
    /**
     * Rect边框改变
     */
    protected final void onBoundsChange(Rect bounds) {
        // Hands the new bounds to the child shown now; the other takes them when it is selected.
        super.onBoundsChange(bounds);
        if (normalDrawable == null) {
            normalDrawable = new RoundBorderDrawable();
            normalDrawable.setTopLeftRadius(topLeftRadius);
            normalDrawable.setTopRightRadius(topRightRadius);
            normalDrawable.setBottomRightRadius(bottomRightRadius);
            normalDrawable.setBottomLeftRadius(bottomLeftRadius);
            normalDrawable.setFillColor(normalFill);
            // Called directly so the new child gets its shape and path at once.
            normalDrawable.onBoundsChange(bounds);
        }

        if (pressedDrawable == null) {
            pressedDrawable = new RoundBorderDrawable();
            pressedDrawable.setTopLeftRadius(topLeftRadius);
            pressedDrawable.setTopRightRadius(topRightRadius);
            pressedDrawable.setBottomRightRadius(bottomRightRadius);
            pressedDrawable.setBottomLeftRadius(bottomLeftRadius);
            pressedDrawable.setFillColor(pressedFill);
            pressedDrawable.onBoundsChange(bounds);
        }

        // -state_pressed matches any state that lacks pressed, so the normal child is shown unless
        // the view is pressed.
        addState(new int[] { -android.R.attr.state_pressed },
                normalDrawable);
        addState(new int[] { android.R.attr.state_pressed },
                pressedDrawable);

        // Runs on every bounds change, so calling dim() before or after the first layout gives the
        // same outline.
        normalDrawable.setStrokeColor(dimColor);
        pressedDrawable.setStrokeColor(dimColor);
    }
}
