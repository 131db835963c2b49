/*
 * Shared constants for the handwriting screens: a cache folder path under external storage, two
 * six-entry label arrays, and factories for LinearLayout parameters.
 */
package cyveza.style;

import android.os.Environment;
import android.widget.LinearLayout;

import java.io.File;

public final class HandwriteConfig {
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "KeyboardApp" + File.separator + "imagecache" + File.separator + "tryviewcache" + File.separator;
    public static final String[] blessings = {"手写祝福", "马上有", "马年吉祥", "双马贺春", "新春对联", "吉祥腾云"};
    public static final String[] penNames = {"粗毛笔", "细毛笔", "荧光笔(黄)", "荧光笔(蓝)", "荧光笔(红)", "炫彩笔"};

    public static final LinearLayout.LayoutParams wrapContentParams() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; each call returns a new params object, so
        // callers may change it freely.
        return new LinearLayout.LayoutParams(-2, -2);
    }

    public static final LinearLayout.LayoutParams matchWidthWrapHeightParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    public static final LinearLayout.LayoutParams wrapWidthMatchHeightParams() {
        return new LinearLayout.LayoutParams(-2, -1);
    }

    public static final LinearLayout.LayoutParams matchParentParams() {
        return new LinearLayout.LayoutParams(-1, -1);
    }
}
