package cyveza.effect;

import android.content.Context;
import android.view.View;

/**
 * Provides the panel for setting the pen size.
 */
public final class SizeSettings {

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SizeSettings(Context context) {

		// The panel is made here, but its views are built only on the first getView.
		this.context = context;

		// 创建画笔大小面板
		this.panel = new SizeSeekBarPanel(this, this.context);
	}

	/**
	 * 获取当前View
	 * 
	 * @return 当前View
	 */
	public View getView() {
		return panel.createView();
	}

	public void setSize(int value) {
		this.size = value;
	}

	/**
	 * One-way switch; it changes only the size preview, never the stored size.
	 */
	public void enlarge() {
		this.enlarged = true;
	}

	public int getSize() {
		return this.size;
	}

	// 上下文
	private Context context;

	// 画笔大小面板
	private SizeSeekBarPanel panel;
	
	// 画笔大小
	int size;
	
	// 是否加大了
	boolean enlarged;
}
