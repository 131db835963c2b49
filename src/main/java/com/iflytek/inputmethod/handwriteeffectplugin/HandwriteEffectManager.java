/*
 * Holds the current handwriting pen effect and one drawing object for it, and passes each painter
 * call (trace points, draw, bounds, brush parameters, recognize manner) straight to that drawing.
 * init checks the plugin's resource maps, records the paths, loads the saved effect selection and
 * builds the skin config. It must succeed before initEffect or setEffectType, because building a
 * drawing uses the context, the native library path and the settings store that init sets. The
 * drawing stays null until initEffect or setEffectType first runs, and every delegating method
 * except recycle assumes it exists. getClonedHandWritePaint builds a separate drawing of the same
 * effect, which the setup window's try-write panel uses.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractSimpleEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrColourfulDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrLightBrushDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrZenBrushDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

import cyveza.effect.BrushTypeListener;
import cyveza.effect.EffectConfigStore;
import cyveza.effect.EffectResources;
import cyveza.style.BrushStyle;
import cyveza.style.PenEffect;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HandwriteEffectManager implements IHandWritingPainter{
	/**
	 * Null until setEffectType first runs, which initEffect triggers; every delegate except
	 * recycle dereferences it without a check.
	 */
	AbstractHandwriteEffectDrawing drawing;
	Context context;
	/**
	 * Starts as Zenbrush from the constructor and is replaced in init by the saved selection;
	 * setEffectType compares against it to decide whether to rebuild the drawing.
	 */
	PenEffect effectType;
	private OnInvalidateListener invalidateListener;
	/** The host's last bounds, handed to each new drawing like the listener. */
	private int boundWidth, boundHeight;
	/**
	 * Path of the XML file that the settings store is loaded from in init.
	 */
	private String handwriteSettingPath;

	EffectConfigStore settings;

	/**
	 * Maps the ten panel image keys to file paths; it is created on the first init and kept by
	 * later calls, which overwrite the same keys.
	 */
	Map<String, String> resourcePaths;
	BrushTypeListener effectListener;
	EffectResources brushConfig;
	/**
	 * Set through SetupWindow.setPluginCallBack and read when the setup panels are built.
	 */
	PluginBaseCallBack callBack;
	String calSoPath;
	String[] brushPaths;
	String[] backgroundPaths;
	String paintSettingPath;

	public HandwriteEffectManager(){
		effectType =  PenEffect.Zenbrush;
	}

	public boolean addTracePoints(MotionEvent motionEvent) {
		drawing.addTracePoints(motionEvent);
		// Always reports false, whatever the drawing did with the event.
		return false;
	}

	public void clearPoints() {
		drawing.clearPoints();
	}

	public void close() {
		drawing.close();
	}

	@Override
	public void destroy() {
		drawing.destroy();
	}

	@Override
	public void draw(Canvas canvas) {
		drawing.draw(canvas);
	}

	/**
	 * Builds a new drawing for the current effect instead of returning the live one, so strokes
	 * written in it do not touch the drawing used for input. An effect other than Colourful or
	 * Light falls through to the Zen brush.
	 */
	public AbstractSimpleEffectDrawing getClonedHandWritePaint() {
		AbstractSimpleEffectDrawing paint;
		PenEffect effect = getEffectType();
		switch(effect) {
			case Colourful:
				paint = new HcrColourfulDrawing();
				break;
			case Light:
				paint = new HcrLightBrushDrawing();
				break;
			case Zenbrush:
			default:
				// The Zen brush is the only drawing that needs the context and the native library
				// path found in init.
				paint = new HcrZenBrushDrawing(context, calSoPath);
				break;
		}
		PenEffect type = getEffectType();
		if (type != null) {
			BrushStyle style = type.getStyle();
			paint.refreshEffectType(context, style);
		}
		return paint;
	}

	public PenEffect getEffectType() {
		return effectType;
	}

	public AbstractHandwriteEffectDrawing getHandWritePaint(){
		return drawing;
	}

	public String getId() {
		return "e381d800-00cd-11e3-b778-0800200c9a66";
	}

	public String getName() {
		return drawing.getName();
	}

	public OnInvalidateListener getOnInvalidateListener() {
		return invalidateListener;
	}

	public PluginSetup getSetupWindow() {
		return new SetupWindow(this);
	}

	public int getType() {
		return 17;
	}

	/**
	 * Returns false on null arguments or on the first missing resource. context, effectListener
	 * and calSoPath are already assigned before any later check can fail. The settings store and
	 * brushConfig are only built once every check has passed.
	 */
	public boolean init(Context context, PluginResource groupPluginEntity) {
		if(context == null || groupPluginEntity == null){
			return false;
		}

		this.context = context;
		if(resourcePaths == null)
			resourcePaths = new TreeMap<String, String>();
		effectListener = new EffectChangeListener(this);
		//获取主so库路径
		calSoPath = groupPluginEntity.getFilesLibPath().get("cal.so");
		//获取资源文件路径
		HashMap<String, String> filesResPath = groupPluginEntity.getFilesResPath();
		if(filesResPath == null)
			return false;

		//获取图片路径
		String checkBoxUnchecked = filesResPath.get("checkboxunchecked.png");
		String checkBoxChecked = filesResPath.get("checkboxchecked.png");
		String checkBoxCustomUnchecked = filesResPath.get("custom_checkbox_unchecked.png");
		String checkBoxCustomChecked = filesResPath.get("custom_checkbox_checked.png");
		String rightIndicatorRes = filesResPath.get("rightarrow.png");
		String buttonDisabledRes = filesResPath.get("plugin_button_gry.9.png");
		String buttonNormalRes = filesResPath.get("button_normal.9.png");
		String buttonPressedRes = filesResPath.get("button_pressed.9.png");
		String sealRes = filesResPath.get("seal.png");

		// Covers the native library and all nine skin images; checkPaths stops at the first null,
		// empty or nonexistent path. For example, a missing seal.png makes init return false
		// before the SD card resources are read.
		boolean success = checkPaths(calSoPath, checkBoxUnchecked, checkBoxChecked, rightIndicatorRes,buttonDisabledRes,buttonNormalRes, buttonPressedRes, sealRes,checkBoxCustomChecked,checkBoxCustomUnchecked);
		if(!success){
			return false;
		}

		HashMap<String, String> sdCardResPath = groupPluginEntity.getSdCardResPath();

		if(sdCardResPath == null)
			return false;

		String paintViewTopBarBg = sdCardResPath.get("paint_view_top_bar_bg");
		String paintViewTopBarIndicatorNormal = sdCardResPath.get("paint_view_top_bar_bn_normal_bg");
		String paintViewTopBarIndicatorLight = sdCardResPath.get("paint_view_top_bar_bn_light_bg");
		String paintViewBottomBarBg = sdCardResPath.get("paint_view_bottom_bar_bg");
		String paintViewLine = sdCardResPath.get("paint_view_line");
		String paintViewListViewBg = sdCardResPath.get("paint_view_pop_bg");
		String paintViewListViewIndicator = sdCardResPath.get("paint_view_pop_bg_indicator_img");
		String paintViewButtonBgNormal = sdCardResPath.get("paint_view_bottom_button_bg_normal");
		String paintViewButtonBgPressed = sdCardResPath.get("paint_view_bottom_button_bg_pressed");
		String paintViewHelp = sdCardResPath.get("paint_view_help");

		// Checks the ten SD card panel images, which are stored in resourcePaths only after this
		// check passes.
		success = checkPaths(paintViewTopBarBg, paintViewTopBarIndicatorNormal, paintViewTopBarIndicatorLight, paintViewBottomBarBg, paintViewLine, paintViewListViewBg, paintViewListViewIndicator, paintViewButtonBgNormal, paintViewButtonBgPressed, paintViewHelp);

		if(!success)
			return  false;

		resourcePaths.put("paint_view_bottom_button_bg_normal", paintViewButtonBgNormal);
		resourcePaths.put("paint_view_bottom_button_bg_pressed", paintViewButtonBgPressed);
		resourcePaths.put("paint_view_top_bar_bg", paintViewTopBarBg);
		resourcePaths.put("paint_view_top_bar_bn_normal_bg", paintViewTopBarIndicatorNormal);
		resourcePaths.put("paint_view_top_bar_bn_light_bg", paintViewTopBarIndicatorLight);
		resourcePaths.put("paint_view_bottom_bar_bg", paintViewBottomBarBg);
		resourcePaths.put("paint_view_line", paintViewLine);
		resourcePaths.put("paint_view_pop_bg", paintViewListViewBg);
		resourcePaths.put("paint_view_pop_bg_indicator_img", paintViewListViewIndicator);
		resourcePaths.put("paint_view_help", paintViewHelp);

		// A key missing from the map leaves a null element in the array, and checkPaths rejects
		// it, so all six backgrounds are required.
		backgroundPaths = new String[]{
				sdCardResPath.get("paint_view_bg_1"),
				sdCardResPath.get("paint_view_bg_2"),
				sdCardResPath.get("paint_view_bg_3"),
				sdCardResPath.get("paint_view_bg_4"),
				sdCardResPath.get("paint_view_bg_5"),
				sdCardResPath.get("paint_view_bg_6")
		};

		success = checkPaths(backgroundPaths);
		if(!success)
			return  false;

		brushPaths = new String[]{
				sdCardResPath.get("paint_view_brush_1"),
				sdCardResPath.get("paint_view_brush_2"),
				sdCardResPath.get("paint_view_brush_3"),
				sdCardResPath.get("paint_view_brush_4"),
				sdCardResPath.get("paint_view_brush_5"),
				sdCardResPath.get("paint_view_brush_6"),
		};

		success = checkPaths(brushPaths);
		if(!success)
			return  false;

		// Not passed through checkPaths, so it may be null; the handwrite panel receives it as its
		// help file path.
		paintSettingPath = filesResPath.get("paint_view_setting.ini");


		//获得xml路径
		handwriteSettingPath = filesResPath.get("handwrite_plugin_setting.xml");
		settings = new EffectConfigStore();
		settings.loadFromFile(handwriteSettingPath);
		// With no saved selection, Zenbrush becomes both the current effect and the store's
		// selected type.
		if(settings.getSelectedType() == null){
			effectType = PenEffect.Zenbrush;
			settings.setSelectedType(PenEffect.Zenbrush);
		}
		else
			effectType = settings.getSelectedType();

		//设定样式
		brushConfig = new EffectResources(checkBoxUnchecked, checkBoxChecked, rightIndicatorRes);
		// brushConfig carries the skin paths that the try-write and effect panels apply.
		brushConfig.setButtonNormalPath(buttonNormalRes);
		brushConfig.setButtonDisabledPath(buttonDisabledRes);
		brushConfig.setButtonPressedPath(buttonPressedRes);
		brushConfig.setSealPath(sealRes);
		brushConfig.setTextureOnPath(checkBoxCustomChecked);
		brushConfig.setTextureOffPath(checkBoxCustomUnchecked);
		return true;
	}

	public void initEffect(){
		// On the first call the drawing is null, so the guard in setEffectType passes even though
		// the type equals effectType, and the first drawing is created.
		setEffectType(effectType);
	}

	public void recycle() {
		// The only delegate that tolerates a missing drawing.
		if (drawing != null) {
			drawing.recycle();
		}
	}

	public void setBound(int w, int h) {
		// Kept so that setEffectType can give a later drawing the same size. For example, after
		// setBound(480, 320), switching to Light gives the new drawing 480x320. If setBound was
		// never called, new drawings get 0x0.
		boundWidth = w;
		boundHeight = h;
		drawing.setBound(w, h);
	}

	public void setBrushParam(int type, int params) {
		drawing.setBrushParam(type, params);
	}

	public void setEffectType(PenEffect type) {
		// Re-selecting the current effect while a drawing exists does nothing, so the style is not
		// reapplied and nothing is saved.
		if (type != effectType || drawing == null) {
			switch(type) {
				case Colourful:
					drawing = new HcrColourfulDrawing();
					break;
				case Light:
					drawing = new HcrLightBrushDrawing();
					break;
				case Zenbrush:
				default:
					drawing = new HcrZenBrushDrawing(context, calSoPath);
					break;
			}
			// A new drawing does not inherit the listener or the bounds, so they are passed on here.
			if (invalidateListener != null) {
				drawing.setOnInvalidateListener(invalidateListener);
			}
			drawing.setBound(boundWidth, boundHeight);

			// Updated before the refresh so that the style comes from the new effect, not the
			// previous one.
			effectType = type;
			AbstractHandwriteEffectDrawing paint = this.drawing;
			PenEffect effect = this.effectType;
			if (paint != null && effect != null) {
				BrushStyle style = effect.getStyle();
				paint.refreshEffectType(context, style);
			}
			// The settings store is used without a null check, so this needs init to have
			// succeeded.
			settings.setSelectedType(effectType);
			settings.saveEffectType(effectType);
		}
	}

	public void setOnInvalidateListener(OnInvalidateListener invalidateListener) {
		// A null listener is ignored and the previous one is kept; the drawing must already exist.
		if (invalidateListener != null){
			this.invalidateListener = invalidateListener;
			drawing.setOnInvalidateListener(invalidateListener);
		}
	}

	public void setRecognizeManner(int manner, boolean enable) {
		drawing.setRecognizeManner(manner, enable);
	}


	/**
	 * A null or empty array counts as success. The first bad path is logged and ends the check
	 * with false.
	 */
	private static boolean checkPaths(String... paths) {
		if(paths == null)
			return true;
		for (String path : paths) {
			if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
				Log.e("ERROR IN CHECK PATH", "path = " + path);
				return false;
			}
		}
		return true;
	}


}
