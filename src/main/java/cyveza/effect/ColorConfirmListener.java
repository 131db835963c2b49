/*
 * Confirms the colour dialog: it closes the dialog, and only when a colour listener is set reports
 * the picked colour and redraws every option preview from the current type's style, not from the
 * picker.
 */
package cyveza.effect;

import android.content.DialogInterface;

final class ColorConfirmListener implements DialogInterface.OnClickListener {
    final EffectPanel panel;
    final PenSettingPanel colorPicker;

    ColorConfirmListener(EffectPanel panel, PenSettingPanel colorPicker) {
        this.panel = panel;
        this.colorPicker = colorPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (panel.colorListener != null) {
            panel.colorListener.onColorChanged(colorPicker.getColor());
            if (panel.optionItems != null)
                for (int i = 0, len = panel.optionItems.length; i < len; i++)
                    panel.optionItems[i].updatePreview(panel.currentType);
        }
    }
}
