/*
 * Runs one painter's fade sequence on its handler. Message 2 does one fade pass and reschedules
 * itself, and message 1 ends the sequence.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler
{
	final AbstractHandwriteEffectDrawing drawing;
	
	FadeHandler(AbstractHandwriteEffectDrawing drawing)
	{
		this.drawing = drawing;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Cancels queued passes and resets the counter. Only QUICK mode gets a final redraw
			// here.
			drawing.fadeHandler.removeMessages(2);
			drawing.fadeStep = 0;
			
			if (drawing.fadeMode != FadeMode.QUICK)
				break;
			if (drawing.fadeRect == null || drawing.fadeRect.isEmpty())
			{
				drawing.invalidateListener.onInvalidate();
				break;
			}
			drawing.invalidateListener.onInvalidate(drawing.fadeRect);
			break;
		case 2:
			drawing.fadeStroke();
			drawing.fadeStep += 1;
			// Five passes in total, with four frameDelay gaps between them, which makes 800 ms at
			// the 200 ms default.
			if (drawing.fadeStep < 5)
			{
				drawing.fadeHandler.sendEmptyMessageDelayed(2,
						drawing.frameDelay);
			}else{
				drawing.fadeHandler.sendEmptyMessage(1);
			}
			
			break;
		}
		
	}
}
