/*
 * Exercises the try-write and festival panels, and hiding and exiting the settings window.
 * Host.openSettings(7) shows the try-write panel, or the festival panel when the bundle's
 * key_has_event is true. Strokes go straight into the panel's DrawView, and results are checked by
 * drawing views into bitmaps. A share saves an image on the work thread and then starts an
 * activity with the share action, so waitFor sleeps and turns the main looper until the intent
 * appears. The paper, pen and help popups are reached through Robolectric's latest popup window.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import static com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host.drawn;
import static com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.handwriteeffectplugin.ImeHostExample.Host;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyveza.effect.HelpFlagReader;
import cyveza.style.HandwriteConfig;
import cyveza.thread.BackgroundTask;
import cyveza.thread.ThreadPools;
import cyveza.widget.DrawView;

/** Jobs J12 to J14: the try-write and festival panels, hiding and leaving. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	private static final int[] STROKE = Host.STROKE;
	/**
	 * The action every share button's intent must carry.
	 */
	private static final String SHARE = "com.iflytek.inputmethod.ACTION_SHARE_VIEW";

	/**
	 * Gives the help-flag test fresh files, removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Host host = new Host();

	private static Button button(View root, String text) {
		for (Button button : Host.find(root, Button.class)) {
			// contentEquals compares text with any CharSequence that getText returns; a missing
			// label throws so the test fails naming it.
			if (text.contentEquals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The pixel under the stroke's middle point. */
	private static int middle(View view) {
		// STROKE[6] and STROKE[7] are the fourth point (130, 125), so this reads (135, 130).
		return drawn(view).getPixel(STROKE[6] + 5, STROKE[7] + 5);
	}

	/** The first dark or blue pixel around the stroke, else 0: papers and the hint are light. */
	private static int ink(View view) {
		Bitmap bitmap = drawn(view);
		// Scans y 90 to 144 and x 40 to 189 around the stroke. A hit has alpha above 128, so it is
		// never 0, and 0 can stand for "no ink".
		for (int y = STROKE[1] - 10; y < STROKE[7] + 20; y++) {
			for (int x = STROKE[0]; x < STROKE[10]; x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.alpha(pixel) > 128 && Color.red(pixel) < 100) {
					return pixel;
				}
			}
		}
		return 0;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 tries of 20 ms, about five seconds. Host.idle lets results posted back to the
		// main looper run between tries.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			Host.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Taps a share button and returns the share intent that the plug-in starts. */
	private Intent share(View panel, String text) throws InterruptedException {
		tap(button(panel, text));
		// Peeking does not consume the intent, so the poll leaves it queued; getNext then takes
		// it, which lets later null checks see an empty queue.
		waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(SHARE, intent.getAction());
		return intent;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private View festivalPanel() {
		// The flag is set before start and openSettings, so state 7 gives the festival panel.
		host.bundle.putBoolean("key_has_event", true);
		assertTrue(host.start());
		return host.openSettings(7);
	}

	@Test
	public void tryWriteKeepsTheStrokeAndSharesItWithTheSeal() throws InterruptedException {
		host.imeShareText = "text from the input method";
		assertTrue(host.start());
		View panel = host.openSettings(7);
		DrawView draw = Host.find(panel, DrawView.class).get(0);
		Button redo = button(panel, "重写"), share = button(panel, "分享");
		// On an empty drawing both buttons start disabled.
		assertFalse(redo.isEnabled() || share.isEnabled());

		Host.stroke(draw, STROKE);
		Host.idle();
		assertTrue(redo.isEnabled() && share.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Still fully opaque after two seconds, so the try-write drawing does not fade.
		assertEquals(255, Color.alpha(middle(draw)));

		// Shares once: the second tap, within a second of the first, does nothing.
		tap(share);
		Intent intent = share(panel, "分享");
		// Exactly one progress dialog was shown, and it has closed by the time the intent arrives.
		assertTrue(host.dialogs.get(0) instanceof ProgressDialog);
		assertEquals(1, host.dialogs.size());
		assertFalse(host.dialogs.get(0).isShowing());
		// With no key_share_text in the bundle, the text comes from the host's loadImeData.
		assertEquals("text from the input method", intent.getStringExtra("friend_share_content"));
		String path = intent.getStringExtra("share_image_path");
		assertTrue(path.startsWith(HandwriteConfig.cacheDir) && path.endsWith(".png"));
		Bitmap image = BitmapFactory.decodeFile(path);
		// OR-ing in full alpha compares only RGB: the saved image has black ink under the middle
		// point.
		assertEquals(Color.BLACK, image.getPixel(STROKE[6] + 5, STROKE[7] + 5) | 0xFF000000);
		// seal.png, a red circle 32 px wide, sits 10 px from the right and 15 px from the bottom.
		assertEquals(0xFFC62828, image.getPixel(image.getWidth() - 26, image.getHeight() - 31));
		// The corner is opaque white, so the saved image gets a white background.
		assertEquals(Color.WHITE, image.getPixel(5, 5));
		Host.idle();
		// After another idle no second intent has been started.
		assertNull(shadowOf(host.activity).getNextStartedActivity());

		tap(redo);
		drawn(draw);
		// Redo clears the ink and disables both buttons again.
		assertEquals(0, Color.alpha(middle(draw)));
		assertFalse(redo.isEnabled() || share.isEnabled());
	}

	@Test
	public void shareTextComesFromTheBundleElseTheHostElseTheBuiltInText() throws InterruptedException {
		// Both sources are set and the bundle's text wins.
		host.bundle.putString("key_share_text", "text from the bundle");
		host.imeShareText = "text from the input method";
		assertTrue(host.start());
		View panel = host.openSettings(7);
		Host.stroke(Host.find(panel, DrawView.class).get(0), STROKE);
		assertEquals("text from the bundle", share(panel, "分享").getStringExtra("friend_share_content"));

		// This host sets neither text, and imeShareText is still null, so the built-in text is
		// used.
		Host other = new Host();
		assertTrue(other.start());
		View otherPanel = other.openSettings(7);
		Host.stroke(Host.find(otherPanel, DrawView.class).get(0), STROKE);
		tap(button(otherPanel, "分享"));
		waitFor(() -> shadowOf(other.activity).peekNextStartedActivity() != null);
		String text = shadowOf(other.activity).getNextStartedActivity().getStringExtra("friend_share_content");
		assertTrue(text.startsWith("我正在使用#"));
	}

	@Test
	public void festivalPanelTakesPapersAndPensAndShares() throws InterruptedException {
		host.bundle.putString("key_share_text", "festival text");
		View panel = festivalPanel();
		// The second TextView on the panel holds its title.
		assertEquals("手写送福", Host.find(panel, TextView.class).get(1).getText().toString());
		DrawView draw = Host.find(panel, DrawView.class).get(0);
		// Before any pick, the canvas under the stroke shows the first paper's colour.
		assertEquals(0xFFFFEBEE, middle(draw));

		tap(button(panel, "选纸"));
		PopupWindow papers = latestPopup();
		assertTrue(papers.isShowing());
		GridView grid = Host.find(papers.getContentView(), GridView.class).get(0);
		assertEquals(6, grid.getAdapter().getCount());
		// Thumbnails load later, so the first cell's drawable is polled until it is set.
		waitFor(() -> Host.find(grid, ImageView.class).get(0).getDrawable() != null);
		Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Drawn at 4 by 4, the thumbnail's centre matches paper 0's canvas colour.
		Host.find(grid, ImageView.class).get(0).getDrawable().setBounds(0, 0, 4, 4);
		Host.find(grid, ImageView.class).get(0).getDrawable().draw(new Canvas(thumbnail));
		assertEquals(0xFFFFEBEE, thumbnail.getPixel(2, 2));
		assertEquals(HandwriteConfig.blessings[0], Host.find(grid.getChildAt(0), TextView.class).get(0).getText().toString());
		// Picking paper 2 closes the popup and recolours the canvas.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Host.idle();
		assertFalse(papers.isShowing());
		assertEquals(0xFFE3F2FD, middle(draw));

		tap(button(panel, "选笔"));
		PopupWindow pens = latestPopup();
		GridView penGrid = Host.find(pens.getContentView(), GridView.class).get(0);
		assertEquals(6, penGrid.getAdapter().getCount());
		assertEquals(HandwriteConfig.penNames[3], Host.find(penGrid.getChildAt(3), TextView.class).get(0).getText().toString());
		// Pen 3 writes blue, so the ink found must have blue above 200.
		penGrid.performItemClick(penGrid.getChildAt(3), 3, 3);
		Host.idle();
		assertFalse(pens.isShowing());
		Host.stroke(draw, STROKE);
		Host.idle();
		assertTrue(Color.blue(ink(draw)) > 200);

		tap(button(panel, "重写"));
		drawn(draw);
		assertEquals(0, ink(draw));

		// The festival panel's share button has its own label, and the bundle's text reaches its
		// intent.
		Intent intent = share(panel, "分享赢大奖");
		assertEquals("festival text", intent.getStringExtra("friend_share_content"));
		assertTrue(new File(intent.getStringExtra("share_image_path")).isFile());
	}

	@Test
	public void scrolledPenGridMarksTheTappedCell() {
		View panel = festivalPanel();
		tap(button(panel, "选笔"));
		GridView grid = Host.find(latestPopup().getContentView(), GridView.class).get(0);
		// Scrolls so the first visible cell is past position 0. The tapped child's index is its
		// position minus the first visible one; for example, last 5 and first 2 give child 3.
		grid.setSelection(5);
		Host.idle();
		assertTrue(grid.getFirstVisiblePosition() > 0);
		View cell = grid.getChildAt(grid.getLastVisiblePosition() - grid.getFirstVisiblePosition());
		grid.performItemClick(cell, grid.getLastVisiblePosition(), 0);
		// The cell at the clicked adapter position must show white text even though positions and
		// child indexes differ after the scroll.
		assertEquals(Color.WHITE, Host.find(cell, TextView.class).get(0).getCurrentTextColor());
	}

	@Test
	public void helpOpensByItselfOnlyTheFirstTimeAndOnDetails() throws IOException {
		View panel = festivalPanel();
		// On first show the help opens after a delay that 500 ms covers, and has_show_help=true is
		// written to the flag file.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		PopupWindow help = latestPopup();
		assertTrue(help.isShowing());
		Button close = Host.find(help.getContentView(), Button.class).get(0);
		assertEquals("立即参加", close.getText().toString());
		File flag = new File(host.resource.getFilesResPath().get("paint_view_setting.ini"));
		assertEquals("has_show_help=true", new String(Files.readAllBytes(flag.toPath()), StandardCharsets.UTF_8));
		tap(close);
		assertFalse(help.isShowing());

		// The details button reopens the same popup, with a different label on its button.
		tap(button(panel, "详情"));
		assertTrue(help.isShowing());
		assertEquals("关闭", close.getText().toString());
		tap(close);
		assertFalse(help.isShowing());

		// A later panel on the same files does not open it again.
		host.openSettings(7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The latest popup is still the closed help, so no new one opened.
		assertTrue(latestPopup() == help && !help.isShowing());
	}

	@Test
	public void helpFlagIsReadFromTheSettingFile() throws IOException {
		// Key and value are trimmed and case is ignored; an empty value, another key or a line
		// without '=' give false; a true first line holds despite a later false.
		String[][] cases = {{"has_show_help=true", "true"}, {" HAS_SHOW_HELP = True ", "true"},
				{"has_show_help=false", "false"}, {"has_show_help=", "false"}, {"other=true", "false"},
				{"has_show_help=true\nhas_show_help=false", "true"}, {"has_show_help true", "false"}};
		for (String[] entry : cases) {
			File file = folder.newFile();
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(entry[0]);
			}
			assertEquals(entry[0], Boolean.parseBoolean(entry[1]), HelpFlagReader.isHelpShown(file.getPath()));
		}
		// A null path and a missing file both give false.
		assertFalse(HelpFlagReader.isHelpShown(null));
		assertFalse(HelpFlagReader.isHelpShown(new File(folder.getRoot(), "missing").getPath()));
	}

	@Test
	public void hidingDropsAPendingShareAndClosesTheDialog() throws InterruptedException {
		assertTrue(host.start());
		ViewGroup settings = (ViewGroup) host.openSettings(0);
		// Tapping child 2 of the option block opens a dialog through the host, kept to check that
		// hiding closes it.
		tap(((ViewGroup) settings.getChildAt(4)).getChildAt(2));
		Dialog colours = host.dialogs.get(0);
		assertTrue(colours.isShowing());
		// Switches to the panel while that dialog is still open.
		host.showContentView(241, 7, null);
		View panel = host.screen;
		Host.stroke(Host.find(panel, DrawView.class).get(0), STROKE);
		Host.idle();
		// The share is saved on the work thread and waits on the main looper until it runs.
		button(panel, "分享").performClick();
		// Waits for a probe task on the work thread without turning the main looper, so the
		// share's result stays queued there.
		CountDownLatch saved = new CountDownLatch(1);
		ThreadPools.postToWorkThread(new BackgroundTask() {
			@Override
			protected void doInBackground() {
				saved.countDown();
			}
		});
		assertTrue(saved.await(5, TimeUnit.SECONDS));

		// Hiding the window closes the dialog and drops the queued share, so no activity starts.
		host.setup.setWindowStatus(false);
		Host.idle();
		assertFalse(colours.isShowing());
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	@Test
	public void exitClearsBothDrawings() {
		assertTrue(host.start());
		host.openSettings(7);
		DrawView tryDraw = Host.find(host.screen, DrawView.class).get(0);
		Host.stroke(tryDraw, STROKE);
		// Set only after the try-write panel is open, so the same state 7 now gives the festival
		// panel.
		host.bundle.putBoolean("key_has_event", true);
		host.showContentView(241, 7, null);
		DrawView festivalDraw = Host.find(host.screen, DrawView.class).get(0);
		Host.stroke(festivalDraw, STROKE);
		Host.idle();
		assertEquals(Color.BLACK, ink(festivalDraw) | 0xFF000000);
		assertEquals(Color.BLACK, ink(tryDraw) | 0xFF000000);

		// exit clears the drawings of both panels, not only the one shown.
		host.setup.exit();
		drawn(festivalDraw);
		assertEquals(0, ink(festivalDraw));
		drawn(tryDraw);
		assertEquals(0, ink(tryDraw));
	}
}
