/*
 * Stand-in for the input method host's API: the calls the host makes on a handwriting painter.
 * The real interface ships with the host, which can't be had here.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

public interface IHandWritingPainter {
    boolean init(Context context, PluginResource resource);

    void initEffect();

    void setBound(int width, int height);

    void setOnInvalidateListener(OnInvalidateListener listener);

    boolean addTracePoints(MotionEvent event);

    void draw(Canvas canvas);

    void clearPoints();

    void close();

    void destroy();

    void recycle();

    void setRecognizeManner(int manner, boolean continuousNoTimeLimit);

    void setBrushParam(int type, int value);

    PluginSetup getSetupWindow();

    String getId();

    String getName();

    int getType();
}
