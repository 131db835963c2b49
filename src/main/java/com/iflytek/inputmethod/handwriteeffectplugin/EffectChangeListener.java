/*
 * Forwards the type of each brush item selected in the setup window to the manager's
 * setEffectType, which builds a new drawing only when the type changes or no drawing exists yet.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import cyveza.effect.BrushTypeItem;
import cyveza.effect.BrushTypeListener;

final class EffectChangeListener implements BrushTypeListener {

	final HandwriteEffectManager manager;

	EffectChangeListener(HandwriteEffectManager handwriteEffectManager) {
		manager = handwriteEffectManager;
	}

	@Override
	public final void onBrushTypeSelected(BrushTypeItem item) {
		manager.setEffectType(item.getType());
	}

}
