/*
 * Robolectric tests for adding a card in ATCA and editing one in EA. FakeMedia is registered as
 * the media provider so gallery picks resolve to files. Each test opens a screen through FVA,
 * fills its fields or answers its started activities by hand, then waits for the save, which runs
 * on another thread and posts back to close the screen. The results are read from cards.txt,
 * books.txt, FVA's lists and the picture files under FVA.imageDirPath.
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
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-24 (and the text way of job 10): adding a text card (ATCA) and editing a card (EA). */
@RunWith(RobolectricTestRunner.class)
public class EditingTest {
	private FVA fva;

	/** Plays the device's MediaStore: rows keep a file path; deleting a row deletes its file. */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Row ids are 1-based positions in this list; a deleted row is set to null rather than
		 * removed, so later ids stay valid.
		 */
		final List<String> paths = new ArrayList<String>();
		@Override public boolean onCreate() { return true; }
		/**
		 * Inserting the second path, for example, returns the URI ending in /2.
		 */
		@Override public Uri insert(Uri uri, ContentValues v) {
			paths.add(v.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}
		@Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i);
				// With selection args a row matches by path, without them by the id at the end of
				// the URI, so .../2 matches index 1; deleted rows are skipped.
				if (path != null && (args != null ? path.equals(args[0]) : ContentUris.parseId(uri) == i + 1))
					c.addRow(new Object[] { i + 1, path });
			}
			return c;
		}
		@Override public int delete(Uri uri, String sel, String[] args) {
			// Deleting .../2 removes the file at index 1 and clears that slot.
			int i = (int) ContentUris.parseId(uri) - 1;
			new File(paths.get(i)).delete();
			paths.set(i, null);
			return 1;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opening by id gives the stored file itself, so a reader sees the picture as it was
			// written.
			return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.parseMode(mode));
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private FakeMedia media;

	@Before
	public void startMain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Registered under the authority media, the one in MediaStore's content URIs, so the app's
		// media inserts, queries and deletes reach FakeMedia.
		media = Robolectric.setupContentProvider(FakeMedia.class, "media");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		// After FVA starts, the setup waits for its loader thread, so the card lists are filled
		// before any test reads or changes them.
		fva = Robolectric.buildActivity(FVA.class, launch).setup().get();
		while (FVA.loaderThread.isAlive()) Thread.yield();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The add button with the "text" way set, as FVA does it. */
	private ATCA openAtca() {
		// The add button opens ATCA when the adding way is text, so the preference is written
		// before the click.
		PreferenceManager.getDefaultSharedPreferences(fva).edit().putString("addingcardway", "text").commit();
		fva.onAddCardClicked();
		ATCA a = Robolectric.buildActivity(ATCA.class, shadowOf(fva).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	private ActivityController<EA> editor;

	private EA openEa() {
		fva.openEditor();
		// The controller is kept so a test can pause and resume EA around a voice result.
		editor = Robolectric.buildActivity(EA.class, shadowOf(fva).getNextStartedActivity()).setup();
		idle();
		return editor.get();
	}

	/** Saving runs on its own thread and posts back to the screen, which then closes. */
	private static void awaitFinish(Activity a) throws InterruptedException {
		// Up to 200 rounds of 25 ms: the save thread stores the files and posts to the screen's
		// handler, and idling the looper runs that post, which finishes the screen.
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(a.isFinishing());
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Writes a w by h JPEG of one gray level, creating its folder first.
	 */
	private static void jpeg(File f, int w, int h, int gray) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(gray, gray, gray));
		g.fillRect(0, 0, w, h);
		f.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", f);
	}

	private static int grayAt(File f) throws Exception {
		BufferedImage img = ImageIO.read(f);
		// The center pixel's blue channel; for a gray image this is the gray level, give or take
		// JPEG loss.
		return img.getRGB(img.getWidth() / 2, img.getHeight() / 2) & 0xFF;
	}

	/** Taps a side's picture and picks camera (0) or gallery (1); returns what ATCA starts. */
	private static Intent chooseSource(ATCA a, int imageId, int item) {
		// The tap opens the source dialog, item 0 camera and item 1 gallery; the intent ATCA then
		// starts for a result is returned so the test can answer it.
		a.findViewById(imageId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Plays the gallery: a picture in the media table, handed back for the pick. */
	private void galleryAnswers(ATCA a, Intent pick) throws Exception {
		// The picked picture is a 120x90 file in the cache folder, inserted into FakeMedia, whose
		// URI is handed back as the pick's data.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		jpeg(picked, 120, 90, 128);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picked.getPath());
		Uri pickedUri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));
	}

	private static String lineOf(String id) {
		// Returns the first cards.txt line whose id field equals id, or null when none does.
		for (String line : TextFileStore.readLines(FVA.cardsFilePath))
			if (line.startsWith(id + ",")) return line;
		return null;
	}

	@Test
	public void textCardIsSavedToTheTopOfTheCardsAndShown() throws Exception {
		ATCA a = openAtca();
		set(a, R.id.TopStrBox, "apple");
		set(a, R.id.BackStrBox, "ringo");
		set(a, R.id.tagbox, "fruit\nred");
		// A cancelled voice result must leave the typed tags as they are.
		a.findViewById(R.id.BtnVoiceTags).performClick(); // and the user cancels the voice input
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The book id is looked up by the name selected in the spinner.
		String book = a.groupIdByName.get(a.groupSpinner.getSelectedItem().toString());
		a.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(a);
		// The newline between the tags is stored as <br>, and the card has no star:
		// id,book,,tags,front,back,,.
		String line = ATCA.timestamp + "," + book + ",,fruit<br>red,apple,ringo,,";
		assertEquals(line, TextFileStore.readLines(FVA.cardsFilePath).get(0));
		// cardIndex 0 makes the main screen show the new card next.
		assertEquals(0, FVA.cardIndex);
		assertEquals("apple", FVA.cardFronts.get(0));
		assertEquals("1 " + a.getString(R.string.msg_added), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesFromGalleryAndCameraMakeACardWithoutText() throws Exception {
		ATCA a = openAtca();
		// The gallery pick asks for the user's photos by ACTION_PICK on the external images URI.
		Intent pick = chooseSource(a, R.id.iv0, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos
		galleryAnswers(a, pick);

		Intent camera = chooseSource(a, R.id.iv1, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app's output is written to FVA.tempImagePath, where ATCA reads it when the
		// result arrives.
		jpeg(new File(FVA.tempImagePath), 90, 120, 60);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

		File front = new File(FVA.imageDirPath + ATCA.timestamp + ".jpg");
		File back = new File(FVA.imageDirPath + ATCA.timestamp + "b.jpg");
		assertTrue(front.length() > 0 && back.length() > 0);
		// The temporary file is gone once the picture is stored under the card's id.
		assertFalse(new File(FVA.tempImagePath).exists());
		a.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(a);
		// A picture-only card has empty tags, front and back fields.
		assertTrue(lineOf(String.valueOf(ATCA.timestamp)).endsWith(",,,,,,"));
		assertTrue(front.exists() && back.exists());
	}

	@Test
	public void galleryPictureWithCropIsStoredFromTheCropsOutput() throws Exception {
		ATCA a = openAtca();
		// With croptoimport on, the picked picture goes on to the crop activity before it is
		// stored.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("croptoimport", true).commit();
		Intent pick = chooseSource(a, R.id.iv0, 1);
		galleryAnswers(a, pick);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(new File(FVA.tempImagePath), 90, 120, 60); // what the crop writes
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		// The crop's 90x120 output is scaled to the card width when stored.
		assertEquals(FVA.cardWidth, BitmapFactory.decodeFile(FVA.imageDirPath + ATCA.timestamp + ".jpg").getWidth());
		assertFalse(new File(FVA.tempImagePath).exists());
	}

	@Test
	public void sideWithoutTextOrPictureIsRefused() throws Exception {
		ATCA a = openAtca();
		set(a, R.id.TopStrBox, "only a front");
		List<String> before = TextFileStore.readLines(FVA.cardsFilePath);
		// Front text with an empty back and no back picture is refused with a toast, the screen
		// stays open and nothing is written.
		a.findViewById(R.id.BtnEdit).performClick();
		assertEquals(a.getString(R.string.err_nostrsinput), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(before, TextFileStore.readLines(FVA.cardsFilePath));
	}

	@Test
	public void cancelRemovesStoredPictures() throws Exception {
		ATCA a = openAtca();
		Intent camera = chooseSource(a, R.id.iv0, 0);
		jpeg(new File(FVA.tempImagePath), 90, 120, 60);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		File front = new File(FVA.imageDirPath + ATCA.timestamp + ".jpg");
		assertTrue(front.exists());
		// Cancel removes the pictures already stored for this card, and no line for it is written.
		a.findViewById(R.id.BtnCancel).performClick();
		assertTrue(a.isFinishing());
		assertFalse(front.exists());
		assertNull(lineOf(String.valueOf(ATCA.timestamp)));
	}

	@Test
	public void booksAreAddedRenamedDeletedButNotTheNoGroupBook() throws Exception {
		ATCA a = openAtca();
		a.findViewById(R.id.BtnAddEvent).performClick();
		a.groupNameInput.setText("Verbs");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Verbs", a.groupSpinner.getSelectedItem());
		// Renaming keeps the book's id, so verbsId later names Nouns.
		String verbsId = a.selectedGroupId;
		a.findViewById(R.id.BtnEditEvent).performClick();
		assertEquals("Verbs", a.groupNameInput.getText().toString());
		a.groupNameInput.setText("Nouns");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		a.findViewById(R.id.BtnAddEvent).performClick();
		a.groupNameInput.setText("Temp");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		a.findViewById(R.id.BtnEditEvent).performClick();
		// The neutral button deletes the book being edited, Temp.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// The delete selects the first entry, the no-group book, which can't be edited.
		assertEquals("0", a.selectedGroupId);
		// The no-group book, id 0, can't be edited, and a toast says so.
		a.findViewById(R.id.BtnEditEvent).performClick();
		assertEquals(a.getString(R.string.ui_nogroup) + " " + a.getString(R.string.msg_cannot_be_edited),
				ShadowToast.getTextOfLatestToast());
		a.groupSpinner.setSelection(a.groupAdapter.getPosition("Nouns"));
		idle();
		set(a, R.id.TopStrBox, "go");
		set(a, R.id.BackStrBox, "iku");
		a.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(a);
		List<String> books = TextFileStore.readLines(FVA.groupsFilePath);
		// On save books.txt holds the renamed book under its old id, and neither Temp nor Verbs.
		assertTrue(books.contains(verbsId + ",Nouns"));
		for (String b : books) assertFalse(b, b.endsWith(",Temp") || b.endsWith(",Verbs"));
		assertEquals("Nouns", FVA.groupNames.get(verbsId));
		assertTrue(lineOf(String.valueOf(ATCA.timestamp)).startsWith(ATCA.timestamp + "," + verbsId + ","));
	}

	@Test
	public void editSavesTextsTagsAndBookAndKeepsTheStar() throws Exception {
		// Its star field, *, must survive the edit.
		FVA.cardIndex = FVA.cardIds.indexOf("1234567892000"); // the starred sample card
		EA ea = openEa();
		set(ea, R.id.TopStrBox, "front, new");
		set(ea, R.id.BackStrBox, "back");
		set(ea, R.id.tagbox, "a");
		// Voice input for the tags: the screen pauses and resumes around it and keeps what was typed.
		ea.findViewById(R.id.BtnVoiceTags).performClick();
		// The screen pauses while the voice activity runs and resumes after it; the typed fields
		// must survive this.
		editor.pause();
		ArrayList<String> heard = new ArrayList<String>(java.util.Arrays.asList("note"));
		// The heard text is added to the typed tags after a space, so a becomes "a note".
		shadowOf(ea).receiveResult(shadowOf(ea).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		editor.resume();
		idle();
		// A new book, Kanji, is added and selected; its id becomes the card's book.
		ea.findViewById(R.id.BtnAddEvent).performClick();
		ea.groupNameBox.setText("Kanji");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String bookId = ea.groupId;
		ea.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(ea);
		// The comma typed in the front is stored as a fullwidth comma, U+FF0C, so the line keeps
		// its field count.
		assertEquals("1234567892000," + bookId + ",*,a note,front\uff0c new,back,,", lineOf("1234567892000"));
		assertTrue(TextFileStore.readLines(FVA.groupsFilePath).contains(bookId + ",Kanji"));
		// FVA's list for the current card is updated too, not only the file.
		assertEquals("back", FVA.cardBacks.get(FVA.cardIndex));
		assertEquals(ea.getString(R.string.msg_edited), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * NATIVE graphics mode gives real pixel data, so rotation and brightness can be measured.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels; EA decodes streams, which NATIVE can do here
	public void pictureMenuChangesAreAppliedOnSave() throws Exception {
		FVA.cardIndex = FVA.cardIds.indexOf("1234567891000"); // has a front and a back picture
		File front = new File(FVA.imageDirPath + "1234567891000.jpg");
		File back = new File(FVA.imageDirPath + "1234567891000b.jpg");
		// Both sides start as 200x100 at gray 100, so a rotation shows in the swapped size and a
		// brightness change in the center gray.
		jpeg(front, 200, 100, 100);
		jpeg(back, 200, 100, 100);
		EA ea = openEa();
		tapMenu(ea, R.id.iv0, R.id.rotateButton);
		tapMenu(ea, R.id.iv1, R.id.brightnessButton);
		ea.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(ea);
		BufferedImage stored = ImageIO.read(front);
		// The front turns from 200x100 into 100x200 and keeps its gray; the back stays 200 wide
		// but gets brighter.
		assertEquals(100, stored.getWidth());
		assertEquals(200, stored.getHeight());
		assertEquals(200, ImageIO.read(back).getWidth());
		assertEquals(100, grayAt(front), 4); // each side gets only its own changes
		assertTrue(grayAt(back) > 105);

		ea = openEa(); // and the other way round
		tapMenu(ea, R.id.iv0, R.id.brightnessButton);
		tapMenu(ea, R.id.iv1, R.id.rotateButton);
		ea.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(ea);
		// The front keeps its earlier rotation (height 200) and now is brighter; the back is
		// rotated to 100 wide.
		assertEquals(200, ImageIO.read(front).getHeight());
		assertTrue(grayAt(front) > 105);
		assertEquals(100, ImageIO.read(back).getWidth());

		ea = openEa();
		// Deleting the back picture removes its file on save and leaves the front.
		tapMenu(ea, R.id.iv1, R.id.deleteImageButton);
		ea.findViewById(R.id.BtnEdit).performClick();
		awaitFinish(ea);
		assertFalse(back.exists());
		assertTrue(front.exists());
	}

	/**
	 * The picture tap opens the menu dialog that holds the picture buttons.
	 */
	private static void tapMenu(EA ea, int image, int button) {
		ea.findViewById(image).performClick();
		ea.menuDialog.findViewById(button).performClick();
	}

	@Test
	public void deleteGoesThroughTheMainScreensConfirmDialog() throws Exception {
		// The id of the current card, the one the editor is opened for.
		String id = FVA.cardIds.get(FVA.cardIndex);
		EA ea = openEa();
		// Delete closes EA and leaves the confirmation to FVA's deleteDialog.
		ea.findViewById(R.id.BtnDelete).performClick();
		assertTrue(ea.isFinishing());
		assertTrue(FVA.deleteDialog.isShowing());
		FVA.deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls for about five seconds, as the line may be removed after the click returns.
		for (int i = 0; i < 200 && lineOf(id) != null; i++) {
			Thread.sleep(25);
			idle();
		}
		assertNull(lineOf(id));
	}
}
