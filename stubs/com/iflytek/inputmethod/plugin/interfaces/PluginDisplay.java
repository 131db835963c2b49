/*
 * Stand-in for the input method host's API: how a plug-in asks the host to show its screens.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.app.Dialog;
import android.os.Bundle;

public interface PluginDisplay {
    void showContentView(int viewId, int viewShowState, Bundle bundle);

    void showDialog(Dialog dialog);
}
