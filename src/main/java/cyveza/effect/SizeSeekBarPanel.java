/*
 * Builds the pen-size panel for a SizeSettings owner: a label with a live line-width preview above
 * a seek bar ranging from 0 to 20. Moving the bar stores the raw progress in the owner's size
 * field, while the preview shows the enlarged value when the owner's enlarged flag is set.
 * createView builds once and reuses the layout, so the starting size and its preview are read only
 * on the first call.
 */
package cyveza.effect;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cyveza.widget.SizeIndicatorView;
import cyveza.style.HandwriteConfig;

final class SizeSeekBarPanel implements SeekBar.OnSeekBarChangeListener {

	/**
	 * 构造函数
	 * 
	 * @param settings
	 *            所属容器
	 * @param context
	 *            上下文
	 */
	public SizeSeekBarPanel(SizeSettings settings, Context context) {

		owner = settings;
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 获取当前View
	 * 
	 * @return 当前View
	 */
	public View createView() {
		if (rootLayout == null) {

			LinearLayout.LayoutParams llp = null;

			rootLayout = new LinearLayout(context);
			rootLayout.setPadding((int) (8 * metrics.density),
					(int) (3 * metrics.density), (int) (8 * metrics.density),
					(int) (3 * metrics.density));
			rootLayout.setLayoutParams(HandwriteConfig
					.matchWidthWrapHeightParams());
			rootLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout line = new LinearLayout(context);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (50 * metrics.density));

			line.setLayoutParams(llp);

			TextView textLabel = new TextView(context);
			textLabel.setText("\u5f53\u524d\u8bbe\u7f6e\uff1a");
			llp = HandwriteConfig.wrapContentParams();
			llp.gravity = Gravity.CENTER_VERTICAL;
			textLabel.setLayoutParams(llp);
			textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textLabel.setTextColor(Color.WHITE);
			textLabel.setGravity(Gravity.CENTER);
			line.addView(textLabel);

			// Enlarged sizes map v to v*1.5+5, truncated; e.g. size 10 shows as 20 and size 3 as
			// 9.
			int size = owner.size;
			if (owner.enlarged) {
				size = (int) (size * 1.5f + 5);
			}
			sizeIndicator = new SizeIndicatorView(context, size);
			llp = new LinearLayout.LayoutParams((int) (40 * metrics.density),
					(int) (40 * metrics.density));
			llp.gravity = Gravity.CENTER_VERTICAL;
			sizeIndicator.setLayoutParams(llp);
			line.addView(sizeIndicator);

			rootLayout.addView(line);

			seekBar = new SeekBar(context);
			seekBar.setMax(20);
			// SeekBar clamps the progress to 0..20; it is set before the listener is attached, so
			// no change callback runs during setup.
			seekBar.setProgress(owner.size);
			seekBar.setLayoutParams(HandwriteConfig
					.matchWidthWrapHeightParams());

			seekBar.setOnSeekBarChangeListener(this);
			rootLayout.addView(seekBar);
		}

		return rootLayout;
	}

	/**
	 * Created in createView before the listener is attached, so it is present whenever
	 * onProgressChanged runs.
	 */
	private SizeIndicatorView sizeIndicator;

	// 上下文
	private Context context;

	// 屏幕属性
	private DisplayMetrics metrics;

	// seekbar
	private SeekBar seekBar;

	// 根布局
	private LinearLayout rootLayout;

	// 所属容器
	final SizeSettings owner;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for user drags and programmatic changes alike, since fromUser is not checked;
		// enlarged is re-read on each change.
		int value = progress;
		if (owner.enlarged) {
			value = (int) (value * 1.5f + 5);
		}
		sizeIndicator.setLineWidth(value);
		// The owner keeps the raw progress, not the enlarged preview value, so getSize matches the
		// bar position.
		owner.size = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// 不需要处理
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 不需要处理
	}

}
