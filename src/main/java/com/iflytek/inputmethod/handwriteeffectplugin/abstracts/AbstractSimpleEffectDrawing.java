/*
 * Adds a back-extra get/set contract that lets a host read and restore painter state, and makes
 * addTracePoints final so touch routing stays in the base class.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

import android.view.MotionEvent;

public abstract class AbstractSimpleEffectDrawing extends AbstractHandwriteEffectDrawing{

	public final boolean addTracePoints(MotionEvent event)
	{
		return super.addTracePoints(event);
	}
	
	public abstract boolean isNeedBackExtra();
	
	public abstract int getBackExtra(int backType);
	
	public abstract void setBackExtra(int backType, int value);
	 
	
}
