/*
 * Builds a full-screen dimmed popup holding a titled panel with a two-column grid of preview
 * items, and passes item picks and backdrop taps to an ItemSelectListener. styles must be set
 * before createView, which also reads effects, title and the selected index at that moment; it
 * builds the view once and then returns the cached root. styles supplies image paths for the panel
 * background, the divider and the check indicator. A grid click repaints visible rows, tells the
 * listener, then records the position in the PreviewAdapter. Dismissing the popup is left to the
 * listener.
 */
package cyveza.effect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.cache.BitmapUtils;
import cyveza.cache.DrawableHelper;
import cyveza.listener.ItemInfo;
import cyveza.listener.ItemSelectListener;
import cyveza.preview.PreviewAdapter;
import cyveza.preview.PreviewItemHolder;

import java.util.List;
import java.util.Map;

public final class EffectPopupView implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public EffectPopupView(Context context, String title){
		this.context = context;
		this.title = title;
	}
	
	/**
	 * 生成View
	 */
	public View createView() {
		// Without styles nothing is built and null is returned; once built, later calls return the
		// same root and ignore setter changes made since.
		if (this.rootView != null || styles == null) {
			return this.rootView;
		}

		Resources res = context.getResources();
		float scale = res.getDisplayMetrics().density;
		int screenWidth = res.getDisplayMetrics().widthPixels;
		int screenHeight = res.getDisplayMetrics().heightPixels;
		// Sizes are given in dp and turned into pixels by density; at density 2, viewpadding is 20
		// px and padding is 14 px.
		int viewpadding = (int) (10 * scale);

		int padding = (int) (7 * scale);
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		rootLayout.setBackgroundColor(0x77000000);
		rootLayout.setGravity(Gravity.CENTER);		

		// The panel leaves 140 dp of the screen height free; on a 1080x1920 screen at density 2 it
		// is 972 px wide (90%) and 1640 px tall.
		int maxToolHeight = screenHeight
				- (int) (140 * scale);
		
		LinearLayout mainLayout = new LinearLayout(context);
		Bitmap b = null;
		Drawable bgdrawable = null;
		// A missing key, an empty path or a failed decode leaves the background drawable null.
		String bgpath = styles.get("paint_view_pop_bg");
		if (!TextUtils.isEmpty(bgpath)) {
			b = BitmapUtils.decodeFileSafely(bgpath);
			if (b != null) {
				bgdrawable = DrawableHelper.toDrawable(context, b);
			}
		}
		mainLayout.setBackgroundDrawable(bgdrawable);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// Horizontal padding is 25 dp minus the 7 dp padding, clamped at zero; at density 2 that
		// is 50 - 14 = 36 px.
		int paddingx = (int) (25 * scale) - padding;
		if (paddingx <= 0) {
			paddingx = 0;
		}
		mainLayout.setPadding(paddingx, 0, paddingx, 
				padding);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				(int) (screenWidth * 0.9f), maxToolHeight);
		mainLayout.setLayoutParams(llp);
		rootLayout.addView(mainLayout);
				
		// 标题
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
		llp.gravity = Gravity.TOP;
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(llp);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		titleText.setTextColor(-12500912);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(title);
		mainLayout.addView(titleText);

		// 分割线
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * scale));
		llp.bottomMargin = padding;
		llp.leftMargin = viewpadding;
		llp.rightMargin = viewpadding;
		ImageView imgView = new ImageView(context);
		imgView.setLayoutParams(llp);
		
		// Reset so that the divider does not reuse the panel background when its own image is
		// missing.
		b = null;
		bgdrawable = null;
		bgpath = styles.get("paint_view_line");
		if (!TextUtils.isEmpty(bgpath)) {
			b = BitmapUtils.decodeFileSafely(bgpath);
			if (b != null) {
				bgdrawable = DrawableHelper.toDrawable(context, b);
			}
		}
		imgView.setBackgroundDrawable(bgdrawable);
		mainLayout.addView(imgView);
		
		// effect布局
		GridView effectLayout = new GridView(context);
		
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		
		// The adapter takes the effects list and selection as they are now; setSelectedIndex after
		// this point does not reach it.
		adapter =  new PreviewAdapter(context, effects);
		adapter.setSelectedPosition(selectedIndex);
		adapter.setIndicatorImage(styles.get("paint_view_pop_bg_indicator_img"));
		effectLayout.setNumColumns(2);
		effectLayout.setAdapter(adapter);
		effectLayout.setLayoutParams(llp);
		effectLayout.setOnItemClickListener(this);
		
		mainLayout.addView(effectLayout);
				
		this.rootView = rootLayout;
		// The backdrop uses this listener so taps outside the panel dismiss through onClick; the
		// panel gets it too, which makes it consume its own taps, and onClick ignores them, so
		// taps inside the panel do not reach the backdrop.
		this.rootView.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		
		return this.rootView;
	}

	public void setSelectedIndex(int selIndex) {
		selectedIndex = selIndex;
	}
	
	/**
	 * 设置监听器
	 * @param listener 监听器
	 */
	public void setListener(ItemSelectListener listener){
		this.listener = listener;
	}
	
	/**
	 * 设置标签列表
	 * @param items 标签列表
	 */
	public void setEffects(List<? extends ItemInfo> items){
		effects = items;
	}
	
	/**
	 * 设置样式表Map
	 * @param styles 样式表
	 */
	public void setStyles(Map<String, String> styles) {
		this.styles = styles;
	}
	
	@Override
	public void onClick(View view) {
		// Only the backdrop triggers dismissal, and only when a listener is set.
		if (view == rootView && listener != null) {
			// 此处消失并非直接消失，需要调用接口消失
			listener.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows on screen are repainted here; other rows take their state from the adapter's
		// selected position when they are drawn. Child i shows position first visible + i.
		int size = parent.getChildCount();
		for (int i=0; i<size; i++) {
			PreviewItemHolder holder = (PreviewItemHolder) parent.getChildAt(i).getTag();
			if (holder == null) {
				continue;
			}
			if (parent.getFirstVisiblePosition() + i == position) {
				holder.showSelected();
			} else {
				holder.showUnselected();
			}
		}
		if (listener != null) {
			listener.onItemSelected(position);
		}
		// The listener hears the new position before it is stored; storing it in the adapter lets
		// rows bound later, after scrolling or recycling, draw the same selection.
		selectedIndex = position;
		adapter.setSelectedPosition(selectedIndex);
	}
	
	// 监听器
	private ItemSelectListener listener;
	
	// 内容
	private List<? extends ItemInfo> effects;

	// 样式表Map
	private Map<String, String> styles;
	
	/**
	 * Created by createView and null until then.
	 */
	private PreviewAdapter adapter;
	
	// 标题
	private String title;
	
	// 根布局
	private LinearLayout rootView;

	// 被选中的位置
	private int selectedIndex;

	private Context context;
}
