/*
 * Handles two messages for a HandwritePanel on the handler's thread. It holds the panel only
 * through a weak reference, so queued messages do not keep it alive. Message 1 closes the share
 * progress dialog and starts the share activity with the panel's text and image path. Message 2
 * polls until the panel is on screen and then shows the help popup.
 */
package cyveza.effect;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 皮肤消息处理器.
 */
final class PanelHandler extends Handler {
	/** HandwritePanel控件弱引用. */
	WeakReference<HandwritePanel> panelRef;
	
	/**
	 * 构造函数.
	 * 
	 * @param view HandwritePanel
	 */
	public PanelHandler(HandwritePanel view) {
		this.panelRef = new WeakReference<HandwritePanel>(view);
	}
	
	/**
	 * 消息处理：1为分享，2为显示帮助页.
	 * 
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HandwritePanel panel = panelRef.get();
			
			if (panel != null) {
				if ((panel.progressDialog != null)
						&& panel.progressDialog.isShowing()) {
					panel.progressDialog.dismiss();
				}
				
				Intent i = new Intent("com.iflytek.inputmethod.ACTION_SHARE_VIEW");
				i.putExtra("friend_share_content",
						panel.shareText);

				i.putExtra("theme_share_image_path_uri",
						Uri.fromFile(new File(panel.sharePath)));
				i.putExtra("share_intent_types",
						new String[] { "image/*" });
				i.putExtra("share_image_path",
						panel.sharePath);

				i.putExtra("share_title",
						HandwritePanel.SHARE_TITLE);
				panel.context.startActivity(i);
			}
			
			break;
		case 2:
			HandwritePanel panel1 = panelRef.get();
			
			if (panel1 != null) {
				// Clearing duplicates first keeps a single 100 ms polling chain even if message 2
				// was posted more than once.
				removeMessages(2);
				
				if ((panel1.contentLayout == null)
						|| (panel1.contentLayout.getWindowToken() == null)
						|| !panel1.contentLayout.getWindowToken().isBinderAlive()
						|| !panel1.contentLayout.isShown()) {
					sendEmptyMessageDelayed(2, 100L);
				} else {
					panel1.showTip(true);
				}
			}
			
			
			break;
		default:
			break;
		}
	}
}
