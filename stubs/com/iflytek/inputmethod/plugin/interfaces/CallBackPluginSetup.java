/*
 * Stand-in for the input method host's API: a settings window that takes the host's callback.
 */
package com.iflytek.inputmethod.plugin.interfaces;

public interface CallBackPluginSetup extends PluginSetup {
    void setPluginCallBack(PluginBaseCallBack callBack);
}
