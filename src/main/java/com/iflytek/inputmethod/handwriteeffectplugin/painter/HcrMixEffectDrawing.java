/*
 * Routes the drawing calls of a handwriting effect to one of three child simple-effect drawings,
 * chosen by a pen effect value. The child given to the constructor starts as the current one.
 * initState or the three setters store the brush, colourful and light children, and setEffect
 * later switches the current reference among them. Whenever a child becomes current, applyStateTo
 * copies this object's canvas, bitmap, size, invalidate listener, fade mode and fade rect into it,
 * so the child paints into the shared bitmap and reports to the same listener.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import cyveza.style.PenEffect;

public class HcrMixEffectDrawing extends AbstractHandwriteEffectDrawing {
    private AbstractSimpleEffectDrawing brushDrawing;
    private AbstractSimpleEffectDrawing colourfulDrawing;
    /**
     * Target of every delegated call; a stored child that is not current gets bound, fade and
     * listener changes only when setEffect makes it current again.
     */
    private AbstractSimpleEffectDrawing currentDrawing;
    private PenEffect effectType;
    private AbstractSimpleEffectDrawing lightDrawing;

    public HcrMixEffectDrawing(AbstractSimpleEffectDrawing abstractSimpleEffectDrawing, PenEffect penEffect) {
        this.currentDrawing = abstractSimpleEffectDrawing;
        this.effectType = penEffect;
        // Runs during construction, so the child receives whatever canvas, bitmap and size this
        // object holds at that moment; setBound later replaces them for the current child.
        applyStateTo(abstractSimpleEffectDrawing);
    }

    /**
     * Pushes the shared drawing state into a child; a null child is skipped, which is the case
     * when setEffect picks a slot that initState or a setter never filled.
     */
    private void applyStateTo(AbstractHandwriteEffectDrawing abstractHandwriteEffectDrawing) {
        if (abstractHandwriteEffectDrawing != null) {
            abstractHandwriteEffectDrawing.setCanvas(this.canvas);
            abstractHandwriteEffectDrawing.setBitmap(this.bitmap);
            abstractHandwriteEffectDrawing.setBitmapWidth(this.bitmapWidth);
            abstractHandwriteEffectDrawing.setBitmapHeight(this.bitmapHeight);
            abstractHandwriteEffectDrawing.setOnInvalidateListener(this.invalidateListener);
            abstractHandwriteEffectDrawing.setFadeType(this.fadeMode);
            abstractHandwriteEffectDrawing.setFadeRect(this.fadeRect);
        }
    }

    @Override
    protected final void ensureBitmap() {
        // Creates the bitmap once, only when none exists and both sides are positive; a zero width
        // or height leaves bitmap and canvas as they were.
        if (this.bitmap == null && this.bitmapWidth > 0 && this.bitmapHeight > 0) {
            this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
    }

    public boolean addTracePoints(MotionEvent motionEvent) {
        // Raw touch events go straight to the current child, since this class's own handleTouch
        // methods are empty.
        return this.currentDrawing.addTracePoints(motionEvent);
    }

    /**
     * Destroys the current child first and then each stored child, and leaves every delegate
     * reference null afterwards.
     */
    public void destroy() {
        if (this.currentDrawing != null) {
            this.currentDrawing.destroy();
        }
        if (this.colourfulDrawing != null) {
            this.colourfulDrawing.destroy();
        }
        if (this.brushDrawing != null) {
            this.brushDrawing.destroy();
        }
        if (this.lightDrawing != null) {
            this.lightDrawing.destroy();
        }
        this.currentDrawing = null;
        this.colourfulDrawing = null;
        this.lightDrawing = null;
        this.brushDrawing = null;
    }

    public void draw(Canvas canvas) {
        this.currentDrawing.draw(canvas);
    }

    public AbstractSimpleEffectDrawing getBrushDrawing() {
        return this.brushDrawing;
    }

    public AbstractSimpleEffectDrawing getColourfulDrawing() {
        return this.colourfulDrawing;
    }

    public PenEffect getEffectType() {
        return this.effectType;
    }

    /**
     * The colour and width getters and setters call the current child with no null check, so they
     * need one to be set.
     */
    public int getExternalPaintColor() {
        return this.currentDrawing.getExternalPaintColor();
    }

    public int getExternalStrokeWidth() {
        return this.currentDrawing.getExternalStrokeWidth();
    }

    public int getInternalPaintColor() {
        return this.currentDrawing.getInternalPaintColor();
    }

    public int getInternalStrokeWidth() {
        return this.currentDrawing.getInternalStrokeWidth();
    }

    public AbstractSimpleEffectDrawing getLightDrawing() {
        return this.lightDrawing;
    }

    public void handleTouchDown(int x, int y) {
    }

    public void handleTouchMove(int x, int y) {
    }

    public void handleTouchUp(int x, int y) {
    }

    /**
     * Stores the three children without changing the current one; they are used only after a later
     * setEffect call with a different effect.
     */
    public void initState(AbstractSimpleEffectDrawing brushDrawing, AbstractSimpleEffectDrawing colourfulDrawing, AbstractSimpleEffectDrawing lightDrawing) {
        this.brushDrawing = brushDrawing;
        this.colourfulDrawing = colourfulDrawing;
        this.lightDrawing = lightDrawing;
    }

    public void setBound(int width, int height) {
        // The superclass call runs first, so the current child receives the canvas and bitmap as
        // it leaves them, together with the new bounds.
        super.setBound(width, height);
        if (this.currentDrawing != null) {
            this.currentDrawing.setCanvas(this.canvas);
            this.currentDrawing.setBitmap(this.bitmap);
            this.currentDrawing.setBound(width, height);
        }
    }

    public void setBrushDrawing(AbstractSimpleEffectDrawing abstractSimpleEffectDrawing) {
        this.brushDrawing = abstractSimpleEffectDrawing;
    }

    public void setColourfulDrawing(AbstractSimpleEffectDrawing abstractSimpleEffectDrawing) {
        this.colourfulDrawing = abstractSimpleEffectDrawing;
    }

    public void setEffect(PenEffect penEffect) {
        // An unchanged effect returns early and nothing is reapplied; any effect other than
        // Colourful, Zenbrush or Light falls back to the brush child.
        if (penEffect != this.effectType) {
            switch (penEffect) {
                case Colourful:
                    this.currentDrawing = this.colourfulDrawing;
                    break;
                case Zenbrush:
                    this.currentDrawing = this.brushDrawing;
                    break;
                case Light:
                    this.currentDrawing = this.lightDrawing;
                    break;
                default:
                    this.currentDrawing = this.brushDrawing;
                    break;
            }
            this.effectType = penEffect;
            applyStateTo(this.currentDrawing);
        }
    }

    public void setExternalPaintColor(int color) {
        this.currentDrawing.setExternalPaintColor(color);
    }

    public void setExternalStrokeWidth(int width) {
        this.currentDrawing.setExternalStrokeWidth(width);
    }

    public void setFadeType(FadeMode fadeMode) {
        // Fade type and listener are kept here as well as forwarded, so a child made current later
        // receives them through applyStateTo.
        super.setFadeType(fadeMode);
        if (this.currentDrawing != null) {
            this.currentDrawing.setFadeType(fadeMode);
        }
    }

    public void setInternalPaintColor(int color) {
        this.currentDrawing.setInternalPaintColor(color);
    }

    public void setInternalStrokeWidth(int width) {
        this.currentDrawing.setInternalStrokeWidth(width);
    }

    public void setLightDrawing(AbstractSimpleEffectDrawing abstractSimpleEffectDrawing) {
        this.lightDrawing = abstractSimpleEffectDrawing;
    }

    public void setOnInvalidateListener(OnInvalidateListener onInvalidateListener) {
        super.setOnInvalidateListener(onInvalidateListener);
        if (this.currentDrawing != null) {
            this.currentDrawing.setOnInvalidateListener(onInvalidateListener);
        }
    }
}
