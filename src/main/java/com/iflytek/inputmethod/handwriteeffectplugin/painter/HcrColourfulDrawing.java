/*
 * Rainbow brush that draws each stroke as short quadratic segments, each filled with a linear
 * gradient. The gradient colours step through a six-colour palette. Touch down resets the colour
 * cycle and draws a dot. Each move of 4 px or more adds a segment that ends at the midpoint of the
 * last two touch points. Touch up adds a straight tail, draws a half-disc cap facing the direction
 * of travel, and starts the fade timer. The starting palette colour is random, and the host can
 * read or set it through back-extra type 1.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;

import java.util.Random;

public class HcrColourfulDrawing extends AbstractSimpleEffectDrawing {

	private Path path;

	private Paint bitmapPaint;

	private Paint strokePaint;

	private Paint dotPaint;

	/**
	 * Colour at the end of the last drawn segment; the next segment's gradient starts from it.
	 */
	private int currentColor;
	
	/**
	 * Progress from 0 to 10 from baseColor towards the following palette colour.
	 */
	private int colorStep;
	
	private Random random = new Random();

	private int[] colors = {
			Color.rgb(0, 255, 255),
			Color.BLUE,
			Color.rgb(139, 0, 255),
			Color.RED,
			Color.YELLOW,
			Color.GREEN
			};
	
	/**
	 * Picked at construction, so each new instance may start the cycle on a different colour.
	 */
	private int baseColor = colors[random.nextInt(colors.length)];
	
	private int strokeWidth;
	
	private float lastX;
	
	private float lastY;
	
	private float startX;
	
	private float startY;
	
	private int nextColor(int preColor)
	{
		// Uses the last matching index. A colour not in the palette leaves the index at 0, so the
		// result is colors[1]. Example: RED at index 3 gives YELLOW, and GREEN at index 5 wraps to
		// colors[0].
		int localindex = 0;
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == preColor) {
				localindex = i;
			}
		}
		localindex++;
		localindex = localindex % colors.length;
		return colors[localindex];
	}

	public HcrColourfulDrawing()
	{
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		strokePaint = new Paint(Paint.DITHER_FLAG);
		dotPaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setAntiAlias(true);

		path = new Path();
		applyFadeAlpha();
	}

	private void expandTrace(float x, float y) {
		int localStrokeWidth = strokeWidth;
		int intX = (int) x;
		int intY = (int) y;
		// An empty fadeRect marks the first point since a clear. It starts the rectangle, anchors
		// start and last at this point, and draws a dot in currentColor. Later points only grow
		// the rectangle by strokeWidth on each side.
		if (fadeRect.isEmpty()) {
			fadeRect.set(intX - localStrokeWidth, intY - localStrokeWidth, intX
					+ localStrokeWidth, intY + localStrokeWidth);
			lastX = intX;
			lastY = intY;
			startX = intX;
			startY = intY;
			dirtyRect.union(intX - strokeWidth, intY - strokeWidth, intX
					+ strokeWidth, intY + strokeWidth);
			dotPaint.setColor(currentColor);
			canvas.drawCircle(intX, intY, strokeWidth / 2, dotPaint);
			invalidateListener.onInvalidate(dirtyRect);

		} else {
			fadeRect.union(intX - localStrokeWidth, intY - localStrokeWidth,
					intX + localStrokeWidth, intY + localStrokeWidth);
		}
	}

	private int nextGradientColor() {
		int valueColor =  baseColor;
		// Steps 1 to 10 blend towards the next colour. A call that finds step 10 moves baseColor
		// on and returns it unblended. Example: base RED (255,0,0) towards YELLOW at step 1 gives
		// green (int)(255 × 0.1) = 25, i.e. rgb(255,25,0).
		if (colorStep < 10) {
			colorStep ++;
		}else{
			colorStep = 0;
			baseColor = nextColor(valueColor);
			valueColor = baseColor;
		}
		int nextGradientColor = nextColor(valueColor);
		float scale = colorStep/10.0f;
		int redStep = (int)((Color.red(nextGradientColor) - Color.red(valueColor)) * scale);
		int greenStep = (int)((Color.green(nextGradientColor) - Color.green(valueColor)) * scale);
		int blueStep = (int)((Color.blue(nextGradientColor) - Color.blue(valueColor)) * scale);
		int redTemp = Color.red(valueColor) + redStep;
		int greenTemp =  Color.green(valueColor) + greenStep;
		int blueTemp = Color.blue(valueColor) + blueStep;
		return Color.rgb(redTemp, greenTemp, blueTemp);
	}

	@Override
	protected final void ensureBitmap() {
		// Same guard as the base class, but ARGB_8888, which keeps full precision for the
		// gradients.
		if (bitmap == null && bitmapWidth > 0 && bitmapHeight > 0) {
			bitmap = Bitmap
					.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	public void clearPoints() {
		// Both fade messages are removed before erasing, so a queued pass cannot run against the
		// freshly cleared bitmap.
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

		// No bitmap has size -1 × -1, so this recycles any current bitmap and clears the canvas
		// and sizes.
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
		// Only the fadeRect part of the bitmap, clipped to its bounds, is copied to the view
		// canvas.
		drawRect.left = Math.max(0, fadeRect.left);
		drawRect.top = Math.max(0, fadeRect.top);
		drawRect.right = Math.min(bitmapWidth, fadeRect.right);
		drawRect.bottom = Math.min(bitmapHeight, fadeRect.bottom);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, drawRect, drawRect, bitmapPaint);
		}
	}

	public int getBackExtra(int type) {
		switch (type) {
		case 1:
			return baseColor;
		}
		return 0;
	}

	public int getExternalPaintColor() {
		return 0;
	}

	public int getExternalStrokeWidth() {
		return 0;
	}

	public int getInternalPaintColor() {
		return 0;
	}

	public int getInternalStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * 开始一笔。
	 */
	public void handleTouchDown(int x, int y) {
		fadeStep = 0;
		// Resetting colorStep makes every stroke start its gradient at baseColor. canvas must
		// already exist, which requires setBound with a positive size.
		colorStep = 0;
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		dirtyRect.setEmpty();
		dirtyRect.union(x - strokeWidth, y - strokeWidth, x + strokeWidth, y
				+ strokeWidth);

		expandTrace(x, y);
		float xFloat = x;
		float yFloat = y;
		path.reset();
		path.moveTo(xFloat, yFloat);
		// Picked after expandTrace, so a first-point dot drawn there in the previous colour is
		// painted over here.
		currentColor = nextGradientColor();
		dotPaint.setColor(currentColor);
		canvas.drawCircle(x, y, strokeWidth / 2, dotPaint);
		invalidateListener.onInvalidate(dirtyRect);
		lastX = xFloat;
		lastY = yFloat;
		startX = xFloat;
		startY = yFloat;

	}

	public void handleTouchMove(int x, int y) {
        expandTrace(x, y);
        float xFloat = x;
        float yFloat = y;
        float dx = Math.abs(xFloat - lastX);
        float dy = Math.abs(yFloat - lastY);
        // Movement under 4 px on both axes is skipped, so last and start stay put until the pen
        // moves far enough.
        if ((dx >= 4) || (dy >= 4)) {

            float controlX = (x + lastX) / 2;
            float controlY = (y + lastY) / 2;
            // Nudges the segment end 0.4 px further in the direction of travel. Example: last
            // (100,100) to (110,104) gives control (105,102) and end (105.4,102.4).
            float endX = xFloat > lastX ? 0.4F : -0.4F;
            float endY = yFloat > lastY ? 0.4F : -0.4F;
            path.reset();
            path.moveTo(startX, startY);
            path.quadTo(lastX, lastY, controlX + endX, controlY + endY);
            int startColor = currentColor;
            currentColor = nextGradientColor();
            LinearGradient shader = new LinearGradient(startX, startY,
                    controlX, controlY, startColor,
                    currentColor, Shader.TileMode.MIRROR);
            strokePaint.setShader(shader);
            canvas.drawPath(path, strokePaint);
            // Only the squares around the segment's start and end midpoint are invalidated, not
            // the whole dirtyRect.
            if (startX != 0 && startY != 0) {
                int localStrokeWidth = strokeWidth;
                Rect proDirtyRect = new Rect();
                proDirtyRect.offset((int)startX, (int)startY);
                proDirtyRect.union((int)(startX - localStrokeWidth),
                        (int)(startY - localStrokeWidth), (int)(startX + localStrokeWidth),
                        (int)(startY + localStrokeWidth));
                proDirtyRect.union((int)(controlX - localStrokeWidth),
                        (int)(controlY - localStrokeWidth), (int)(controlX + localStrokeWidth),
                        (int)(controlY + localStrokeWidth));
                invalidateListener.onInvalidate(proDirtyRect);
            }
            // The segment end becomes the next start, so consecutive segments join at midpoints.
            startX = controlX;
            startY = controlY;
            lastX = xFloat;
            lastY = yFloat;
        }
	}

	public void handleTouchUp(int x, int y) {

		int startColor = currentColor;
		// The up coordinates themselves are not used; the tail runs from the last midpoint to the
		// last accepted touch point.
		currentColor = nextGradientColor();
		LinearGradient shader = new LinearGradient(startX, startY,
				lastX, lastY, startColor,
				currentColor, Shader.TileMode.MIRROR);
		strokePaint.setShader(shader);
		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(lastX, lastY);
		dotPaint.setColor(currentColor);
		float upX = lastX - startX;
		float upY = lastY - startY;
		float angY = 0;
		// Finds the direction of the tail in radians in [0, 2π). Example: upX 3, upY -4 gives
		// atan(-4/3) ≈ -0.93, plus 2π ≈ 5.36. A negative upX adds π instead.
		if (upX == 0) {
			if (upY >= 0) {
				angY = (float)(Math.PI / 2);
			} else if (upY < 0) {
				angY = (float)(3 * Math.PI / 2);
			}
		} else {
			angY = 	(float) Math.atan(upY / upX);
			if(upX >0) {
                if(upY <0) {  
                    angY += 2*Math.PI;  
                }
            }else{
            	angY += Math.PI;
            }
		}
		canvas.save();
		canvas.translate(lastX, lastY);
		canvas.rotate((float)(angY * 180 / Math.PI));
		int localStrokeWidth = strokeWidth;
		RectF rect = new RectF(-localStrokeWidth / 2,
				-localStrokeWidth / 2, localStrokeWidth / 2,
				localStrokeWidth / 2);
		// Drawn in the rotated frame, the arc from 269° spanning 182° is a filled half-disc of
		// diameter strokeWidth centred on the end point and facing forward.
		canvas.drawArc(rect, 269F, 182F, false,
				dotPaint);

		canvas.restore();

		dirtyRect.union((int)(lastX- strokeWidth), (int)(lastY - strokeWidth),
				(int)(lastX + strokeWidth), (int)(lastY + strokeWidth));
		dirtyRect.union((int)(startX - strokeWidth), (int)(startY - strokeWidth),
				(int)(startX + strokeWidth), (int)(startY + strokeWidth));
		canvas.drawPath(path, strokePaint);
		path.reset();
		// Zeroing the points ends the stroke, and the expandTrace call also grows fadeRect by a
		// square around the origin.
		startX = 0;
		startY = 0;
		lastX = 0;
		lastY = 0;
		expandTrace(startX, startY);
		invalidateListener.onInvalidate(dirtyRect);
		dirtyRect.setEmpty();
		if (fadeMode == FadeMode.QUICK || fadeMode == FadeMode.SLOW) {
			fadeHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public boolean isNeedBackExtra() {
		return true;
	}

	public void setBackExtra(int type, int value) {

		switch (type) {
		case 1:
			// Restarting colorStep makes the next colour come straight from the restored base.
			baseColor = value;
			colorStep =0;
			break;
		}
	}

	public void setExternalPaintColor(int color) {
	}

	public void setExternalStrokeWidth(int width) {
	}

	public void setInternalPaintColor(int color) {
	}

	public void setInternalStrokeWidth(int width) {
		// Widths of zero or less become 1. This is the only width this brush uses; the external
		// setters do nothing and the external getters return 0.
		if(width <= 0){
			width = 1;
		}
		strokeWidth = width;
		strokePaint.setStrokeWidth(width);
	}

}
