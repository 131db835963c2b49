/*
 * Glow brush that strokes one path twice: first with a wider outer paint that carries a solid blur
 * mask, then with a narrower inner paint on top. While a stroke is in progress, draw renders the
 * live path over the bitmap. Touch up draws the path into the bitmap, clears it and starts the
 * fade timer. Moves are smoothed by ending each quadratic segment at the midpoint of the last two
 * touch points, and the invalidated areas are padded by dirtyPadding.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;

public class HcrLightBrushDrawing extends AbstractSimpleEffectDrawing {

	private int touchX;

	private int touchY;

	private int anchorX;

	private int anchorY;

	private final int baseWidth = 5 * 8;

	private MaskFilter blurFilter;

	private Paint outerPaint = new Paint();
	
	private Paint innerPaint = new Paint();

	private Paint bitmapPaint;

	private Path path;

	private int innerWidth = 10;

	private int outerWidth = 15;

	/**
	 * Margin around each point for invalidation, starting at 40. setInternalStrokeWidth recomputes
	 * it as outer width + 20, e.g. inner 6 gives outer 11 and padding 31.
	 */
	private int dirtyPadding = baseWidth;

	public HcrLightBrushDrawing() {
		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		innerPaint.setStrokeWidth(innerWidth);
		innerPaint.setColor(0xff2CEE2C);
		innerPaint.setStyle(Paint.Style.STROKE);
		innerPaint.setStrokeCap(Paint.Cap.ROUND);
		innerPaint.setStrokeJoin(Paint.Join.ROUND);
		innerPaint.setAntiAlias(true);

		outerPaint.setStrokeWidth(outerWidth);
		outerPaint.setColor(0xffEE2C2C);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setStrokeCap(Paint.Cap.ROUND);
		outerPaint.setStrokeJoin(Paint.Join.ROUND);
		outerPaint.setAntiAlias(true);
		
	
		
		
		path = new Path();
		// 模糊遮罩的设置
		blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		outerPaint.setMaskFilter(blurFilter);
		applyFadeAlpha();
	}

	private void expandRect(Rect rect, int x, int y) {
		int localDirtyPadding = dirtyPadding;
		// An empty rect is set to the padded square rather than unioned, so the first point
		// defines it.
		if (rect.isEmpty()) {
			rect.set(x - localDirtyPadding, y - localDirtyPadding, x
					+ localDirtyPadding, y + localDirtyPadding);
		} else {
			rect.union(x - localDirtyPadding, y - localDirtyPadding, x
					+ localDirtyPadding, y + localDirtyPadding);
		}

	}

	public void clearPoints() {
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		fadeStep = 0;
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		path.reset();
		fadeRect.setEmpty();
		dirtyRect.setEmpty();
		invalidateListener.onInvalidate();
	}

	public void destroy() {

		recycleBitmapIfSizeChanged(-1, -1);

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		if (invalidateListener != null) {
			invalidateListener.onInvalidate();
		}

	}

	public void draw(Canvas canvas) {
		drawRect.left = Math.max(0, fadeRect.left);
		drawRect.top = Math.max(0, fadeRect.top);
		drawRect.right = Math.min(bitmapWidth, fadeRect.right);
		drawRect.bottom = Math.min(bitmapHeight, fadeRect.bottom);

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, drawRect, drawRect, bitmapPaint);
		}
		// Outer before inner, so the solid core sits on top of the blurred halo.
		canvas.drawPath(path, outerPaint);
		canvas.drawPath(path, innerPaint);
	}

	public int getBackExtra(int paramType) {
		return 0;
	}

	public int getExternalPaintColor() {
		return outerPaint == null ? 0 : outerPaint.getColor();
	}

	public int getExternalStrokeWidth() {
		return outerWidth;
	}

	public int getInternalPaintColor() {
		Log.d("DEBUG","innerColor = " + innerPaint.getColor());
		return innerPaint == null ? 0 : innerPaint.getColor();
	}

	public int getInternalStrokeWidth() {
		return innerWidth;
	}

	/**
	 * 开始一笔。
	 */
	public void handleTouchDown(int x, int y) {
		fadeStep = 0;
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		touchX = x;
		touchY = y;
		anchorX = touchX;
		anchorY = touchY;
		// The path is not reset here; it is cleared only at touch up and on clearPoints, and
		// moveTo starts a new contour.
		path.moveTo(x, y);
		expandRect(dirtyRect, touchX, touchY);
		expandRect(fadeRect, touchX, touchY);
	}

	public void handleTouchMove(int x, int y) {
		float xFloat = x;
		float yFloat = y;
		// No bitmap means setBound has not received a positive size, so moves are dropped.
		if (this.bitmap == null) {
			return;
		}
		// An empty rect mid-stroke, for example after clearPoints, restarts the path at the
		// current point.
		if (dirtyRect.isEmpty() || fadeRect.isEmpty()) {
			touchX = (int) xFloat;
			touchY = (int) yFloat;
			this.anchorX = touchX;
			this.anchorY = touchY;
			path.reset();
			path.moveTo(touchX, touchY);
			expandRect(dirtyRect, touchX, touchY);
		}
		expandRect(fadeRect, touchX, touchY);
		float dx = Math.abs(xFloat - touchX);
		float dy = Math.abs(yFloat - touchY);
		// Strictly more than 4 px on either axis is required before a segment is added.
		if ((dx > 4) || (dy > 4)) {
			int controlX = (int) ((touchX + xFloat) / 2);
			int controlY = (int) ((touchY + yFloat) / 2);
			// proDirtyRect is the same object as dirtyRect, so the offset and unions below change
			// dirtyRect itself. Segments are added only while both anchor coordinates are
			// non-zero, and touch up sets them to zero.
			if ((this.anchorX != 0) && (this.anchorY != 0)) {
				Rect proDirtyRect = dirtyRect;
				int localDirtyPadding = dirtyPadding;
				proDirtyRect.offset(this.anchorX, this.anchorY);
				proDirtyRect
						.union(this.anchorX - localDirtyPadding, this.anchorY
								- localDirtyPadding, this.anchorX
								+ localDirtyPadding, this.anchorY
								+ localDirtyPadding);
				path.quadTo(touchX, touchY, controlX, controlY);
				proDirtyRect.union(controlX - localDirtyPadding, controlY
						- localDirtyPadding, controlX + localDirtyPadding,
						controlY + localDirtyPadding);
				invalidateListener.onInvalidate(proDirtyRect);
			}
			// The segment end becomes the next anchor, and the touch point becomes the next
			// control point.
			anchorX = controlX;
			anchorY = controlY;
			touchX = (int) xFloat;
			touchY = (int) yFloat;
		}
	}

	public void handleTouchUp(int x, int y) {
		dirtyRect.setEmpty();

		expandRect(fadeRect, touchX, touchY);
		// With movement since the last accepted point, the final segment ends at the midpoint
		// towards the up point. Otherwise the control point is offset by 2 px so that the curve
		// has length.
		if (Math.abs(x - touchX) > 0 || Math.abs(y - touchY) > 0) {
			path.quadTo(touchX, touchY, (touchX + x) / 2, (touchY + y) / 2);
		}else{
			//如果只点一个点，调整path，使点可以显示
			path.quadTo(touchX -2 , touchY - 2 , x, y);
		}
		if (canvas != null) {
			canvas.drawPath(path, outerPaint);
			canvas.drawPath(path, innerPaint);
			// In QUICK mode one fade pass runs right away, in addition to the timed passes queued
			// below.
			if (fadeMode == FadeMode.QUICK) {
				canvas.drawPaint(paint);
			}
		}
		path.reset();
		// A full invalidate is needed here because the path moved from live drawing into the
		// bitmap.
		invalidateListener.onInvalidate();
		touchX = 0;
		touchY = 0;
		this.anchorX = touchX;
		this.anchorY = touchY;
		if (fadeMode == FadeMode.QUICK || fadeMode == FadeMode.SLOW) {
			fadeHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public boolean isNeedBackExtra() {
		return false;
	}


	public void setBackExtra(int paramType, int paramValue) {
		//do  nothing

	}

	public void setExternalPaintColor(int color) {
		outerPaint.setColor(color);
	}

	public void setExternalStrokeWidth(int width) {
		outerWidth = width;
		outerPaint.setStrokeWidth(width);
	}

	public void setInternalPaintColor(int color) {
		innerPaint.setColor(color);
	}

	public void setInternalStrokeWidth(int width) {
		if(width <= 0){
			width = 1;
		}
		innerWidth = width;
		// The outer width is always derived as inner + 5 and replaces any value from
		// setExternalStrokeWidth. dirtyPadding follows so the halo stays inside the invalidated
		// area.
		outerWidth = innerWidth + 5;
		dirtyPadding = outerWidth + 20;
		innerPaint.setStrokeWidth(innerWidth);
		outerPaint.setStrokeWidth(outerWidth);
	}


}
