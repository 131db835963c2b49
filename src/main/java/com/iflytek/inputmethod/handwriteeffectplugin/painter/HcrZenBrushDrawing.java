package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;

/**
 * Each move stamps a scaled brush image along a curve, and faster movement gives smaller stamps.
 * Fifteen pre-scaled frames are cached. They are rebuilt on a change of scale, orientation or
 * texture mode, and on a colour change in texture mode.
 */
public class HcrZenBrushDrawing extends AbstractSimpleEffectDrawing {
    private Bitmap brushBitmap;
    private int brushRadius;
    private Context context;
    private Bitmap[] frames;
    private int frameIndex;
    private int internalStrokeWidth;
    private int lastSize;
    private int orientation;
    private int pointX;
    private int pointY;
    private int prevX;
    private int prevY;
    private float scale;
    private String brushPath;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Path path;
    private boolean useTexture;


    public HcrZenBrushDrawing(Context context, String str) {
        this.frames = new Bitmap[15];
        // -1 matches no orientation, so the first ensureBitmap always rebuilds frames.
        this.orientation = -1;
        this.bitmapPaint = new Paint(4);
        this.strokePaint = new Paint(4);
        this.scale = 1.0f;
        this.frameIndex = 0;
        this.brushPath = str;
        this.context = context;
        this.path = new Path();
        this.bitmapPaint.setAntiAlias(true);
        this.strokePaint.setAntiAlias(true);
        applyFadeAlpha();
        buildFrames();
    }

    /**
     * Index = clamp(30 - size, 16, 30) - 16. Size 0 gives frame 14 (full scale), size 5 gives
     * frame 9 (25/30), and size 14 or more gives frame 0 (16/30).
     */
    private Bitmap frameForSize(int i) {
        int i2 = 16;
        int i3 = 30 - i;
        if (i3 >= 16) {
            i2 = i3;
        }
        if (i2 > 30) {
            i2 = 30;
        }
        return this.frames[i2 - 16];
    }

    /**
     * Adds a square of half-side brushRadius around the point. brushRadius equals the largest
     * frame's longest side, so a stamp whose top-left is at the point fits inside.
     */
    private void expandRect(Rect rect, int i, int i2) {
        int i3 = this.brushRadius;
        int i4 = i - i3;
        int i5 = i2 - i3;
        int i6 = i + i3;
        i3 += i2;
        if (rect.isEmpty()) {
            rect.set(i4, i5, i6, i3);
        } else {
            rect.union(i4, i5, i6, i3);
        }
    }

    private void buildFrames() {
        float f;
        // The brush is scaled by screen width against 480 px in portrait or 800 px in landscape. A
        // 1080 px portrait screen gives 2.25, turning a 20x16 brush into 45x36.
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        if (this.context.getResources().getConfiguration().orientation == 2) {
            f = ((float) width) / 800.0f;
        } else {
            f = ((float) width) / 480.0f;
        }
        if (this.brushBitmap == null) {
            this.brushBitmap = BitmapFactory.decodeFile(this.brushPath);
        }
        int width2 = (int) (((float) this.brushBitmap.getWidth()) * f);
        int height = (int) (f * ((float) this.brushBitmap.getHeight()));
        this.brushRadius = (int) (((float) Math.max(width2, height)) * this.scale);
        if (this.frames != null) {
            for (Bitmap bitmap : this.frames) {
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
        }
        int i = 15 - 0;
        this.frames = new Bitmap[i];
        for (int i2 = 1; i2 <= i; i2++) {
            // Frame k (1..15) is (k + 15) / 30 of the scaled brush times scale.
            float f2 = (((float) (i2 + 15)) / 30.0f) * this.scale;
            // Without texture the frame is an alpha mask tinted by strokePaint at draw time. With
            // texture the colour is baked in, so colour changes rebuild frames only in that mode.
            if (!this.useTexture) {
                this.frames[i2 - 1] = Bitmap.createScaledBitmap(this.brushBitmap, (int) (((float) width2) * f2), (int) (f2 * ((float) height)), false).extractAlpha();
            } else {
                this.frames[i2 - 1] = Bitmap.createBitmap((int) (((float) width2) * f2), (int) (f2 * ((float) height)), Bitmap.Config.ARGB_8888);
                new Canvas(this.frames[i2 - 1]).drawBitmap(Bitmap.createScaledBitmap(this.brushBitmap, (int) (((float) width2) * f2), (int) (f2 * ((float) height)), false).extractAlpha(), 0.0f, 0.0f, this.strokePaint);
            }
        }
    }

    @Override
    protected final void ensureBitmap() {
        super.ensureBitmap();
        int i = this.context.getResources().getConfiguration().orientation;
        // Orientation changes the reference width. A missing brush or missing frames, as after
        // destroy, also forces a rebuild.
        if (i != this.orientation || this.brushBitmap == null || this.frames == null) {
            this.orientation = i;
            try {
                this.brushBitmap = BitmapFactory.decodeFile(this.brushPath);
            } catch (Exception unused) {
                throw new RuntimeException("The Brush Bitmp Readed Error!Please Check It!");
            }
            buildFrames();
        }
    }

    public void clearPoints() {
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        this.fadeStep = 0;
        if (this.bitmap != null) {
            this.bitmap.eraseColor(0);
        }
        this.path.reset();
        this.fadeRect.setEmpty();
        this.invalidateListener.onInvalidate();
    }

    public void destroy() {
        recycleBitmapIfSizeChanged(-1, -1);
        if (this.brushBitmap != null) {
            if (!this.brushBitmap.isRecycled()) {
                this.brushBitmap.recycle();
            }
        }
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        }
        if (this.frames != null) {
            for (Bitmap bitmap : this.frames) {
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
            this.frames = null;
        }
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        if (this.invalidateListener != null) {
            this.invalidateListener.onInvalidate();
        }
    }

    public void draw(Canvas canvas) {
        this.drawRect.left = Math.max(0, this.fadeRect.left);
        this.drawRect.top = Math.max(0, this.fadeRect.top);
        this.drawRect.right = Math.min(this.bitmapWidth, this.fadeRect.right);
        this.drawRect.bottom = Math.min(this.bitmapHeight, this.fadeRect.bottom);
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.drawRect, this.drawRect, this.bitmapPaint);
        }
    }

    public int getBackExtra(int i) {
        return 0;
    }

    public int getExternalPaintColor() {
        return 0;
    }

    public int getExternalStrokeWidth() {
        return 0;
    }

    public int getInternalPaintColor() {
        return this.strokePaint != null ? this.strokePaint.getColor() : 0;
    }

    public int getInternalStrokeWidth() {
        return this.internalStrokeWidth;
    }

    public void handleTouchDown(int i, int i2) {
        // Drops pending fade messages so a fade queued at the last touch-up stops during the new
        // stroke.
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        this.pointX = i;
        this.pointY = i2;
        this.prevX = this.pointX;
        this.prevY = this.pointY;
        expandRect(this.fadeRect, this.pointX, this.pointY);
    }

    public void handleTouchMove(int i, int i2) {
        expandRect(this.fadeRect, i, i2);
        // (0,0) means no previous point, as set in handleTouchUp; a real touch at the origin is
        // treated the same way.
        if (this.prevX == 0 && this.prevY == 0) {
            this.prevX = i;
            this.prevY = i2;
        }
        if (this.bitmap != null) {
            int i3 = this.prevX;
            int i4 = this.prevY;
            Canvas canvas = this.canvas;
            int i5 = this.brushRadius;
            int i6 = (i + i3) / 2;
            int i7 = (i2 + i4) / 2;
            if (this.pointX == 0 && this.pointY == 0) {
                this.pointX = i3;
                this.pointY = i4;
            }
            // The curve runs from the last end point, through the previous touch, to the midpoint
            // of previous and current. Size is half the start-to-midpoint distance, clamped to
            // 1..30: start (100,100) to midpoint (120,100) gives 10.
            int sqrt = (int) (Math.sqrt((double) (((i6 - this.pointX) * (i6 - this.pointX)) + ((i7 - this.pointY) * (i7 - this.pointY)))) / 2.0d);
            if (sqrt > 30) {
                sqrt = 30;
            }
            if (sqrt <= 0) {
                sqrt = 1;
            }
            // Size changes by at most 3 per move. lastSize survives touch-up, so a new stroke
            // ramps from the last one's final size.
            if (this.lastSize != 0 && Math.abs(sqrt - this.lastSize) > 3) {
                if (sqrt > this.lastSize) {
                    sqrt = this.lastSize + 3;
                } else {
                    sqrt = this.lastSize - 3;
                }
            }
            Rect rect = this.dirtyRect;
            rect.setEmpty();
            // Sizes up to 4 draw nothing and leave the start point and lastSize unchanged, so
            // short moves add up.
            if (sqrt > 4) {
                rect.offsetTo(this.pointX, this.pointY);
                int i8 = this.pointX;
                int i9 = this.pointY;
                rect.union(i8 - i5, i9 - i5, i8 + i5, i9 + i5);
                // 2 * size + 1 steps; size 10 gives 21 steps and 22 stamps.
                int i10 = (int) ((((float) sqrt) / 0.5f) + 1.0f);
                // Stamp the brush along a quadratic Bezier curve, interpolating the size between strokes
                for (int i11 = 0; i11 <= i10; i11++) {
                    float f2 = ((float) i11) / ((float) i10);
                    float f3 = this.lastSize + (sqrt - this.lastSize) * f2;
                    this.frameIndex = (int) f3;
                    Bitmap frameForSize = frameForSize(this.frameIndex);
                    float f4 = (1.0f - f2) * (1.0f - f2);
                    float f5 = 2.0f * f2 * (1.0f - f2);
                    float f6 = f2 * f2;
                    float f7 = (((float) this.pointX) * f4) + (((float) i3) * f5) + (((float) i6) * f6);
                    float f8 = (((float) this.pointY) * f4) + (((float) i4) * f5) + (((float) i7) * f6);
                    if (this.useTexture) {
                        canvas.drawBitmap(frameForSize, f7, f8, null);
                    } else {
                        canvas.drawBitmap(frameForSize, f7, f8, this.strokePaint);
                    }
                }
                int i12 = i6 - i5;
                int i13 = i7 - i5;
                int i14 = i6 + i5;
                int i15 = i7 + i5;
                rect.union(i12, i13, i14, i15);
                this.invalidateListener.onInvalidate(rect);
                this.lastSize = sqrt;
                this.pointX = i6;
                this.pointY = i7;
            }
            this.prevX = i;
            this.prevY = i2;
        }
    }

    public void handleTouchUp(int i, int i2) {
        if (this.fadeMode == FadeMode.QUICK || this.fadeMode == FadeMode.SLOW) {
            this.fadeHandler.sendEmptyMessage(2);
        }
        // The final stamp uses the last interpolated size. The zeroed fields below then mark no
        // previous point for the next stroke.
        Bitmap frameForSize = frameForSize(this.frameIndex);
        if (this.useTexture) {
            this.canvas.drawBitmap(frameForSize, (float) this.pointX, (float) this.pointY, null);
        } else {
            this.canvas.drawBitmap(frameForSize, (float) this.pointX, (float) this.pointY, this.strokePaint);
        }
        expandRect(this.fadeRect, this.pointX, this.pointY);
        Rect rect = this.dirtyRect;
        rect.setEmpty();
        expandRect(rect, this.pointX, this.pointY);
        this.invalidateListener.onInvalidate(rect);
        this.prevX = 0;
        this.prevY = 0;
        this.pointX = 0;
        this.pointY = 0;
        this.frameIndex = 0;
        if (this.canvas != null && this.fadeMode == FadeMode.QUICK) {
            this.canvas.drawPaint(this.paint);
        }
    }

    public boolean isNeedBackExtra() {
        return false;
    }

    public void setBackExtra(int i, int i2) {
    }

    public void setExternalPaintColor(int i) {
    }

    public void setExternalStrokeWidth(int i) {
    }

    public void setInternalPaintColor(int i) {
        if (this.strokePaint.getColor() != i) {
            this.strokePaint.setColor(i);
            if (this.useTexture) {
                buildFrames();
            }
        }
    }

    public void setInternalStrokeWidth(int i) {
        this.internalStrokeWidth = i;
        // Width 10 gives scale 1.0. Frames are rebuilt only when scale moves by more than 0.05.
        float f = (((float) i) / 20.0f) + 0.5f;
        if (Math.abs(f - this.scale) > 0.05f) {
            this.scale = f;
            buildFrames();
        }
    }

    @Override
    public void setUseTexture(boolean z) {
        if (this.useTexture != z) {
            this.useTexture = z;
            buildFrames();
        }
    }

}
