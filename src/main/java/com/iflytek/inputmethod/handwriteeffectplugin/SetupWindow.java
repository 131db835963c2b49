/*
 * Runs the plugin's setup window and listens for the effect panel's type, color, width and
 * completion events. Each style event changes the manager's current effect style, reapplies it to
 * the manager's live drawing and saves it through the manager's settings store, so the manager
 * must have been initialized. initView picks one of three panels by the show state and by an event
 * flag read from the callback bundle. Each panel is created once and cached. exit and
 * setWindowStatus clear, reset or dismiss whichever panels already exist.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrColourfulDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrLightBrushDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrMixEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrZenBrushDrawing;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;

import cyveza.effect.BrushTypeItem;
import cyveza.effect.BrushTypeListener;
import cyveza.effect.EffectPanel;
import cyveza.effect.HandwritePanel;
import cyveza.effect.TryWritePanel;
import cyveza.listener.ColorListener;
import cyveza.listener.CompleteListener;
import cyveza.listener.WidthListener;
import cyveza.style.BrushStyle;
import cyveza.style.PenEffect;

final class SetupWindow implements CallBackPluginSetup, BrushTypeListener, ColorListener, WidthListener, CompleteListener{

		private EffectPanel effectPanel;
		private TryWritePanel  tryWritePanel;
		private HandwritePanel handwritePanel;

		/**
		 * The manager's package-private fields are read and written directly rather than through
		 * getters.
		 */
		final HandwriteEffectManager manager;

		public SetupWindow(HandwriteEffectManager manager) {
			this.manager = manager;
		}

		@Override
		public final void onComplete() {
			// Changes no style value; it only reapplies the current effect's style to the live
			// drawing and saves the effect.
			PenEffect type = this.manager.effectType;
			if (type != null) {
				AbstractHandwriteEffectDrawing paint = this.manager.drawing;
				PenEffect effect = this.manager.effectType;
				if (paint != null && effect != null) {
					BrushStyle style = effect.getStyle();
					paint.refreshEffectType(this.manager.context, style);
				}
				this.manager.settings.saveEffectType(this.manager.effectType);
			}

		}

		@Override
		public final void onColorChanged(int color) {
			PenEffect type = this.manager.effectType;
			if (type != null) {
				// The color is written into the current effect's style first; the refresh below
				// then reads that style back through getStyle.
				type.getStyle().setInternalStrokeColor(color);
				AbstractHandwriteEffectDrawing paint = this.manager.drawing;
				PenEffect effect = this.manager.effectType;
				if (paint != null && effect != null) {
					BrushStyle style = effect.getStyle();
					paint.refreshEffectType(manager.context, style);
				}
				manager.settings.saveEffectType(manager.effectType);
			}
		}

		@Override
		public final void onBrushTypeSelected(BrushTypeItem brushtypeitem) {
			// Goes through the manager's EffectChangeListener, which init creates, so the
			// manager's live drawing is replaced when the type differs.
			manager.effectListener.onBrushTypeSelected(brushtypeitem);
		}

		/**
		 * Same flow as onColorChanged, but for the internal stroke width.
		 */
		@Override
		public final void onWidthChanged(int width) {
			PenEffect type = this.manager.effectType;
			if (type != null) {
				type.getStyle().setInternalStrokeWidth(width);
				AbstractHandwriteEffectDrawing paint = this.manager.drawing;
				PenEffect effect = this.manager.effectType;
				if (paint != null && effect != null) {
					BrushStyle style = effect.getStyle();
					paint.refreshEffectType(this.manager.context, style);
				}
				this.manager.settings.saveEffectType(this.manager.effectType);
			}

		}

	/**
	 * Each panel is only cleared or reset, not released, so the next initView reuses it.
	 */
	public final void exit() {
		if (tryWritePanel != null) {
			tryWritePanel.clearDrawing();
		}
		if(handwritePanel != null)
			handwritePanel.reset();
	}

		public final int getViewShowState(int i) {
			return i;
		}

	public final View initView(Context context, PluginDisplay pluginDisplay, Bundle bundle, int viewShowState) {
		// Stays false unless a callback is set and its bundle holds true under the "key_has_event"
		// key.
		boolean hasEvent = false;
		if(manager.callBack != null){
			Bundle payBundle = manager.callBack.getBundle();
			if(payBundle != null){
				hasEvent = payBundle.getBoolean("key_has_event", false);
			}
		}

		// Show states 7 and 3 lead to the handwrite panel or the try-write panel; every other
		// state shows the effect panel.
		if(viewShowState == 7 || viewShowState == 3){
			if(hasEvent){
				// Built only once, so later calls reuse it even if the manager's paths or callback
				// have changed since.
				if(handwritePanel == null){
					// The three drawings use fresh styles from createStyle, not the user's saved
					// effect style, and the Zen brush's internal width is set to 2. The mixed
					// drawing starts on the Zen brush.
					HcrZenBrushDrawing zenPaint = new HcrZenBrushDrawing(manager.context, manager.calSoPath);
					BrushStyle style = PenEffect.Zenbrush.createStyle();
					style.setInternalStrokeWidth(2);
					zenPaint.refreshEffectType(manager.context, style);

					HcrColourfulDrawing colourfulPaint = new HcrColourfulDrawing();
					style = PenEffect.Colourful.createStyle();
					colourfulPaint.refreshEffectType(manager.context, style);

					HcrLightBrushDrawing lightPaint = new HcrLightBrushDrawing();
					style = PenEffect.Light.createStyle();
					lightPaint.refreshEffectType(manager.context, style);
					HcrMixEffectDrawing mulPainter = new HcrMixEffectDrawing(zenPaint, PenEffect.Zenbrush);
					mulPainter.initState(zenPaint, colourfulPaint, lightPaint);
					handwritePanel = new HandwritePanel(context, mulPainter, pluginDisplay);
					handwritePanel.setHelpFilePath(manager.paintSettingPath);
					handwritePanel.setPaperPaths(manager.backgroundPaths);
					handwritePanel.setPenPaths(manager.brushPaths);
					handwritePanel.setConfig(manager.resourcePaths);
					handwritePanel.setCallBack(manager.callBack);
				}
				return handwritePanel.getContentView();
			}

			if(tryWritePanel == null){
				// The panel gets a cloned drawing so that writing in it leaves the manager's
				// drawing alone.
				tryWritePanel = new TryWritePanel(context, manager.getClonedHandWritePaint(), pluginDisplay);
				tryWritePanel.applySkin(manager.brushConfig);
				tryWritePanel.setCallBack(manager.callBack);
			}else {
				// On later openings the cached drawing keeps the effect kind it was cloned with;
				// only its style is refreshed from the current effect.
				AbstractHandwriteEffectDrawing paint = tryWritePanel.getDrawing();
				PenEffect effect = manager.getEffectType();
				if (paint != null && effect != null) {
					BrushStyle style = effect.getStyle();
					paint.refreshEffectType(manager.context, style);
				}
			}
			return tryWritePanel.createView();
		}

		if(effectPanel == null){
			// The effect panel receives the effect type and hasEvent as they are at its first
			// creation.
			effectPanel = new EffectPanel(context, manager.getEffectType(), manager.brushConfig, pluginDisplay);
			effectPanel.setTypeListener(this);
			effectPanel.setColorListener(this);
			effectPanel.setWidthListener(this);
			effectPanel.setTextureListener(this);
			effectPanel.setConfigStore(manager.settings);
			effectPanel.setActivityMode(hasEvent);
		}
		return effectPanel.createView();
	}

	public final void setPluginCallBack(PluginBaseCallBack pluginBaseCallBack) {
		// Stored on the manager so that panels built later in initView can read it.
		manager.callBack = pluginBaseCallBack;
	}

	public final void setWindowStatus(boolean showWindow) {
		// Showing the window changes nothing; only hiding cancels sharing and dismisses the effect
		// panel's dialog.
		if (showWindow) {
			return;
		}
		if(tryWritePanel != null)
			tryWritePanel.cancelShare();
		if (effectPanel != null) {
			effectPanel.dismissDialog();
		}
	}

}
