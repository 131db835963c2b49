package cyveza.effect;

/**
 * 选中画笔类型监听器，监听画笔类型的改变
 *
*/
public interface BrushTypeListener {
	
    /**
     * 改变画笔类型
     * @param item
     */
	public void onBrushTypeSelected(BrushTypeItem item);
	
}
