/*
 * Draws a rectangle with four separately set corner radii as a fill plus an outline. The fill is a
 * RoundRectShape covering the full bounds, and the outline is a Path inset by 1 px per side. Both
 * are built in onBoundsChange, and once bounds exist each radius setter rebuilds them. Radii may
 * therefore be set before or after the drawable gets its bounds.
 */
package cyveza.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * [功能说明] 带边框的圆角矩形
 */

public final class RoundBorderDrawable extends Drawable {
    /**
     * Corner radii in pixels, 6 each unless set.
     */
    private float topLeftRadius = 6;
    private float topRightRadius = 6;
    private float bottomRightRadius = 6;
    private float bottomLeftRadius = 6;

    private int strokeColor;

    private Paint fillPaint = new Paint();
    private Paint strokePaint;

    /**
     * The bounds inset by 1 px per side; null until onBoundsChange.
     */
    private RectF bounds;
    private Path path = new Path();
    /**
     * Radii as x,y pairs, clockwise from the top-left corner, in the order RoundRectShape and
     * Path.addRoundRect read them.
     */
    private float[] radii;
    private RoundRectShape shape;
    private float strokeWidth = 1;
    /**
     * Set by setStrokeColor, which rebuildShape also calls, so once bounds are set the outline is
     * always drawn.
     */
    private boolean hasStroke;
    private int fillColor = Color.WHITE;
    private int defaultColor = Color.WHITE;

    public RoundBorderDrawable() {
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
    }

    /**
     * 更新路径
     */
    private void updatePath() {
        // Without non-empty bounds there is nothing to size, so a new radius waits for
        // onBoundsChange.
        if (bounds != null && !bounds.isEmpty()) {
            rebuildShape();
            path.reset();
            path.addRoundRect(bounds, radii, Direction.CW);
            // bounds is inset by a pixel per side; the fill takes the full size, as in
            // onBoundsChange.
            shape.resize(bounds.right - bounds.left + 2,
                    bounds.bottom - bounds.top + 2);
        }
    }

    /**
     * 重建圆角矩形形状
     */
    private void rebuildShape() {
        radii = new float[] {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        shape = new RoundRectShape(radii, null, null);

        // Re-applies the stored outline color, which also turns hasStroke on.
        setStrokeColor(strokeColor);
    }

    /**
     * 复位圆角弧度
     */
    public final void resetRadii() {
        // Only the fields change; the new radii take effect at the next radius setter or bounds
        // change.
        topLeftRadius = 0;
        topRightRadius = 0;
        bottomRightRadius = 0;
        bottomLeftRadius = 0;
    }

    /**
     * 设置左上角圆角
     */
    public final void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        updatePath();
    }

    /**
     * 设置右上角圆角
     */
    public final void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        updatePath();
    }

    /**
     * 设置右下角圆角
     */
    public final void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        updatePath();
    }

    /**
     * 设置左下角圆角
     */
    public final void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        updatePath();
    }

    /**
     * 设置边框颜色
     */
    public final void setStrokeColor(int color) {
        hasStroke = true;
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setAntiAlias(true);
            // This branch runs only before any setStrokeWidth call, so the width here is the
            // default 1 px until setStrokeWidth changes it.
            strokePaint.setStrokeWidth(strokeWidth);
        }
        strokePaint.setColor(color);
        this.strokeColor = color;
    }

    /**
     * 设置边框线宽
     */
    public final void setStrokeWidth(int width)
    {
        // The width is in pixels. If setStrokeColor has not run yet, the paint is created here,
        // but the outline is not turned on.
        strokeWidth = width;
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeWidth);
        } else {
            strokePaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * 设置填充颜色
     */
    public final void setFillColor(int color) {
        fillColor = color;
        // No redraw is requested here; PreviewUpdateListener calls invalidateSelf after this.
        fillPaint.setColor(color);
    }

    @Override
    /**
     * 绘制
     */
    public final void draw(Canvas canvas) {
        // shape and path exist only after onBoundsChange, so bounds must be set before drawing.
        // The shape draws from the origin, so it is moved to the bounds' corner like the path.
        int saved = canvas.save();
        canvas.translate(bounds.left - 1, bounds.top - 1);
        shape.draw(canvas, fillPaint);
        canvas.restoreToCount(saved);
        if (hasStroke) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    /**
     * 取得控件的透明度
     */
    public final int getOpacity() {
        // The rounded corners stay clear, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // A 100x40 rect at the origin gives outline bounds (1,1)-(99,39), while the shape keeps
        // the full 100x40 size.
        this.bounds = new RectF(bounds.left + 1, bounds.top + 1,
                bounds.right - 1, bounds.bottom - 1);
        rebuildShape();
        path.reset();
        path.addRoundRect(this.bounds, radii, Direction.CW);
        shape.resize(bounds.right - bounds.left,
                bounds.bottom - bounds.top);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and the color filter reach only the fill paint; the outline is unaffected.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
    }

}
