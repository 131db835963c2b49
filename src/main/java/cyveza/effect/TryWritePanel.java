package cyveza.effect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import cyveza.widget.DrawStateListener;
import cyveza.widget.DrawView;
import cyveza.widget.RoundBorderDrawable;
import cyveza.cache.DrawableHelper;
import cyveza.style.HandwriteConfig;
import cyveza.thread.ThreadPools;

/**
 * Panel for trying out a handwriting effect: a drawing area with redo and
 * share buttons.
 */
public final class TryWritePanel implements
		DrawStateListener, OnHandWritePluginListener, OnClickListener {
	/**
	 * lastClickTime is for clicking button so frequently,time between each click
	 * less than 1000ms,will do nothing.
	 */
	private long lastClickTime;

	/**
	 * 得到画试图.
	 *
	 * @return 返回画试图
	 */
	public AbstractHandwriteEffectDrawing getDrawing() {
		return drawing;
	}

	/** call back for loading data from sdk*/
	PluginBaseCallBack callback;

	/**
	 * 设置回掉 callback
	 *
	 * @param callback
	 */
	public void setCallBack(PluginBaseCallBack callback) {
		this.callback = callback;
	}

	/**share text*/
	String shareText;

	/**progress dialog for loading share data*/
	ProgressDialog progressDialog;

	/**root view*/
	private LinearLayout rootLayout;

	/**drawing panel*/
	DrawView paintView;

	/**
	 * @param context 上下文
	 * @param drawing 画试图
	 * @param display 显示界面
	 */
	public TryWritePanel(Context context, AbstractHandwriteEffectDrawing drawing,
                         PluginDisplay display) {
		this.context = context;
		this.drawing = drawing;
		this.display = display;
		// Fading is turned off so strokes stay on the panel until redo, since the share image is
		// rendered from what is drawn.
		this.drawing.setFadeType(FadeMode.NONE);
		// The no-argument Handler binds to the constructing thread's Looper, so the panel must be
		// built on a thread that has one; share results are delivered there.
		handler = new ShareHandler(this);
	}

	/**
	 * Enables the redo and share buttons.
	 */
	@Override
	public void onWriteStart() {
		// Called after drawing. Both buttons start disabled in createView and go back to disabled
		// on redo.
		shareButton.setEnabled(true);
		redoButton.setEnabled(true);
	}

	/** skin resources with the button and share image paths */
	EffectResources skinConfig;

	/**
	 * 用皮肤设置画试图
	 *
	 * @param skin 皮肤管理
	 */
	public void applySkin(EffectResources skin) {
		// Must run before createView. The button backgrounds are read only when the view is first
		// built, so a later call leaves existing buttons unchanged. The seal from skinConfig is
		// used by ShareImageTask.
		this.skinConfig = skin;
		// Each button path supplies the image for the state it names.
		Bitmap disabledBitmap = BitmapFactory.decodeFile(skin
				.getButtonDisabledPath());
		Bitmap normalBitmap = BitmapFactory.decodeFile(skin.getButtonNormalPath());
		Bitmap pressedBitmap = BitmapFactory.decodeFile(skin.getButtonPressedPath());
		disabledDrawable = DrawableHelper.toDrawable(context,
				disabledBitmap);
		normalDrawable = DrawableHelper.toDrawable(context, normalBitmap);
		pressedDrawable = DrawableHelper.toDrawable(context, pressedBitmap);
		// The three state sets are mutually exclusive, so their order does not change which image
		// is picked.
		redoBackground = new StateListDrawable();
		redoBackground.addState(new int[] {
				android.R.attr.state_enabled,
				-android.R.attr.state_pressed
		}, normalDrawable);
		redoBackground.addState(new int[] {
				android.R.attr.state_enabled, android.R.attr.state_pressed
		}, pressedDrawable);
		redoBackground.addState(new int[] {
				-android.R.attr.state_enabled
		}, disabledDrawable);
		shareBackground = new StateListDrawable();
		shareBackground.addState(new int[] {
				android.R.attr.state_enabled,
				-android.R.attr.state_pressed
		}, normalDrawable);
		shareBackground.addState(new int[] {
				android.R.attr.state_enabled, android.R.attr.state_pressed
		}, pressedDrawable);
		shareBackground.addState(new int[] {
				-android.R.attr.state_enabled
		}, disabledDrawable);
	}

	/**
	 * 创建试图
	 *
	 * @return 返回试图
	 */
	public View createView() {
		// Built once; every later call returns the same root.
		if (rootLayout == null) {
			rootLayout = new LinearLayout(context);
			rootLayout.setLayoutParams(HandwriteConfig.matchParentParams());
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setBackgroundColor(Color.WHITE);

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// For example, at density 2.0 the padding is 20 px and the vertical margin is 10 px.
			int paddingSize = (int) (10 * metrics.density);
			int verticalMargin = (int) (5 * metrics.density);

			// add title layout
			LinearLayout titleLayout = new LinearLayout(context);
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (60 * metrics.density)));
			TextView titleView = new TextView(context);
			titleView.setLayoutParams(HandwriteConfig.matchParentParams());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER);
			titleView.setText("画笔试用");
			titleLayout.addView(titleView);
			rootLayout.addView(titleLayout);

			// add draw view
			LinearLayout drawLayout = new LinearLayout(context);
			LinearLayout.LayoutParams drawParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1.0f);
			drawParams.leftMargin = paddingSize;
			drawParams.rightMargin = paddingSize;
			drawLayout.setPadding(3, 3, 3, 3);
			drawLayout.setLayoutParams(drawParams);
			RoundBorderDrawable background = new RoundBorderDrawable();
			background.resetRadii();
			background.setStrokeColor(0xFFB0B0BC);
			background.setStrokeWidth((int) (metrics.density * 3));
			drawLayout.setBackgroundDrawable(background);
			paintView = new DrawView(context, drawing);
			paintView.setLayoutParams(HandwriteConfig.matchParentParams());
			paintView.setDrawListener(this);
			drawLayout.addView(paintView);
			rootLayout.addView(drawLayout);

			// add button layout
			LinearLayout buttonLayout = new LinearLayout(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (60 * metrics.density));
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setLayoutParams(buttonLayoutParams);
			buttonLayout.setGravity(Gravity.CENTER);
			redoButton = new Button(context);
			redoButton.setText("重写");
			redoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			redoButton.setTextColor(Color.WHITE);
			redoButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams redoParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1.0f);
			redoParams.leftMargin = paddingSize;
			redoParams.rightMargin = paddingSize;
			redoParams.topMargin = verticalMargin;
			redoParams.bottomMargin = verticalMargin;
			redoButton.setLayoutParams(redoParams);
			redoButton.setOnClickListener(this);
			redoButton.setBackgroundDrawable(redoBackground);
			// onClick dispatches on this tag, so it must match the string compared there.
			redoButton.setTag("重写");
			redoButton.setEnabled(false);
			buttonLayout.addView(redoButton);

			shareButton = new Button(context);
			shareButton.setText("分享");
			shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			shareButton.setTextColor(Color.WHITE);
			shareButton.setPadding(0, verticalMargin, 0, verticalMargin);
			shareButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1.0f);
			shareParams.leftMargin = paddingSize;
			shareParams.rightMargin = paddingSize;
			shareParams.topMargin = verticalMargin;
			shareParams.bottomMargin = verticalMargin;
			shareButton.setLayoutParams(shareParams);
			shareButton.setTag("分享");
			shareButton.setOnClickListener(this);
			shareButton.setBackgroundDrawable(shareBackground);
			shareButton.setEnabled(false);
			buttonLayout.addView(shareButton);
			rootLayout.addView(buttonLayout);
		}

		return rootLayout;
	}

	/**
	 * 清除正在画的线条
	 */
	public void clearDrawing() {
		// paintView is null until createView has run.
		if (paintView != null) {
			paintView.clear();
		}
	}

	/**show progress*/
	private PluginDisplay display;

	/** onclick for buttons*/
	@Override
	public void onClick(View v) {
		if (v.getTag().toString().equalsIgnoreCase("分享")) {
			long currentTime = System.currentTimeMillis();
			// Share clicks within 1000 ms of the last accepted one are ignored. lastClickTime
			// starts at 0, so the first click always passes.
			if (currentTime - lastClickTime > 1000) {
				lastClickTime = currentTime;
				// Created lazily and reused. cancelShare drops it, so the next share builds a new
				// one.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context,
							ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("分享");
					progressDialog.setMessage("正在努力分享中...");
				}
				// With no display the dialog is not shown, but the task still runs.
				if (!progressDialog.isShowing() && display != null) {
					display.showDialog(progressDialog);
				}
				// Saving the image runs on a worker thread; the result comes back through handler.
				ThreadPools.postToWorkThread(new ShareImageTask(this));
			}
		} else if (v.getTag().toString().equalsIgnoreCase("重写")) {
			// Redo has no click debounce. paintView is set whenever this button exists.
			paintView.clear();
			shareButton.setEnabled(false);
			redoButton.setEnabled(false);
		}
	}

	/** image save path for share*/
	String imagePath;

	/** context*/
	Context context;

	/** handwriting effect drawing*/
	private AbstractHandwriteEffectDrawing drawing;

	/** button for redo drawing*/
	private Button redoButton;

	/** button for share drawing*/
	private Button shareButton;

	/** drawable for background*/
	private StateListDrawable shareBackground;

	/** drawable for background*/
	private StateListDrawable redoBackground;

	/** normal background*/
	private Drawable normalDrawable;

	/** disabled back ground*/
	private Drawable disabledDrawable;

	/** pressed background*/
	private Drawable pressedDrawable;

	/**
	 * 加载分享的文字
	 *
	 * @param data 分享文字
	 */
	@Override
	public void onLoadShareText(String data) {
		// Null or empty text falls back to the built-in share text.
		if (!TextUtils.isEmpty(data)) {
			shareText = data;
		} else {
			shareText = "我正在使用#星河键盘#手写笔迹特效功能，绝对的高端大气上档次有木有！小伙伴们快来试试吧"
					+ " http://share.example";
		}
		// This may be called from any thread; posting to handler opens the share view on the
		// handler's thread.
		handler.sendMessage(handler.obtainMessage(MSG_SHOW_SHARE_UI));
	}

	/**
	 * 取消待处理的分享 cancelShare
	 */
	public void cancelShare() {
		// Only queued messages are removed. A ShareImageTask still running can post again after
		// this.
		handler.removeMessages(MSG_SHOW_SHARE_UI);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/** message that dismisses the progress dialog and opens the share view*/
	static final int MSG_SHOW_SHARE_UI = 1;

	/** message handler, using for handling message from sub threading*/
	Handler handler;


}
