/*
 * Robolectric tests that launch FVA through its launcher intent and drive it as a user would, by
 * touches, keys, button clicks and dialog choices. They then check cards.txt, groups, the image
 * files, the rows of an in-memory MediaStore provider, toasts and the intents FVA starts. fresh()
 * resets FVA's static state and registers Media under the "media" authority before each test.
 * start() creates the activity and waits for FVA.loaderThread before the rest of the lifecycle
 * runs. Card moves are followed by moved() to play the flipper animations, and waitUntil() polls
 * while FVA's worker threads rewrite files.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-10, 12-15 and 17: the main screen FVA, started by its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class FvaTest {
	/**
	 * Row URIs are this prefix plus the row's 1-based position in Media.rows, so the first row
	 * added is .../media/1.
	 */
	private static final String IMAGES = "content://media/external/images/media/";
	private ActivityController<FVA> ctl;
	private FVA fva;

	/** The device's MediaStore images table, as far as FVA uses it. */
	public static class Media extends ContentProvider {
		/**
		 * Shared by every test and cleared in fresh(); index i holds the row with id i+1, and a
		 * deleted row becomes null so later ids keep their positions.
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		/**
		 * Adds a row from the test side without an output stream; the id is the new list size, so
		 * after two adds the third returns IMAGES + "3".
		 */
		static Uri add(String data, String title) {
			ContentValues v = new ContentValues();
			v.put("_data", data);
			v.put("title", title);
			rows.add(v);
			return Uri.parse(IMAGES + rows.size());
		}

		public boolean onCreate() { return true; }
		/**
		 * Keeps a copy of the values, then routes any output stream FVA opens on the returned row
		 * URI to the file named by _data, so pictures written through the resolver land on disk.
		 */
		public Uri insert(Uri uri, ContentValues v) {
			rows.add(new ContentValues(v));
			final File file = new File(v.getAsString("_data"));
			Uri row = Uri.parse(IMAGES + rows.size());
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
				try {
					return new FileOutputStream(file);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			return row;
		}
		public String getType(Uri uri) { return "image/jpeg"; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		/**
		 * Turns id n into index n-1 and nulls that slot instead of removing it, so the list size
		 * and every other id stay put; it reports one row deleted on every call.
		 */
		public int delete(Uri uri, String s, String[] a) { rows.set((int) ContentUris.parseId(uri) - 1, null); return 1; }

		/**
		 * Serves by-id lookups when the last path segment is all digits, and _data lookups through
		 * the first selection argument; the selection string itself is not read.
		 */
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "_display_name", "_data", "date_modified" });
			boolean byId = uri.getLastPathSegment().matches("\\d+");
			for (int i = 0; i < rows.size(); i++) {
				ContentValues v = rows.get(i);
				// Skips deleted rows, rows whose id differs from a by-id URI, and rows whose _data
				// differs from args[0]; title fills both title and _display_name.
				if (v == null || (byId && ContentUris.parseId(uri) != i + 1) || (args != null && !args[0].equals(v.getAsString("_data")))) continue;
				c.addRow(new Object[] { i + 1, v.getAsString("title"), v.getAsString("title"), v.getAsString("_data"), "1300000000" });
			}
			return c;
		}
	}

	@Before
	public void fresh() {
		// A new process each start: FVA ends the process in onDestroy.
		FVA.cardCount = 0;
		FVA.cardIndex = 0;
		FVA.isFrontSide = true;
		FVA.swapSides = false;
		FVA.forcedTimestamp = 0;
		FVA.swipedForward = FVA.swipedBackward = false;
		// Rows are cleared before the provider is built, so ids restart at 1 in each test.
		Media.rows.clear();
		Robolectric.buildContentProvider(Media.class).create("media");
		// FVA keeps its files under the external storage directory, which must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No active network for any test.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts FVA by its launcher intent; with agreed, the user file of an earlier start is there. */
	private FVA start(boolean agreed) throws Exception {
		// Creating an empty Varianki/user file makes FVA skip the licence dialog; with agreed
		// false it is left absent, as on a first start.
		if (agreed) {
			File user = new File(Environment.getExternalStorageDirectory(), "Varianki/user");
			user.getParentFile().mkdirs();
			user.createNewFile();
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), FVA.class);
		// create() runs first on its own; joining FVA.loaderThread makes its work finish before
		// start, postCreate, resume and visible run.
		ctl = Robolectric.buildActivity(FVA.class, launch).create();
		FVA.loaderThread.join();
		return fva = ctl.start().postCreate(null).resume().visible().get();
	}

	private static String s(int id) {
		return app().getString(id);
	}

	/**
	 * Advances the main looper's clock by ms, running every message posted for that span, such as
	 * delayed card moves and long-press timers.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Lets a worker thread of FVA finish and its result reach the main thread. A read of cards.txt
	 * while FVA rewrites it finds the file short or empty: that is "not yet".
	 */
	private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Up to 250 tries, each with 20 ms of looper time and 20 ms of real sleep, about 5 s in
		// all; done is checked before the first idle, so an already true condition returns at
		// once.
		for (int i = 0; i < 250; i++) {
			try {
				if (done.call()) return;
			} catch (IndexOutOfBoundsException rewriting) {
			}
			idle(20);
			Thread.sleep(20);
		}
		fail("not done in time");
	}

	/** Row 0: status, ..., menu; row 1: edit, previous, play, next, add. */
	private static View button(int row, int col) {
		// Rows and columns are zero-based, so button(1, 2) is the third button of the second row.
		return ((ViewGroup) FVA.buttonTable.getChildAt(row)).getChildAt(col);
	}

	/**
	 * A single pointer at (x, 100), with the down time and event time both set to now and no meta
	 * state.
	 */
	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	/** Plays what Robolectric's ViewFlipper leaves out after a card move: the in and out animations. */
	private static void moved() {
		// pages holds the two flipper pages: pageIndex is the one coming in and 1 - pageIndex the
		// one going out; a second of idle lets both animations end.
		ViewFlipper flipper = (ViewFlipper) FVA.pages[0].getParent();
		FVA.pages[FVA.pageIndex].startAnimation(flipper.getInAnimation());
		FVA.pages[1 - FVA.pageIndex].startAnimation(flipper.getOutAnimation());
		idle(1000);
	}

	/** A press and release on a navigation button. */
	private static void press(View button) {
		// x = 10 lies inside the button, so the release counts as a click on it.
		touch(button, MotionEvent.ACTION_DOWN, 10);
		touch(button, MotionEvent.ACTION_UP, 10);
		moved();
	}

	private void key(int code) {
		// Calls onKeyDown directly, then runs what is due on the main looper without advancing its
		// clock.
		fva.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void move(int code) {
		key(code);
		moved();
	}

	/**
	 * The idle runs whatever the button's click handler posts.
	 */
	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> cards() {
		return TextFileStore.readLines(FVA.cardsFilePath);
	}

	private static int shownWidth() {
		return ((BitmapDrawable) FVA.frontImageViews[FVA.pageIndex].getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Writes a black w-by-w JPEG through ImageIO, creating parent folders first; returns f so it
	 * can be chained into Media.add.
	 */
	private static File jpeg(File f, int w) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** The activity FVA started last. */
	private Intent nextStarted() {
		// Each call takes the oldest started activity still unread, so successive calls walk the
		// started intents in order.
		return shadowOf(fva).getNextStartedActivity();
	}

	/**
	 * Two down/up pairs at the same spot with no looper time between them; the zoom tests rely on
	 * this pair being taken as a double tap.
	 */
	private void doubleTap() {
		touch(fva.cardZoomView, MotionEvent.ACTION_DOWN, 100);
		touch(fva.cardZoomView, MotionEvent.ACTION_UP, 100);
		touch(fva.cardZoomView, MotionEvent.ACTION_DOWN, 100);
		touch(fva.cardZoomView, MotionEvent.ACTION_UP, 100);
	}

	@Test
	public void firstStartWritesSamplesAndLicenceThenLaterStartShowsFirstCard() throws Exception {
		start(false);
		List<String> cards = cards();
		assertEquals(5, cards.size());
		// A card line is id, a count field, the star field (empty here), tags, front text, back
		// text and two empty fields.
		assertEquals("1234567891000,1,," + s(R.string.defaulttags1) + "," + s(R.string.defaulttop1) + "," + s(R.string.defaultback1) + ",,", cards.get(0));
		assertEquals(Arrays.asList(s(R.string.defaultgroup0), s(R.string.defaultgroup1)), TextFileStore.readLines(FVA.groupsFilePath));
		// A "b" suffix names a card's back picture; the samples have fronts for the first three
		// ids and backs for the first, second and fourth.
		for (String n : new String[] { "1234567891000", "1234567891000b", "1234567892000", "1234567892000b", "1234567893000", "1234567894000b" })
			assertTrue(n, new File(FVA.imageDirPath + n + ".jpg").length() > 0);
		AlertDialog eula = dialog();
		assertSame(fva.eulaDialog, eula);
		assertEquals(s(R.string.ui_decline), eula.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(eula, AlertDialog.BUTTON_POSITIVE);
		ctl.pause();
		assertTrue(new File(FVA.userFilePath).exists());

		FVA later = start(false);
		assertNull(later.eulaDialog);
		// The group title shown is the second comma field of defaultgroup1.
		assertEquals(s(R.string.defaultgroup1).split(",")[1], title(later, R.id.TitleGroup));
		assertEquals(String.format(s(R.string.testingindicator), 5, 5), title(later, R.id.TitleCards));
		assertEquals(s(R.string.defaulttags1), title(later, R.id.menuHint));
	}

	@Test
	public void declinedLicenceEndsAndDropsTheUserFile() throws Exception {
		start(false);
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(fva.isFinishing());
		assertFalse(new File(FVA.userFilePath).exists());
	}

	@Test
	public void browseByButtonsSwipeAndKeysWrapsAtBothEnds() throws Exception {
		start(true);
		touch(fva.cardZoomView, MotionEvent.ACTION_DOWN, 100);
		idle(100);
		touch(fva.cardZoomView, MotionEvent.ACTION_MOVE, 160);
		idle(200);
		touch(fva.cardZoomView, MotionEvent.ACTION_UP, 160);
		moved();
		assertEquals(1, FVA.cardIndex);
		assertEquals(120, shownWidth()); // the sample picture
		press(button(1, 1));
		assertEquals(2, FVA.cardIndex);
		for (int i = 0; i < 3; i++) press(button(1, 3));
		assertEquals(4, FVA.cardIndex);
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, FVA.cardIndex);
		move(KeyEvent.KEYCODE_VOLUME_UP);
		move(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, FVA.cardIndex);
		// 1234567895000 has no pictures: its front is drawn from the text on a 480x640 card.
		assertEquals(480, shownWidth());
	}

	@Test
	public void playFlipsToBackWithGuideAndSpeechThenBackToAFront() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("texttospeech", true).commit();
		start(true);
		button(1, 2).performClick();
		idle(1000);
		assertFalse(FVA.isFrontSide);
		assertEquals(View.VISIBLE, FVA.backImageViews[FVA.pageIndex].getVisibility());
		assertEquals(s(R.string.defaultback1), shadowOf(fva.speech).getLastSpokenText());
		AlertDialog guide = dialog();
		((CheckBox) ((ViewGroup) shadowOf(guide).getView()).getChildAt(1)).setChecked(true);
		click(guide, AlertDialog.BUTTON_POSITIVE);
		assertFalse(CF.isShowGuide(fva));

		button(1, 2).performClick();
		moved();
		assertTrue(FVA.isFrontSide);
		assertEquals(View.VISIBLE, FVA.frontImageViews[FVA.pageIndex].getVisibility());
		assertEquals(s(R.string.defaulttop2), shadowOf(fva.speech).getLastSpokenText());
	}

	@Test
	public void sessionTakesKnownCardsOutThenResultsAndBack() throws Exception {
		start(true);
		CF.hideGuide(fva);
		button(1, 2).performClick(); // the first card's back, not known: it stays
		idle(1000);
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		for (int i = 0; i < 5; i++) {
			button(1, 2).performClick();
			idle(1000);
			button(1, 2).performClick(); // known
			moved();
		}
		assertEquals(String.format(s(R.string.completeindicator), 5), title(fva, R.id.TitleCards));
		org.robolectric.shadows.ShadowActivity.IntentForResult result = shadowOf(fva).getNextStartedActivityForResult();
		assertEquals(RA.class.getName(), result.intent.getComponent().getClassName());
		assertEquals(4001, result.requestCode);
		HashMap<Integer, Integer> laps = new HashMap<Integer, Integer>();
		laps.put(1, 4);
		laps.put(2, 1);
		assertEquals(laps, result.intent.getSerializableExtra("resultLAPSToCardsHash"));

		// Delivering result code 4003 for request 4001 refills the session with all five cards and
		// opens SA.
		fva.onActivityResult(4001, 4003, null);
		assertEquals(5, FVA.sessionCards.size());
		assertEquals(SA.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void autoStarMarksTheCardLeftUnknown() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("autostar", true).commit();
		start(true);
		CF.hideGuide(fva);
		button(1, 2).performClick();
		idle(1000);
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		waitUntil(() -> cards().get(0).startsWith("1234567891000,1,*,"));
		assertEquals(5, FVA.sessionCards.size());
		assertTrue(FVA.sessionCards.get(0).startsWith("1234567891000,1,*,"));
		assertTrue(FVA.sessionCards.get(1).startsWith("1234567892000,"));
	}

	@Test
	public void statusButtonStarsAndUnstarsTheCardInCardsTxt() throws Exception {
		start(true);
		final String plain = cards().get(0);
		button(0, 0).performClick();
		waitUntil(() -> cards().get(0).equals(plain.replace("1234567891000,1,,", "1234567891000,1,*,")) && button(0, 0).isEnabled());
		button(0, 0).performClick();
		waitUntil(() -> cards().get(0).equals(plain) && button(0, 0).isEnabled());
		// A card file that can't be written is told, not passed over as saved.
		File cardsFile = new File(FVA.cardsFilePath);
		cardsFile.delete();
		cardsFile.mkdir();
		button(0, 0).performClick();
		waitUntil(() -> s(R.string.err_default_io).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cardLinesAreMatchedByTheWholeIdAndAShortLineKeepsTheListsAligned() throws Exception {
		File cardsFile = new File(Environment.getExternalStorageDirectory(), "Varianki/cards.txt");
		cardsFile.getParentFile().mkdirs();
		java.nio.file.Files.write(cardsFile.toPath(), Arrays.asList("12,1,,n12,f12,b12,,", "1,1,,n1,f1,b1,,", "3,1"));
		start(true);
		assertEquals(Arrays.asList("12", "1", "3"), FVA.cardIds);
		assertEquals(Arrays.asList("n12", "n1", "error occurred"), FVA.cardNotes);
		// From index 0 this press moves to index 1, the card with id 1.
		press(button(1, 1));
		button(0, 0).performClick(); // stars the card with id 1
		waitUntil(() -> cards().get(1).equals("1,1,*,n1,f1,b1,,") && button(0, 0).isEnabled());
		assertEquals("12,1,,n12,f12,b12,,", cards().get(0));
	}

	@Test
	public void longPressOnPlayShowsAndHidesTheNote() throws Exception {
		start(true);
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		button(1, 2).performLongClick();
		assertEquals(View.VISIBLE, fva.menuView.getVisibility());
		assertEquals(s(R.string.defaulttags2).replace("<br>", FVA.lineSeparator), title(fva, R.id.menuHint));
		button(1, 2).performLongClick();
		assertEquals(View.INVISIBLE, fva.menuView.getVisibility());
	}

	/** Two fingers at 240 +- each half, on the same line. */
	private void fingers(int action, int count, float... halves) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? 240 - halves[0] : 240 + halves[0];
			coords[i].y = 300;
		}
		long t = SystemClock.uptimeMillis();
		fva.cardZoomView.onTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void pinch(float from, float mid, float to) {
		// Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
		// to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(MotionEvent.ACTION_DOWN, 1, from);
		fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
		fingers(MotionEvent.ACTION_MOVE, 2, mid);
		fingers(MotionEvent.ACTION_MOVE, 2, to);
		fingers(MotionEvent.ACTION_POINTER_UP | second, 2, to);
		fingers(MotionEvent.ACTION_UP, 1, to);
	}

	@Test
	public void stillPressOpensTheCardMenuButASlowDragBackDoesNot() throws Exception {
		start(true);
		touch(fva.cardZoomView, MotionEvent.ACTION_DOWN, 400);
		for (int i = 1; i <= 30; i++) {
			touch(fva.cardZoomView, MotionEvent.ACTION_MOVE, 400 - 5 * i);
			idle(50);
		}
		assertFalse(FVA.cardMenuDialog.isShowing());
		touch(fva.cardZoomView, MotionEvent.ACTION_UP, 250);
		touch(fva.cardZoomView, MotionEvent.ACTION_DOWN, 250);
		idle(1500);
		assertTrue(FVA.cardMenuDialog.isShowing());
	}

	@Test
	public void pinchAndDoubleTapZoomAndZoomOutButtonRestores() throws Exception {
		start(true);
		pinch(50, 150, 220);
		assertTrue(fva.cardZoomView.zoomed);
		pinch(220, 150, 100);
		assertFalse(fva.cardZoomView.zoomed);
		doubleTap();
		assertTrue(fva.cardZoomView.zoomed);
		assertEquals(View.INVISIBLE, FVA.pages[FVA.pageIndex].getVisibility());
		assertEquals(View.VISIBLE, FVA.zoomBar.getVisibility());
		FVA.zoomBar.getChildAt(0).performClick();
		assertFalse(fva.cardZoomView.zoomed);
		assertEquals(View.VISIBLE, FVA.pages[FVA.pageIndex].getVisibility());
	}

	@Test
	public void cardMenuSpeaksAndOpensTheEditor() throws Exception {
		start(true);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(FVA.cardMenuDialog.isShowing());
		shadowOf(FVA.cardMenuDialog).clickOnItem(3);
		assertEquals(s(R.string.defaulttop1), shadowOf(fva.speech).getLastSpokenText());
		shadowOf(FVA.cardMenuDialog).clickOnItem(0);
		assertEquals(EA.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void deleteAfterConfirmRemovesLineImagesAndMediaRows() throws Exception {
		start(true);
		Media.add(FVA.imageDirPath + "1234567891000.jpg", "1234567891000");
		Media.add(FVA.imageDirPath + "1234567891000b.jpg", "1234567891000b");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		shadowOf(FVA.cardMenuDialog).clickOnItem(1);
		click(FVA.deleteDialog, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> s(R.string.msg_deleted).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, cards().size());
		assertTrue(cards().get(0).startsWith("1234567892000,"));
		assertFalse(new File(FVA.imageDirPath + "1234567891000.jpg").exists());
		assertFalse(new File(FVA.imageDirPath + "1234567891000b.jpg").exists());
		assertEquals(Arrays.asList(null, null), Media.rows);
		assertEquals(String.format(s(R.string.testingindicator), 4, 4), title(fva, R.id.TitleCards));
	}

	@Test
	public void addByCameraAndFromGalleryEachWithItsBack() throws Exception {
		start(true);
		button(1, 4).performClick();
		shadowOf(dialog()).clickOnItem(0);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(new File(FVA.tempImagePath), 300);
		shadowOf(fva).receiveResult(camera, Activity.RESULT_OK, null);
		String id = FVA.cardIds.get(0);
		assertEquals(id + ",1,,,,,,", cards().get(0));
		click(dialog(), AlertDialog.BUTTON_POSITIVE); // take the back
		camera = nextStarted();
		jpeg(new File(FVA.tempImagePath), 300);
		shadowOf(fva).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(new File(FVA.imageDirPath + id + ".jpg").length() > 0);
		assertTrue(new File(FVA.imageDirPath + id + "b.jpg").length() > 0);
		assertFalse(new File(FVA.tempImagePath).exists());
		assertEquals(6, cards().size());

		// With the gallery way, the pick intent targets the external images table and the picked
		// row's _data names the source file; the same row is picked again for the back.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("addingcardway", "gallery").commit();
		button(1, 4).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos
		Uri picked = Media.add(jpeg(new File(FVA.sdcardPath, "DCIM/a.jpg"), 200).getPath(), "a");
		shadowOf(fva).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		String galleryId = FVA.cardIds.get(0);
		assertEquals(galleryId + ",1,,,,,,", cards().get(0));
		click(dialog(), AlertDialog.BUTTON_POSITIVE); // take the back
		assertFalse(fva.isFinishing());
		pick = nextStarted();
		shadowOf(fva).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(new File(FVA.imageDirPath + galleryId + ".jpg").length() > 0);
		assertTrue(new File(FVA.imageDirPath + galleryId + "b.jpg").length() > 0);
		assertEquals(7, cards().size());
	}

	@Test
	public void galleryWithCropMakesACardFromTheCroppedPicture() throws Exception {
		start(true);
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("addingcardway", "gallery").putBoolean("croptoimport", true).commit();
		button(1, 4).performClick();
		Intent pick = nextStarted();
		Uri picked = Media.add(jpeg(new File(FVA.sdcardPath, "DCIM/c.jpg"), 200).getPath(), "c");
		shadowOf(fva).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		jpeg(new File(FVA.tempImagePath), 300); // what the crop writes
		shadowOf(fva).receiveResult(crop, Activity.RESULT_OK, null);
		String id = FVA.cardIds.get(0);
		assertEquals(id + ",1,,,,,,", cards().get(0));
		// The 300 px crop output is stored 480 px wide.
		assertEquals(480, android.graphics.BitmapFactory.decodeFile(FVA.imageDirPath + id + ".jpg").getWidth());
	}

	/** Card menu, send: the image row that the chooser gets. */
	private Uri sent() {
		// Menu item 2 opens a chooser around an image/jpeg send intent; its EXTRA_STREAM is the
		// provider row for the picture.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		shadowOf(FVA.cardMenuDialog).clickOnItem(2);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void sendSharesTheShownSidesImageFoundByItsFile() throws Exception {
		start(true);
		CF.hideGuide(fva);
		// As the app's inserts store them: both sides' rows carry the bare card id as title.
		Media.add(FVA.imageDirPath + "1234567891000b.jpg", "1234567891000");
		Media.add(FVA.imageDirPath + "1234567891000.jpg", "1234567891000");
		assertEquals(Uri.parse(IMAGES + "2"), sent());
		button(1, 2).performClick();
		idle(1000);
		assertEquals(Uri.parse(IMAGES + "1"), sent());
		FVA.swapSides = true; // reversed sides, as search sets them: the front's picture is shown
		assertEquals(Uri.parse(IMAGES + "2"), sent());
		Media.rows.clear();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		shadowOf(FVA.cardMenuDialog).clickOnItem(2);
		assertEquals(s(R.string.msg_noimg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startupLockNeedsThePasswordSetInSettings() throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		String hash = String.format("%032x", new BigInteger(1, md5.digest(("secret" + s(R.string.salt)).getBytes())));
		File lock = new File(Environment.getExternalStorageDirectory(), "Varianki/userfcuser");
		lock.getParentFile().mkdirs();
		java.nio.file.Files.write(lock.toPath(), (hash + "\n").getBytes());
		start(true);
		assertTrue(CF.isLockOnBoot(fva));
		fva.passwordField.setText("secret");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(fva.isFinishing());

		start(true);
		fva.passwordField.setText("guess");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(fva.isFinishing());
	}

	@Test
	public void backKeyLeavesZoomThenNoteThenAsksExitOrMenu() throws Exception {
		start(true);
		doubleTap();
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(fva.cardZoomView.zoomed);
		button(1, 2).performLongClick();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.INVISIBLE, fva.menuView.getVisibility());
		key(KeyEvent.KEYCODE_BACK);
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(SA.class.getName(), nextStarted().getComponent().getClassName());
		key(KeyEvent.KEYCODE_BACK);
		shadowOf(dialog()).clickOnItem(1);
		assertTrue(fva.isFinishing());
	}

	@Test
	public void searchByKeysAndEditButtonThumbnailsByLongPress() throws Exception {
		start(true);
		key(KeyEvent.KEYCODE_SEARCH);
		assertEquals(SA.class.getName(), nextStarted().getComponent().getClassName());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(SA.class.getName(), nextStarted().getComponent().getClassName());
		button(1, 0).performClick();
		assertEquals(SA.class.getName(), nextStarted().getComponent().getClassName());
		button(1, 0).performLongClick();
		assertEquals(TV.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void replaceDialogRetakesTheCardsPictureFromTheGallery() throws Exception {
		start(true);
		List<String> before = cards();
		File front = new File(FVA.imageDirPath + "1234567893000.jpg");
		Media.add(front.getPath(), "1234567893000");
		FVA.forcedTimestamp = 1234567893000L; // as EA's replace button sets it
		FVA.isFrontCapture = true;
		FVA.replaceDialog.show();
		shadowOf(FVA.replaceDialog).clickOnItem(1);
		Uri picked = Media.add(jpeg(new File(FVA.sdcardPath, "DCIM/b.jpg"), 400).getPath(), "b");
		shadowOf(fva).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(s(R.string.msg_successfullyretaken), ShadowToast.getTextOfLatestToast());
		assertEquals(before, cards());
		assertNull(Media.rows.get(0));
		assertEquals(480, android.graphics.BitmapFactory.decodeFile(front.getPath()).getWidth());
	}
}
