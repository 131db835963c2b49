/*
 * Supplies preview cells for a grid. Each cell is a PreviewItemHolder whose view is created once
 * and then reused, rebound each time with the item's name as image path and its title as label,
 * painted selected or unselected from selectedPosition, and sent to the ImageCache with the
 * holder's load callback. That ThumbnailCallback applies a loaded image only while the holder
 * still has the same path, so a reused cell ignores results for an earlier item. The indicator
 * bitmap is shared by all holders through a package-visible field.
 */
package cyveza.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cyveza.cache.BitmapUtils;
import cyveza.cache.ImageCache;
import cyveza.listener.ItemInfo;

import java.util.List;

public final class PreviewAdapter  extends BaseAdapter {
	
	Context context = null;
	
	/**
	 * Read directly by PreviewItemHolder.showSelected; stays null until setIndicatorImage is
	 * called.
	 */
	Bitmap indicatorBitmap;
	
	private ImageCache imageLoader;
	
	// 标签列表 
	private List<? extends ItemInfo> items;

	// 选中位置
	private int selectedPosition;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param items 标签列表
	 */
	public PreviewAdapter(Context context, List<? extends ItemInfo> items) {
		this.context = context;
		this.imageLoader = new ImageCache();
		
		this.items = items;
		
	}
	
	/**
	 * 设置当前选中的位置
	 * 
	 * @param index 选中的位置索引
	 */
	public void setSelectedPosition(int index) {
		selectedPosition = index;
	}
	
	public void setIndicatorImage(String image) {
		this.indicatorBitmap = BitmapUtils.decodeFileSafely(image);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ItemInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreviewItemHolder holder = null;
		if (convertView == null) {
			holder = new PreviewItemHolder(this);			
			holder.setLoadCallback(new ThumbnailCallback(this, holder));
			convertView = holder.createView(context);
			convertView.setTag(holder);
		} else {
			holder = (PreviewItemHolder) convertView.getTag();
		}
		
		// Selection is repainted on every bind because a reused view may still show another cell's
		// state.
		if (selectedPosition == position) {
			holder.showSelected();
		} else {
			holder.showUnselected();
		}
		
		// The item's name serves as the image path given to the loader and matched by the
		// callback.
		String path = items.get(position).getName();
		holder.setPath(path);
		holder.setLabel(items.get(position).getTitle());

        // The path is set before this call because the callback compares each loaded URL with
        // holder.getPath().
        imageLoader.load(holder.getPath(), holder.getLoadCallback());
		
		return convertView;
	}

}
