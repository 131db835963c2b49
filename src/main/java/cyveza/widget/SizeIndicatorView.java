/*
 * Draws a horizontal line with round caps across the middle of the view, inset by padding at both
 * ends, with a thickness set in the constructor or by setLineWidth.
 */
package cyveza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.view.View;

/**
 * [功能说明] 大小指示器View
 */
public final class SizeIndicatorView extends View
{

    private int padding = 10;
    private int strokeWidth;
    private int lineColor = 0xffa6a6a6;

    private Paint paint = new Paint();
    public SizeIndicatorView(Context context, int strokeWidth) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        paint.setStrokeCap(Cap.ROUND);
    }

    /**
     * 取消padding
     */
    public final void removePadding() {
        // Only the field changes; the line spans the full width from the next redraw.
        padding = 0;
    }

    /**
     * 设置线宽
     */
    public final void setLineWidth(int width) {
        strokeWidth = width;
        // Requests a redraw so the new thickness shows at once.
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int startX = padding;
        // Ends are inset by padding: in a 200 px wide view with 10 px padding, the line runs from
        // 10 to 190.
        int endX = this.getWidth() - padding;
        int Y = this.getHeight() / 2;
        canvas.drawLine(startX, Y, endX, Y, paint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
