/*
 * Drives HandwriteEffectManager through an ImeHostExample.Host the way the input method does. The
 * host inits it with the shipped files, calls initEffect, listens for its invalidations and sends
 * it touch strokes through the host view. Results are read by calling the painter's draw() onto a
 * blank bitmap and sampling alpha and colour near the stroke. Fade timing is observed by advancing
 * Robolectric's main looper by set durations. The effect choice is saved to
 * handwrite_plugin_setting.xml, which a later init reads back.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrColourfulDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrLightBrushDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrZenBrushDrawing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyveza.listener.WidthListener;
import cyveza.style.PenEffect;

/** Jobs J1 to J6, through HandwriteEffectManager as the host calls it. */
@RunWith(RobolectricTestRunner.class)
public class HandwriteEffectManagerTest {
	/**
	 * Six x, y points from (40, 100) to (190, 100); the ink checks look near each of them.
	 */
	private static final int[] STROKE = Host.STROKE;

	/**
	 * Each test gets a new Host, whose constructor puts every PenEffect style back to its
	 * createStyle values; Robolectric would otherwise carry those styles over from earlier tests.
	 */
	private final Host host = new Host();

	private HandwriteEffectManager manager() {
		// The host holds the painter as IHandWritingPainter; the cast reaches the manager-only
		// getters and setEffectType.
		return (HandwriteEffectManager) host.painter;
	}

	private String settingFile() {
		// Host adds this path to the res map itself; init reads it and an effect switch writes it.
		return host.resource.getFilesResPath().get("handwrite_plugin_setting.xml");
	}

	/** What the painter's draw() paints onto an empty canvas of the host view's size. */
	private Bitmap painted() {
		// Sized from the laid-out host view; Bitmap.createBitmap throws on a zero width or height,
		// so the view must have been shown first.
		Bitmap out = Bitmap.createBitmap(host.view.getWidth(), host.view.getHeight(), Bitmap.Config.ARGB_8888);
		host.painter.draw(new Canvas(out));
		return out;
	}

	/** The highest alpha within r pixels of (x, y). */
	private static int alphaNear(Bitmap bitmap, int x, int y, int r) {
		int max = 0;
		// The square is clamped to the bitmap, so points near an edge stay in range; for example x
		// = 10 and r = 20 scans columns 0 to 30.
		for (int i = Math.max(0, x - r); i <= Math.min(bitmap.getWidth() - 1, x + r); i++) {
			for (int j = Math.max(0, y - r); j <= Math.min(bitmap.getHeight() - 1, y + r); j++) {
				max = Math.max(max, Color.alpha(bitmap.getPixel(i, j)));
			}
		}
		return max;
	}

	private static int strokeAlpha(Bitmap bitmap) {
		// Centre (115, 112) with radius 80 spans x 35 to 195 and y 32 to 192, which covers every
		// STROKE point.
		return alphaNear(bitmap, 115, 112, 80);
	}

	private void assertWritesAlongTheStroke(PenEffect effect, Class<?> drawing) {
		assertTrue(host.start());
		manager().setEffectType(effect);
		host.show(host.view);
		// Switching the effect must also replace the drawing object with that effect's class.
		assertEquals(drawing, manager().getHandWritePaint().getClass());
		int before = host.view.invalidations;
		Host.stroke(host.view, STROKE);
		Bitmap out = painted();
		// Steps by 2 over the x, y pairs, so i / 2 is the point's index in the failure message.
		for (int i = 0; i < STROKE.length; i += 2) {
			assertTrue("ink near point " + i / 2, alphaNear(out, STROKE[i], STROKE[i + 1], 20) > 0);
		}
		// (115, 300) lies well below the stroke and (280, 40) beyond its right end, so any alpha
		// there is ink outside the stroke.
		assertEquals(0, alphaNear(out, 115, 300, 60));
		assertEquals(0, alphaNear(out, 280, 40, 30));
		// The drawing must tell the host's invalidate listener while points arrive.
		assertTrue(host.view.invalidations > before);
	}

	@Test
	public void initLoadsTheShippedFilesAndRestoresTheSavedEffect() throws IOException {
		// Written before init, which reads it and restores Colourful; init is called directly here
		// instead of through start.
		try (FileWriter writer = new FileWriter(settingFile())) {
			writer.write("<effecttypes><effecttype name=\"Colourful\" isselect=\"true\"/></effecttypes>");
		}
		assertTrue(host.painter.init(host.activity, host.resource));
		assertEquals(PenEffect.Colourful, manager().getEffectType());
	}

	@Test
	public void initWithoutSettingsStartsWithZenBrush() {
		assertTrue(host.start());
		assertEquals(PenEffect.Zenbrush, manager().getEffectType());
		assertEquals(HcrZenBrushDrawing.class, manager().getHandWritePaint().getClass());
	}

	@Test
	public void initFailsAtAnyMissingFile() {
		// One file from each of the three maps: lib, files res and sd-card res.
		String[][] missing = {{"lib", "cal.so"}, {"res", "seal.png"}, {"res", "custom_checkbox_unchecked.png"},
				{"sd", "paint_view_help"}, {"sd", "paint_view_bg_6"}, {"sd", "paint_view_brush_6"}};
		for (String[] entry : missing) {
			// A new Host per case, so only the one deleted file is missing.
			Host other = new Host();
			String path = (entry[0].equals("lib") ? other.resource.getFilesLibPath()
					: entry[0].equals("res") ? other.resource.getFilesResPath()
					: other.resource.getSdCardResPath()).get(entry[1]);
			// delete() returning true proves the file was there, so a false init comes from its
			// absence.
			assertTrue(new File(path).delete());
			assertFalse(entry[1], other.painter.init(other.activity, other.resource));
		}
	}

	@Test
	public void zenBrushStampsAlongTheStroke() {
		assertWritesAlongTheStroke(PenEffect.Zenbrush, HcrZenBrushDrawing.class);
	}

	@Test
	public void lightBrushDrawsAGlowUnderTheLine() {
		assertWritesAlongTheStroke(PenEffect.Light, HcrLightBrushDrawing.class);
		Bitmap out = painted();
		// The inner line is green and the blurred outer stroke red: both show.
		int centre = out.getPixel(100, 125);
		// (100, 125) is the third stroke point, on the inner line.
		assertTrue(Color.green(centre) > 200);
		boolean glow = false;
		// Walks up to 20 px below the line for a visible pixel with more red than green, which is
		// the glow showing past the inner line.
		for (int y = 125; y < 145 && !glow; y++) {
			int pixel = out.getPixel(100, y);
			glow = Color.alpha(pixel) > 0 && Color.red(pixel) > Color.green(pixel);
		}
		assertTrue(glow);
	}

	@Test
	public void colourfulBrushShadesThroughThePalette() {
		assertWritesAlongTheStroke(PenEffect.Colourful, HcrColourfulDrawing.class);
		Bitmap out = painted();
		// (70, 115) and (160, 115) are the second and fifth stroke points; they must get different
		// colours.
		assertTrue(out.getPixel(70, 115) != out.getPixel(160, 115));
	}

	@Test
	public void strokeFadesInFivePassesAfterPenUp() {
		assertTrue(host.start());
		Host.stroke(host.view, STROKE);
		int alpha = strokeAlpha(painted());
		assertEquals(255, alpha);
		for (int pass = 1; pass <= 5; pass++) {
			// The first pass is already due and runs without advancing the clock; each later pass
			// needs another 200 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pass == 1 ? 0 : 200));
			int next = strokeAlpha(painted());
			assertTrue("pass " + pass, next < alpha);
			alpha = next;
		}
		// After five passes alpha lies between 63 and 127 (255 / 4 and 255 / 2 in integer
		// division); two more seconds change nothing, so fading stops at five passes.
		assertTrue(alpha > 255 / 4 && alpha < 255 / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(alpha, strokeAlpha(painted()));

		// clearPoints removes even a half-faded stroke.
		host.painter.clearPoints();
		assertEquals(0, strokeAlpha(painted()));
	}

	@Test
	public void recognizeMannerSetsTheFade() {
		assertTrue(host.start());
		// Manner 4096 with the flag false leaves the stroke unfaded for two seconds.
		host.painter.setRecognizeManner(4096, false);
		Host.stroke(host.view, STROKE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(255, strokeAlpha(painted()));

		// Continuous mode fades every manner, 400 ms apart.
		host.painter.clearPoints();
		host.painter.setRecognizeManner(4096, true);
		Host.stroke(host.view, STROKE);
		// idle() runs only what is due now, which is the first pass.
		shadowOf(Looper.getMainLooper()).idle();
		int first = strokeAlpha(painted());
		assertTrue(first < 255);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(first, strokeAlpha(painted()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(strokeAlpha(painted()) < first);
	}

	@Test
	public void switchedEffectAndItsStyleAreKeptForTheNextInit() {
		assertTrue(host.start());
		manager().setEffectType(PenEffect.Light);
		((WidthListener) host.painter.getSetupWindow()).onWidthChanged(12);
		// The setup window doubles as a WidthListener, and width 12 is saved for Light; resetting
		// the shared in-memory style afterwards means the 12 read below can only come from the
		// saved file.
		PenEffect.Light.getStyle().setInternalStrokeWidth(PenEffect.Light.createStyle().getInternalStrokeWidth());

		// A second manager on the same resource stands for the plug-in's next start.
		HandwriteEffectManager next = new HandwriteEffectManager();
		assertTrue(next.init(host.activity, host.resource));
		assertEquals(PenEffect.Light, next.getEffectType());
		assertEquals(12, PenEffect.Light.getStyle().getInternalStrokeWidth());
		// getHandWritePaint reflects the restored effect and width only after initEffect.
		next.initEffect();
		assertEquals(HcrLightBrushDrawing.class, next.getHandWritePaint().getClass());
		assertEquals(12, next.getHandWritePaint().getInternalStrokeWidth());
	}

	@Test
	public void newDrawingKeepsTheHostListenerAndBounds() {
		assertTrue(host.start());
		// The drawing made on the switch must still report to the host view and draw inside its
		// bounds.
		manager().setEffectType(PenEffect.Colourful);
		int before = host.view.invalidations;
		Host.stroke(host.view, STROKE);
		assertTrue(host.view.invalidations > before);
		assertTrue(strokeAlpha(painted()) > 0);
	}
}
