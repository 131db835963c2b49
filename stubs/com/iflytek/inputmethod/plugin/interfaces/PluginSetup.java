/*
 * Stand-in for the input method host's API: a plug-in's settings window as the host drives it.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface PluginSetup {
    View initView(Context context, PluginDisplay display, Bundle bundle, int viewShowState);

    void exit();

    int getViewShowState(int viewShowState);

    void setWindowStatus(boolean showWindow);
}
