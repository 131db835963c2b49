/*
 * Runs on a worker thread: it empties the cache directory, saves the drawing with the skin's seal
 * as a timestamped PNG there, and records the path on the panel. It then takes the share text from
 * the callback's bundle and posts the show-share message, or asks the callback to load the data
 * when no text is available.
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
 * Task that saves the drawing to the cache directory and then fetches the
 * share text.
 *
 */
final class ShareImageTask extends BackgroundTask {
	/** owner, tryWritePanel for call back*/
	final TryWritePanel owner;

	/**
	 * @param owner 试用面板
	 */
	ShareImageTask(TryWritePanel owner) {
		this.owner = owner;
	}

	@Override
	protected void doInBackground() {
	    // clean the cache directory
        String cacheDir = HandwriteConfig.cacheDir;
        // Clearing first removes files from earlier shares, so only the newest image remains.
        FileUtils.deleteRecursively(new File(cacheDir));
        
		Bitmap image = owner.paintView.exportBitmap(owner.skinConfig.getSealPath());
		String name = "tryview_" + System.currentTimeMillis() + ".png";
		owner.imagePath = HandwriteConfig.cacheDir + name;
		BitmapUtils.saveBitmap(image, HandwriteConfig.cacheDir, name, true);
		if (owner.callback != null) {
			Bundle bundle = owner.callback.getBundle();
			if (bundle != null) {
				owner.shareText = bundle.getString("key_share_text");
				if (!TextUtils.isEmpty(owner.shareText)) {
					owner.handler.sendMessage(owner.handler
							.obtainMessage(TryWritePanel.MSG_SHOW_SHARE_UI));
				} else {
					// Empty or missing text is handed to loadImeData with the panel instead of
					// posting the message here.
					owner.callback.loadImeData(owner);
				}
			} else {
				owner.callback.loadImeData(owner);
			}
		} else {
			// With no callback, a fixed default text is used and the message is posted at once.
			owner.shareText = "我正在使用#星河键盘#手写笔迹特效功能，绝对的高端大气上档次有木有！小伙伴们快来试试吧"
					+ " http://share.example";
			owner.handler.sendMessage(owner.handler.obtainMessage(TryWritePanel.MSG_SHOW_SHARE_UI));
		}
	}

}
