package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

/**
 * How a finished stroke fades: NONE keeps it, SLOW fades it in timed passes through FadeHandler,
 * QUICK also takes one pass at once when the stroke ends.
 */
public enum FadeMode {
	NONE,
	SLOW,
	QUICK
}
