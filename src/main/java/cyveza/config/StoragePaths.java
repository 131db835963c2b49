/*
 * Builds fixed directory path strings under the device's external storage root.
 */
package cyveza.config;

import android.os.Environment;

import java.io.File;

public final class StoragePaths extends ConfigBase {

	/**
	 * Evaluated once at class load; it ends with a separator, so names can be appended directly.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory()
	.getAbsolutePath() + File.separator + "iFlyIME" + File.separator;

	public static final String imageCacheDir = rootDir + "imagecache" + File.separator;
}
