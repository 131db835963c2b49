/*
 * Holds one grid cell's views and state: a thumbnail, a strip with a centered label and a
 * right-aligned check image, plus the image path and the load callback that the adapter assigns.
 * createView builds the layout once per holder. Every setter and both state painters check for
 * null views, so calls made before createView change nothing visible. showSelected takes the check
 * image from the owning adapter's indicatorBitmap and recolors the label and strip; showUnselected
 * clears the check image and restores the label color the layout started with.
 */
package cyveza.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyveza.cache.BitmapCallback;

public final class PreviewItemHolder {

	PreviewAdapter adapter;
	
	/**
	 * 构造函数
	 */
	public PreviewItemHolder(PreviewAdapter adp){
		adapter = adp;
	}
	
	public View createView(Context context) {
		if (mainLayout == null) {
			Resources res = context.getResources();
			DisplayMetrics screen = res.getDisplayMetrics();
			int widthSize = screen.widthPixels;
			// left is 10 dp and top is 5 dp; top is reused below as the check image's padding on
			// all sides.
			int left = (int) (10 * res.getDisplayMetrics().density);
			int top = (int) (5 * res.getDisplayMetrics().density);
			mainLayout = new LinearLayout(context);
			mainLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setPadding(left, top, left, 0);

			// imgView
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (widthSize / 3.0f));
			// The thumbnail is one third of the screen width tall and stretched to fit; a 1080 px
			// wide screen gives 360 px, the same size ThumbnailCallback targets.
			thumbnailView = new ImageView(context);
			thumbnailView.setLayoutParams(llp);
			thumbnailView.setScaleType(ScaleType.FIT_XY);
			mainLayout.addView(thumbnailView);

			// 选中状态布局
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			stateLayout = new RelativeLayout(context);
			stateLayout.setLayoutParams(llp);
			mainLayout.addView(stateLayout);

			// 文本框
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			labelText = new TextView(context);
			labelText.setLayoutParams(rllp);
			labelText.setGravity(Gravity.CENTER);
			labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			labelText.setTextColor(-10395536);
			
			stateLayout.addView(labelText);
			
			// check图片
			int checkwidth = (int) (30 * context.getResources()
					.getDisplayMetrics().density);
			// The check image is 30 dp square, aligned to the right and centered vertically in the
			// strip.
			rllp = new RelativeLayout.LayoutParams(checkwidth, checkwidth);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rllp.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			checkView = new ImageView(context);
			checkView.setPadding(top, top, top, top);
			checkView.setLayoutParams(rllp);
			stateLayout.addView(checkView);
		}
		return mainLayout;
	}
	
	/**
	 * 获取图片路径
	 * @return 图片路径
	 */
	public String getPath(){
		return path;
	}
	
	public BitmapCallback getLoadCallback() {
		return loadCallback;
	}

	/**
	 * 设置缩略图
	 * @param b 缩略图
	 */
	public void setThumbnail(Bitmap b){
		// A null bitmap is ignored, so a failed load keeps whatever thumbnail the reused view
		// showed last.
		if (b != null && thumbnailView != null){
			thumbnailView.setImageBitmap(b);
		}
	}
	
	/**
	 * 设置加载回调
	 * @param loadCallback  回调
	 */
	public void setLoadCallback(BitmapCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	/**
	 * 设置标签
	 * @param label 标签
	 */
	public void setLabel(String label){
		if (labelText != null){
			labelText.setText(label);
		}
	}
	
	/**
	 * 设置图片路径
	 * @param path 图片路径
	 */
	public void setPath(String path){
		// onBitmapLoaded compares results against this value, so it must be set before a load
		// starts.
		this.path = path;
	}
	
	/**
     * 运行选中状态
     */
	public void showSelected() {
		// 显示选中状态
		if (checkView != null) {
			// When the adapter has no indicator bitmap this sets null and leaves the check area
			// empty.
			checkView.setImageBitmap(adapter.indicatorBitmap);
		}

		if (labelText != null) {
			labelText.setTextColor(Color.WHITE);
		}
		
		if (stateLayout != null) {
			stateLayout.setBackgroundColor(-11020986);
		}
	}
	
	/**
     * 运行非选中状态
     */
	public void showUnselected() {
		if (checkView != null) {
			checkView.setImageBitmap(null);
		}
		
		if (labelText != null) {
			// The same color value that createView gives the label, so unselected cells look like
			// freshly built ones.
			labelText.setTextColor(-10395536);
		}
		
		if (stateLayout != null) {
			stateLayout.setBackgroundColor(60);
		}
	}
	
	// 缩略图
	private ImageView thumbnailView;
	
	// 文字标签
	private TextView labelText;
	
	// 图片路径
	private String path;
	
	// 主布局
	private LinearLayout mainLayout;
	
	// 选中状态布局
	private RelativeLayout stateLayout;
	
	// 选中图片
	private ImageView checkView;
	
	/**
	 * Assigned by PreviewAdapter and passed to the cache with each load request.
	 */
	private BitmapCallback loadCallback;
}
