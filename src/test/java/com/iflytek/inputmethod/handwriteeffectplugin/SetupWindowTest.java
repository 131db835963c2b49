/*
 * Opens the settings screen for state 0 before each test and taps it as a user would: effect rows,
 * option rows and the dialogs they open. Rows are found by position. Effect rows follow PenEffect
 * order offset by one, child 4 holds the option rows in PenProperty order, and the last child is
 * the try row. Effects are checked through the manager's drawing. Saved changes are checked in
 * handwrite_plugin_setting.xml, as raw text or through EffectConfigStore. Looks are checked by
 * drawing views into bitmaps and sampling pixels.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import static com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host.drawn;
import static com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyveza.effect.EffectConfigStore;
import cyveza.style.PenEffect;
import cyveza.style.PenProperty;
import cyveza.widget.ColorPickerGrid;
import cyveza.widget.ColorSwatch;
import cyveza.widget.SizeIndicatorView;

/** Jobs J7 to J11: the settings screen as the host shows it and a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class SetupWindowTest {
	/**
	 * Icon centre colours for a checked effect and for texture on and off.
	 */
	private static final int CHECKED = 0xFF2E7D32, TEXTURE_ON = 0xFF1565C0, TEXTURE_OFF = 0xFFB0B0B0;

	private final Host host = new Host();
	private ViewGroup screen;

	/**
	 * Runs before each test on a new instance, so every test starts on this screen.
	 */
	@Before
	public void openSettings() {
		assertTrue(host.start());
		screen = (ViewGroup) host.openSettings(0);
	}

	private HandwriteEffectManager manager() {
		return (HandwriteEffectManager) host.painter;
	}

	private View typeRow(PenEffect effect) {
		// Child 0 is not an effect row, so an effect's row is 1 + its ordinal.
		return screen.getChildAt(1 + effect.ordinal());
	}

	private View optionRow(PenProperty property) {
		// Option rows sit in child 4, again offset by one.
		return ((ViewGroup) screen.getChildAt(4)).getChildAt(1 + property.ordinal());
	}

	private AlertDialog lastDialog() {
		// Host records each dialog it shows, so the newest is last.
		return (AlertDialog) host.dialogs.get(host.dialogs.size() - 1);
	}

	private void press(AlertDialog dialog, int button) {
		// Tapping a dialog button must also dismiss the dialog.
		tap(dialog.getButton(button));
		assertFalse(dialog.isShowing());
	}

	private String saved() throws IOException {
		// Raw XML text, for checking exact elements and attributes.
		return new String(Files.readAllBytes(Paths.get(host.resource.getFilesResPath()
				.get("handwrite_plugin_setting.xml"))), StandardCharsets.UTF_8);
	}

	private static int iconColour(ImageView icon) {
		// The centre pixel of the icon's bitmap gives its colour.
		Bitmap image = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	/** The height of the line a SizeIndicatorView draws, measured down its middle. */
	private static int lineWidth(SizeIndicatorView indicator) {
		Bitmap bitmap = drawn(indicator);
		int rows = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			// Counts pixels more than half opaque down the centre column, which for a horizontal
			// line is its thickness: 12 rows for a 12 px line.
			rows += Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, y)) > 127 ? 1 : 0;
		}
		return rows;
	}

	/** Whether the row's background leaves its top-left corner out. */
	private static boolean roundedTop(View row) {
		// A transparent top-left pixel means the background is rounded there.
		return Color.alpha(drawn(row).getPixel(0, 0)) < 128;
	}

	/** Whether the row's border, one pixel in from its edges, curves away at the bottom left. */
	private static boolean roundedBottom(View row) {
		// Samples one pixel in from the left and one above the bottom edge; a rounded corner
		// leaves it transparent.
		return Color.alpha(drawn(row).getPixel(1, row.getHeight() - 2)) < 128;
	}

	@Test
	public void tappingAnEffectSwitchesTheLiveDrawingAndSavesIt() {
		// Zen brush is checked by default.
		assertEquals(CHECKED, iconColour(Host.find(typeRow(PenEffect.Zenbrush), ImageView.class).get(0)));
		assertTrue(CHECKED != iconColour(Host.find(typeRow(PenEffect.Light), ImageView.class).get(0)));

		tap(typeRow(PenEffect.Light));
		assertEquals(CHECKED, iconColour(Host.find(typeRow(PenEffect.Light), ImageView.class).get(0)));
		assertTrue(CHECKED != iconColour(Host.find(typeRow(PenEffect.Zenbrush), ImageView.class).get(0)));
		assertEquals(PenEffect.Light, manager().getEffectType());
		assertEquals("HcrLightBrushDrawing", manager().getHandWritePaint().getClass().getSimpleName());
		// A new store reads the file, proving the tap saved the choice and did not only keep it in
		// memory.
		EffectConfigStore store = new EffectConfigStore();
		store.loadFromFile(host.resource.getFilesResPath().get("handwrite_plugin_setting.xml"));
		assertEquals(PenEffect.Light, store.getSelectedType());
	}

	@Test
	public void optionRowsAndTheirCornersFollowTheEffect() {
		// Zen brush: width, colour and texture, rounded as one block.
		for (PenProperty property : PenProperty.values()) {
			assertEquals(View.VISIBLE, optionRow(property).getVisibility());
		}
		// Only the first shown row rounds its top and only the last shown row its bottom, so the
		// corners move as rows hide.
		assertTrue(roundedTop(optionRow(PenProperty.Stroke_Width)));
		assertFalse(roundedBottom(optionRow(PenProperty.Stroke_Width)));
		assertFalse(roundedTop(optionRow(PenProperty.Stroke_Color)));
		assertFalse(roundedBottom(optionRow(PenProperty.Stroke_Color)));
		assertTrue(roundedBottom(optionRow(PenProperty.Stroke_Texture)));

		// Light hides the texture row; the two left share the corners.
		tap(typeRow(PenEffect.Light));
		assertEquals(View.GONE, optionRow(PenProperty.Stroke_Texture).getVisibility());
		assertEquals(View.VISIBLE, optionRow(PenProperty.Stroke_Color).getVisibility());
		assertTrue(roundedTop(optionRow(PenProperty.Stroke_Width)));
		assertFalse(roundedBottom(optionRow(PenProperty.Stroke_Width)));
		assertTrue(roundedBottom(optionRow(PenProperty.Stroke_Color)));
		assertFalse(roundedTop(optionRow(PenProperty.Stroke_Color)));

		// Colourful keeps only the width row, rounded all round.
		tap(typeRow(PenEffect.Colourful));
		assertEquals(View.GONE, optionRow(PenProperty.Stroke_Texture).getVisibility());
		assertEquals(View.GONE, optionRow(PenProperty.Stroke_Color).getVisibility());
		assertTrue(roundedTop(optionRow(PenProperty.Stroke_Width)));
		assertTrue(roundedBottom(optionRow(PenProperty.Stroke_Width)));

		// Back to Zen brush, every row shows again.
		tap(typeRow(PenEffect.Zenbrush));
		assertEquals(View.VISIBLE, optionRow(PenProperty.Stroke_Texture).getVisibility());
		assertFalse(roundedBottom(optionRow(PenProperty.Stroke_Width)));
	}

	@Test
	public void rowBackgroundFollowsAResize() {
		View row = optionRow(PenProperty.Stroke_Width);
		drawn(row);
		int width = row.getWidth() / 2;
		// Halves the row's width after a first draw. A transparent pixel at the new top-right
		// corner shows the rounded background was rebuilt for the new size.
		row.layout(row.getLeft(), row.getTop(), row.getLeft() + width, row.getBottom());
		assertTrue(Color.alpha(drawn(row).getPixel(width - 1, 0)) < 128);
	}

	@Test
	public void colourDialogAppliesThePickedColourOnOk() throws IOException {
		tap(optionRow(PenProperty.Stroke_Color));
		AlertDialog dialog = lastDialog();
		assertTrue(dialog.isShowing());
		java.util.List<ColorSwatch> swatches = Host.find(dialog.getWindow().getDecorView(), ColorSwatch.class);
		// Eight swatches; only the black one has a white label.
		assertEquals(8, swatches.size());
		for (ColorSwatch swatch : swatches) {
			int label = Host.find(swatch, TextView.class).get(0).getCurrentTextColor();
			assertEquals(swatch.getColor() == Color.BLACK, label == Color.WHITE);
		}
		// Swatch 0 is red; OK applies it to the drawing, the row preview and the file.
		tap(swatches.get(0));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, manager().getHandWritePaint().getInternalPaintColor());
		View preview = Host.find(optionRow(PenProperty.Stroke_Color), ImageView.class).get(1);
		assertEquals(Color.RED, ((ColorDrawable) preview.getBackground()).getColor());
		// Saved as the colour's int value, so the element holds -65536 for Color.RED.
		assertTrue(saved().contains("<internalstrokecolor>" + Color.RED + "</internalstrokecolor>"));

		// Cancel leaves the colour as it was.
		tap(optionRow(PenProperty.Stroke_Color));
		tap(Host.find(lastDialog().getWindow().getDecorView(), ColorSwatch.class).get(2));
		press(lastDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.RED, manager().getHandWritePaint().getInternalPaintColor());
		// Cancel leaves both the drawing and the shared style red.
		assertEquals(Color.RED, PenEffect.Zenbrush.getStyle().getInternalStrokeColor());
	}

	@Test
	public void swatchAddedAfterLayoutTakesTheNextCell() {
		ColorPickerGrid grid = new ColorPickerGrid(host.activity).addSwatch(new ColorSwatch(host.activity, "红色", Color.RED));
		// EXACTLY fixes the width at 400; AT_MOST lets the height wrap up to 400.
		int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
		grid.measure(width, height);
		grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
		ColorSwatch blue = new ColorSwatch(host.activity, "蓝色", Color.BLUE);
		grid.addSwatch(blue).measure(width, height);
		grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
		// A swatch added after layout takes the next cell, 99 px wide and starting at 99.
		assertEquals(99, blue.getLeft());
		assertEquals(99, blue.getWidth());
	}

	@Test
	public void widthDialogAppliesTheSeekBarWidthOnOk() throws IOException {
		SizeIndicatorView rowPreview = Host.find(optionRow(PenProperty.Stroke_Width), SizeIndicatorView.class).get(0);
		// The tolerance of 1 allows for anti-aliased edges; the row starts at 12, matching the
		// enlarged width 5 (5 * 1.5 + 5 = 12.5).
		assertEquals(12, lineWidth(rowPreview), 1);
		tap(optionRow(PenProperty.Stroke_Width));
		AlertDialog dialog = lastDialog();
		SeekBar bar = Host.find(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
		SizeIndicatorView dialogPreview = Host.find(dialog.getWindow().getDecorView(), SizeIndicatorView.class).get(0);
		// The seek bar runs from 0 to 20 and starts at the current width, 5.
		assertEquals(20, bar.getMax());
		assertEquals(5, bar.getProgress());
		// Zen brush's preview is enlarged: width * 1.5 + 5.
		assertEquals(12, lineWidth(dialogPreview), 1);
		bar.setProgress(12);
		// Progress 12 gives 12 * 1.5 + 5 = 23.
		assertEquals(23, lineWidth(dialogPreview), 1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		// The stored width is the seek value 12, not the enlarged preview width.
		assertEquals(12, manager().getHandWritePaint().getInternalStrokeWidth());
		assertTrue(saved().contains("<internalstrokewidth>12</internalstrokewidth>"));
		// The row preview follows the new width at 23 px.
		assertEquals(23, lineWidth(rowPreview), 1);

		// Other effects show the width as it is.
		tap(typeRow(PenEffect.Light));
		tap(optionRow(PenProperty.Stroke_Width));
		dialogPreview = Host.find(lastDialog().getWindow().getDecorView(), SizeIndicatorView.class).get(0);
		// Light's width, 7, is drawn unscaled.
		assertEquals(7, lineWidth(dialogPreview), 1);
	}

	@Test
	public void textureRowFlipsZenBrushTexture() throws IOException {
		ImageView icon = Host.find(optionRow(PenProperty.Stroke_Texture), ImageView.class).get(0);
		assertEquals(TEXTURE_OFF, iconColour(icon));
		// Each tap flips the texture; the icon, the style and the file all follow.
		tap(optionRow(PenProperty.Stroke_Texture));
		assertEquals(TEXTURE_ON, iconColour(icon));
		assertTrue(PenEffect.Zenbrush.getStyle().isUseTexture());
		// The saved element lists name, isselect and usetexture in that order.
		assertTrue(saved().contains("name=\"Zenbrush\" isselect=\"true\" usetexture=\"true\""));
		tap(optionRow(PenProperty.Stroke_Texture));
		assertEquals(TEXTURE_OFF, iconColour(icon));
		assertFalse(PenEffect.Zenbrush.getStyle().isUseTexture());
		assertTrue(saved().contains("usetexture=\"false\""));
	}

	@Test
	public void tryRowAsksTheHostForTheTryWritePanel() {
		// The last child is the try row. It asks the host through showContentView for view 241 and
		// state 7, and the host shows the try-write panel, whose first TextView holds the title.
		tap(screen.getChildAt(screen.getChildCount() - 1));
		assertEquals(241, host.shownViewId);
		assertEquals(7, host.shownState);
		assertEquals("画笔试用", Host.find(host.screen, TextView.class).get(0).getText().toString());
	}
}
