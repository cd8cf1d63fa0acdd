/*
 * Robolectric tests of the screens reached from FVA. Each starts from one FVA launched with no
 * active network and storage mounted, then waits for FVA.loaderThread so the loaded card data is
 * in place. The tests cover deleting and picking cards in TV's grid, RA's score, stored best and
 * result codes, TA's dialog and close code, and the default uncaught-exception handler. latest
 * idles the main looper before fetching the newest dialog, so dialogs shown by posted work are
 * found.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.util.HashMap;
import org.achartengine.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 28-30 and 33: thumbnail grid, results, error screen, crash record. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private FVA fva;

	@Before
	public void startMain() throws Exception {
		// Cleared before launch, so the handler seen in uncaughtExceptionIsRecorded must come from
		// this launch; it is cleared again after each test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		fva = Robolectric.buildActivity(FVA.class, launch).setup().get();
		FVA.loaderThread.join();
	}

	@After
	public void dropHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private AlertDialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private TV openGrid() throws Exception {
		// editButton is private, so reflection reaches it; its long click is expected to start TV.
		java.lang.reflect.Field edit = FVA.class.getDeclaredField("editButton");
		edit.setAccessible(true);
		((View) edit.get(fva)).performLongClick();
		return Robolectric.buildActivity(TV.class, shadowOf(fva).getNextStartedActivity()).setup().get();
	}

	private TV.CardHolder cell(TV tv, int position) {
		// getView with a null convertView builds a new row; its tag holds the views the tests
		// click.
		return (TV.CardHolder) tv.grid.getAdapter().getView(position, null, tv.grid).getTag();
	}

	@Test
	public void gridDeletesCheckedCardsAfterConfirm() throws Exception {
		TV tv = openGrid();
		// Five cards are expected from the data FVA loaded.
		assertEquals(5, tv.grid.getAdapter().getCount());
		View delete = tv.findViewById(R.id.ExecDelete);
		delete.performClick();
		// Deleting with nothing checked is expected to show msg_notselectedalert, not a
		// confirmation.
		assertEquals(tv.getString(R.string.msg_notselectedalert), shadowOf(latest()).getMessage().toString());

		// Ids are read before deleting, since the deletion removes them from FVA.cardIds.
		String first = FVA.cardIds.get(0), third = FVA.cardIds.get(2);
		cell(tv, 0).checkBox.performClick();
		cell(tv, 2).checkBox.performClick();
		assertEquals("2", tv.selectedStatus.getText().toString());
		delete.performClick();
		AlertDialog confirm = latest();
		assertEquals(String.format(tv.getString(R.string.msg_deleteconfirm), 2), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sleeps and idles for up to about five seconds until TV finishes after the confirmation.
		for (int i = 0; i < 250 && !tv.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(tv.isFinishing());
		String cards = TextFileStore.readLines(FVA.cardsFilePath).toString();
		// Each id is checked with a trailing comma, matching how ids start their lines in the card
		// file.
		assertFalse(cards.contains(first + ","));
		assertFalse(cards.contains(third + ","));
		// Five cards minus the two deleted leaves three.
		assertEquals(3, FVA.sessionCards.size());
		assertFalse(FVA.cardIds.contains(first) || FVA.cardIds.contains(third));
	}

	@Test
	public void thumbnailMakesItsCardCurrent() throws Exception {
		TV tv = openGrid();
		cell(tv, 3).thumbnail.performClick();
		assertEquals(3, FVA.cardIndex);
		assertTrue(tv.isFinishing());
	}

	private RA showResult(int... cardsPerLap) {
		HashMap<Integer, Integer> laps = new HashMap<Integer, Integer>();
		// Keys are lap numbers from 1; e.g. showResult(2, 1, 2) gives {1=2, 2=1, 3=2}.
		for (int i = 0; i < cardsPerLap.length; i++) laps.put(i + 1, cardsPerLap[i]);
		fva.startActivityForResult(new Intent(fva, RA.class).putExtra("resultLAPSToCardsHash", laps), 4001);
		return Robolectric.buildActivity(RA.class, shadowOf(fva).getNextStartedActivityForResult().intent).setup().get();
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void resultShowsScoreStoresBestAndReturns() {
		RA ra = showResult(2, 1, 2);
		// For laps {1=2, 2=1, 3=2} the expected score is 167, shown with the prize3 icon, commentN
		// and the new-best label.
		assertEquals(String.format(ra.getString(R.string.label_ankiscore), 167), text(ra, R.id.resultScore));
		assertEquals(R.drawable.prize3, shadowOf(((TextView) ra.findViewById(R.id.resultScore)).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(ra.getString(R.string.commentN), text(ra, R.id.resultComment));
		assertEquals(ra.getString(R.string.label_ankiscorenewPB), text(ra, R.id.currentPB));
		assertEquals(167, PreferenceManager.getDefaultSharedPreferences(ra).getInt("personalbest", 0));
		assertTrue(((LinearLayout) ra.findViewById(R.id.chart_area)).getChildAt(0) instanceof a_2);
		ra.findViewById(R.id.BtnReTest).performClick();
		// BtnReTest is expected to return 4005 and finish RA.
		assertEquals(4005, shadowOf(ra).getResultCode());
		assertTrue(ra.isFinishing());

		// A lower score keeps the stored best and shows it; back returns 4003.
		RA again = showResult(1, 1);
		assertEquals(String.format(again.getString(R.string.label_ankiscorePB), 167), text(again, R.id.currentPB));
		assertEquals(167, PreferenceManager.getDefaultSharedPreferences(again).getInt("personalbest", 0));
		again.findViewById(R.id.BtnBackToMenu).performClick();
		assertEquals(4003, shadowOf(again).getResultCode());
	}

	@Test
	public void errorScreenShowsMessageAndCloseEndsApp() {
		// The message passed here is expected as the dialog text in TA.
		fva.showErrorScreen("disk full");
		Intent sent = shadowOf(fva).getNextStartedActivityForResult().intent;
		TA ta = Robolectric.buildActivity(TA.class, sent).setup().get();
		AlertDialog dialog = latest();
		assertEquals("disk full", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button is expected to set result code 255 and finish TA.
		assertEquals(255, shadowOf(ta).getResultCode());
		assertTrue(ta.isFinishing());
	}

	@Test
	public void uncaughtExceptionIsRecorded() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashReporter);
		// Called directly with an unstarted thread named "worker"; the record in crash.txt must
		// contain that name and "IllegalStateException: boom".
		handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
		File record = FVA.appContext.getFileStreamPath("crash.txt");
		String text = new String(java.nio.file.Files.readAllBytes(record.toPath()), "UTF-8");
		assertTrue(text, text.contains("worker") && text.contains("IllegalStateException: boom"));
	}
}
