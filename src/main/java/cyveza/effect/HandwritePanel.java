/*
 * Builds and runs a full-screen handwriting panel: a top bar with paper and pen buttons and a
 * title, a DrawView canvas in the middle, and a bottom bar with rewrite, share and detail buttons.
 * setConfig, setPaperPaths and setPenPaths must be called before getContentView, which builds the
 * whole view once from configMap. onClick routes clicks by each button's tag, and the paper and
 * pen pickers share one onItemSelected callback, so the mode field tells it which list the
 * position indexes. Sharing runs ShareTask on a worker thread, which fills shareText and sharePath
 * and then posts message 1 to PanelHandler; message 2 opens the help popup once the layout is on
 * screen.
 */
package cyveza.effect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrMixEffectDrawing;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import cyveza.widget.DrawStateListener;
import cyveza.widget.DrawView;
import cyveza.cache.BitmapUtils;
import cyveza.cache.DrawableHelper;
import cyveza.cache.StateDrawables;
import cyveza.listener.ItemSelectListener;
import cyveza.style.BrushStyle;
import cyveza.style.EffectItem;
import cyveza.style.HandwriteConfig;
import cyveza.style.HandwriteItem;
import cyveza.style.PenEffect;
import cyveza.thread.ThreadPools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 挥毫泼墨皮肤view.
 */
public final class HandwritePanel implements View.OnClickListener,
		OnHandWritePluginListener, DrawStateListener, ItemSelectListener {
	/** 分享标题. */
	static final String SHARE_TITLE = "画笔分享";
	/** 分享文本. */
	private static final String SHARE_TEXT = "我正在使用#示例输入法#手写笔迹特效功能，绝对的高端大气上档次有木有！小伙伴们快来试试吧 http://input.example";
	/** 默认祝福语. */
	static final String DEFAULT_CHUNJIE_TEXT = "#手写祝福情更浓，恭贺新春赢大奖#喜到、福到、好运到，2014马年到~看看我写的“新春福字”肿么样＼(￣▽￣)／，快来@示例输入法 和我一起参加吧，亲手写出你的新年祝福，更有三星Note3手机等你拿！好礼多多，赶快参加！http://input.example/chunjie2014";
	/** 上下文. */
	Context context;
	/** 最外层的布局容器. */
	LinearLayout contentLayout;
	/** 挥毫泼墨画板控件. */
	DrawView paintView;
	/** 显示提示弹出框. */
	private PopupWindow tipPopup;
	
	
	/** 纸张列表. */
	private List<HandwriteItem> paperItems;
	/** 特效列表. */
	private List<EffectItem> penItems;
	
	/** 帮助提示. */
	private HelpView tipView;
	/** 笔的图片路径. */
	private String[] penPaths;
	/** 画笔用哪个来写. */
	private HcrMixEffectDrawing effectDrawing;
	/** 纸的图片路径数组 */
	private String[] paperPaths;
	/** 画笔选择列表框. */
	private PopupWindow penPopup;
	/** 纸选择列表框. */
	private PopupWindow paperPopup;
	/** 分享等待框. */
	ProgressDialog progressDialog;
	/** 0是纸张，1是笔. */
	private int mode;
	/** 分享文本. */
	String shareText;
	/** 分享图片的地址. */
	String sharePath;
	/** 资源配置文件. */
	private Map<String, String> configMap;
	/** handler. */
	Handler handler;
	/** 重写按钮. */
	private Button rewriteButton;
	/** 平台回调接口. */
	PluginBaseCallBack callBack;
	/** 分享按钮. */
	private Button shareButton;
	/** 帮助文件地址. */
	private String helpFilePath;
	/** 上次点击分享的时间. */
	private long lastClickTime;
	/** 显示dialog. */
	private PluginDisplay display;

	/**
	 * 挥毫泼墨绘制View构造函数.
	 * 
	 * @param context
	 *            上下文对象
	 * @param effectDrawing
	 *            笔
	 * @param display 
	 *            用于显示dialog
	 */
	public HandwritePanel(Context context,
			HcrMixEffectDrawing effectDrawing, PluginDisplay display) {
		this.context = context;
		this.effectDrawing = effectDrawing;
		this.display = display;
		// effectDrawing must not be null because it is used right away. The same instance is later
		// handed to the DrawView and changed by pen selections.
		this.effectDrawing.setFadeType(com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeMode.NONE);
		// 启动Handler处理消息
		handler = new PanelHandler(this);
	}
    
    /**
     * 显示提示页面.
     */
    void showTip(boolean needInitImage) {
    	// The help view and its popup are built on the first call and reused after that. The popup
    	// fills the screen using the pixel size from the display metrics. contentLayout must
    	// already exist, because it anchors the popup below.
    	if (tipPopup == null) {
    		int popupWidth = context.getResources().getDisplayMetrics().widthPixels;
    		int popupHeight = context.getResources().getDisplayMetrics().heightPixels;
    		tipView = new HelpView(context);
    		tipView.setResourceMap(configMap);
    		tipView.setListener(this);
    		tipPopup = new PopupWindow(tipView.getView(), popupWidth, popupHeight);
    		tipPopup.setBackgroundDrawable(new BitmapDrawable());
    		tipPopup.setFocusable(true);
    	}
    	// needInitImage is true only when PanelHandler handles message 2, which is the automatic
    	// first showing. Opening from the details button passes false and writes nothing.
    	if (needInitImage) {
    		tipView.setButtonText("立即参加");
    		if (!TextUtils.isEmpty(helpFilePath)) {
    			BufferedWriter writer = null;
    			File file = new File(helpFilePath);
    			// If createNewFile fails, the failure is only logged. The FileOutputStream below
    			// still tries to create or truncate the file.
    			if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						Log.d("WRITE_PAINT_VIEW_SETTING_FAILED", e.toString());
					}
				}
	  			try {
	  				writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
	  				// The stream overwrites the file each time, so it ends up holding just this
	  				// one line, which is the flag checked in setHelpFilePath.
	  				writer.write("has_show_help=true");
				} catch (Exception e) {
				} finally {
					if (writer != null) {
						try {
							writer.flush();
							writer.close();
						} catch (Exception e) {
							
						}
					}
				}
    		}
    		// Drops any message 2 still queued, so a pending automatic showing cannot reopen the
    		// popup after it has been shown.
    		handler.removeMessages(2);
    	} else {
    		tipView.setButtonText("关闭");
    	}
    	// A second call while the popup is visible only changes the button text.
    	if (!tipPopup.isShowing()) {
    		tipPopup.showAtLocation(contentLayout, Gravity.TOP, 0, 0);
    	}
	}
    
    /**
     * 获取笔列表.
     * 
     * @return 特效列表
     */
    private List<EffectItem> buildPenItems() {
    	// Entry i pairs titles[i], penPaths[i], penEffects[i] and styles[i], so these four
    	// sequences must stay in the same order.
    	List<EffectItem> effectItems = new ArrayList<EffectItem>();
    	String[] titles = HandwriteConfig.penNames;
		// Both Zenbrush entries differ only in width (8 and 2). The three Light entries
		// differ only in colour.
		BrushStyle style1 = PenEffect.Zenbrush.createStyle();
		style1.setInternalStrokeWidth(8);
		BrushStyle style11 = PenEffect.Zenbrush.createStyle();
		style11.setInternalStrokeWidth(2);
		BrushStyle style2 = PenEffect.Light.createStyle();
		style2.setInternalStrokeColor(Color.YELLOW);
		BrushStyle style3 = PenEffect.Light.createStyle();
		style3.setInternalStrokeColor(Color.BLUE);
		BrushStyle style4 = PenEffect.Light.createStyle();
		style4.setInternalStrokeColor(Color.RED);
		BrushStyle style5 = PenEffect.Colourful.createStyle();
		style5.setInternalStrokeWidth(8);
		List<BrushStyle> styles = new ArrayList<BrushStyle>();
		styles.add(style1);
		styles.add(style11);
		styles.add(style2);
		styles.add(style3);
		styles.add(style4);
		styles.add(style5);
		PenEffect[] penEffects = new PenEffect[] {
				PenEffect.Zenbrush, PenEffect.Zenbrush, PenEffect.Light,
				PenEffect.Light, PenEffect.Light, PenEffect.Colourful
			};
		// The list length is that of the shortest source. With four pen names, for example, only
		// the first four of the six styles are used. penPaths must be set before this runs.
		int minSize = Math.min(styles.size(),
				Math.min(titles.length, 
						Math.min(penPaths.length, penEffects.length)));
		// Position i here is the index onItemSelected later receives in pen mode. With the six
		// styles above and six names and paths, item 1 is the thin Zenbrush and item 4 is the red
		// Light pen.
		for (int i = 0; i < minSize; i++) {
			effectItems.add(new EffectItem(titles[i], penPaths[i], 
					penEffects[i], styles.get(i)));
		}
		return effectItems;
    }

	/**
	 * 获取视图.
	 * 
	 * @return 返回视图
	 */
	@SuppressWarnings("deprecation")
	public View getContentView() {
		// The view is built only once, and only after setConfig. Until then this returns null.
		// setPaperPaths and setPenPaths must also have been called first.
		if (contentLayout == null && configMap != null) {
			Context context = this.context;
			String[] papers = paperPaths;
			List<HandwriteItem> items = new ArrayList<HandwriteItem>();
			String[] labels = HandwriteConfig.blessings;
			// paperPaths must not be null here; the loop reads its length directly.
			int papersLength = papers.length;
			int labelsLength = labels.length;
			// Pairs each paper path with a blessing label and stops at the shorter array. For
			// example, 5 papers and 3 labels give 3 paper items.
			for (int i = 0; i < papersLength && i < labelsLength; i++) {
				items.add(new HandwriteItem(papers[i], labels[i]));
			}
			paperItems = items;
			penItems = buildPenItems();
			
			// 构建主界面背景色
			contentLayout = new LinearLayout(context);
			contentLayout.setLayoutParams(HandwriteConfig.matchParentParams());
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(Color.WHITE);
			
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float density = dm.density;
			// Sizes are given in dp and converted with the screen density. At density 2 this gives
			// 10 px bar padding, 20 px button margin and 120 by 70 px top buttons.
			int topBarPadding = (int)(density * 5);
			int topButtonPadding = (int)(density * 10);
			int topButtonWidth = (int)(density * 60);
			int topButtonHeight = (int)(density * 35);
			// 顶层的操作工具条
			LinearLayout topBarLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.FILL_PARENT, (int)(density * 50));
			topBarLayout.setLayoutParams(params1);
			
			String topBarPath = configMap.get("paint_view_top_bar_bg");
			Drawable topBarImage = null;
			// If the key is missing or the image fails to decode, the drawable stays null and the
			// bar is drawn with no background.
			if (!TextUtils.isEmpty(topBarPath)) {
				Bitmap bitmap = BitmapUtils.decodeFileSafely(topBarPath);
				if (bitmap != null) {
					topBarImage = DrawableHelper.toDrawable(context, bitmap);
				}
			}
			
			topBarLayout.setBackgroundDrawable(topBarImage);
			contentLayout.addView(topBarLayout);

			Button paperButton = new Button(context);
			LinearLayout.LayoutParams paperParams = new LinearLayout.LayoutParams(
					topButtonWidth,
					topButtonHeight);
			paperParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			paperParams.leftMargin = topButtonPadding;
			paperButton.setLayoutParams(paperParams);
			paperButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			paperButton.setText("选纸");
			paperButton.setTextColor(Color.WHITE);
			// onClick identifies buttons by this tag string, compared without regard to case. A
			// tag and its comparison in onClick must be changed together.
			paperButton.setTag("选纸");
			paperButton.setOnClickListener(this);
			paperButton.setBackgroundDrawable(
					StateDrawables.createStateDrawable(context,
							configMap.get("paint_view_top_bar_bn_normal_bg"),
							configMap.get("paint_view_top_bar_bn_light_bg")));
			topBarLayout.addView(paperButton);

			TextView titleText = new TextView(context);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// The weight of 1 makes the title take all the width between the two fixed-size
			// buttons.
			params3.gravity = Gravity.CENTER;
			titleText.setLayoutParams(params3);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			titleText.setTextColor(Color.WHITE);
			titleText.setGravity(Gravity.CENTER);
			titleText.setText("手写送福");
			topBarLayout.addView(titleText);

			Button penButton = new Button(context);
			LinearLayout.LayoutParams penParams = new LinearLayout.LayoutParams(
					topButtonWidth,
					topButtonHeight);
			penParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			penParams.rightMargin = topButtonPadding;
			penButton.setLayoutParams(penParams);
			penButton.setPadding(0, 0, 0, 0);
			penButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			penButton.setText("选笔");
			penButton.setTextColor(Color.WHITE);
			penButton.setTag("选笔");
			penButton.setOnClickListener(this);
			penButton.setBackgroundDrawable(StateDrawables.createStateDrawable(
					context,
					configMap.get("paint_view_top_bar_bn_normal_bg"),
					configMap.get("paint_view_top_bar_bn_light_bg")));

			topBarLayout.addView(penButton);

			LinearLayout centreFrameLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0);
			// Zero height with weight 1 gives the canvas all the height left over after the 50 dp
			// top bar and the 60 dp bottom bar.
			params6.weight = 1;
			centreFrameLayout.setLayoutParams(params6);
			paintView = new DrawView(context, effectDrawing);
			paintView.setLayoutParams(HandwriteConfig.matchParentParams());
			paintView.setDrawListener(this);
			paintView.hideHint();
			centreFrameLayout.addView(paintView);
			// mode is still 0 here, so this applies the first paper as the canvas background.
			// paintView must already be assigned and paperItems must hold at least one entry, or
			// the get call throws.
			onItemSelected(0);
			contentLayout.addView(centreFrameLayout);

			// 底层的放置对话框按钮的
			RelativeLayout buttomLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int)(density * 60));
			buttomLayout.setLayoutParams(params7);

			String bottomBarPath = configMap.get("paint_view_bottom_bar_bg");
			Drawable bottomBarImage = null;
			if (!TextUtils.isEmpty(bottomBarPath)) {
				Bitmap bitmap = BitmapUtils.decodeFileSafely(bottomBarPath);
				if (bitmap != null) {
					bottomBarImage = DrawableHelper.toDrawable(context, bitmap);
				}
			}
			
			buttomLayout.setBackgroundDrawable(bottomBarImage);
			int buttomButtonHeight = (int)(density * 40);
			rewriteButton = new Button(context);
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					(int)(buttomButtonHeight * 1.4f), buttomButtonHeight);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			btnParams.leftMargin = topButtonPadding;
			rewriteButton.setLayoutParams(btnParams);
			rewriteButton.setPadding(topButtonPadding, topButtonPadding,
					topButtonPadding, topButtonPadding);
			rewriteButton.setBackgroundDrawable(
					StateDrawables.createStateDrawable(context,
							configMap.get("paint_view_bottom_button_bg_normal"),
							configMap.get("paint_view_bottom_button_bg_pressed")));
			rewriteButton.setOnClickListener(this);
			// Screens at least 480 px wide get 18 sp text and narrower ones get 16 sp. The share
			// button below uses 20 and 18 sp.
			rewriteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					context.getResources().getDisplayMetrics().widthPixels >= 480 ? 18
							: 16);
			rewriteButton.setTextColor(0xffff4546);
			rewriteButton.setText("重写");
			rewriteButton.setTag("重写");
			buttomLayout.addView(rewriteButton);
			
			shareButton = new Button(context);
			shareButton.setText("分享赢大奖");
			shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					context.getResources().getDisplayMetrics().widthPixels >= 480 ? 20: 18);
			shareButton.setTextColor(0xffff4546);
			shareButton.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(
					(int)(buttomButtonHeight * 2.8f), buttomButtonHeight);
			shareParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			
			shareButton.setPadding(topButtonPadding, topBarPadding,
					topButtonPadding, topBarPadding);
			shareButton.setLayoutParams(shareParams);
			shareButton.setTag("分享赢大奖");
			shareButton.setOnClickListener(this);
			shareButton.setBackgroundDrawable(
					StateDrawables.createStateDrawable(context,
							configMap.get("paint_view_bottom_button_bg_normal"),
							configMap.get("paint_view_bottom_button_bg_pressed")));
			buttomLayout.addView(shareButton);

			Button attentionButton = new Button(context);
			RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
					(int)(buttomButtonHeight * 1.4f),
					buttomButtonHeight
					);
			params10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params10.rightMargin = topButtonPadding;
			attentionButton.setLayoutParams(params10);
			attentionButton.setOnClickListener(this);
			attentionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,context.getResources()
					.getDisplayMetrics().widthPixels >= 480 ? 18 : 16);
			attentionButton.setTextColor(0xffff4546);
			attentionButton.setText("详情");
			attentionButton.setTag("详情");
			attentionButton.setBackgroundDrawable(
					StateDrawables.createStateDrawable(context,
							configMap.get("paint_view_bottom_button_bg_normal"),
							configMap.get("paint_view_bottom_button_bg_pressed")));
			buttomLayout.addView(attentionButton);

			contentLayout.addView(buttomLayout);
		}
		// Later calls return this same instance without rebuilding it. A call made before
		// setConfig returns null.
		return contentLayout;
	}

	/**
	 * ItemSelectListener实现回调.
	 * 
	 * @param position
	 *            选择的位置
	 */
	@Override
	public void onItemSelected(int position) {
		// onClick sets mode just before it opens a picker, so the position indexes paperItems when
		// mode is 0 and penItems when mode is 1.
		if (mode == 0) {
			String path = paperItems.get(position).getPath();
			if (paintView != null) {
				Bitmap paperBitmap = BitmapUtils.decodeFileSafely(path);
				// If the paper image fails to decode, the canvas keeps its old background and the
				// picker stays open.
				if (paperBitmap != null) {
					paintView.setBitmap(paperBitmap);
					dismiss();
				}
			}
		} else if (mode == 1) {
			if (effectDrawing != null) {
				EffectItem item = penItems.get(position);
				// Applies the item's effect and then its style, and sets the external paint colour
				// from the style's internal stroke colour. For a Zenbrush item that colour is
				// whatever createStyle gave it.
				effectDrawing.setEffect(item.getEffect());
				effectDrawing.refreshEffectType(context, item.getStyle());
				effectDrawing.setExternalPaintColor(item.getStyle().getInternalStrokeColor());
				// dismiss closes whichever popups are showing, including the help popup.
				dismiss();
			}
		}
	}

	/**
	 * 设置帮助文件地址.
	 * 
	 * @param helpFilePath 指定当前皮肤帮助信息开关标记文件的地址
	 */
	public void setHelpFilePath(String helpFilePath) {
		this.helpFilePath = helpFilePath;
		
		// When the flag is not yet set, message 2 is posted after 100 ms. PanelHandler then posts
		// it again every 100 ms until contentLayout is attached and visible.
		if (!HelpFlagReader.isHelpShown(this.helpFilePath)) {
			handler.sendEmptyMessageDelayed(2, 100L);
		}
	}
	
	/**
	 * 设置平台回调, 分享时从中取分享文本.
	 *
	 * @param callBack 平台回调接口
	 */
	public void setCallBack(PluginBaseCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 设置配置表.
	 * 
	 * @param configMap
	 *            资源局对照表
	 */
	public void setConfig(Map<String, String> configMap) {
		this.configMap = configMap;
	}

	/**
	 * 设置纸的图片路径数组.
	 * 
	 * @param papers 纸的图片路径数组
	 */
	public void setPaperPaths(String[] papers) {
		this.paperPaths = papers;
	}

	/**
	 * 重新开始画图.
	 */
	public void reset() {
		if (paintView != null) {
			paintView.clear();
		}
	}
	/**
	 * 设置笔的图片路径.
	 * 
	 * @param pens 笔的图片路径
	 */
	public void setPenPaths(String[] pens) {
		this.penPaths = pens;
	}
	
	/**
	 * 隐藏视图.
	 */
	@Override
	public void dismiss() {
		if (paperPopup != null && paperPopup.isShowing())
			paperPopup.dismiss();
		
		if (penPopup != null && penPopup.isShowing())
			penPopup.dismiss();
		
		if (tipPopup != null && tipPopup.isShowing())
			tipPopup.dismiss();
	}
	/**
	 * 取消按钮的不可用状态.
	 * 
	 */
	@Override
	public void onWriteStart() {
		// Uses both bottom buttons directly, so this requires getContentView to have built them
		// first.
		shareButton.setEnabled(true);
		rewriteButton.setEnabled(true);
	}
	
	/**
	 * 视图事件处理.
	 * 
	 * @param v 按钮控件
	 */
	@Override
	public void onClick(View v) {
		// Views with no tag are ignored; every button built in getContentView has one.
		if (v.getTag() != null) {			
			if (v.getTag().toString().equalsIgnoreCase("分享赢大奖")) {
				long currentMiniSec = System.currentTimeMillis();
				
				// 防止分享按钮重复点击
				if (currentMiniSec - lastClickTime > 1000) {
					lastClickTime = currentMiniSec;
					
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle("分享");
						progressDialog.setMessage("正在努力分享中...");
					}
					
					// If display is null, no dialog is shown, but the share task still runs.
					if (!progressDialog.isShowing() && display != null)
						display.showDialog(progressDialog);
					
					// ShareTask exports the canvas and then posts message 1, either itself or
					// later through onLoadShareText.
					ThreadPools.postToWorkThread(new ShareTask(this));
				}
				
			} else if (v.getTag().toString().equalsIgnoreCase("重写")) {
				// Does the same as reset, but without the null check, because this button only
				// exists once paintView has been built.
				paintView.clear();
			} else if (v.getTag().toString().equalsIgnoreCase("选纸")) {
				mode = 0;
				if (paperPopup == null) {
					int popupWidth = context.getResources().getDisplayMetrics().widthPixels;
					int popupHeight = context.getResources().getDisplayMetrics().heightPixels;
					
					EffectPopupView paperListView = new EffectPopupView(context, "选纸");
					paperListView.setEffects(paperItems);
					paperListView.setListener(this);
					paperListView.setStyles(configMap);
					// The paper picker is built on the first click and reused afterwards. It opens
					// with index 0 marked, which matches the paper applied in getContentView.
					paperListView.setSelectedIndex(0);
					
					paperPopup = new PopupWindow(paperListView.createView(), 
							popupWidth, popupHeight);
					paperPopup.setBackgroundDrawable(new BitmapDrawable());
					paperPopup.setFocusable(true);
				}
				if (!paperPopup.isShowing()) {
					paperPopup.showAtLocation(contentLayout, Gravity.TOP, 0, 0);
				}
			} else if (v.getTag().toString().equalsIgnoreCase("选笔")) {
				mode = 1;
				if (penPopup == null) {
					int popupWidth = context.getResources().getDisplayMetrics().widthPixels;
					int popupHeight = context.getResources().getDisplayMetrics().heightPixels;
					EffectPopupView penView = new EffectPopupView(context, "选笔");
					penView.setListener(this);
					penView.setStyles(configMap);
					penView.setEffects(penItems);
					// The pen picker is likewise built once, and it opens with index 1 marked.
					penView.setSelectedIndex(1);
					
					penPopup = new PopupWindow(penView.createView(),
							popupWidth, popupHeight);
					penPopup.setBackgroundDrawable(new BitmapDrawable());
					penPopup.setFocusable(true);
				}
				if (!penPopup.isShowing()) {
					penPopup.showAtLocation(contentLayout, Gravity.TOP, 0, 0);
				}
			} else if (v.getTag().toString().equalsIgnoreCase("详情")) {
				showTip(false);
			}
		}
	}
	/**
	 * load分享文字的回调函数.
	 * 
	 * @param data
	 *            返回数据
	 */
	public void onLoadShareText(String data) {
		// Empty or null data falls back to the built-in share text.
		if (!TextUtils.isEmpty(data)) {
			shareText = data;
		} else {
			shareText = SHARE_TEXT;
		}
		

		// Message 1 makes PanelHandler dismiss the progress dialog and start the share on the
		// handler's thread, whichever thread calls this method.
		handler.sendMessage(handler.obtainMessage(1));
	}

}
