/*
 * Stand-in for the input method host's API: how a painter asks the host's view to repaint.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Rect;

public interface OnInvalidateListener {
    void onInvalidate();

    void onInvalidate(Rect dirty);
}
