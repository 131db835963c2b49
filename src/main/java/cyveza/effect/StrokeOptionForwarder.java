/*
 * Turns an option-row click into an action on the panel's current effect. Colour and width open a
 * dialog seeded from the current style, and that dialog's confirm listener reports the result;
 * texture toggles a flag directly.
 */
package cyveza.effect;

import android.app.AlertDialog;

import cyveza.style.PenEffect;
import cyveza.style.PenProperty;

/**
 * 转发StrokeOptionItems产生的点击事件
 *
 */
final class StrokeOptionForwarder implements StrokeOptionListener {
    final EffectPanel panel;

    StrokeOptionForwarder(EffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onOptionSelected(PenProperty strokeType) {
        AlertDialog.Builder builder;
        switch (strokeType) {
            // 弹出画笔颜色的对话框
            case Stroke_Color:
                builder = new AlertDialog.Builder(panel.context);
                PenSettingPanel colorPicker = new PenSettingPanel(panel.context);
                // The picker starts from the current type's internal stroke colour; the dialog is
                // stored in panel.dialog so dismissDialog can close it.
                colorPicker.setColor(panel.currentType.getStyle().getInternalStrokeColor());
                builder.setView(colorPicker.getView());
                builder.setTitle("画笔颜色");
                builder.setPositiveButton("确定", new ColorConfirmListener(panel, colorPicker));
                builder.setNegativeButton("取消", null);
                panel.dialog = builder.create();
                if (panel.dialog.isShowing() == false) {
                    panel.display.showDialog(panel.dialog);
                }
                break;
            // 设置画笔粗细的对话框
            case Stroke_Width:
                builder = new AlertDialog.Builder(panel.context);
                SizeSettings widthPicker = new SizeSettings(panel.context);
                // Zenbrush gets an enlarged picker, as its width preview is also scaled up in
                // StrokeOptionItem.updatePreview; enlarge runs before setSize.
                if (panel.currentType == PenEffect.Zenbrush) {
                    widthPicker.enlarge();
                }
                widthPicker.setSize(panel.currentType.getStyle().getInternalStrokeWidth());
                builder.setView(widthPicker.getView());
                builder.setTitle("画笔粗细");
                builder.setPositiveButton("确定", new WidthConfirmListener(panel, widthPicker));
                builder.setNegativeButton("取消", null);
                panel.dialog = builder.create();
                if (panel.dialog.isShowing() == false) {
                    panel.display.showDialog(panel.dialog);
                }
                break;
            // 触发开关改变纹理类型
            case Stroke_Texture:
                // Only Zenbrush reacts to the texture row; for other types the click is ignored.
                // Both lines negate the flag before it is written, so the icons show the new
                // state; writing the flag first would make the icon call show the old one.
                if (panel.currentType == PenEffect.Zenbrush) {
                    panel.setTextureEnabled(!panel.currentType.getStyle().isUseTexture());
                    panel.currentType.getStyle().setUseTexture(!panel.currentType.getStyle().isUseTexture());
                    // CompleteListenerHolder.notify assumes a non-null textureListener, hence this
                    // check.
                    if (panel.textureListener != null) {
                        CompleteListenerHolder.notify(panel);
                    }
                }
                break;
            default:
                break;
        }
    }
}
