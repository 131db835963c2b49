/*
 * A handwriting pad. Touch events go to an AbstractHandwriteEffectDrawing, which asks for redraws
 * through OnInvalidateListener. onDraw paints an optional background bitmap aligned to the bottom,
 * a centered hint text, then the drawing. The first redraw request while the pad is fresh hides
 * the hint and tells the DrawStateListener once, and clear makes the pad fresh again. exportBitmap
 * renders the same layers onto a white bitmap and adds an optional watermark image.
 */
package cyveza.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

/**
 * [功能说明] 手写画板
 */

public final class DrawView extends View implements OnInvalidateListener {

    /**
     * The background image, already scaled to the view width; this view recycles it when it is
     * replaced or on release.
     */
    private Bitmap bitmap;
    private int bitmapOffsetY;

    private AbstractHandwriteEffectDrawing drawing;

    private int hintX;
    private int hintBaseline;
    private Rect hintBounds = new Rect();
    private boolean hintVisible;
    private Paint paint;
    private FontMetrics fontMetrics;
    private boolean skipNextDraw;

    private DrawStateListener listener;
    /**
     * True once a redraw request has arrived since construction or the last clear; it hides the
     * hint and stops further onWriteStart calls.
     */
    private boolean writingStarted;


    public DrawView(Context context, AbstractHandwriteEffectDrawing drawing) {
        super(context);
        this.drawing = drawing;
        hintVisible = true;

        this.drawing.setOnInvalidateListener(this);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        paint.setTextSize(24 * metrics.density);
        paint.setColor(0xffbababa);
        fontMetrics = paint.getFontMetrics();

    }

    /**
     * 缩放图片
     */
    private void scaleBitmap(int viewWidth) {
        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            int viewHeight = 0;
            // Keeps the aspect ratio: in an 800 px wide view a 400x300 bitmap becomes 800x600. In
            // a 1000 px tall view the offset is then 400, so the image sits on the bottom edge.
            viewHeight = (int) (viewWidth / (float) bmpWidth * bmpHeight);
            bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth,
                    viewHeight, false);
            bitmapOffsetY = getHeight() - viewHeight;
        }
    }

    /**
     * 输出Bitmap
     */
    public final Bitmap exportBitmap(String watermark) {
        // The view must have been laid out, because Bitmap.createBitmap throws for a width or
        // height of 0. The caller owns the returned bitmap.
        Bitmap retBmp = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBmp);
        canvas.drawColor(Color.WHITE);

        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, bitmapOffsetY, null);

        drawing.draw(canvas);

        // draw watermark
        Bitmap watermarkBitmap = null;
        if (!TextUtils.isEmpty(watermark)) {
            // The watermark argument is a file path; a file that cannot be decoded gives null and
            // no watermark.
            watermarkBitmap = BitmapFactory.decodeFile(watermark);
            if (watermarkBitmap != null) {
                Resources resources = getContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();

                float density = metrics.density;
                int canvasWidth = metrics.widthPixels;

                int bitmapWidth = watermarkBitmap.getWidth();
                int bitmapHeight = watermarkBitmap.getHeight();
                // The limit is 40% of the screen width, not of the view's: on a 1080 px screen, a
                // 600x150 image is scaled by 0.72 to 432x108.
                if (bitmapWidth > (canvasWidth * 0.4f)) {
                    int expectedWidth = (int) (canvasWidth * 0.4f);
                    float scale = (canvasWidth * 0.4f) / bitmapWidth;
                    int buttomSpace = (int) (bitmapHeight * scale);
                    bitmapHeight = buttomSpace;
                    bitmapWidth = (int) (expectedWidth);
                    watermarkBitmap = Bitmap.createScaledBitmap(
                            watermarkBitmap,
                            bitmapWidth, bitmapHeight, false);
                }

                int rightSpace = (int) (10 * density);
                int buttomSpace = (int) (15 * density);

                // Bottom-right corner, 10 dp from the right edge and 15 dp from the bottom edge of
                // the view.
                float startX = getWidth() - rightSpace - bitmapWidth;
                float startY = getHeight() - buttomSpace - bitmapHeight;
                canvas.drawBitmap(watermarkBitmap, startX, startY, null);
            }
        }

        if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
        }
        return retBmp;
    }

    /**
     * 隐藏提示文字
     */
    public final void hideHint() {
        // Only sets the flag, so the hint vanishes on the next redraw; from then on onWriteStart
        // is never called.
        hintVisible = false;
    }

    /**
     * 设置背景Bitmap
     */
    public final void setBitmap(Bitmap bmp) {
        // The previous bitmap is recycled, so the caller must not use it afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bmp;
        // Before the first layout the width is 0, so scaling waits for onSizeChanged.
        if (bitmap != null && getWidth() != 0) {
            int width = getWidth();
            int height = getHeight();
            scaleBitmap(width);
            invalidate();
        }
    }

    /**
     * 设置画板状态监听器
     */
    public final void setDrawListener(DrawStateListener handler) {
        listener = handler;
    }

    /**
     * 清除画板内容
     */
    public final void clear() {
        // 保证能够清除画板上残余的笔画
        skipNextDraw = true;
        drawing.clearPoints();
        invalidate();
        // Resetting this shows the hint again and lets the next redraw request fire onWriteStart
        // once more.
        writingStarted = false;
    }

    /**
     * 释放画板资源
     */
    public final void release() {
        if (drawing != null) {
            drawing.destroy();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    /**
     * 绘制整个画板
     */
    protected final void onDraw(Canvas canvas) {
        canvas.drawColor(0x00fefff5);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, bitmapOffsetY, null);
        }
        if (hintVisible && !writingStarted) {
            canvas.drawText("请在方格内书写", hintX, hintBaseline,
                    paint);
        }
        // 清除笔画时跳过一次绘制操作
        if (skipNextDraw) {
            skipNextDraw = false;
        } else {
            drawing.draw(canvas);
        }
    }

    @Override
    /**
     * 请求重绘
     */
    public final void onInvalidate() {
        // On the first request after a fresh start, notify the listener, then mark writing as
        // started so this branch runs only once.
        if (hintVisible && !writingStarted) {
            if (listener != null) {
                listener.onWriteStart();
            }
            writingStarted = true;
        }
        invalidate();
    }

    @Override
    /**
     * 请求重绘指定区域
     */
    public final void onInvalidate(Rect r) {
        if (hintVisible && !writingStarted) {
            if (listener != null) {
                listener.onWriteStart();
            }
            writingStarted = true;
            // Adds the hint's box to the dirty rect, so the area that held the hint is repainted
            // without it.
            r.union(hintBounds);
        }
        invalidate(r);
    }

    @Override
    /**
     * 控件测量
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String hintTxt = "请在方格内书写";
        float hintWidth = paint.measureText(hintTxt);

        // Centers the hint: with a 600 px width and 280 px of text, hintX is 300 - 140 = 160.
        hintX = getMeasuredWidth() / 2 - ((int) hintWidth) / 2;
        hintBaseline = (int) (getMeasuredHeight() / 2 - fontMetrics.descent +
                (fontMetrics.bottom - fontMetrics.top) / 2);
        // The box is one text line (bottom - top) high and centered on the view's middle;
        // onInvalidate(Rect) adds it to the dirty area.
        hintBounds.set(hintX,
                (int) (getMeasuredHeight() / 2 -
                        (fontMetrics.bottom - fontMetrics.top) / 2),
                (int) (hintX + hintWidth),
                (int) (getMeasuredHeight() / 2 +
                        (fontMetrics.bottom - fontMetrics.top) / 2));
    }

    @Override
    /**
     * 控件大小改变
     */
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (oldw != w || oldh != h) {
            // Gives the drawing the new size and rescales the background; an unchanged size skips
            // both.
            drawing.setBound(w, h);
            scaleBitmap(w);
        }
    }

    @Override
    /**
     * 触摸事件
     */
    public final boolean onTouchEvent(MotionEvent event) {
        drawing.addTracePoints(event);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

}
