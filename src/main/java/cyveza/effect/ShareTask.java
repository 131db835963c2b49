/*
 * Runs on a worker thread to prepare a share. It empties the cache directory, exports the canvas
 * to a timestamped PNG there and stores that path in owner.sharePath. It then takes the share text
 * from the callback's bundle, from loadImeData or from the default text, and triggers message 1.
 */
package cyveza.effect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cyveza.cache.BitmapUtils;
import cyveza.cache.FileUtils;
import cyveza.style.HandwriteConfig;
import cyveza.thread.BackgroundTask;

import java.io.File;

/**
 * 分享任务.
 */
final class ShareTask extends BackgroundTask {
	/** 持有的HandwritePanel. */
	final HandwritePanel owner;

	/**
	 * 构造函数.
	 * 
	 * @param owner
	 *            持有的HandwritePanel
	 */
	ShareTask(HandwritePanel owner) {
		this.owner = owner;
	}

	@Override
	protected void doInBackground() {
		String cacheRoot = HandwriteConfig.cacheDir;
		// Emptying the directory first means it holds only the newest tryview_ image, named with
		// the current time in milliseconds.
		FileUtils.deleteRecursively(new File(cacheRoot));
		Bitmap bitmap = owner.paintView.exportBitmap((String) null);
		String shareImageName = "tryview_" + System.currentTimeMillis() + ".png";
		owner.sharePath = HandwriteConfig.cacheDir + shareImageName;
		BitmapUtils.saveBitmap(bitmap,
				HandwriteConfig.cacheDir, shareImageName, true);
		if (owner.callBack != null) {
			Bundle bundle = owner.callBack.getBundle();
			if (bundle != null) {
				owner.shareText = bundle.getString("key_share_text");
				if (!TextUtils.isEmpty(owner.shareText)) {
					owner.handler.sendMessage(
							owner.handler.obtainMessage(1));
				} else {
					// On this path message 1 is not sent here; it comes from onLoadShareText when
					// the data arrives.
					owner.callBack.loadImeData(owner);
				}
			} else {
				owner.callBack.loadImeData(owner);
			}
		} else {
			owner.shareText = HandwritePanel.DEFAULT_CHUNJIE_TEXT;
			owner.handler.sendMessage(
					owner.handler.obtainMessage(1));
		}
	}

}
