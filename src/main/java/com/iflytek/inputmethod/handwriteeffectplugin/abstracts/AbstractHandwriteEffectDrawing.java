/*
 * Base for handwriting stroke painters that draw into an off-screen bitmap sized by setBound and
 * fade it after each stroke. Touch events enter through addTracePoints, which sends down, move and
 * up events to the subclass handlers. The subclasses draw on the shared canvas and report changed
 * areas through the invalidate listener. Fading uses the DST_OUT paint built in init: each
 * fadeStroke pass wears down the alpha of the whole bitmap, and FadeHandler repeats it on a timer.
 * setRecognizeManner or setFadeType set the pace and whether fading runs at all.
 * setOnInvalidateListener must be called before any clear or fade.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

import cyveza.style.BrushStyle;

public abstract class AbstractHandwriteEffectDrawing implements
		IHandWritingPainter {

	/**
	 * Scratch rectangle that subclass draw methods fill with fadeRect clipped to the bitmap
	 * bounds.
	 */
	protected Rect drawRect = new Rect();

	protected Bitmap bitmap;

	protected int bitmapWidth;

	protected int bitmapHeight;

	protected Canvas canvas;

	protected Paint paint;

	protected OnInvalidateListener invalidateListener;

	protected FadeMode fadeMode = FadeMode.SLOW;

	protected int fadeStep;

	/**
	 * Milliseconds between fade passes. It is package-private so FadeHandler can read it, and
	 * setRecognizeManner switches it between 200 and 400.
	 */
	int frameDelay = 200;

	/**
	 * Area covered by strokes since the last clear. Fade passes invalidate only this area when it
	 * is non-empty.
	 */
	protected Rect fadeRect = new Rect();

	protected Rect dirtyRect = new Rect();

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the painter.
	 */
	protected Handler fadeHandler = new FadeHandler(this);

	public AbstractHandwriteEffectDrawing() {
		// init ignores both arguments. Calling it here ensures paint exists before subclass
		// constructors call applyFadeAlpha.
		init(null, null);
	}

	protected final void recycleBitmapIfSizeChanged(int newWidth, int newHeight) {
		// Keeps the bitmap when the size is unchanged. Otherwise it frees the bitmap and zeroes
		// the sizes so that ensureBitmap builds a new one.
		if (bitmap != null && (bitmap.getWidth() != newWidth || bitmap.getHeight()!= newHeight)) {
			bitmap.recycle();
			bitmap = null;
			canvas = null;
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
	}

	protected void ensureBitmap() {
		// No bitmap is made while either dimension is zero or negative, so canvas stays null until
		// setBound receives a positive size.
		if (bitmap == null && bitmapWidth > 0 && bitmapHeight > 0) {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
		}
	}

	public abstract void setExternalPaintColor(int color);

	public abstract void setInternalPaintColor(int color);

	public abstract int getExternalPaintColor();

	public abstract int getInternalPaintColor();

	public abstract void setExternalStrokeWidth(int width);

	public abstract void setInternalStrokeWidth(int width);

	public abstract int getExternalStrokeWidth();

	public abstract int getInternalStrokeWidth();

	protected final void applyFadeAlpha() {
		paint.setAlpha(48);
	}

	public boolean addTracePoints(MotionEvent event) {
		// Coordinates are truncated to int. Other actions, such as cancel, are ignored, and the
		// event is always reported as consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleTouchDown((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
			handleTouchUp((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			handleTouchMove((int) event.getX(), (int) event.getY());
			break;
		}
		return true;
	}

	public abstract void handleTouchMove(int x, int y);

	public abstract void handleTouchUp(int x, int y);

	/**
	 * 开始一笔。
	 */
	public abstract void handleTouchDown(int x, int y);

	public void clearPoints() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidateListener.onInvalidate();
	}

	public void recycle() {
		destroy();
	}

	public void fadeStroke() {
		if (canvas != null) {
			// DST_OUT with source alpha 48 keeps about 1 - 48/255 ≈ 81% of each pixel's alpha, so
			// five passes leave roughly 35% of the original opacity.
			canvas.drawPaint(paint);
			if (fadeRect == null || fadeRect.isEmpty()) {
				invalidateListener.onInvalidate();
			} else {
				invalidateListener.onInvalidate(fadeRect);
			}
		}
	}

	public void setFadeRect(Rect rect) {
		fadeRect = rect;
	}

	public void setBrushParam(int id, int value) {
	}

	public void close() {
		clearPoints();
	}

	public String getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public PluginSetup getSetupWindow() {
		return null;
	}

	public int getType() {
		return 17;
	}

	public void initEffect() {
	}

	public void refreshEffectType(Context context, BrushStyle brushStyle) {
		if (brushStyle == null) {
			return;
		}
		setExternalPaintColor(brushStyle.getExternalStrokeColor());
		// Widths are scaled by display density and truncated, e.g. 3.5 × 3.0 = 10.5 becomes 10 px.
		// Internal width is set after external width, so a subclass that derives its outer width
		// from the inner one ends with the derived value.
		setExternalStrokeWidth((int) (brushStyle.getExternalStrokeWidth() * context
				.getResources().getDisplayMetrics().density));
		setInternalPaintColor(brushStyle.getInternalStrokeColor());
		setInternalStrokeWidth((int) (brushStyle.getInternalStrokeWidth() * context
				.getResources().getDisplayMetrics().density));
		setUseTexture(brushStyle.isUseTexture());
	}

	public void setUseTexture(boolean use) {
	}

	public void setBound(int width, int height) {
		// ensureBitmap is called by virtual dispatch, so a subclass override chooses the bitmap
		// format.
		recycleBitmapIfSizeChanged(width, height);
		bitmapWidth = width;
		bitmapHeight = height;
		ensureBitmap();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setOnInvalidateListener(OnInvalidateListener listener) {
		invalidateListener = listener;
	}

	public void setFadeType(FadeMode type) {
		fadeMode = type;
	}

	@Override
	public void setRecognizeManner(int type, boolean continuousNoTimeLimit) {
		// Fading is turned off only for type 4096 outside continuous mode. Every other combination
		// selects SLOW and replaces any mode set earlier through setFadeType.
		if (!continuousNoTimeLimit && type == 4096) {
			fadeMode = FadeMode.NONE;
		} else {
			fadeMode = FadeMode.SLOW;
		}
		if (continuousNoTimeLimit) {
			frameDelay = 400;
		} else {
			frameDelay = 200;
		}
	}

	public boolean init(Context context, PluginResource resultResource) {
		// Dithered fade paint: DST_OUT makes it erase destination alpha in proportion to its own
		// alpha instead of adding colour.
		paint = new Paint();
		paint.setDither(true);
		paint.setARGB(48, 1, 1, 1);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		return true;
	}

	public Drawable getDrawable() {
		return null;
	}

}
