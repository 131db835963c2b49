/*
 * Confirms the width dialog: only when a width listener is set, it reports the picked size and
 * redraws every option preview from the current type's style. The dialog is dismissed afterwards
 * either way.
 */
package cyveza.effect;

import android.content.DialogInterface;

final class WidthConfirmListener implements DialogInterface.OnClickListener {
    final EffectPanel panel;
    final SizeSettings widthPicker;

    WidthConfirmListener(EffectPanel panel, SizeSettings widthPicker) {
        this.panel = panel;
        this.widthPicker = widthPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (panel.widthListener != null) {
            panel.widthListener.onWidthChanged(widthPicker.getSize());
            if (panel.optionItems != null)
                for (int i = 0, len = panel.optionItems.length; i < len; i++)
                    panel.optionItems[i].updatePreview(panel.currentType);
        }
        dialog.dismiss();
    }
}
