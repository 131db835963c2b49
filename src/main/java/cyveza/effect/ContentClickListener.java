/*
 * Opens the preview content through the plugin display when the preview row is tapped, passing
 * fixed arguments.
 */
package cyveza.effect;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
    final EffectPanel panel;

    ContentClickListener(EffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.display.showContentView(241, 7, null);
    }
}
