/*
 * Sends a click on an option row to that row's listener along with its property; with no listener
 * set, the click does nothing.
 */
package cyveza.effect;

import android.view.View;

final class StrokeOptionClickListener implements View.OnClickListener {
    final StrokeOptionItem option;

    StrokeOptionClickListener(StrokeOptionItem option) {
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        if (option.listener != null) {
            option.listener.onOptionSelected(option.strokeType);
        }
    }
}
