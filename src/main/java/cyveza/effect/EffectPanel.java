/*
 * Builds and drives the pen-effect settings panel: a list of effect rows, a block of option rows
 * titled for the selected effect, and a preview row that opens content through the plugin display.
 * Helper listeners in this package read and write its package-level fields directly: a type click
 * sets currentType and calls updateForType, and an option click goes to StrokeOptionForwarder,
 * whose dialogs report through colorListener or widthListener and then refresh the previews.
 * Texture paths must be set on EffectResources before construction, and setActivityMode must be
 * called before the first createView.
 */
package cyveza.effect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;

import cyveza.style.HandwriteConfig;
import cyveza.style.PenEffect;
import cyveza.style.PenProperty;
import cyveza.listener.ColorListener;
import cyveza.listener.CompleteListener;
import cyveza.listener.WidthListener;
import cyveza.widget.RoundRectDrawable;

/**
 * 画笔效果设置面板
 */
public final class EffectPanel {
	Context context;
	/**
	 * 当前画笔类型
	 */
	PenEffect currentType;
	/**
	 * Looked up by effect name on each type click to obtain the type instance the panel switches
	 * to, so it must be set before any type row is clicked.
	 */
	EffectConfigStore configStore;
	/**
	 * 类型改变的监听器
	 */
	BrushTypeListener typeListener;
	/**
	 * 颜色改变的监听器
	 */
	ColorListener colorListener;
	/**
	 * 笔头大小改变的监听器
	 */
	WidthListener widthListener;
	/**
	 * 纹理开关改变后通知的监听器
	 */
	CompleteListener textureListener;
	/**
	 * 是否为活动模式，决定预览项显示的文字
	 */
	private boolean activityMode;
	/**
	 * Null until the first createView; every row constructor and view reads it for dp-to-pixel
	 * sizes.
	 */
	DisplayMetrics metrics;
	/**
	 * 作为主界面显示
	 */
	private LinearLayout rootLayout;
	/**
	 * 显示画笔设置项的列表
	 */
	private LinearLayout optionsContainer;
	private TextView titleView;
	private BrushTypeItem[] typeItems;
	/**
	 * Null until the first createView, which is why the dialog confirm listeners check it before
	 * refreshing previews.
	 */
	StrokeOptionItem[] optionItems;
	/**
	 * Holds the most recent colour or width dialog created by StrokeOptionForwarder; dismissDialog
	 * closes it if it is still showing.
	 */
	Dialog dialog;
	PluginDisplay display;
	/**
	 * 用于选中的背景
	 */
	BitmapDrawable selectedBitmap;
	/**
	 * 平常的背景
	 */
	BitmapDrawable normalBitmap;
	/**
	 * 预览页面的图标背景
	 */
	private BitmapDrawable previewBitmap;
	/**
	 * 纹理开
	 */
	BitmapDrawable textureOnBitmap;
	/**
	 * 纹理关
	 */
	BitmapDrawable textureOffBitmap;
	private EffectResources effectResources;

	/**
	 * 设置画笔面板
	 */
	public EffectPanel(Context context, PenEffect currentType, EffectResources effectResources, PluginDisplay display) {
		this.context = context;
		this.currentType = currentType;
		this.effectResources = effectResources;
		this.display = display;
		// Each path is decoded immediately, so all five, including the texture paths given by
		// setter, must be in place before this runs; BitmapFactory.decodeFile returns null for a
		// file it cannot decode.
		selectedBitmap = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(this.effectResources.selectedPath));
		normalBitmap = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(this.effectResources.normalPath));
		previewBitmap = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(this.effectResources.previewPath));
		textureOnBitmap = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(this.effectResources.textureOnPath));
		textureOffBitmap = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(this.effectResources.textureOffPath));
	}

	/**
	 * 创建画笔面板
	 */
	public View createView() {
		// Built once; later calls return the same layout, so activityMode and the initial row
		// states are applied only on the first call.
		if (rootLayout == null) {
			// Must be assigned before any row is created, since BrushTypeItem and StrokeOptionItem
			// read owner.metrics for sizes and corner radii.
			metrics = context.getResources().getDisplayMetrics();
			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = HandwriteConfig.matchWidthWrapHeightParams();
			params.leftMargin = (int) (metrics.density * 10);
			params.rightMargin = (int) (metrics.density * 10);
			rootLayout.setLayoutParams(params);

			// 画笔选择标题
			TextView penTypeText = new TextView(context);
			penTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			penTypeText.setText("特效选择");
			penTypeText.setTextColor(0xFF6A6A81);
			penTypeText.setPadding((int) (4 * metrics.density), 0, 0, (int) (4 * metrics.density));
			rootLayout.addView(penTypeText);

			// 画笔选择
			int penTypeCount = PenEffect.values().length;
			typeItems = new BrushTypeItem[penTypeCount];
			// Creates one row per PenEffect value in enum order, which also decides each row's
			// corners and overlap.
			for (int i = 0; i < penTypeCount; i++) {
				BrushTypeItem item = new BrushTypeItem(this, context, PenEffect.values()[i]);
				typeItems[i] = item;
				rootLayout.addView(typeItems[i].createView());
			}

			// 画笔选项
			// 添加父框架
			optionsContainer = new LinearLayout(context);
			optionsContainer.setLayoutParams(HandwriteConfig.matchWidthWrapHeightParams());
			optionsContainer.setOrientation(LinearLayout.VERTICAL);
			rootLayout.addView(optionsContainer);

			// 标题
			titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			titleView.setTextColor(0xFF6A6A81);
			titleView.setPadding((int) (4 * metrics.density), (int) (8 * metrics.density), 0, (int) (4 * metrics.density));
			optionsContainer.addView(titleView);

			//添加item
			// 分发颜色，线宽等设置项的点击事件
			this.optionListener = new StrokeOptionForwarder(this);

			int optionItemsCount = PenProperty.values().length;
			optionItems = new StrokeOptionItem[optionItemsCount];
			// Creates one row per PenProperty, all sharing the same forwarder; the rows exist
			// before updateForType runs, which needs them.
			for (int i = 0; i < optionItemsCount; i++) {
				optionItems[i] = new StrokeOptionItem(this, context, PenProperty.values()[i]);
				optionItems[i].setListener(this.optionListener);
				optionsContainer.addView(optionItems[i].createView());
			}
			// 只显示当前画笔需要的设置项
			updateForType(currentType);

			TextView other = new TextView(context);
			other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			other.setTextColor(0xFF6A6A81);
			other.setPadding((int) (4 * metrics.density), (int) (8 * metrics.density), 0, (int) (4 * metrics.density));
			other.setText("其它");
			rootLayout.addView(other);

			//添加内容预览的item
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * metrics.density)));
			contentLayout.setPadding((int) (metrics.density * 10), (int) (metrics.density * 10), (int) (metrics.density * 10), (int) (metrics.density * 10));
			RoundRectDrawable bd = new RoundRectDrawable();
			bd.dim();
			contentLayout.setBackgroundDrawable(bd);

			TextView previewText = new TextView(context);
			previewText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			// The label is chosen once here; changing activityMode after the first build does not
			// change it.
			if (activityMode) {
				previewText.setText("新春活动——手写送福");
			} else {
				previewText.setText("试试效果");
			}
			previewText.setTextColor(0xFF000000);
			previewText.setGravity(Gravity.CENTER_VERTICAL);
			previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			contentLayout.addView(previewText);

			ImageView previewIcon = new ImageView(context);
			LinearLayout.LayoutParams params2 = HandwriteConfig.wrapWidthMatchHeightParams();
			params2.gravity = Gravity.CENTER_VERTICAL;
			previewIcon.setLayoutParams(params2);
			previewIcon.setMaxWidth((int) (20 * metrics.density));
			previewIcon.setMaxHeight((int) (20 * metrics.density));
			previewIcon.setImageDrawable(previewBitmap);
			contentLayout.addView(previewIcon);

			contentLayout.setOnClickListener(new ContentClickListener(this));
			rootLayout.addView(contentLayout);
		}
		// Every call makes the first child, the effect-selection title, visible again.
		rootLayout.getChildAt(0).setVisibility(View.VISIBLE);
		return rootLayout;
	}

	/**
	 * 设置按名称获取画笔类型的对象
	 *
	 * @param configStore
	 */
	public void setConfigStore(EffectConfigStore configStore) {
		this.configStore = configStore;
	}

	/**
	 * 设置改变笔触类型的监听器
	 *
	 * @param listener
	 */
	public void setTypeListener(BrushTypeListener listener) {
		this.typeListener = listener;
	}

	/**
	 * 设置当前画笔类型
	 *
	 * @param currentType
	 */
	public void setCurrentType(PenEffect currentType) {
		this.currentType = currentType;
	}

	/**
	 * 设置改变颜色的监听器
	 *
	 * @param colorListener
	 */
	public void setColorListener(ColorListener colorListener) {
		this.colorListener = colorListener;
	}

	/**
	 * 设置改变笔头粗细的监听器
	 *
	 * @param widthListener
	 */
	public void setWidthListener(WidthListener widthListener) {
		this.widthListener = widthListener;
	}

	/**
	 * 设置纹理开关改变后通知的监听器
	 *
	 * @param textureListener
	 */
	public void setTextureListener(CompleteListener textureListener) {
		this.textureListener = textureListener;
	}

	/**
	 * 设置是否为活动模式，决定预览项显示的文字
	 *
	 * @param activityMode
	 */
	public void setActivityMode(boolean activityMode) {
		this.activityMode = activityMode;
	}

	/**
	 * 关闭正在显示的对话框
	 */
	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private StrokeOptionListener optionListener;

	/**
	 * 更新纹理开关的图标
	 *
	 * @param enabled
	 */
	void setTextureEnabled(boolean enabled) {
		// Changes only the texture row's icon; the caller writes the style's texture flag itself.
		if (optionItems != null) {
			for (StrokeOptionItem item : optionItems) {
				item.updateTextureIcon(enabled);
			}
		}
	}

	/**
	 * 需要做的就是不单普通的选中，某些还是要去掉
	 *
	 * @param type
	 */
	void updateForType(PenEffect type) {
		// Needs a prior createView, since it walks typeItems and optionItems without null checks.
		for (BrushTypeItem item : typeItems) {
			if (item.getType() == type) {
				item.getIcon().setImageDrawable(selectedBitmap);
			} else {
				item.getIcon().setImageDrawable(normalBitmap);
			}
		}
		// options需要根据情况设置了
		for (StrokeOptionItem item : optionItems) {
			item.createView().setVisibility(View.VISIBLE);
			item.setCornerStyle(StrokeOptionItem.CORNER_DEFAULT);
			item.updatePreview(type);
		}
		// The texture icon follows the new type's own texture flag.
		setTextureEnabled(type.getStyle().isUseTexture());
		// 根据可见的设置项数量调整圆角
		int showCount = 0;
		// Light hides the texture row, Colourful hides the colour and texture rows, and Zenbrush
		// shows all. Any other type keeps every row, leaves the title unchanged and keeps
		// showCount at 0, so the default corners stay.
		if (type == PenEffect.Light) {
			titleView.setText("荧光笔设置");
			for (StrokeOptionItem item : optionItems) {
				if (item.getStrokeType() == PenProperty.Stroke_Texture)
					item.createView().setVisibility(View.GONE);
			}
			showCount = optionItems.length - 1;
		} else if (type == PenEffect.Zenbrush) {
			showCount = optionItems.length;
			titleView.setText("毛笔设置");
		} else if (type == PenEffect.Colourful) {
			titleView.setText("多彩画笔设置");
			for (StrokeOptionItem item : optionItems) {
				if (item.getStrokeType() == PenProperty.Stroke_Color || item.getStrokeType() == PenProperty.Stroke_Texture)
					item.createView().setVisibility(View.GONE);
			}
			showCount = optionItems.length - 2;
		}
		// With one visible row, that row needs all four corners; hidden rows get the same style,
		// which has no visible effect.
		if (showCount == 1) {
			for (StrokeOptionItem item : optionItems) {
				item.setCornerStyle(StrokeOptionItem.CORNER_ALL);
			}
		} else if (showCount == 2) {
			// With two visible rows, the first visible one in list order gets top corners and the
			// next gets bottom corners, regardless of their enum positions.
			boolean isSecond = false;
			for (int i = 0; i < optionItems.length; i++) {
				if (optionItems[i].createView().getVisibility() == View.VISIBLE) {
					if (isSecond) {
						optionItems[i].setCornerStyle(StrokeOptionItem.CORNER_BOTTOM);
					} else {
						optionItems[i].setCornerStyle(StrokeOptionItem.CORNER_TOP);
						isSecond = true;
					}
				}
			}
		}
	}

}
