/*
 * Stand-in for the input method host's API: the answer to PluginBaseCallBack.loadImeData.
 */
package com.iflytek.inputmethod.plugin.type.handwrite;

public interface OnHandWritePluginListener {
    void onLoadShareText(String text);
}
