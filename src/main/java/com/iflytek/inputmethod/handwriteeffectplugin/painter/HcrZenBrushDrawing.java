/*
 * Paints a calligraphy-style stroke by stamping a brush image along smoothed curves into an
 * off-screen bitmap, then copying the touched region onto the screen canvas. The brush image is
 * decoded from a file path, scaled to the screen width and pre-sized into 15 frames, and longer
 * steps between touch samples select smaller frames. Touch down seeds the stroke. Each move draws
 * a quadratic Bezier segment from the last drawn point, through the previous touch, to the
 * midpoint of the previous and new touches, and touch up stamps a final frame and resets the
 * stroke state. Stroke width, colour and texture changes rebuild the frames.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;

public class HcrZenBrushDrawing extends AbstractSimpleEffectDrawing {
    private Bitmap brushBitmap;
    /**
     * Half-side of the square around each point that is added to the fade and dirty rects; it
     * equals the larger scaled brush side, so it is at least as big as the largest frame and
     * covers a stamp drawn with its top-left corner at that point.
     */
    private int brushRadius;
    private Context context;
    /**
     * Indices 0 to 14 hold the brush scaled from 16/30 up to 30/30 of the current scale, smallest
     * first.
     */
    private Bitmap[] frames;
    private int frameIndex;
    private int internalStrokeWidth;
    private int lastSize;
    /**
     * Starts at -1, which matches no configuration orientation, so the first ensureBitmap always
     * decodes the brush and rebuilds the frames.
     */
    private int orientation;
    /**
     * pointX/Y is the end of the last drawn curve and prevX/Y is the last raw touch; zero in both
     * coordinates means no point yet, which is the state touch up leaves.
     */
    private int pointX;
    private int pointY;
    private int prevX;
    private int prevY;
    /**
     * Stroke-width factor applied to the brush radius and to every frame size; it stays 1.0 until
     * setInternalStrokeWidth changes it.
     */
    private float scale;
    private String brushPath;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Path path;
    private boolean useTexture;


    public HcrZenBrushDrawing(Context context, String brushPath) {
        this.frames = new Bitmap[15];
        this.orientation = -1;
        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
        this.strokePaint = new Paint(Paint.DITHER_FLAG);
        this.scale = 1.0f;
        this.frameIndex = 0;
        this.brushPath = brushPath;
        this.context = context;
        this.path = new Path();
        this.bitmapPaint.setAntiAlias(true);
        this.strokePaint.setAntiAlias(true);
        applyFadeAlpha();
        buildFrames();
    }

    private Bitmap frameForSize(int size) {
        // Larger sizes give smaller stamps: size 1 gives frame 29 and index 13, size 10 gives 20
        // and index 4, any size of 14 or more clamps to 16 and index 0, and size 0 gives index 14,
        // the largest.
        int frame = 16;
        int flipped = 30 - size;
        if (flipped >= 16) {
            frame = flipped;
        }
        if (frame > 30) {
            frame = 30;
        }
        return this.frames[frame - 16];
    }

    private void expandRect(Rect rect, int x, int y) {
        int radius = this.brushRadius;
        int left = x - radius;
        int top = y - radius;
        int right = x + radius;
        int bottom = y + radius;
        if (rect.isEmpty()) {
            rect.set(left, top, right, bottom);
        } else {
            rect.union(left, top, right, bottom);
        }
    }

    private void buildFrames() {
        float ratio;
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        // The reference width is 800 pixels in landscape and 480 in portrait: a 1080-pixel
        // portrait screen gives 2.25, so a 20 by 20 brush becomes 45 by 45 and, at scale 1, a
        // radius of 45.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ratio = width / 800.0f;
        } else {
            ratio = width / 480.0f;
        }
        if (this.brushBitmap == null) {
            this.brushBitmap = BitmapFactory.decodeFile(this.brushPath);
        }
        int brushWidth = (int) (this.brushBitmap.getWidth() * ratio);
        int brushHeight = (int) (ratio * this.brushBitmap.getHeight());
        this.brushRadius = (int) (Math.max(brushWidth, brushHeight) * this.scale);
        // Old frames are recycled before the array is replaced, because each rebuild allocates 15
        // new bitmaps.
        if (this.frames != null) {
            for (Bitmap bitmap : this.frames) {
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
        }
        int count = 15;
        this.frames = new Bitmap[count];
        for (int frame = 1; frame <= count; frame++) {
            // Frame n is scaled by (n + 15) / 30 of the scale, so with the 45-pixel brush above,
            // frame 1 is 24 pixels and frame 15 is 45.
            float frameScale = ((frame + 15) / 30.0f) * this.scale;
            if (!this.useTexture) {
                // Untextured frames are alpha masks, so drawing them with strokePaint tints them
                // with its colour at draw time.
                this.frames[frame - 1] = Bitmap.createScaledBitmap(this.brushBitmap, (int) (brushWidth * frameScale), (int) (frameScale * brushHeight), false).extractAlpha();
            } else {
                // Textured frames bake the mask, drawn in strokePaint's colour, into an ARGB
                // bitmap that is later drawn with no paint, which is why a colour change rebuilds
                // frames only in this mode.
                this.frames[frame - 1] = Bitmap.createBitmap((int) (brushWidth * frameScale), (int) (frameScale * brushHeight), Bitmap.Config.ARGB_8888);
                new Canvas(this.frames[frame - 1]).drawBitmap(Bitmap.createScaledBitmap(this.brushBitmap, (int) (brushWidth * frameScale), (int) (frameScale * brushHeight), false).extractAlpha(), 0.0f, 0.0f, this.strokePaint);
            }
        }
    }

    @Override
    protected final void ensureBitmap() {
        super.ensureBitmap();
        int orientation = this.context.getResources().getConfiguration().orientation;
        // An orientation change switches the reference width used by buildFrames, so the brush is
        // decoded again and the frames are rebuilt; a decoding exception is rethrown as a
        // RuntimeException.
        if (orientation != this.orientation || this.brushBitmap == null || this.frames == null) {
            this.orientation = orientation;
            try {
                this.brushBitmap = BitmapFactory.decodeFile(this.brushPath);
            } catch (Exception unused) {
                throw new RuntimeException("The Brush Bitmp Readed Error!Please Check It!");
            }
            buildFrames();
        }
    }

    public void clearPoints() {
        // Pending fade messages are removed and the fade step reset before the wipe, so no fade
        // continues on the cleared bitmap.
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        this.fadeStep = 0;
        if (this.bitmap != null) {
            this.bitmap.eraseColor(Color.TRANSPARENT);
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
            // With frames null, the next ensureBitmap rebuilds them.
            this.frames = null;
        }
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        if (this.invalidateListener != null) {
            this.invalidateListener.onInvalidate();
        }
    }

    public void draw(Canvas canvas) {
        // The fade rect holds brush squares that can reach past the edges, so it is clamped to the
        // bitmap, and only that region is copied to the same position on the target canvas.
        this.drawRect.left = Math.max(0, this.fadeRect.left);
        this.drawRect.top = Math.max(0, this.fadeRect.top);
        this.drawRect.right = Math.min(this.bitmapWidth, this.fadeRect.right);
        this.drawRect.bottom = Math.min(this.bitmapHeight, this.fadeRect.bottom);
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.drawRect, this.drawRect, this.bitmapPaint);
        }
    }

    public int getBackExtra(int type) {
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

    public void handleTouchDown(int x, int y) {
        // Removing the pending fade messages stops a fade that the previous touch up started.
        this.fadeHandler.removeMessages(2);
        this.fadeHandler.removeMessages(1);
        this.pointX = x;
        this.pointY = y;
        this.prevX = this.pointX;
        this.prevY = this.pointY;
        expandRect(this.fadeRect, this.pointX, this.pointY);
    }

    public void handleTouchMove(int x, int y) {
        expandRect(this.fadeRect, x, y);
        // After touch up prev is (0,0), so the first move uses its own point as the control point;
        // a real touch exactly at (0,0) is treated the same way.
        if (this.prevX == 0 && this.prevY == 0) {
            this.prevX = x;
            this.prevY = y;
        }
        if (this.bitmap != null) {
            int ctrlX = this.prevX;
            int ctrlY = this.prevY;
            Canvas canvas = this.canvas;
            int radius = this.brushRadius;
            // The segment ends halfway between the previous and current touches, with the previous
            // touch as the control point, so consecutive segments join at shared midpoints.
            int midX = (x + ctrlX) / 2;
            int midY = (y + ctrlY) / 2;
            if (this.pointX == 0 && this.pointY == 0) {
                this.pointX = ctrlX;
                this.pointY = ctrlY;
            }
            // Size is half the distance from the last drawn point to the new midpoint, clamped to
            // 1..30: from (100,100) to (124,132) the distance is 40, which gives 20.
            int size = (int) (Math.sqrt((midX - this.pointX) * (midX - this.pointX) + (midY - this.pointY) * (midY - this.pointY)) / 2.0d);
            if (size > 30) {
                size = 30;
            }
            if (size <= 0) {
                size = 1;
            }
            // Size may change by at most 3 per move, so with a last size of 12 that 20 becomes 15;
            // a last size of 0 skips the limit, and lastSize is not reset on touch up, so a new
            // stroke ramps from the previous one's final size.
            if (this.lastSize != 0 && Math.abs(size - this.lastSize) > 3) {
                if (size > this.lastSize) {
                    size = this.lastSize + 3;
                } else {
                    size = this.lastSize - 3;
                }
            }
            Rect rect = this.dirtyRect;
            rect.setEmpty();
            // Sizes of 4 or less draw nothing and leave pointX/Y in place, so short moves add up
            // until the gap is wide enough.
            if (size > 4) {
                rect.offsetTo(this.pointX, this.pointY);
                rect.union(this.pointX - radius, this.pointY - radius, this.pointX + radius, this.pointY + radius);
                // About two stamps per size unit: size 15 gives 31 steps and, with both ends
                // included, 32 stamps.
                int steps = (int) (size / 0.5f + 1.0f);
                // Stamp the brush along a quadratic Bezier curve, interpolating the size between strokes
                for (int step = 0; step <= steps; step++) {
                    float t = (float) step / steps;
                    float stampSize = this.lastSize + (size - this.lastSize) * t;
                    // The last stamp's size stays in frameIndex, and touch up reuses it.
                    this.frameIndex = (int) stampSize;
                    Bitmap frame = frameForSize(this.frameIndex);
                    float startWeight = (1.0f - t) * (1.0f - t);
                    float ctrlWeight = 2.0f * t * (1.0f - t);
                    float endWeight = t * t;
                    float stampX = (this.pointX * startWeight) + (ctrlX * ctrlWeight) + (midX * endWeight);
                    float stampY = (this.pointY * startWeight) + (ctrlY * ctrlWeight) + (midY * endWeight);
                    if (this.useTexture) {
                        // Each stamp is drawn with its top-left corner on the curve point.
                        canvas.drawBitmap(frame, stampX, stampY, null);
                    } else {
                        canvas.drawBitmap(frame, stampX, stampY, this.strokePaint);
                    }
                }
                // The dirty rect covers the brush squares at both ends of the segment, and only
                // that area is redrawn.
                rect.union(midX - radius, midY - radius, midX + radius, midY + radius);
                this.invalidateListener.onInvalidate(rect);
                this.lastSize = size;
                this.pointX = midX;
                this.pointY = midY;
            }
            this.prevX = x;
            this.prevY = y;
        }
    }

    public void handleTouchUp(int x, int y) {
        // Fade messages are started only for the quick and slow modes.
        if (this.fadeMode == FadeMode.QUICK || this.fadeMode == FadeMode.SLOW) {
            this.fadeHandler.sendEmptyMessage(2);
        }
        // Stamps the frame last used by the move loop at the last curve end; with no move since
        // touch down, frameIndex is 0 and the largest frame is used.
        Bitmap frame = frameForSize(this.frameIndex);
        if (this.useTexture) {
            this.canvas.drawBitmap(frame, this.pointX, this.pointY, null);
        } else {
            this.canvas.drawBitmap(frame, this.pointX, this.pointY, this.strokePaint);
        }
        expandRect(this.fadeRect, this.pointX, this.pointY);
        Rect rect = this.dirtyRect;
        rect.setEmpty();
        expandRect(rect, this.pointX, this.pointY);
        this.invalidateListener.onInvalidate(rect);
        // Zeroing these marks the stroke as ended for the next down and move.
        this.prevX = 0;
        this.prevY = 0;
        this.pointX = 0;
        this.pointY = 0;
        this.frameIndex = 0;
        // In quick mode the whole canvas is then painted with the inherited paint.
        if (this.canvas != null && this.fadeMode == FadeMode.QUICK) {
            this.canvas.drawPaint(this.paint);
        }
    }

    public boolean isNeedBackExtra() {
        return false;
    }

    public void setBackExtra(int type, int value) {
    }

    public void setExternalPaintColor(int color) {
    }

    public void setExternalStrokeWidth(int width) {
    }

    public void setInternalPaintColor(int color) {
        // Only a real colour change does any work, and textured frames are rebuilt because their
        // colour is baked in.
        if (this.strokePaint.getColor() != color) {
            this.strokePaint.setColor(color);
            if (this.useTexture) {
                buildFrames();
            }
        }
    }

    public void setInternalStrokeWidth(int width) {
        this.internalStrokeWidth = width;
        // Width maps linearly to scale, 10 giving 1.0 and 20 giving 1.5; changes of 0.05 or less
        // skip the 15-bitmap rebuild, while width 12 (1.1) rebuilds from 1.0.
        float newScale = (width / 20.0f) + 0.5f;
        if (Math.abs(newScale - this.scale) > 0.05f) {
            this.scale = newScale;
            buildFrames();
        }
    }

    @Override
    public void setUseTexture(boolean use) {
        // Texture mode changes the frame format, so the frames are rebuilt only on a real switch.
        if (this.useTexture != use) {
            this.useTexture = use;
            buildFrames();
        }
    }

}
