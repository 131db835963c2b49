package com.iflytek.inputmethod.handwriteeffectplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import cyveza.style.BrushStyle;
import cyveza.style.PenEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The input method's part, played under Robolectric: it hands the plug-in its shipped files, puts
 * the painter in a host view, opens the settings window and shows each screen it is asked for,
 * saving a PNG of each under target/. Run: mvn -B -q test -Dtest=ImeHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class ImeHostExample {
	static final File ASSETS = new File("src/main/assets");
	static final String[] LIB_FILES = {"cal.so"};
	static final String[] RES_FILES = {"checkboxunchecked.png", "checkboxchecked.png",
			"custom_checkbox_unchecked.png", "custom_checkbox_checked.png", "rightarrow.png",
			"plugin_button_gry.9.png", "button_normal.9.png", "button_pressed.9.png", "seal.png"};
	static final String[] SDCARD_FILES = {"paint_view_top_bar_bg", "paint_view_top_bar_bn_normal_bg",
			"paint_view_top_bar_bn_light_bg", "paint_view_bottom_bar_bg", "paint_view_line",
			"paint_view_pop_bg", "paint_view_pop_bg_indicator_img", "paint_view_bottom_button_bg_normal",
			"paint_view_bottom_button_bg_pressed", "paint_view_help", "paint_view_bg_1", "paint_view_bg_2",
			"paint_view_bg_3", "paint_view_bg_4", "paint_view_bg_5", "paint_view_bg_6", "paint_view_brush_1",
			"paint_view_brush_2", "paint_view_brush_3", "paint_view_brush_4", "paint_view_brush_5",
			"paint_view_brush_6"};

	/** The input method: its window, the files it hands in, its display and its callback. */
	public static class Host implements PluginDisplay, PluginBaseCallBack {
		/** A short curved stroke, as x, y pairs, that the tests write. */
		public static final int[] STROKE = {40, 100, 70, 115, 100, 125, 130, 125, 160, 115, 190, 100};
		public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		public final PluginResource resource;
		public final IHandWritingPainter painter = new HandwriteEffectManager();
		public final HostView view = new HostView(activity, painter);
		/** What getBundle answers: key_has_event and key_share_text go here. */
		public final Bundle bundle = new Bundle();
		/** What loadImeData answers through onLoadShareText. */
		public String imeShareText;
		public final List<Dialog> dialogs = new ArrayList<>();
		public CallBackPluginSetup setup;
		/** The content view and state last asked for through showContentView. */
		public int shownViewId, shownState;
		public View screen;

		public Host() {
			// A new host process starts with each effect's default style; Robolectric keeps the
			// enum's styles from test to test, so they are put back here.
			for (PenEffect effect : PenEffect.values()) {
				BrushStyle start = effect.createStyle();
				BrushStyle style = effect.getStyle();
				style.setExternalStrokeColor(start.getExternalStrokeColor());
				style.setInternalStrokeColor(start.getInternalStrokeColor());
				style.setExternalStrokeWidth(start.getExternalStrokeWidth());
				style.setInternalStrokeWidth(start.getInternalStrokeWidth());
				style.setUseTexture(start.isUseTexture());
			}
			File files = activity.getFilesDir();
			resource = new PluginResource(copy(LIB_FILES, files), copy(RES_FILES, files),
					copy(SDCARD_FILES, activity.getExternalFilesDir(null)));
			resource.getFilesResPath().put("handwrite_plugin_setting.xml", new File(files, "handwrite_plugin_setting.xml").getPath());
			resource.getFilesResPath().put("paint_view_setting.ini", new File(files, "paint_view_setting.ini").getPath());
		}

		private static HashMap<String, String> copy(String[] names, File dir) {
			HashMap<String, String> paths = new HashMap<>();
			for (String name : names) {
				File target = new File(dir, name);
				try {
					Files.copy(new File(ASSETS, name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				paths.put(name, target.getPath());
			}
			return paths;
		}

		/** Loads the plug-in and shows the painter in the host view; false when init refuses. */
		public boolean start() {
			if (!painter.init(activity, resource)) {
				return false;
			}
			painter.initEffect();
			painter.setOnInvalidateListener(view);
			show(view);
			return true;
		}

		/** Opens the settings window with this host's callback and shows the view of that state. */
		public View openSettings(int state) {
			setup = (CallBackPluginSetup) painter.getSetupWindow();
			setup.setPluginCallBack(this);
			return show(setup.initView(activity, this, null, state));
		}

		public View show(View content) {
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			activity.setContentView(content);
			screen = content;
			idle();
			return content;
		}

		@Override
		public void showContentView(int viewId, int state, Bundle extra) {
			shownViewId = viewId;
			shownState = state;
			show(setup.initView(activity, this, extra, state));
		}

		@Override
		public void showDialog(Dialog dialog) {
			dialog.show();
			dialogs.add(dialog);
			idle();
		}

		@Override
		public Bundle getBundle() {
			return bundle;
		}

		@Override
		public void loadImeData(OnHandWritePluginListener listener) {
			listener.onLoadShareText(imeShareText);
		}

		/** Sends a pen stroke to a view: down, moves, and up where the last move ended. */
		public static void stroke(View target, int... xy) {
			long down = SystemClock.uptimeMillis();
			for (int i = 0; i <= xy.length; i += 2) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN
						: i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				int at = Math.min(i, xy.length - 2);
				MotionEvent event = MotionEvent.obtain(down, down + i * 8, action, xy[at], xy[at + 1], 0);
				target.dispatchTouchEvent(event);
				event.recycle();
			}
		}

		/** Every view of the given type under root, in drawing order. */
		public static <T extends View> List<T> find(View root, Class<T> type) {
			List<T> found = new ArrayList<>();
			if (type.isInstance(root)) {
				found.add(type.cast(root));
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					found.addAll(find(((ViewGroup) root).getChildAt(i), type));
				}
			}
			return found;
		}

		public static void idle() {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}

		/** Taps a view as a user would, then lets the main looper run. */
		public static void tap(View view) {
			view.performClick();
			idle();
		}

		/** What a view draws onto an empty bitmap of its size. */
		public static Bitmap drawn(View view) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			return bitmap;
		}

		/** Draws a window's views into target/NAME.png and returns the file. */
		public File save(View window, String name) {
			Bitmap bitmap = drawn(window);
			File file = new File("target", name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return file;
		}

		public File saveScreen(String name) {
			return save(activity.getWindow().getDecorView(), name);
		}
	}

	/** The input method's writing area: it sizes, feeds and paints the painter. */
	public static class HostView extends View implements OnInvalidateListener {
		final IHandWritingPainter painter;
		public int invalidations;

		HostView(Context context, IHandWritingPainter painter) {
			super(context);
			this.painter = painter;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			painter.setBound(w, h);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			painter.addTracePoints(event);
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			painter.draw(canvas);
		}

		@Override
		public void onInvalidate() {
			invalidations++;
			invalidate();
		}

		@Override
		public void onInvalidate(Rect dirty) {
			invalidations++;
			invalidate(dirty);
		}
	}

	@Test
	public void run() {
		new File("target").mkdirs();
		Host host = new Host();
		boolean loaded = host.start();
		HandwriteEffectManager manager = (HandwriteEffectManager) host.painter;
		System.out.println("init: " + loaded + ", effect: " + manager.getEffectType() + ", settings: "
				+ host.resource.getFilesResPath().get("handwrite_plugin_setting.xml"));
		assertTrue(loaded);
		Host.stroke(host.view, 60, 120, 90, 140, 130, 150, 170, 140, 210, 120, 250, 110);
		System.out.println("wrote a stroke: " + host.saveScreen("example-1-writing"));

		View settings = host.openSettings(0);
		System.out.println("settings screen: " + host.saveScreen("example-2-settings"));
		View tryRow = ((ViewGroup) settings).getChildAt(((ViewGroup) settings).getChildCount() - 1);
		tryRow.performClick();
		System.out.println("try-write panel: " + host.saveScreen("example-3-try-write"));

		host.bundle.putBoolean("key_has_event", true);
		host.showContentView(241, 7, null);
		System.out.println("festival panel: " + host.saveScreen("example-4-festival"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		System.out.println("help, opened by itself on first show: " + host.save(help.getRootView(), "example-5-festival-help"));
	}
}
