/*
 * Runs on the thread whose looper it was created on. On the show-share message it closes the
 * panel's progress dialog and starts a share activity with the text and image path that the share
 * task stored on the panel.
 */
package cyveza.effect;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Message handler for sharing.
 *
 */
final class ShareHandler extends Handler {

	/**
	 * Held weakly, so a queued message does not keep the panel alive; if the panel has been
	 * collected, the message is dropped.
	 */
	WeakReference<TryWritePanel> ownerRef;

	/**
	 * @param panel 试用面板
	 */
	public ShareHandler(TryWritePanel panel) {
		super();
		this.ownerRef = new WeakReference<TryWritePanel>(panel);
	}

	/** handle the message sent from separate thread*/
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TryWritePanel.MSG_SHOW_SHARE_UI: {
			TryWritePanel owner = ownerRef.get();
			if (owner != null) {
				if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				Intent intent = new Intent("com.iflytek.inputmethod.ACTION_SHARE_VIEW");
				intent.putExtra("friend_share_content", owner.shareText);
				intent.putExtra("theme_share_image_path_uri", Uri.fromFile(new File(
						owner.imagePath)));
				intent.putExtra("share_intent_types",
						new String[] { "image/*" });
				intent.putExtra("share_image_path", owner.imagePath);
				intent.putExtra("share_title", "画笔分享");
				owner.context.startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
	}
}
