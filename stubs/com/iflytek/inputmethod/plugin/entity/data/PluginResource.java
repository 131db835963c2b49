/*
 * Stand-in for the input method host's API: the plug-in's files as the host hands them in, each
 * map going from a file's key to its path.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import java.util.HashMap;

public class PluginResource {
    private final HashMap<String, String> filesLibPath;
    private final HashMap<String, String> filesResPath;
    private final HashMap<String, String> sdCardResPath;

    public PluginResource(HashMap<String, String> filesLibPath, HashMap<String, String> filesResPath,
            HashMap<String, String> sdCardResPath) {
        this.filesLibPath = filesLibPath;
        this.filesResPath = filesResPath;
        this.sdCardResPath = sdCardResPath;
    }

    public HashMap<String, String> getFilesLibPath() {
        return filesLibPath;
    }

    public HashMap<String, String> getFilesResPath() {
        return filesResPath;
    }

    public HashMap<String, String> getSdCardResPath() {
        return sdCardResPath;
    }
}
