/*
 * Robolectric tests that launch FVA with no active network and an existing user file. The static
 * FVA.groupLines and cardLines are then replaced with two groups and four card lines. openSearch
 * and openSettings build the next screen from the intent FVA or SA started, checking its class
 * first. The tests check how search fills FVA.sessionCards and keeps its options, that preference
 * clicks are stored, that backup and restore copy the card file, and that the password lock is set
 * only when both entries match.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18, 19 (search screen SA) and 25, 26, 27 (settings screen CF). */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {
	private ActivityController<FVA> main;
	private FVA fva;

	@Before
	public void startMain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The user file sits under Varianki on external storage, so storage is marked mounted
		// first.
		File user = new File(Environment.getExternalStorageDirectory(), "Varianki/user");
		user.getParentFile().mkdirs();
		user.createNewFile(); // a later start: no licence dialog
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		main = Robolectric.buildActivity(FVA.class, launch).setup();
		fva = main.get();
		// These replace whatever setup loaded; cards 1, 2 and 4 carry '*' in the third field, and
		// card 4 is in group 2.
		FVA.groupLines = new ArrayList<String>(Arrays.asList("1,Fruit", "2,Veg"));
		FVA.cardLines = new ArrayList<String>(Arrays.asList("1,1,*,,apple pie,red,,", "2,1,*,,apple tart,green,,",
				"3,1,,,apple,red,,", "4,2,*,,apple red,x,,"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls like OutsideTest's await but asserts at the end, so a timeout fails the test.
	 */
	private static void waitUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private SA openSearch() {
		fva.openSearch();
		return next(fva, SA.class);
	}

	/**
	 * Resets toasts so a stale toast cannot end the wait early; the wait ends when SA finishes
	 * with results or shows a toast.
	 */
	private List<String> search(final SA sa) throws Exception {
		ShadowToast.reset();
		sa.findViewById(R.id.BtnSearch).performClick();
		waitUntil(() -> sa.isFinishing() || ShadowToast.getLatestToast() != null);
		return FVA.sessionCards;
	}

	@Test
	public void searchFillsSessionAndKeepsOptions() throws Exception {
		SA sa = openSearch();
		sa.groupButton.performClick();
		AlertDialog books = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is checked and then item 0, which must clear item 2; item 1 is then chosen, and
		// the button shows "Fruit".
		shadowOf(books).clickOnItem(2);
		assertFalse(books.getListView().isItemChecked(0));
		shadowOf(books).clickOnItem(0); // "all" unchecks the books
		assertFalse(books.getListView().isItemChecked(2));
		shadowOf(books).clickOnItem(1);
		books.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Fruit", sa.groupButton.getText().toString());
		sa.tagBox.setText("apple");
		sa.findViewById(R.id.BtnVoiceWords).performClick();
		ShadowActivity.IntentForResult voice = shadowOf(sa).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		// The recognised word "red" is added to "apple" after a space.
		shadowOf(sa).receiveResult(voice.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("red"))));
		assertEquals("apple red", sa.tagBox.getText().toString());
		((RadioButton) sa.andOrGroup.getChildAt(1)).performClick(); // AND
		sa.starCheck.setChecked(true);
		((CheckBox) sa.findViewById(R.id.reverseTest)).setChecked(true);
		// With AND, star and group 1, only card 1 matches: card 3 has no star, card 2 lacks "red",
		// and card 4 is in group 2.
		assertEquals(Arrays.asList(FVA.cardLines.get(0)), search(sa));
		assertTrue(sa.isFinishing());
		assertTrue(FVA.swapSides);
		// Joins the loader, then pauses and resumes FVA so cardFronts reflects the new session.
		FVA.loaderThread.join();
		main.pause().resume();
		assertEquals(Arrays.asList("apple pie"), FVA.cardFronts);

		SA again = openSearch(); // options kept; OR over all books, random order
		assertTrue(again.starCheck.isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.reverseTest)).isChecked());
		// The chosen group's id is kept as the boot book.
		assertEquals("1", CF.getBookOnBoot(again));
		again.tagBox.setText("tart red");
		((CheckBox) again.findViewById(R.id.randomTest)).setChecked(true);
		List<String> l = FVA.cardLines;
		// Compared as sets because random order is on; with OR and star on, cards 1 and 4 match
		// "red" and card 2 matches "tart".
		assertEquals(new HashSet<String>(Arrays.asList(l.get(0), l.get(1), l.get(3))), new HashSet<String>(search(again)));
		assertTrue(CF.isRandomOnSearch(fva));

		SA none = openSearch();
		none.tagBox.setText("zzz");
		search(none);
		// With no match a msg_noresult toast is expected and SA stays open.
		assertEquals(fva.getString(R.string.msg_noresult), ShadowToast.getTextOfLatestToast());
		assertFalse(none.isFinishing());
	}

	@Test
	public void makeCardAndSettingsButtonsOpenTheirScreens() {
		SA sa = openSearch();
		sa.findViewById(R.id.BtnConfig).performClick();
		assertEquals(CF.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
		sa.findViewById(R.id.BtnMakeNewCard).performClick();
		// BtnMakeNewCard is expected to start ATCA and finish SA.
		assertEquals(ATCA.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sa.isFinishing());
	}

	private CF openSettings() {
		SA sa = openSearch();
		sa.findViewById(R.id.BtnConfig).performClick();
		CF cf = next(sa, CF.class);
		idle();
		return cf;
	}

	/**
	 * Finds the row whose adapter item is the same Preference object as findPreference(key); an
	 * absent key fails with the key as message.
	 */
	private static int row(CF cf, String key) {
		ListView lv = cf.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) == cf.findPreference(key)) return i;
		}
		throw new AssertionError(key);
	}

	private static void click(CF cf, String key) {
		// Clicks by row position with a null view, then idles so the preference's dialogs appear.
		cf.getListView().performItemClick(null, row(cf, key), 0);
		idle();
	}

	@Test
	public void preferencesAreStoredAndReadBack() {
		CF cf = openSettings();
		// exitconfirm and showguide start true and the other four false; one click each flips
		// them.
		assertTrue(CF.isExitConfirm(fva) && CF.isShowGuide(fva));
		for (String key : new String[] { "exitconfirm", "showguide", "searchonboot", "texttospeech", "legacycamera", "croptoimport" }) {
			click(cf, key);
		}
		assertFalse(CF.isExitConfirm(fva) || CF.isShowGuide(fva));
		assertTrue(CF.isSearchOnBoot(fva) && CF.isTextToSpeech(fva) && CF.isLegacyCamera(fva) && CF.isCropToImport(fva));
		click(cf, "addingcardway");
		// Item 3 is expected to store "text" and set the summary to the label plus the fourth
		// entry of st_addingcardway.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		idle();
		assertEquals("text", CF.getAddingCardWay(fva));
		assertEquals(cf.getString(R.string.label_addingcardwaysummary) + cf.getResources().getStringArray(R.array.st_addingcardway)[3],
				cf.findPreference("addingcardway").getSummary());
	}

	@Test
	public void backupAndRestoreCopyTheFolder() throws Exception {
		final CF cf = openSettings();
		List<String> cards = TextFileStore.readLines(FVA.cardsFilePath);
		assertFalse(cards.isEmpty());
		click(cf, "execBackup");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the progress dialog exists and is dismissed, then compares the backup copy
		// with the card file.
		waitUntil(() -> cf.progressDialog != null && !cf.progressDialog.isShowing());
		assertEquals(cards, TextFileStore.readLines(FVA.backupDirPath + "cards.txt"));

		// Drops the first two lines and writes the shortened list, so restore has something to
		// undo.
		FVA.cardLines = new ArrayList<String>(cards.subList(2, cards.size())); // two cards deleted
		new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
		click(cf, "execRestore");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Restore is done once processDialog shows; the card file must then equal the backup
		// again.
		waitUntil(() -> cf.processDialog != null && cf.processDialog.isShowing());
		assertEquals(cards, TextFileStore.readLines(FVA.cardsFilePath));
		assertEquals(cf.getString(R.string.msg_restartapp), shadowOf(cf.processDialog).getMessage().toString());
		cf.processDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(fva.isFinishing()); // its onDestroy ends the process

		// With no cards in memory, backup shows msg_nocards.
		FVA.cardLines.clear();
		click(cf, "execBackup");
		assertEquals(cf.getString(R.string.msg_nocards), ShadowToast.getTextOfLatestToast());

		// The next start reads the restored cards, and a star keeps them all in cards.txt.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(cf, FVA.class);
		ActivityController<FVA> next = Robolectric.buildActivity(FVA.class, launch).create();
		// Joined between create and start, so cardLines holds the restored lines before the screen
		// resumes.
		FVA.loaderThread.join();
		next.start().postCreate(null).resume().visible();
		assertEquals(cards, FVA.cardLines);
		((ViewGroup) FVA.buttonTable.getChildAt(0)).getChildAt(0).performClick();
		final List<String> starred = new ArrayList<String>(cards);
		// Inserts '*' into the first line after the prefix shown.
		starred.set(0, cards.get(0).replace("1234567891000,1,,", "1234567891000,1,*,"));
		waitUntil(() -> starred.equals(TextFileStore.readLines(FVA.cardsFilePath)));
	}

	/**
	 * True if either the lock preference is on or the unlock file exists, so any partial lock
	 * counts.
	 */
	private static boolean lock(CF cf, String password, String again) {
		click(cf, "lockonboot");
		cf.passwordField.setText(password);
		cf.confirmField.setText(again);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return CF.isLockOnBoot(cf) || FVA.unlockFile.exists();
	}

	@Test
	public void lockVersionAndSpeechLink() {
		CF cf = openSettings();
		// Mismatched entries leave no lock, and empty entries show err_nostrsinput.
		assertFalse(lock(cf, "abc", "abd"));
		assertFalse(lock(cf, "", ""));
		assertEquals(cf.getString(R.string.err_nostrsinput), ShadowToast.getTextOfLatestToast());
		assertTrue(lock(cf, "abc", "abc"));
		// A matching pair stores only md5Hash("abc") in the user file.
		assertEquals(Arrays.asList(FVA.md5Hash("abc")), TextFileStore.readLines(FVA.fcUserPath));
		// A second click on lockonboot turns the lock off and removes the unlock file.
		click(cf, "lockonboot");
		assertFalse(CF.isLockOnBoot(cf) || FVA.unlockFile.exists());

		click(cf, "versionInfo");
		assertEquals(Uri.parse(cf.getString(R.string.url_top)), shadowOf(cf).getNextStartedActivity().getData());
		ListView lv = cf.getListView();
		// The long-click listener is called directly on the texttospeech row; it is expected to
		// open url_tts.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row(cf, "texttospeech"), 0);
		assertEquals(Uri.parse(cf.getString(R.string.url_tts)), shadowOf(cf).getNextStartedActivity().getData());
	}
}
