package cyveza.effect;

import android.view.View;

/**
 * 画笔类型更换点击事件
 *
*/
final class BrushTypeClickListener implements View.OnClickListener {
    final BrushTypeItem item;

    BrushTypeClickListener(BrushTypeItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Clicking the type that is already current does nothing.
        if (item.owner.currentType != item.type) {
            // The type is replaced by the one configStore returns for this name, so
            // configStore must be set before any click. Panel state is updated before
            // typeListener is told.
            item.type = item.owner.configStore.findEffectType(item.type.name());
            item.owner.setCurrentType(item.type);
            item.owner.updateForType(item.type);
            // 触发笔触改变事件
            if (item.owner.typeListener != null) {
                item.owner.typeListener.onBrushTypeSelected(item);
            }
        }
    }
}
