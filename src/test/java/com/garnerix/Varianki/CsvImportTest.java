/*
 * Robolectric tests for importing cards from CSV. FVA is launched, files are written under
 * FVA.sdcardPath, and the directory picker's list is clicked through to a file. Picking a file
 * fills busyDialog with a confirm or an error message; confirming starts the import on another
 * thread, and confirmAndWait polls the main looper for the result dialog. The tests then read
 * books.txt and cards.txt to check the new book, the card lines and the joining of an existing
 * book.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 11: CSV import through the file chooser, and the checks on a picked file. */
@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {
	private FVA fva;

	@Before
	public void startMain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		fva = Robolectric.buildActivity(FVA.class, launch).setup().get();
	}

	/**
	 * Writes raw bytes to a path under FVA.sdcardPath, creating its folders first.
	 */
	private File write(String path, byte[] data) throws Exception {
		File f = new File(FVA.sdcardPath, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	private List<String> entries() {
		// The picker's adapter holds the entry names as strings; folders end with a slash and a
		// subfolder starts with "..".
		ListAdapter a = fva.directoryPicker.fileListView.listView.getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) l.add((String) a.getItem(i));
		return l;
	}

	private void open(String entry) {
		// Clicks the entry at its current position, so the name must be listed, as indexOf gives
		// -1 otherwise.
		fva.directoryPicker.fileListView.listView.performItemClick(null, entries().indexOf(entry), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** Presses yes on the confirm and waits for the import thread's result dialog. */
	private String confirmAndWait() throws Exception {
		fva.busyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Up to 250 rounds of 20 ms, about five seconds: the first showing dialog that is neither
		// the progress nor the confirm dialog holds the result.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != fva.importProgress && d != fva.busyDialog && d.isShowing()) return message(d);
			Thread.sleep(20);
		}
		// fail throws, so the return only satisfies the compiler.
		fail("no result dialog");
		return null;
	}

	@Test
	public void chooserImportsCsvIntoNewThenExistingBook() throws Exception {
		write("notes.txt", "a,b".getBytes("UTF-8"));
		// A byte order mark, CRLF line ends, a blank line and a third column: the confirm counts 2
		// cards and the third field goes into the tags.
		File csv = write("sub/vocab.csv", "\uFEFFchat,Katze\r\n\r\nfromage,K\u00e4se,food\n".getBytes("UTF-8"));
		fva.onAddCardClicked();
		// Item 2 of the add card dialog opens the chooser, which lists the folder but not the .txt
		// file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entries().contains("sub/"));
		assertFalse(entries().contains("notes.txt"));
		ListView list = fva.directoryPicker.fileListView.listView; // its rows readable on the dialog
		int text = ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor();
		// Row text and list background must differ in luminance by more than 0.5, so the rows stay
		// readable on the dialog.
		assertTrue(Math.abs(Color.luminance(text) - Color.luminance(((ColorDrawable) list.getBackground()).getColor())) > 0.5f);
		open("sub/");
		assertEquals("..", entries().get(0));
		open("vocab.csv");
		// The book name in the confirm is the file name without .csv.
		assertEquals(String.format(fva.getString(R.string.msg_csvimport_confirm), 2, "vocab"), message(fva.busyDialog));
		assertEquals(fva.getString(R.string.msg_restartapp), confirmAndWait());

		List<String> books = TextFileStore.readLines(FVA.groupsFilePath);
		String[] book = FVA.splitString(books.get(books.size() - 1), ",");
		assertEquals("vocab", book[1]);
		List<String> cards = TextFileStore.readLines(FVA.cardsFilePath);
		// Each card line has a numeric id, the new book's id, no star, then tags, front and back.
		assertTrue(cards.get(0), cards.get(0).matches("\\d+," + book[0] + ",,,chat,Katze,,"));
		assertTrue(cards.get(1), cards.get(1).matches("\\d+," + book[0] + ",,food,fromage,K\u00e4se,,"));

		// The same book name again: the cards join the existing book, books.txt stays as it is.
		write("sub/vocab.csv", "chien,Hund".getBytes("UTF-8"));
		// Picking a file with the same name again adds its cards to the existing book, so
		// books.txt must be unchanged.
		new CsvImportFileListener(fva).onPicked(csv);
		confirmAndWait();
		assertEquals(books, TextFileStore.readLines(FVA.groupsFilePath));
		assertTrue(TextFileStore.readLines(FVA.cardsFilePath).get(0).matches("\\d+," + book[0] + ",,,chien,Hund,,"));
	}

	private String pick(String name, byte[] data) throws Exception {
		new CsvImportFileListener(fva).onPicked(write(name, data));
		return message(fva.busyDialog);
	}

	@Test
	public void badFilesGetTheirErrorMessage() throws Exception {
		// A NUL byte, no commas at all, and a .txt name each give the invalid message; Shift_JIS
		// text gives the not UTF-8 message; a file named only .csv, with an empty book name, can't
		// be imported.
		String invalid = fva.getString(R.string.error_csv_invalid);
		assertEquals(invalid, pick("bin.csv", new byte[] { 'a', ',', 'b', 0, 'c' }));
		assertEquals(invalid, pick("plain.csv", "no commas here\nat all".getBytes("UTF-8")));
		assertEquals(invalid, pick("list.txt", "a,b".getBytes("UTF-8")));
		StringBuilder sjis = new StringBuilder();
		for (int i = 0; i < 20; i++) sjis.append("\u65e5\u672c\u8a9e,\u306b\u307b\u3093\u3054\n\u6771\u4eac,\u3068\u3046\u304d\u3087\u3046\n");
		assertEquals(fva.getString(R.string.error_csv_notutf8), pick("jp.csv", sjis.toString().getBytes("Shift_JIS")));
		assertEquals(fva.getString(R.string.error_csv_cannotimport), pick(".csv", "a,b".getBytes("UTF-8")));
		// After an error the confirm button is not visible, so no import can start from it.
		assertNotEquals(View.VISIBLE, fva.busyDialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}
}
