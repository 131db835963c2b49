/*
 * Stand-in for the input method host's API: what the host offers back to a plug-in.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

public interface PluginBaseCallBack {
    Bundle getBundle();

    void loadImeData(OnHandWritePluginListener listener);
}
