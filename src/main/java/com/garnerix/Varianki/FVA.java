/*
 * Runs the card-review screen and keeps the program's shared state in static fields. onCreate
 * builds the storage paths from external storage and the launch extras, writes default cards.txt,
 * books.txt, user file and demo pictures when they are missing, then calls loadCardData.
 * loadCardData reads the text files, picks the session cards by book id and starts the thread that
 * fills the parallel card lists; on its first call it also builds the view tree and the dialogs.
 * Two pages in a ViewFlipper take turns: advanceCard and moveToPreviousCard flip pageIndex, draw
 * the new cardIndex into that page with loadCardImages and animate it in, and TickHandler polls
 * swipeOffset every 50 ms to trigger them. onActivityResult stores pictures from camera, gallery
 * or crop as <id>.jpg or <id>b.jpg under imageDirPath, registers them in MediaStore and prepends a
 * new card line when a card is added.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garnerix.Varianki.dialog.DialogBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class FVA extends Activity {
	/**
	 * Book id to book name, taken from the first two comma fields of each books.txt line;
	 * loadCardData fills it.
	 */
	protected static HashMap<String, String> groupNames;
	/**
	 * cardIds through cardBacks are parallel lists: index i of each holds one field of the same
	 * card, indexed by cardIndex. New cards are prepended to all of them together so the indexes
	 * stay aligned.
	 */
	protected static ArrayList<String> cardIds;
	protected static ArrayList<String> cardGroupIds;
	protected static ArrayList<String> cardStars;
	protected static ArrayList<String> cardNotes;
	protected static ArrayList<String> cardFronts;
	protected static ArrayList<String> cardBacks;
	/**
	 * loadCardData fills this with the same lines as sessionCards, and a new card is prepended to
	 * both together.
	 */
	protected static ArrayList<String> visibleCards;
	/**
	 * Card id to a count; SlideAnimationListener adds one for the current card when its animation
	 * ends, and a new card starts at 0.
	 */
	protected static HashMap<String, Integer> cardReviewCounts;
	protected static ImageView firstPageFrontView;
	protected static ImageView secondPageFrontView;
	protected static ImageView firstPageBackView;
	protected static ImageView secondPageBackView;
	protected static ImageView[] frontImageViews;
	protected static ImageView[] backImageViews;
	protected static FrameLayout[] pages;
	protected static TableLayout buttonTable;
	protected static LinearLayout bottomBar;
	protected static LinearLayout zoomBar;
	protected static AlertDialog deleteDialog;
	protected static AlertDialog replaceDialog;
	protected static AlertDialog cardMenuDialog;
	protected static Context appContext;
	protected static MediaScanner mediaScanner;
	/**
	 * File at userFilePath with fcuser appended; while it exists, loadCardData turns lock-on-boot
	 * on and shows the unlock dialog.
	 */
	protected static File unlockFile;
	protected static Activity currentActivity;
	/**
	 * Millisecond id base for gallery crops, taken from the picked image's MediaStore date and
	 * moved past ids whose front file exists; 0 when the date could not be read.
	 */
	private static long lastCaptureTime = 0;
	protected static String hashTag;
	protected static String userDirPath;
	protected static String cardsFilePath;
	protected static String groupsFilePath;
	protected static String imageDirPath;
	protected static String userFilePath;
	protected static String fcUserPath;
	protected static String contentsDirName;
	protected static String backupDirName;
	protected static String backupDirPath;
	/**
	 * Every line of cards.txt in file order; new cards go to index 0 and the whole list is written
	 * back.
	 */
	protected static ArrayList<String> cardLines;
	/**
	 * Lines of cards.txt whose book id matches the boot selection; cardIndex runs over this list.
	 */
	protected static ArrayList<String> sessionCards;
	protected static ArrayList<String> groupLines;
	protected static final String lineSeparator = System
			.getProperty("line.separator");
	protected static int screenWidth = 0;
	protected static int screenHeight = 0;
	protected static int halfScreenWidth = 0;
	protected static int halfScreenHeight = 0;
	/**
	 * Three card sizes in pixels; index 1, 480x640, is the default that decodeScaledBitmap scales
	 * to, the same size createTextDrawable draws.
	 */
	protected static final int[] widthOptions = { 384, 480, 576 };
	protected static final int[] heightOptions = { 512, 640, 768 };
	protected static int cardWidth = widthOptions[1];
	protected static int cardHeight = heightOptions[1];
	/**
	 * Root of all storage paths; onCreate replaces it with the external storage directory or with
	 * the last line of variankipath.txt.
	 */
	protected static String sdcardPath = "/sdcard";
	protected static String tempImagePath = "";
	final protected static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	final protected static ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * True while the page shows its front view; loadCardImages and the animation choices read it.
	 */
	protected static boolean isFrontSide = true;
	/**
	 * Chooses <id>.jpg (true) or <id>b.jpg (false) as the target when onActivityResult stores a
	 * picture.
	 */
	protected static boolean isFrontCapture = true;
	/**
	 * When set, loadCardImages puts the back picture in the front view and the front in the back
	 * view; sendCardImage follows the same swap.
	 */
	protected static boolean swapSides = false;
	/**
	 * Position in sessionCards of the card on screen; advanceCard and moveToPreviousCard wrap it
	 * at both ends.
	 */
	protected static int cardIndex = 0;
	protected static String currentGroupId = "";
	/**
	 * Horizontal swipe amount read by TickHandler: above 10 moves forward, below -10 moves back.
	 */
	protected static double swipeOffset = 0;
	protected static double swipeVelocity = 0;
	/**
	 * When set, each move marks its own direction as already swiped, so TickHandler does not move
	 * again that way until the flag is cleared.
	 */
	protected static boolean autoAdvance = false;
	/**
	 * Non-zero means the next stored picture replaces the image of the card with this id instead
	 * of creating a card; onAddCardClicked clears it.
	 */
	protected static long forcedTimestamp = 0;
	/**
	 * Thread started by initCardLists; onActivityResult spins until it has ended before prepending
	 * to the card lists.
	 */
	protected static Thread loaderThread = null;
	protected static boolean isReady = false;
	protected static boolean isBusy = false;
	protected static boolean isPaused = false;
	protected static int sdkVersion = 0;
	/**
	 * 0 or 1: which flipper page, and which entry of frontImageViews and backImageViews, holds the
	 * card being shown.
	 */
	protected static int pageIndex = 0;
	/**
	 * Second number of the title counter; refreshCards sets it from the session size only while it
	 * is 0 or less, and each added card raises it by one.
	 */
	protected static int cardCount = 0;
	protected static LinearLayout adLayout = null;
    protected static String siteUrl = "http://cards.example/";
	protected static String partnerUrl = "http://partner.example/";

	protected Drawable frontDrawable;
	protected Drawable backDrawable;
	HashMap<Integer, Integer> cardsPerReviewCount;
	private FrameLayout rootLayout;
	private FrameLayout firstPage;
	private FrameLayout secondPage;
	private ViewFlipper cardFlipper;
	private TextView groupTitleView;
	TextView cardsTitleView;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView navBackground;
	ImageView playButton;
	ImageView cardStatusButton;
	private ImageView editButton;
	private ImageView addCardButton;
	private ImageView zoomOutButton;
	private AlertDialog importChoiceDialog;
	boolean isFirstRun = false;
	boolean hasShownGuide = false;
	/**
	 * 1 when the shown card has a non-empty star field, else 0; refreshCardView sets it.
	 */
	byte starState = 0;
	AlertDialog eulaDialog;
	private AlertDialog extraDialog;
	private AlertDialog legacyCameraDialog;
	private AlertDialog exitDialog;
	protected TickHandler tickHandler;
	ImageView knownFlashView;
	ImageView unknownFlashView;
	Animation knownFlashAnimation;
	Animation unknownFlashAnimation;
	ProgressDialog progressDialog;
	Handler mainHandler;
	Handler refreshHandler;
	private long captureTimestamp;
	private AlertDialog pendingDialog;
	ProgressDialog importProgress;
	CardZoomView cardZoomView;
	FileChooserDialog directoryPicker;
	AlertDialog busyDialog;
	private ImageView menuButton;
	View menuView;
	private View.OnClickListener menuClickListener;
	private TextView menuHint;
	boolean isExporting;
	/**
	 * Set while only one session card is left: the next judged card ends the session.
	 */
	boolean isLastCard = false;
	File userFile;
	Handler resumeHandler;
	EditText passwordField;
	private AlertDialog unlockDialog;
	private Animation slideInFromLeft;
	private Animation slideInFromRight;
	private Animation slideOutToLeft;
	private Animation slideOutToRight;
	private Animation fadeOutFast;
	private Animation backSlideOutToRight;
	private Animation slideInFromLeftDelayed;
	private Animation slideInDelayed;
	boolean isLoadingFront = false;
	private HashMap<String, Boolean> cardFlags;
	TextToSpeech speech;
	static boolean swipedForward = false;
	static boolean swipedBackward = false;
	final int animationDuration = 192;
	int pendingCount = 0;
	LinearLayout contentLayout = null;
	TableLayout contentTable = null;
	/**
	 * Delay in milliseconds between TickHandler ticks.
	 */
	private int tickPeriod = 50;
	/**
	 * Id of the card made by the last stored front picture; a following back capture with
	 * isEditingExisting reuses it. It returns to 0 when the pair ends or the camera is cancelled.
	 */
	private long lastTimestamp = 0;
	/**
	 * True while the next stored picture is the back of the card just added (prepareBackCapture
	 * sets it); it forces the <id>b.jpg path and stops a new card line.
	 */
	boolean isEditingExisting = false;

	/**
	 * Returns the first id from minimumTimestamp upward whose <id>.jpg is not an existing file, so
	 * a new card never takes another card's front. Example: with 1000.jpg and 1001.jpg present and
	 * 1002.jpg absent, 1000 gives 1002. Back files <id>b.jpg are not checked.
	 */
	protected static long nextFreeTimestamp(long minimumTimestamp) {
		long timestamp = minimumTimestamp;
		do {
			File testFile = new File(imageDirPath + timestamp + ".jpg");
			if (testFile.isFile() && testFile.exists()) {
				timestamp++;
				continue;
			}
			break;
		} while (true);
		return timestamp;
	}

	/**
	 * Decodes a picture in two passes and scales it to the card size: the first pass reads only
	 * the bounds to pick a sample size, the second decodes, and a matrix then scales it. A null
	 * file, or one the decoder cannot read, gives null.
	 */
	public static Bitmap decodeScaledBitmap(File imageFile) {
		Bitmap decodedBitmap = null;
		if (imageFile != null) {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
			// Above 1048576 pixels the factor is the integer part of sqrt(pixels / 1048576) + 1;
			// otherwise 1. Example: 3264x2448 is 7990272 pixels, ratio about 7.62, root about
			// 2.76, plus 1 is 3.76, so 3.
			int sampleFactor =
					(int) (decodeOptions.outWidth * decodeOptions.outHeight > 1048576 ?
							Math.sqrt((decodeOptions.outWidth * decodeOptions.outHeight) / 1048576d) + 1 : 1);
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = sampleFactor;
			decodedBitmap =
					BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
			if (decodedBitmap != null) {
				int decodedWidth = decodedBitmap.getWidth();
				int decodedHeight = decodedBitmap.getHeight();
				float scaleFactor;
				Matrix scaleMatrix = new Matrix();
				// Landscape pictures get height cardHeight, portrait and square ones width
				// cardWidth, keeping the aspect ratio. Example: a 1088x816 decode scales by
				// 640/816, about 0.784, to about 853x640.
				if (decodedWidth > decodedHeight) {
					scaleFactor = (float) FVA.cardHeight
							/ decodedHeight;
				} else {
					scaleFactor = (float) FVA.cardWidth
							/ decodedWidth;
				}
				scaleMatrix.postScale(scaleFactor, scaleFactor);
				decodedBitmap =
						Bitmap.createBitmap(decodedBitmap, 0, 0, decodedWidth,
								decodedHeight, scaleMatrix, true);
			}
		}
		return decodedBitmap;
	}

	/**
	 * Makes text fit one comma-separated field: ASCII commas become fullwidth commas so they
	 * cannot split a card line, ideographic spaces become plain spaces, runs of spaces shrink to
	 * one and the ends are trimmed. Example: "a, b  c " becomes a, a fullwidth comma, then " b c".
	 */
	protected static String normalizeText(final String input) {
		return input.replaceAll(",", "\uff0c").replaceAll("\u3000", " ")
				.replaceAll("  +", " ").trim();
	}

	/**
	 * Joins the elements, each cast to String, with the separator only between neighbours:
	 * {"a","b","c"} with "," gives "a,b,c", and an empty array gives "". A non-String element
	 * throws ClassCastException.
	 */
	public static String joinStrings(Object[] inputArray, final String separator) {
		StringBuffer resultBuffer = new StringBuffer();
		int arrayLength = inputArray.length;
		for (int index = 0; index < arrayLength; index++) {
			resultBuffer.append((String) inputArray[index]);
			if (index < (arrayLength - 1)) {
				resultBuffer.append(separator);
			}
		}
		return resultBuffer.toString();
	}

	/**
	 * Replaces all parallel card lists and the count map with empty ones, then starts a new
	 * FvaCardLoaderThread; code that adds to these lists afterwards waits for loaderThread to end,
	 * as onActivityResult does.
	 */
	protected static void initCardLists() {
		cardIds = new ArrayList<String>();
		cardGroupIds = new ArrayList<String>();
		cardStars = new ArrayList<String>();
		cardNotes = new ArrayList<String>();
		cardFronts = new ArrayList<String>();
		cardBacks = new ArrayList<String>();
		cardReviewCounts = new HashMap<String, Integer>();
		if (FVA.loaderThread != null) {
			FVA.loaderThread = null;
		}
		FVA.loaderThread = new FvaCardLoaderThread();
		FVA.loaderThread.start();
	}

	/**
	 * Opens the gallery picker from currentActivity; the pick returns to onActivityResult under
	 * requestCode (2910 to crop, 29000 to use as is). If nothing can take the intent,
	 * err_cannot_open shows.
	 */
	protected static void pickImageFromGallery(int requestCode) {
		try {
			Intent galleryIntent =
					new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			FVA.currentActivity.startActivityForResult(
					galleryIntent, requestCode);
		} catch (Exception ex) {
			showToastResource(R.string.err_cannot_open, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Shows a string resource as a toast centred vertically; any exception is swallowed and then
	 * nothing shows. showToastText does the same for plain text.
	 */
	protected static void showToastResource(int textId, int duration) {
		try {
			Toast notice = Toast.makeText(appContext, textId, duration);
			notice.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			notice.show();
		} catch (Exception ex) {
		}
	}

	protected static void showToastText(String text, int duration) {
		try {
			Toast notice = Toast.makeText(appContext, text, duration);
			notice.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			notice.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Fills the custom title: the book name in one view and the testingindicator format with the
	 * two numbers in the other. refreshCardView passes the session size and cardCount as those
	 * numbers.
	 */
	private void showCardTitle(String bookName, int viewIndex, int totalCards) {
		this.groupTitleView.setText(bookName);
		String counterText =
				String.format(this.getString(R.string.testingindicator), viewIndex,
						totalCards);
		this.cardsTitleView.setText(counterText);
	}

	/**
	 * Moves to the next index, wrapping from the last card to 0, loads that card into the other
	 * page and shows it. With only two children, showPrevious brings up that other page. delayed
	 * fades the page out; otherwise it slides out. The next page slides in, at once only for a
	 * front card that is not delayed.
	 */
	void advanceCard(boolean delayed) {
		this.cardZoomView.zoomed = false;
		if (++cardIndex >= sessionCards.size()) {
			cardIndex = 0;
		}
		// An offset below 49 is cleared; 49 or more is kept, so the next tick still sees it above
		// 10 and moves again unless swipedForward is set.
		if (swipeOffset < 49) {
			swipeOffset = 0;
		}
		swipeVelocity = 0;
		if (autoAdvance) {
			swipedForward = true;
			swipedBackward = false;
		}
		// Toggling pageIndex first makes loadCardImages draw into the hidden page, which
		// showPrevious then brings in.
		pageIndex = 1 - pageIndex;
		loadCardImages(cardIndex);
		if (delayed) {
			this.cardFlipper.setOutAnimation(this.fadeOutFast);
			this.cardFlipper.setInAnimation(this.slideInFromLeftDelayed);
		} else {
			if (isFrontSide) {
				this.cardFlipper.setOutAnimation(this.slideOutToRight);
				this.cardFlipper.setInAnimation(this.slideInFromLeft);
			} else {
				this.cardFlipper.setOutAnimation(this.backSlideOutToRight);
				this.cardFlipper.setInAnimation(this.slideInFromLeftDelayed);
			}
		}
		this.cardFlipper.showPrevious();
	}

	/**
	 * Copies an asset to destPath in 16 KiB chunks and returns true only when the whole asset was
	 * written and the output closed. An IOException while opening or copying gives false; the
	 * asset stream is closed afterwards in both cases.
	 */
	private static boolean copyAssetToFile(final Activity activity,
			final String sourceFile, final String destPath) {
		FileOutputStream fileOutputStream;
		boolean result = false;
		try {
			File destFile = new File(destPath);
			File parentDir = destFile.getParentFile();
			if (parentDir != null && parentDir.canWrite()) {
				parentDir.mkdirs();
			}
			fileOutputStream = new FileOutputStream(destFile);
		} catch (IOException ex) {
			return result;
		}
		Resources resources = activity.getResources();
		AssetManager assets = resources.getAssets();
		InputStream assetStream = null;
		try {
			int pageSize = 16384;
			byte[] buffer = new byte[pageSize];
			assetStream = assets.open(sourceFile);
			int bytesRead;
			// read returns -1 at the end of the asset, which closes the output and marks success.
			do {
				bytesRead = assetStream.read(buffer, 0, pageSize);
				if (bytesRead > 0) {
					fileOutputStream.write(buffer, 0, bytesRead);
				} else {
					fileOutputStream.close();
					result = true;
					break;
				}
			} while (true);
		} catch (IOException ex) {
			try {
				fileOutputStream.close();
			} catch (IOException closeEx) {
			}
		}
		try {
			if (assetStream != null) {
				assetStream.close();
			}
		} catch (IOException ex) {
		}
		return result;
	}

	/**
	 * Deletes the external-images MediaStore row whose DATA column equals filePath. No matching
	 * row returns false; otherwise the first match is deleted by its _ID and true is returned. The
	 * cursor is closed on every path, the early return included.
	 */
	public static boolean deleteMediaByPath(ContentResolver contentResolver,
			String filePath) {
		Cursor cursor = null;
		String[] columns = { MediaStore.Images.Media._ID };
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String condition = MediaStore.Images.Media.DATA + " = ?";
		String[] arguments = { filePath };
		try {
			cursor = contentResolver.query(contentUri, columns, condition, arguments, null);
			if (cursor.getCount() == 0) {
				return false;
			}
			cursor.moveToFirst();
			Uri targetUri =
					ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(),
							cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)))
							.build();
			contentResolver.delete(targetUri, null, null);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Splits on the literal delimiter, not a regex, and keeps empty parts, trailing ones included,
	 * unlike String.split. Example: "a,,b," on "," gives a, empty, b, empty, and "" gives one
	 * empty part. This keeps the empty tail of a new card line such as "1000,3,,,,,,", so fields 2
	 * to 5 exist. The delimiter must not be empty.
	 */
	public static String[] splitString(final String input, String delimiter) {
		int delimLength = delimiter.length();
		ArrayList<String> parts = new ArrayList<String>();
		int startIndex = 0;
		do {
			int delimIndex = input.indexOf(delimiter, startIndex);
			if (delimIndex == -1) {
				parts.add(input.substring(startIndex));
				String[] result = new String[0];
				result = parts.toArray(result);
				return result;
			}
			parts.add(input.substring(startIndex, delimIndex));
			startIndex = delimIndex + delimLength;
		} while (true);
	}

	/**
	 * Returns the lowercase 32-digit hex MD5 of input followed by the salt string resource, each
	 * byte written as two digits with a leading 0 below 0x10, so 0x0a gives "0a". appContext must
	 * be set first; a platform without MD5 ends the process.
	 */
	protected static String md5Hash(String input) {
		MessageDigest md5Digest = null;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException noAlgoEx) {
			System.exit(0);
		}
		String salt = appContext.getString(R.string.salt);
		md5Digest.update((input + salt).getBytes());
		byte[] hashBytes = md5Digest.digest();
		StringBuffer hexBuffer = new StringBuffer("");
		for (int i = 0; i < hashBytes.length; i++) {
			int b = 0xFF & hashBytes[i];
			if (b < 0x10) {
				hexBuffer.append("0");
			}
			hexBuffer.append(Integer.toString(b, 0x10));
		}
		return hexBuffer.toString();
	}

	/**
	 * Resets the page to its front and updates the title, star icon and notes text. Book and star
	 * come from cardIndex, notes from cardPos. A failed lookup keeps the previous group id, gives
	 * an empty book name, star state 0 or the no-notes label.
	 */
	void refreshCardView(int cardPos) {
		if (FVA.cardMenuDialog.isShowing()) {
			FVA.cardMenuDialog.dismiss();
		}
		this.playButton.setEnabled(true);
		this.playButton
				.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imr));
		isFrontSide = true;
		FVA.frontImageViews[pageIndex].setVisibility(View.VISIBLE);
		FVA.backImageViews[pageIndex].setVisibility(View.GONE);
		if (this.cardZoomView != null) {
			// 10000 is the same value TickHandler writes to the remembered tap once a swipe passes
			// 5.
			this.cardZoomView.lastTapX = this.cardZoomView.lastTapY = 10000.0;
		}
		try {
			currentGroupId = cardGroupIds.get(FVA.cardIndex);
		} catch (IndexOutOfBoundsException ex) {

		} catch (Exception ex) {

		}
		String bookName = "";
		try {
			if (groupNames.containsKey(currentGroupId)) {
				bookName = FVA.groupNames.get(currentGroupId);
			} else {
				bookName = "";
			}
		} catch (IndexOutOfBoundsException ex) {

		} catch (Exception ex) {

		}
		// Book "0" or a book with no name shows ui_nogroup. Example: a card in book "7" with no
		// line for 7 in books.txt shows ui_nogroup.
		if ("0".equals(currentGroupId) || "".equals(bookName)) {
			bookName = getString(R.string.ui_nogroup);
		}
		int starIconResId = R.drawable.nv_is;
		if (FVA.sessionCards.size() <= 0) {
			this.showCardTitle(this.getString(R.string.msg_nocards), 0, 0);
			this.starState = 0;
		} else {
			int displayIndex = FVA.cardIndex;
			this.showCardTitle(bookName, FVA.sessionCards.size(), FVA.cardCount);
			try {
				// A non-empty third field, such as "*", gives starState 1 and the nv_iss icon.
				if (!"".equals(FVA.cardStars.get(FVA.cardIndex))) {
					this.starState = 1;
					starIconResId = R.drawable.nv_iss;
				} else {
					starIconResId = R.drawable.nv_is;
					this.starState = 0;
				}
			} catch (IndexOutOfBoundsException ex) {
				this.starState = 0;
			}
		}
		this.cardStatusButton.setImageDrawable(this.getResources().getDrawable(starIconResId));
		String memo = null;
		try {
			memo = "";
			// Each stored <br>, in any letter case, becomes a line break in the notes text; empty
			// notes show label_nonotes.
			if (!"".equals(FVA.cardNotes.get(cardPos))) {
				try {
					memo = FVA.cardNotes.get(cardPos).replaceAll("(?i)<br>", FVA.lineSeparator);
				}
				catch (ArrayIndexOutOfBoundsException ex) {
				}
			}
		} catch (IndexOutOfBoundsException ex) {

		}
		if ("".equals(memo)) {
			memo = getString(R.string.label_nonotes);
		}
		this.menuHint.setGravity(Gravity.LEFT);
		this.menuHint.setText(memo);
	}

	/**
	 * Skips empty text and text starting with "http". Any current
	 * speech is stopped first.
	 */
	final void speakText(String text) {
		if (text.length() > 0 && !text.startsWith("http")) {
			if (this.speech.isSpeaking()) {
				this.speech.stop();
			}
			// Tags are removed, not replaced: "a<br>b" is spoken as "ab". QUEUE_FLUSH drops
			// anything still queued.
			String spokenText = text.replaceAll("(?i)<br>", "");
			this.speech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Stars ("*") or unstars ("") the card at position on a new thread running FvaUpdateCardTask.
	 * A Handler bound to the calling thread is stored in refreshHandler first, and the star button
	 * is disabled; onResume is one place that enables it again.
	 */
	final void markCard(boolean marked, int position) {
		String mark = marked ? "*" : "";
		this.refreshHandler = new Handler();
		this.cardStatusButton.setEnabled(false);
		new Thread(new FvaUpdateCardTask(this, position, mark)).start();
	}

	/**
	 * Replaces the card counter in the title with the completeindicator format for completedCount.
	 */
	final void showCompleteIndicator(int completedCount) {
		String message = String.format(this.getString(R.string.completeindicator), completedCount);
		this.cardsTitleView.setText(message);
	}

	/**
	 * Draws text on a new 480x640 bitmap with the preferred card and text colours in 28 px serif,
	 * at most 16 pieces. Each <br> starts a new line, short lines are centred, long ones are
	 * wrapped by Paint.breakText, and the block is raised from y 320 by an estimate of its height.
	 */
	protected static Drawable createTextDrawable(String sourceText) {
		Bitmap textBitmap =
				Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(textBitmap);
		Paint cardPaint = new Paint();
		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(FVA.appContext);
		Resources resources = FVA.appContext.getResources();
		canvas.drawColor(prefs.getInt("key_card_color",
				resources.getInteger(R.integer.COLOR_GREEN)));
		cardPaint.setColor(prefs.getInt("key_text_color",
				resources.getInteger(R.integer.COLOR_WHITE)));
		cardPaint.setAntiAlias(true);
		cardPaint.setTextSize(28);
		cardPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		int maxLines = 16;
		// A 16 px margin on each side leaves 448 px. Each measureTextWidth unit is taken as 14 px
		// for centring and for the height estimate.
		int availableWidth = canvas.getWidth() - 32;
		int textHeight = 28;
		String wrappedText = sourceText.replaceAll("(?i)<br>", "");
		// rough estimate of the wrapped line count, used to center the text vertically
		int lineCount =
				((((measureTextWidth(wrappedText) * 14) / availableWidth) + 1) >> 1) + 1;
		// Example: 40 ASCII characters measure 40, 40*14/448 is 1, plus 1 is 2, halved is 1, plus
		// 1 is 2 lines, so startY is 320 - 56 = 264 and the first baseline lies at 292.
		int startY = 320 - (textHeight * lineCount);
		int lineCounter = 1;
		// Every letter-case form of <br> is rewritten as lowercase first, so one split covers them
		// all.
		for (String line : sourceText.replaceAll("(?i)<br>", "<br>").split("<br>")) {
			int lineWidth = measureTextWidth(line);
			int startX = 16;
			// Example: "Hello" measures 5, that is 70 px, so startX is 16 + (448 - 70)/2 = 205; a
			// line over 448 px by this estimate starts at 16.
			if (lineWidth * 14 <= availableWidth) {
				startX = 16 + ((availableWidth - (lineWidth * 14)) >> 1);
			}
			int charOffset = 0;
			int charsConsumed;
			do {
				charsConsumed =
						cardPaint.breakText(line.substring(charOffset), true,
								availableWidth, null);
				if (charsConsumed != 0) {
					canvas.drawText(line.substring(charOffset, charOffset
							+ charsConsumed), startX, startY + textHeight, cardPaint);
					// Each drawn piece moves the baseline 33 px down, and the offset carries over
					// to the next <br> line.
					textHeight += 33;
					charOffset += charsConsumed;
					// After the 16th piece, "..." is drawn one step lower and the rest of that
					// line is dropped.
					if (lineCounter < maxLines) {
						++lineCounter;
					} else {
						canvas.drawText("...", startX, startY + textHeight, cardPaint);
						break;
					}
				} else {
					break;
				}
			} while (true);
		}
		return new BitmapDrawable(FVA.appContext.getResources(),
				textBitmap);
	}

	/**
	 * Builds both drawables of a card and puts them into the views of pageIndex. Each side first
	 * tries its file, <id>.jpg or <id>b.jpg; if that throws, its text field is used: empty text
	 * shows the label resource, an http address ending in .jpg, .JPG, .jpeg, .png or .PNG shows
	 * "downloading.." while a thread fetches it, and other text goes through createTextDrawable. A
	 * bad index, as with an empty session, gives R.drawable.trs.
	 */
	private void loadCardImages(int cardIndex) {
		isLoadingFront = false;
		try {
			String imagePath =
					FVA.imageDirPath + FVA.cardIds.get(cardIndex) + ".jpg";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			try {
				BufferedInputStream inputStream =
						new BufferedInputStream(new FileInputStream(imagePath), 16384);
				this.frontDrawable =
						new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(
								inputStream, null, options));
				inputStream.close();
			} catch (Exception ex) {
				String frontText =
						FVA.cardFronts.get(cardIndex);
				if ("".equals(frontText)) {
					frontText = this.getString(R.string.label_front);
				}
				if ((frontText.startsWith("http"))
						&& (frontText.endsWith(".jpg")
						|| frontText.endsWith(".JPG")
						|| frontText.endsWith(".jpeg")
						|| frontText.endsWith(".png") || frontText
						.endsWith(".PNG"))) {
					this.frontDrawable =
							FVA.createTextDrawable("downloading..");
					// isLoadingFront is set only for a front download; the back download thread
					// gets cardIndex instead.
					this.isLoadingFront = true;
					new Thread(new FvaImageLoadTask(this, frontText)).start();
				} else {
					this.frontDrawable =
							FVA.createTextDrawable(frontText);
				}
			}
		} catch (Exception ex) {
			this.frontDrawable =
					this.getResources().getDrawable(R.drawable.trs);
		}
		try {
			String imagePath =
					FVA.imageDirPath + FVA.cardIds.get(cardIndex) + "b"
							+ ".jpg";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			try {
				BufferedInputStream inputStream =
						new BufferedInputStream(new FileInputStream(imagePath), 16384);
				this.backDrawable =
						new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(
								inputStream, null, options));
				inputStream.close();
			} catch (Exception ex) {
				String backText =
						FVA.cardBacks.get(cardIndex);
				if ("".equals(backText)) {
					backText = this.getString(R.string.label_back);
				}
				if ((backText.startsWith("http"))
						&& (backText.endsWith(".jpg")
						|| backText.endsWith(".JPG")
						|| backText.endsWith(".jpeg")
						|| backText.endsWith(".png") || backText
						.endsWith(".PNG"))) {
					this.backDrawable =
							FVA.createTextDrawable("downloading..");
					new Thread(new FvaBackImageLoadTask(this, backText, cardIndex)).start();
				} else {
					this.backDrawable =
							FVA.createTextDrawable(backText);
				}
			}
		} catch (Exception ex) {
			this.backDrawable =
					this.getResources().getDrawable(R.drawable.trs);
		}
		if (FVA.swapSides) {
			FVA.frontImageViews[pageIndex].setImageDrawable(this.backDrawable);
			FVA.backImageViews[pageIndex].setImageDrawable(this.frontDrawable);
		} else {
			FVA.frontImageViews[pageIndex].setImageDrawable(this.frontDrawable);
			FVA.backImageViews[pageIndex].setImageDrawable(this.backDrawable);
		}
		// Visibility follows isFrontSide, so moving while a back is shown keeps showing backs.
		if (isFrontSide) {
			FVA.backImageViews[pageIndex].setVisibility(View.GONE);
			FVA.frontImageViews[pageIndex].setVisibility(View.VISIBLE);
		} else {
			FVA.frontImageViews[pageIndex].setVisibility(View.GONE);
			FVA.backImageViews[pageIndex].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Downloads and decodes an image from imageUrl; data that does not decode gives a "404 not
	 * found" text card, while network errors reach the caller as IOException.
	 */
	protected static Drawable downloadDrawable(String imageUrl) throws IOException {
		URL url = new URL(imageUrl);
		BufferedInputStream stream =
				new BufferedInputStream(url.openStream());
		Drawable image = Drawable.createFromStream(stream, "webimg");
		stream.close();
		if (image == null) {
			image = createTextDrawable("404 not found");
		}
		return image;
	}

	/**
	 * Reloads cards.txt and books.txt, rebuilds groupNames, sessionCards and visibleCards and
	 * restarts the list loader. The first call also builds the view tree, animations and dialogs
	 * and decides on the unlock dialog and the search at boot. synchronized keeps two calls from
	 * running at once on this activity.
	 */
	private synchronized void loadCardData() {
		FVA.cardLines = TextFileStore.readLines(cardsFilePath);
		FVA.groupLines = new ArrayList<String>();
		FVA.groupLines = TextFileStore.readLines(groupsFilePath);
		FVA.groupNames = new HashMap<String, String>();
		// A line without a comma throws at fields[1] and ends the loop, so books listed after it
		// are missing from groupNames.
		try {
			Iterator<String> iterator = FVA.groupLines.iterator();
			while (iterator.hasNext()) {
				String groupData = iterator.next();
				String[] fields = splitString(groupData, ",");
				FVA.groupNames.put(fields[0], fields[1]);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {

		}
		FVA.sessionCards = new ArrayList<String>();
		FVA.visibleCards = new ArrayList<String>();
		int cardCount = FVA.cardLines.size();
		// The boot selection is a comma list of book ids, and a card is added once per matching
		// id: "-1" matches every card outside book "0", any other id matches an equal book id.
		// Example: "-1" selects all cards but book 0; "2,5" selects books 2 and 5; "-1,2" adds
		// book 2 cards twice.
		String bootBook = CF.getBookOnBoot(this);
		String[] bootBooks = splitString(bootBook, ",");
		for (int i = 0; i < cardCount; i++) {
			String cardData = FVA.cardLines.get(i);
			String[] fields = splitString(cardData, ",");
			String[] bookIds = bootBooks;

			for (String bookId : bookIds) {
				if ((("-1".equals(bookId)) && (!"0".equals(fields[1])))
						|| (bookId.equals(fields[1]))) {
					FVA.sessionCards.add(cardData);
					FVA.visibleCards.add(cardData);
				}
			}
		}
		this.cardFlags = new HashMap<String, Boolean>();
		// Runs after sessionCards is rebuilt, with the parallel lists emptied again.
		FVA.initCardLists();
		// Only the first call builds views; later calls only refresh the data and leave the views
		// and dialogs as they are.
		if (this.rootLayout == null) {
			this.rootLayout =
					new FrameLayout(this);
			this.rootLayout.setBackgroundColor(0xFF000000);
			this.cardFlipper =
					new ViewFlipper(this);
			this.cardFlipper.setAnimationCacheEnabled(true);
			this.firstPage =
					new FrameLayout(this);
			this.firstPage.setBackgroundColor(0xFF000000);
			this.secondPage =
					new FrameLayout(this);
			this.secondPage.setBackgroundColor(0xFF000000);
			FVA.pages = new FrameLayout[2];
			FVA.pages[0] = this.firstPage;
			FVA.pages[1] = this.secondPage;
			FVA.firstPageFrontView =
					new ImageView(this);
			FVA.firstPageFrontView.setAdjustViewBounds(true);
			this.firstPage.addView(
					FVA.firstPageFrontView, FVA.matchParams);
			FVA.firstPageBackView =
					new ImageView(this);
			FVA.firstPageBackView.setAdjustViewBounds(true);
			FVA.firstPageBackView.setVisibility(View.GONE);
			this.firstPage.addView(
					FVA.firstPageBackView, FVA.matchParams);
			FVA.secondPageFrontView =
					new ImageView(this);
			FVA.secondPageBackView =
					new ImageView(this);
			// The second page shows back10 on both views until the first move loads a card into
			// it.
			FVA.secondPageFrontView.setImageResource(R.drawable.back10);
			FVA.secondPageBackView.setImageResource(R.drawable.back10);
			this.secondPage.addView(
					FVA.secondPageBackView, FVA.matchParams);
			// Because secondPageFrontView is added last, it lies on top of secondPageBackView.
			// Visibility decides which one shows.
			this.secondPage
					.addView(FVA.secondPageFrontView, FVA.matchParams);
			this.cardFlipper.addView(this.firstPage);
			this.cardFlipper.addView(this.secondPage);
			// Index i of frontImageViews and backImageViews holds the front and back image of page
			// i.
			FVA.frontImageViews = new ImageView[2];
			FVA.backImageViews = new ImageView[2];
			FVA.frontImageViews[0] = FVA.firstPageFrontView;
			FVA.frontImageViews[1] = FVA.secondPageFrontView;
			FVA.backImageViews[0] = FVA.firstPageBackView;
			FVA.backImageViews[1] = FVA.secondPageBackView;
			FvaSpeakAnimListener slideInListener =
					new FvaSpeakAnimListener(this);
			CardRemoveAnimationListener cardRemoveListener =
					new CardRemoveAnimationListener(this);
			PageAnimationStartListener pageStartListener =
					new PageAnimationStartListener(this);
			PageRemoveAnimationListener pageRemoveListener =
					new PageRemoveAnimationListener(this);
			FlipAnimationListener flipListener = new FlipAnimationListener(this);
			// Slide-ins use FvaSpeakAnimListener, slide-outs CardRemoveAnimationListener, the
			// back-side slide-out PageAnimationStartListener, the fade
			// PageRemoveAnimationListener, and both delayed slide-ins FlipAnimationListener;
			// advanceCard and moveToPreviousCard pick among them.
			this.slideInFromLeft =
					AnimationUtils.loadAnimation(this, R.anim.mil);
			this.slideInFromLeft.setAnimationListener(slideInListener);
			this.slideInFromRight =
					AnimationUtils.loadAnimation(this, R.anim.mir);
			this.slideInFromRight.setAnimationListener(slideInListener);
			this.slideOutToLeft =
					AnimationUtils.loadAnimation(this, R.anim.mol);
			this.slideOutToLeft.setAnimationListener(cardRemoveListener);
			this.slideOutToRight =
					AnimationUtils.loadAnimation(this, R.anim.mor);
			this.slideOutToRight.setAnimationListener(cardRemoveListener);
			// backSlideOutToRight and slideInFromLeftDelayed reuse the slide resources with their own
			// listeners. The two delayed animations start 256 ms late.
			this.backSlideOutToRight = AnimationUtils.loadAnimation(this, R.anim.mor);
			this.backSlideOutToRight.setAnimationListener(pageStartListener);
			this.fadeOutFast = AnimationUtils.loadAnimation(this, R.anim.mod);
			this.fadeOutFast.setAnimationListener(pageRemoveListener);
			this.slideInFromLeftDelayed = AnimationUtils.loadAnimation(this, R.anim.mil);
			this.slideInFromLeftDelayed.setStartOffset(256);
			this.slideInFromLeftDelayed.setAnimationListener(flipListener);
			this.slideInDelayed = AnimationUtils.loadAnimation(this, R.anim.mir);
			this.slideInDelayed.setStartOffset(256);
			this.slideInDelayed.setAnimationListener(flipListener);
			// rootLayout is a FrameLayout, so later children draw on top: flipper, zoom view,
			// menu, button table, the two flash images, then the zoom bar.
			this.rootLayout.addView(this.cardFlipper);
			this.cardZoomView = new CardZoomView(this);
			this.rootLayout
					.addView(this.cardZoomView, FVA.wrapParams);
			this.navBackground = new ImageView(this);
			this.navBackground.setImageDrawable(this.getResources().getDrawable(R.drawable.navibackn));
			this.navBackground.setScaleType(ImageView.ScaleType.FIT_XY);
			FVA.bottomBar = new LinearLayout(this);
			FVA.bottomBar.setOrientation(LinearLayout.VERTICAL);
			FVA.bottomBar.setGravity(Gravity.BOTTOM);
			FVA.bottomBar.addView(this.navBackground,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			this.nextButton = new ImageView(this);
			this.previousButton = new ImageView(this);
			this.nextButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imn));
			this.previousButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imp));
			this.nextButton.setScaleType(ImageView.ScaleType.FIT_XY);
			this.previousButton.setScaleType(ImageView.ScaleType.FIT_XY);
			this.previousButton.setOnTouchListener(new TouchResetListener(this));
			this.nextButton.setOnTouchListener(new FvaTouchListener(this));
			this.previousButton.setLongClickable(true);
			this.previousButton
					.setOnLongClickListener(new FvaLongClickIncreaseListener(this));
			this.nextButton.setLongClickable(true);
			this.nextButton
					.setOnLongClickListener(new FvaLongClickDecreaseListener(this));
			this.editButton = new ImageView(this);
			this.editButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imh));
			this.editButton.setClickable(true);
			this.editButton.setOnClickListener(new FvaSearchClickListener(this));
			this.editButton.setScaleType(ImageView.ScaleType.FIT_XY);
			this.editButton.setLongClickable(true);
			this.editButton
					.setOnLongClickListener(new FvaLongClickOpenTvListener(this));
			this.addCardButton = new ImageView(this);
			this.addCardButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_ima));
			this.addCardButton.setClickable(true);
            this.addCardButton.setOnClickListener(new FvaAddCardClickListener(this));
			this.addCardButton.setScaleType(ImageView.ScaleType.FIT_XY);
			this.playButton = new ImageView(this);
			this.playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imr));
			this.playButton.setClickable(true);
			this.playButton.setOnClickListener(new FvaPlayClickListener(this));
			this.playButton.setScaleType(ImageView.ScaleType.FIT_XY);
			this.playButton.setLongClickable(true);
			this.playButton
					.setOnLongClickListener(new FvaHintToggleListener(this));
			this.cardStatusButton = new ImageView(this);
			this.cardStatusButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_is));
			this.cardStatusButton.setClickable(true);
			this.cardStatusButton
					.setOnClickListener(new FvaStarToggleListener(this));
			this.menuView =
					this.getLayoutInflater().inflate(R.layout.nm00, null);
			this.menuView.setVisibility(View.INVISIBLE);
			this.rootLayout.addView(this.menuView, FVA.wrapParams);
			this.menuHint =
					(TextView) this.menuView.findViewById(R.id.menuHint);
			this.menuClickListener = new FvaMenuHintClickListener(this);
			this.menuHint.setOnClickListener(this.menuClickListener);
			this.menuButton = new ImageView(this);
			this.menuButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_im));
			this.menuButton.setClickable(true);
			this.menuButton.setOnClickListener(new FvaEditClickListener(this));
			// Two rows over five stretchable columns: star button left and menu button right with
			// three spacers between, and edit, previous, play, next and add along the bottom.
			FVA.buttonTable =
					new TableLayout(this);
			FVA.buttonTable.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			FVA.buttonTable.setWeightSum(1.0f);
			FVA.buttonTable.setColumnStretchable(0, true);
			FVA.buttonTable.setColumnStretchable(1, true);
			FVA.buttonTable.setColumnStretchable(2, true);
			FVA.buttonTable.setColumnStretchable(3, true);
			FVA.buttonTable.setColumnStretchable(4, true);
			TableRow topRow = new TableRow(this);
			TableRow.LayoutParams leadingParams = new TableRow.LayoutParams();
			TableRow.LayoutParams trailingParams = new TableRow.LayoutParams();
			leadingParams.gravity = Gravity.LEFT;
			trailingParams.gravity = Gravity.RIGHT;
			ImageView spacer1 = new ImageView(this);
			ImageView spacer2 = new ImageView(this);
			ImageView spacer3 = new ImageView(this);
			ImageView spacer4 = new ImageView(this);
			topRow.addView(this.cardStatusButton, leadingParams);
			topRow.addView(spacer1);
			topRow.addView(spacer2);
			topRow.addView(spacer3);
			topRow.addView(this.menuButton, trailingParams);
			TableRow bottomRow = new TableRow(this);
			bottomRow.addView(this.editButton);
			bottomRow.addView(this.previousButton);
			bottomRow.addView(this.playButton);
			bottomRow.addView(this.nextButton);
			bottomRow.addView(this.addCardButton);
			FVA.buttonTable.addView(topRow,
					new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			FVA.buttonTable.addView(bottomRow,
					new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// The ad layout is inflated here and later placed above rootLayout in mainContainer.
			adLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.lfad, (ViewGroup)findViewById(R.id.lfad));
			this.rootLayout.addView(FVA.buttonTable);
			// The known and unknown flash images sit centred and invisible; each loads its own
			// copy of gaa so each can have its own listener.
			LinearLayout knownFlashLayout = new LinearLayout(this);
			knownFlashLayout.setGravity(Gravity.CENTER);
			this.knownFlashView = new ImageView(this);
			this.knownFlashView.setImageDrawable(this.getResources().getDrawable(R.drawable.ca));
			this.knownFlashView.setVisibility(View.INVISIBLE);
			knownFlashLayout.addView(this.knownFlashView,
					FVA.wrapParams);
			this.rootLayout.addView(knownFlashLayout,
					FVA.matchParams);
			this.knownFlashAnimation =
					AnimationUtils.loadAnimation(FVA.appContext, R.anim.gaa);
			this.knownFlashAnimation
					.setAnimationListener(new FvaKnownFlashAnimListener(this));
			LinearLayout unknownFlashLayout = new LinearLayout(this);
			unknownFlashLayout.setGravity(Gravity.CENTER);
			this.unknownFlashView = new ImageView(this);
			this.unknownFlashView.setImageDrawable(this.getResources().getDrawable(R.drawable.wa));
			this.unknownFlashView.setVisibility(View.INVISIBLE);
			unknownFlashLayout.addView(this.unknownFlashView,
					FVA.wrapParams);
			this.rootLayout.addView(unknownFlashLayout,
					FVA.matchParams);
			this.unknownFlashAnimation =
					AnimationUtils.loadAnimation(FVA.appContext, R.anim.gaa);
			this.unknownFlashAnimation
					.setAnimationListener(new FvaUnknownFlashAnimListener(this));
			this.zoomOutButton = new ImageView(this);
			this.zoomOutButton
					.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_media_demagnify));
			this.zoomOutButton.setAlpha(196);
			this.zoomOutButton.setPadding(0, 0, 0, 0);
			// The second padding call replaces the first, leaving 50 px below the button.
			this.zoomOutButton.setPadding(0, 0, 0, 50);
			this.zoomOutButton.setClickable(true);
			this.zoomOutButton
					.setOnClickListener(new FvaSwipeButtonClickListener(this));
			FVA.zoomBar = new LinearLayout(this);
			FVA.zoomBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			FVA.zoomBar.addView(this.zoomOutButton,
					FVA.wrapParams);
			FVA.zoomBar.setVisibility(View.INVISIBLE);
			this.rootLayout.addView(FVA.zoomBar,
					FVA.matchParams);

			LinearLayout mainContainer = new LinearLayout(this);
			mainContainer.setOrientation(LinearLayout.VERTICAL);
			mainContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams mainContainerLayoutParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets rootLayout take the height left below the ad layout.
			mainContainerLayoutParams.weight = 1;
			this.rootLayout.setLayoutParams(mainContainerLayoutParams);
			mainContainer.addView(adLayout);
			mainContainer.addView(this.rootLayout);
			this.setContentView(mainContainer);
			// The custom title layout is set after setContentView and relies on
			// requestWindowFeature in onCreate; TitleGroup and TitleCards can be found only after
			// this.
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.tb00);
			this.groupTitleView = (TextView) this.findViewById(R.id.TitleGroup);
			this.cardsTitleView = (TextView) this.findViewById(R.id.TitleCards);
			// deleteDialog, replaceDialog and cardMenuDialog are static; onKeyDown shows the
			// delete dialog on Alt+D and the card menu on DPAD centre.
			DialogBuilder deleteDialogBuilder =
					new DialogBuilder(this);
			deleteDialogBuilder.setTitle(R.string.ui_confirm);
			deleteDialogBuilder.setMessage(R.string.msg_delete_confirm);
			deleteDialogBuilder.setPositiveButton(R.string.ui_yes,
					new FvaConfirmDialogListener(this));
			deleteDialogBuilder.setNegativeButton(R.string.ui_cancel,
					new FvaNoOpDialogListener(this));
			deleteDialogBuilder.setCancelable(true);
			FVA.deleteDialog =
					deleteDialogBuilder.create();
			// Three choices, label_easy, label_advanced and label_csvimport, handled by
			// FvaOptionsDialogListener; onAddCardClicked shows this dialog when the adding way
			// matches none of its cases.
			AlertDialog.Builder importDialogBuilder =
					new AlertDialog.Builder(this);
			importDialogBuilder.setTitle(R.string.label_whichwayimport);
			ArrayList<IconItem> importOptions = new ArrayList<IconItem>();
			importOptions.add(new IconItem(getString(R.string.label_easy), R.drawable.ic_camera));
			importOptions.add(new IconItem(getString(R.string.label_advanced), R.drawable.ic_text));
			importOptions.add(new IconItem(getString(R.string.label_csvimport), R.drawable.ic_csv));
			IconListAdapter importOptionsAdapter = new IconListAdapter(this, importOptions);
			importDialogBuilder.setAdapter(importOptionsAdapter, new FvaOptionsDialogListener(this));
			this.importChoiceDialog = importDialogBuilder.create();
			this.importChoiceDialog.setCanceledOnTouchOutside(true);
			AlertDialog.Builder replaceDialogBuilder =
					new AlertDialog.Builder(this);
			replaceDialogBuilder.setTitle(R.string.ui_replace);
			ArrayList<IconItem> replaceOptions =
					new ArrayList<IconItem>();
			replaceOptions.add(new IconItem(this
					.getString(R.string.label_bycamera), R.drawable.ic_camera));
			replaceOptions.add(new IconItem(this
					.getString(R.string.label_fromgallery), R.drawable.ic_gallery));
			IconListAdapter replaceOptionsAdapter =
					new IconListAdapter(this, replaceOptions);
			replaceDialogBuilder.setAdapter(replaceOptionsAdapter,
					new FvaReplaceDialogListener(this));
			FVA.replaceDialog =
					replaceDialogBuilder.create();
			FVA.replaceDialog.setCanceledOnTouchOutside(true);
			AlertDialog.Builder cardMenuDialogBuilder =
					new AlertDialog.Builder(this);
			cardMenuDialogBuilder.setTitle(R.string.ui_shortcutmenu);
			ArrayList<IconItem> cardMenuOptions =
					new ArrayList<IconItem>();
			cardMenuOptions.add(new IconItem(
					this.getString(R.string.ui_editcard),
					R.drawable.menu_edit));
			cardMenuOptions
					.add(new IconItem(this.getString(R.string.ui_deletecard), R.drawable.ic_trash));
			cardMenuOptions.add(new IconItem(
					this.getString(R.string.ui_send),
					R.drawable.menu_send));
			cardMenuOptions.add(new IconItem(
					this.getString(R.string.ui_texttospeech),
					R.drawable.ic_texttospeech));
			IconListAdapter cardMenuOptionsAdapter =
					new IconListAdapter(this, cardMenuOptions);
			cardMenuDialogBuilder.setAdapter(cardMenuOptionsAdapter,
					new FvaItemMenuDialogListener(this));
			FVA.cardMenuDialog =
					cardMenuDialogBuilder.create();
			FVA.cardMenuDialog
					.setCanceledOnTouchOutside(true);
			// The unlock dialog holds a single-line password field, and setCancelable(false) keeps
			// the back key from closing it.
			this.passwordField =
					new EditText(this);
			this.passwordField.setSingleLine();
			this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			LinearLayout passwordLayout =
					new LinearLayout(this);
			passwordLayout.addView(this.passwordField, FVA.matchParams);
			passwordLayout.setPadding(6, 0, 6, 2);
			DialogBuilder unlockDialogBuilder =
					new DialogBuilder(this, (byte) 0);
			unlockDialogBuilder.setTitle(R.string.label_unlockonbootdialog);
			unlockDialogBuilder.setIcon(R.drawable.lock);
			unlockDialogBuilder.setView(passwordLayout);
			unlockDialogBuilder.setPositiveButton(R.string.ui_unlock,
					new FvaPasswordDialogListener(this));
			unlockDialogBuilder.setCancelable(false);
			this.unlockDialog = unlockDialogBuilder.create();
			// The lock-on-boot setting is kept in step with unlockFile: the setting on but the
			// file missing clears it, the file present but the setting off turns it on. The dialog
			// shows only when the file exists.
			if (CF.isLockOnBoot(this)) {
				if (FVA.unlockFile.exists()) {
					this.unlockDialog.show();
				} else {
					CF.setLockOnBoot(this, false);
				}
			} else {
				if (FVA.unlockFile.exists()) {
					CF.setLockOnBoot(this, true);
					this.unlockDialog.show();
				}
			}
			// Search opens at boot only while the unlock dialog is not up, and hasShownGuide
			// limits it to once per activity instance.
			if (!this.unlockDialog.isShowing() && CF.isSearchOnBoot(this)
					&& !hasShownGuide) {
				hasShownGuide = true;
				openSearch();
			}
		}
	}

	/**
	 * Sets cardCount from the session size only while it is 0 or less, then loads the current
	 * card's images and refreshes title, star and notes; the views from loadCardData must exist.
	 */
	final void refreshCards() {
		if (cardCount <= 0) {
			cardCount = sessionCards.size();
		}
		System.gc();
		this.loadCardImages(cardIndex);
		this.refreshCardView(cardIndex);
	}

	/**
	 * Starts TA with the message under request code 255; onActivityResult passes a 255 result on
	 * with setResult and then ends the process. If TA cannot start, this activity finishes.
	 */
	final void showErrorScreen(String errorMessage) {
		try {
			Intent errorIntent =
					new Intent(this, TA.class);
			errorIntent.putExtra("message", errorMessage);
			this.startActivityForResult(errorIntent, 255);
		} catch (Exception ex) {
			this.finish();
		}
	}

	/**
	 * Counts 1 for a character that is one byte in UTF-8 and 2 for any other, as a rough width.
	 * Example: "aé" gives 3.
	 */
	private static int measureTextWidth(final String input) {
		int charCount = input.length();
		int totalWidth = 0;
		for (int index = 0; index < charCount; ++index) {
			try {
				if (String.valueOf(input.charAt(index)).getBytes("UTF-8").length > 1) {
					totalWidth += 2;
				} else {
					++totalWidth;
				}
			} catch (UnsupportedEncodingException ex) {
				totalWidth = 0;
				break;
			}
		}
		return totalWidth;
	}

	/**
	 * Steps back one card, wrapping from 0 to the last, and brings in the other page with
	 * showNext, which with two pages is the page showPrevious would bring. An empty session gives
	 * cardIndex -1, and loadCardImages then shows R.drawable.trs.
	 */
	final void moveToPreviousCard() {
		this.cardZoomView.zoomed = false;
		if (--cardIndex < 0) {
			cardIndex = sessionCards.size() - 1;
		}
		// Mirror of advanceCard: an offset above -49 is cleared, -49 or below is kept.
		if (swipeOffset > -49) {
			swipeOffset = 0;
		}
		swipeVelocity = 0;
		if (autoAdvance) {
			swipedForward = false;
			swipedBackward = true;
		}
		pageIndex = 1 - pageIndex;
		loadCardImages(cardIndex);
		// The out slide is the same for both sides; a card entering on its back side uses the 256
		// ms delayed slide.
		this.cardFlipper.setOutAnimation(this.slideOutToLeft);
		if (isFrontSide) {
			this.cardFlipper.setInAnimation(this.slideInFromRight);
		} else {
			this.cardFlipper.setInAnimation(this.slideInDelayed);
		}
		this.cardFlipper.showNext();
	}

    /**
     * Starts SA only when cards.txt has lines; otherwise shows msg_nocards and calls confirmExit,
     * which may finish the activity.
     */
    final void openSearch() {
		if (FVA.cardLines.size() > 0) {
            try {
				Intent searchIntent =
						new Intent(this, SA.class);
				searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(searchIntent);
			} catch (Exception e) {
				showErrorScreen(getString(R.string.err_unavailable_search));
			}
		} else {
			showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
			this.confirmExit();
		}
	}

    /**
     * With the legacy camera setting CAV starts directly; otherwise the system camera writes to
     * tempImagePath and answers under 974518. If neither can start, err_unavailable_camera shows.
     */
    final void openCamera() {
		try {
			if (CF.isLegacyCamera(appContext)) {
				Intent intent = new Intent(this, CAV.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else {
				Intent cameraIntent = new Intent();
				cameraIntent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
				cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				cameraIntent.putExtra("noFaceDetection", true);
				cameraIntent.putExtra("setWallpaper", false);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
				this.startActivityForResult(cameraIntent, 974518);
			}
		} catch (Exception ex) {
			showErrorScreen(getString(R.string.err_unavailable_camera));
		}
	}

	/**
	 * enableLegacyCamera runs before the dialog shows, whatever the user answers;
	 * FvaCameraDialogListener handles yes.
	 */
	private void showLegacyCameraDialog() {
        CF.enableLegacyCamera(appContext);
        DialogBuilder legacyDialogBuilder =
                new DialogBuilder(this);
        legacyDialogBuilder.setTitle(R.string.ui_confirm);
        legacyDialogBuilder.setMessage(R.string.msg_legacycamera_confirm);
        legacyDialogBuilder.setPositiveButton(R.string.ui_yes,
                new FvaCameraDialogListener(this));
        legacyDialogBuilder.setCancelable(true);
        legacyCameraDialog = legacyDialogBuilder.create();
        legacyCameraDialog.show();
    }

	/**
	 * Ends a front/back pair after a stored back: lastTimestamp 0 and isEditingExisting false make
	 * the next picture start a new card. Media scanner errors are ignored.
	 */
	final void onCardSaved() {
		FVA.showToastText("1 " + this.getString(R.string.msg_added), Toast.LENGTH_SHORT);
		lastTimestamp = 0;
		isEditingExisting = false;
		try {
			MediaScanner.notifyMediaScanner(this);
		} catch (Exception ex) {

		}
	}

	/**
	 * Same steps as onCardSaved with the toast first; the camera path uses this one.
	 */
	final void onNewCardAdded() {
		lastTimestamp = 0;
		isEditingExisting = false;
		showToastText("1 " + this.getString(R.string.msg_added), Toast.LENGTH_SHORT);
		try {
			MediaScanner.notifyMediaScanner(this);
		} catch (Exception ex) {

		}
	}

	/**
	 * Before the back of the card just added is taken: the next capture goes to that card's
	 * <id>b.jpg (lastTimestamp) instead of starting a new card.
	 */
	final void prepareBackCapture() {
		isFrontCapture = false;
		isEditingExisting = true;
	}

	/**
	 * Licence accepted: the user file stays, so the licence does not show again.
	 */
	static void onDialogConfirmed(FVA activity) {
		activity.isFirstRun = false;
	}

	/**
	 * Clearing eulaDialog keeps onPause from dismissing it again.
	 */
	static void afterDialogConfirmed(FVA activity) {
		activity.eulaDialog = null;
	}

	/**
	 * Starts nm_o on the menu and hides it at once; nothing happens when the menu is not shown.
	 */
	final void hideMenu() {
		if (this.menuView.isShown()) {
			Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.nm_o);
			this.menuView.startAnimation(outAnim);
			this.menuView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With the exit-confirm setting on, offers ui_backtomenu or ui_exit through
	 * ExitDialogListener; otherwise finishes at once, after which onDestroy ends the process.
	 */
	private void confirmExit() {
		if (CF.isExitConfirm(this)) {
			AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
			exitDialogBuilder.setTitle(R.string.ui_confirm);
			ArrayList<IconItem> exitOptions = new ArrayList<IconItem>();
			exitOptions.add(new IconItem(this.getString(R.string.ui_backtomenu), R.drawable.menu_gobackmenu));
			exitOptions.add(new IconItem(getString(R.string.ui_exit), R.drawable.menu_exit));
			IconListAdapter exitOptionsAdapter = new IconListAdapter(this, exitOptions);
			exitDialogBuilder.setAdapter(exitOptionsAdapter, new ExitDialogListener(this));
			exitDialog = exitDialogBuilder.create();
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.show();
		} else {
			this.finish();
		}
	}

	/**
	 * Turns the current page from 0 to 90 degrees about the screen centre in 192 ms;
	 * FlipHalfwayListener disables previous and next at the start and posts FlipRunnable when the
	 * quarter turn ends.
	 */
	final void startFlipAnimation() {
		Flip3dAnimation flipAnimation =
				new Flip3dAnimation(0.0f, 90.0f, halfScreenWidth, halfScreenHeight, 0.0f);
		flipAnimation.setDuration(192L);
		flipAnimation.setAnimationListener(new FlipHalfwayListener());
		FVA.pages[pageIndex].startAnimation(flipAnimation);
	}

	/**
	 * mainHandler is created on the calling thread and the non-cancellable spinner is shown before
	 * FvaDeleteCardTask starts on a new thread.
	 */
	final void runProcessingTask() {
		this.mainHandler = new Handler();
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(this.getString(R.string.msg_processing));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		new Thread(new FvaDeleteCardTask(this)).start();
	}

	/**
	 * The chooser is built once and reused; onPause closes and clears it, so the next call builds
	 * a new one. It opens at sdcardPath and reports through CsvImportFileListener.
	 */
	final void showDirectoryPicker() {
		if (this.directoryPicker == null) {
			this.directoryPicker = new FileChooserDialog(FVA.currentActivity);
			this.directoryPicker.disableSelectMode();
			this.directoryPicker.setCallback(new CsvImportFileListener(this));
		}
		this.directoryPicker.showDialog(FVA.sdcardPath, this.getString(R.string.label_selectdir));
	}

	/**
	 * Finds the external image row whose file is the picture on screen, <id>.jpg or, while the
	 * back's picture shows (isFrontSide == swapSides), <id>b.jpg, and shares it as image/jpeg. No
	 * row shows msg_noimg, and an empty session shows msg_nocards through the index error.
	 */
	final void sendCardImage() {
		try {
			String imagePath = FVA.imageDirPath + FVA.cardIds.get(FVA.cardIndex) + (isFrontSide == FVA.swapSides ? "b" : "") + ".jpg";
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			String[] columns = { "_id", "title", "_display_name" };
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = this.getContentResolver().query(contentUri, columns, MediaStore.Images.Media.DATA + " = ?", new String[] { imagePath }, null);
			String imageId = "";
			if (cursor.moveToFirst()) {
				imageId = cursor.getString(cursor.getColumnIndex("_id"));
			}
			cursor.close();
			if (!"".equals(imageId)) {
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("content://media/external/images/media/" + imageId));
				sendIntent.setType("image/jpeg");
				this.startActivity(Intent.createChooser(sendIntent,
						this.getString(R.string.label_selectapp)));
			} else {
				FVA.showToastResource(R.string.msg_noimg, Toast.LENGTH_LONG);
				System.gc();
			}
		} catch (IndexOutOfBoundsException ex) {
			FVA.showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
		} catch (Exception ex) {
			FVA.showToastResource(R.string.err_cannot_send, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Shows a non-cancellable spinner, then runs BookImportTask with bookName and lines on a new
	 * thread.
	 */
	protected final void runImportTask(String[] lines, String bookName) {
		this.importProgress = new ProgressDialog(this);
		this.importProgress.setMessage(this.getString(R.string.msg_processing));
		this.importProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.importProgress.setCancelable(false);
		this.importProgress.show();
		Runnable importTask = new BookImportTask(this, bookName, lines);
		new Thread(importTask).start();
	}

	/**
	 * Opens EA only when both cards.txt and the session have cards; otherwise msg_nocards shows.
	 */
	protected final void openEditor() {
		if ((FVA.cardLines.size() > 0) && (FVA.sessionCards.size() > 0)) {
			try {
				Intent editorIntent =
						new Intent(this, EA.class);
				editorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(editorIntent);
			} catch (Exception ex) {
				showErrorScreen(this.getString(R.string.err_unavailable_edit));
			}
		} else {
			FVA.showToastResource(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
		}
	}

	/**
	 * Starts adding a card by the adding-way setting: "camera" opens the camera, "gallery" picks
	 * an image with or without crop, "text" starts ATCA, anything else shows importChoiceDialog.
	 * forcedTimestamp 0 and isFrontCapture true make the result a new card's front.
	 */
	protected final void onAddCardClicked() {
		FVA.forcedTimestamp = 0;
		String type = CF.getAddingCardWay(this);
		isFrontCapture = true;
		this.playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.nv_imr));
		if ("camera".equals(type)) {
			this.openCamera();
		} else if ("gallery".equals(type)) {
			if (CF.isCropToImport(appContext)) {
				FVA.pickImageFromGallery(2910);
			} else {
				FVA.pickImageFromGallery(29000);
			}
		} else if ("text".equals(type)) {
			try {
				Intent textIntent = new Intent(this, ATCA.class);
				textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(textIntent);
			} catch (Exception ex) {
				showErrorScreen(this.getString(R.string.err_oops));
			}
		} else {
			this.importChoiceDialog.show();
		}
	}

	/**
	 * The first parameter is the request code given to startActivityForResult and the second is
	 * the result code. 2910 is a gallery pick followed by a crop, 2915
	 * is that crop's result, 29000 is a gallery pick without a crop, and 974518 is the camera.
	 * 4001 reloads the card data. Any other request code ends the process.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick for cropping: date_modified, or date_added when that column is absent, is
		// read in seconds and multiplied into milliseconds as the id base, so 1000 becomes
		// 1000000; a read failure leaves 0. The crop writes a JPEG to tempImagePath and answers
		// under 2915; a missing crop activity shows err_invalidtype.
		if (requestCode == 2910) {
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = data.getData();
				ContentResolver resolver = FVA.appContext.getContentResolver();
				Cursor imageCursor = resolver.query(imageUri, null, null, null, null);
				imageCursor.moveToFirst();
				FVA.lastCaptureTime = 0;
				try {
					int columnIndex = imageCursor.getColumnIndex("date_modified");
					if (columnIndex == -1) {
						columnIndex = imageCursor.getColumnIndex("date_added");
					}
					FVA.lastCaptureTime = Long.parseLong(imageCursor.getString(columnIndex)) * 1000L;
				} catch (Exception ex) {

				}
				imageCursor.close();
				FVA.lastCaptureTime = FVA.nextFreeTimestamp(FVA.lastCaptureTime);
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setType("image/*");
				cropIntent.setData(imageUri);
				cropIntent.putExtra("crop", "true");
				cropIntent.putExtra("noFaceDetection", true);
				cropIntent.putExtra("return-data", false);
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FVA.tempImagePath)));
				cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				try {
					FVA.currentActivity.startActivityForResult(cropIntent, 2915);
				} catch (Exception ex) {
					FVA.showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
				}
			}
		} else if (requestCode == 2915) {
			// Crop result: anything but a cancel stores tempImagePath as a card image.
			if (resultCode != Activity.RESULT_CANCELED) {
				long timestamp;
				String imagePath;
				// Id choice, also used by 29000: forcedTimestamp set means a retake of that card,
				// isEditingExisting reuses lastTimestamp for the back, otherwise the next free id
				// from lastCaptureTime. Example: lastCaptureTime 0 with no 0.jpg gives 0, so
				// System.currentTimeMillis() is used.
				if (FVA.forcedTimestamp == 0) {
					if (this.isEditingExisting) {
						timestamp = this.lastTimestamp;
					} else {
						FVA.lastCaptureTime = FVA.nextFreeTimestamp(FVA.lastCaptureTime);
						this.lastTimestamp = timestamp = FVA.lastCaptureTime;
						if (timestamp == 0) {
							timestamp = this.lastTimestamp = System.currentTimeMillis();
						}
					}
				} else {
					timestamp = FVA.forcedTimestamp;
				}
				// Front or back by isFrontCapture, and always back while isEditingExisting;
				// prepareBackCapture sets both, so they agree.
				if (FVA.isFrontCapture) {
					imagePath = FVA.imageDirPath + timestamp + ".jpg";
				} else {
					imagePath = FVA.imageDirPath + timestamp + "b".concat(".jpg");
				}
				if (this.isEditingExisting) {
					imagePath = FVA.imageDirPath + timestamp + "b".concat(".jpg");
				}
				// An existing file means a replacement: its MediaStore row is deleted first, so
				// the insert below makes a fresh row for the same path.
				if (new File(imagePath).exists()) {
					String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
					String side = FVA.isFrontCapture ? "" : "b";
					Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + " = ?", new String[] { FVA.imageDirPath + timestamp + side + ".jpg" }, null);
					if (cursor.getCount() != 0 && cursor.moveToFirst()) {
						Uri targetUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))).build();
						this.getContentResolver().delete(targetUri, null, null);
					}
					cursor.close();
				}
				ContentResolver contentResolver = this.getContentResolver();
				// TITLE, DISPLAY_NAME and DATE_TAKEN all hold the card id. sendCardImage finds
				// images by their DATA path.
				ContentValues values = new ContentValues(6);
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.ImageColumns.TITLE, timestamp);
				values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timestamp);
				values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
				values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
				// The insert creates the row; the JPEG is then written through the row's output
				// stream, scaled by decodeScaledBitmap at quality 90.
				Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				BufferedOutputStream outStream = null;
				try {
					outStream = new BufferedOutputStream(contentResolver.openOutputStream(imageUri));
					Bitmap capturedBitmap = FVA.decodeScaledBitmap(new File(FVA.tempImagePath));
					capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
					outStream.flush();
					outStream.close();
					outStream = null;
					capturedBitmap.recycle();
					// tempImagePath is deleted once its picture is stored.
					new File(FVA.tempImagePath).delete();
					System.gc();
					if (FVA.forcedTimestamp == 0) {
						if (!this.isEditingExisting) {
							// A new card line holds the id, the current book id and empty
							// remaining fields, as in "1000,3,,,,,,"; it goes first in cardLines
							// and cards.txt is rewritten.
							String newCardData = timestamp + "," + FVA.currentGroupId + "," + ",,,,,";
							FVA.cardLines.add(0, newCardData);
							new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
							// wait until the card lists have been loaded
							while (FVA.loaderThread.isAlive());
							// Each list gets the new card at index 0 and cardIndex moves to it,
							// keeping all parallel lists aligned.
							FVA.sessionCards.add(0, newCardData);
							++FVA.cardCount;
							String[] cardFields = FVA.splitString(newCardData, ",");
							FVA.cardIds.add(0, cardFields[0]);
							FVA.cardGroupIds.add(0, cardFields[1]);
							FVA.cardStars.add(0, cardFields[2]);
							FVA.cardNotes.add(0, cardFields[3]);
							FVA.cardFronts.add(0, cardFields[4]);
							FVA.cardBacks.add(0, cardFields[5]);
							FVA.cardIndex = 0;
							try {
								FVA.cardReviewCounts.put(cardFields[0], 0);
							} catch (Exception ex) {
								FVA.cardReviewCounts.put("dummy", 0);
							}
							FVA.visibleCards.add(0, newCardData);
						}
						System.gc();
						// After a new front a non-cancellable dialog asks for the back; after a
						// back onCardSaved closes the pair. Both return before the media scanner
						// call below, which only a retake reaches.
						if (!this.isEditingExisting) {
							DialogBuilder takeBackDialogBuilder = new DialogBuilder(this);
							takeBackDialogBuilder.setMessage(R.string.label_take_theback);
							takeBackDialogBuilder.setPositiveButton(R.string.ui_yes, new FvaGalleryBackDialogListener(this));
							takeBackDialogBuilder.setNegativeButton(R.string.ui_later, new FvaBackLaterDialogListener(this));
							takeBackDialogBuilder.setCancelable(false);
							takeBackDialogBuilder.create().show();
							return;
						} else {
							this.onCardSaved();
							return;
						}
					} else {
						FVA.showToastResource(R.string.msg_successfullyretaken, Toast.LENGTH_SHORT);
						this.refreshCardView(FVA.cardIndex);
					}
				} catch (Exception ex) {
					// On any failure the stream is closed, the new row goes with its empty file,
					// the user is told, and the method returns before the media scanner is
					// notified.
					if (outStream != null) {
						try {
							outStream.close();
						} catch (Exception closeEx) {
						}
					}
					FVA.deleteMediaByPath(contentResolver, imagePath);
					showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
					return;
				}
				try {
					MediaScanner.notifyMediaScanner(this);
				} catch (Exception ex) {

				}
			}
		} else if (requestCode == 29000) {
			// Plain gallery pick: only RESULT_OK goes on. The picture is read from the path in the
			// picked Uri's DATA column rather than from tempImagePath, and no source file is
			// deleted afterwards.
			if (resultCode != Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			Uri imageUri = data.getData();
			long timestamp;
			String imagePath;
			if (FVA.forcedTimestamp == 0) {
				if (this.isEditingExisting) {
					timestamp = this.lastTimestamp;
				} else {
					FVA.lastCaptureTime = FVA.nextFreeTimestamp(FVA.lastCaptureTime);
					this.lastTimestamp = timestamp = FVA.lastCaptureTime;
					if (timestamp == 0) {
						timestamp = this.lastTimestamp = System.currentTimeMillis();
					}
				}
			} else {
				timestamp = FVA.forcedTimestamp;
			}
			if (FVA.isFrontCapture) {
				imagePath = FVA.imageDirPath + timestamp + ".jpg";
			} else {
				imagePath = FVA.imageDirPath + timestamp + "b".concat(".jpg");
			}
			if (this.isEditingExisting) {
				imagePath = FVA.imageDirPath + timestamp + "b".concat(".jpg");
			}
			if (new File(imagePath).exists()) {
				String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
				String side = FVA.isFrontCapture ? "" : "b";
				Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + " = ?", new String[] { FVA.imageDirPath + timestamp + side + ".jpg" }, null);
				if (cursor.getCount() != 0 && cursor.moveToFirst()) {
					Uri targetUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))).build();
					this.getContentResolver().delete(targetUri, null, null);
				}
				cursor.close();
			}
			ContentResolver contentResolver = this.getContentResolver();
			ContentValues values = new ContentValues(6);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.ImageColumns.TITLE, timestamp);
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timestamp);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
			values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
			Uri newImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			BufferedOutputStream outStream = null;
			try {
				outStream = new BufferedOutputStream(contentResolver.openOutputStream(newImageUri));
				Cursor cursor = this.getContentResolver().query(imageUri, null, null, null, null);
				cursor.moveToFirst();
				Bitmap capturedBitmap = FVA.decodeScaledBitmap(new File(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))));
				cursor.close();
				capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				outStream.flush();
				outStream.close();
				outStream = null;
				capturedBitmap.recycle();
				System.gc();
				if (FVA.forcedTimestamp == 0) {
					if (!this.isEditingExisting) {
						String newCardData = timestamp + "," + FVA.currentGroupId + "," + ",,,,,";
						FVA.cardLines.add(0, newCardData);
						new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
						// wait until the card lists have been loaded
						while (FVA.loaderThread.isAlive());
						FVA.sessionCards.add(0, newCardData);
						++FVA.cardCount;
						String[] cardFields = FVA.splitString(newCardData, ",");
						FVA.cardIds.add(0, cardFields[0]);
						FVA.cardGroupIds.add(0, cardFields[1]);
						FVA.cardStars.add(0, cardFields[2]);
						FVA.cardNotes.add(0, cardFields[3]);
						FVA.cardFronts.add(0, cardFields[4]);
						FVA.cardBacks.add(0, cardFields[5]);
						FVA.cardIndex = 0;
						try {
							FVA.cardReviewCounts.put(cardFields[0], 0);
						} catch (Exception ex) {
							FVA.cardReviewCounts.put("dummy", 0);
						}
						FVA.visibleCards.add(0, newCardData);
					}
					System.gc();
					if (!this.isEditingExisting) {
						DialogBuilder takeBackDialogBuilder = new DialogBuilder(this);
						takeBackDialogBuilder.setMessage(R.string.label_take_theback);
						takeBackDialogBuilder.setPositiveButton(R.string.ui_yes, new FvaPickBackDialogListener(this));
						takeBackDialogBuilder.setNegativeButton(R.string.ui_later, new FvaNewCardDialogListener(this));
						takeBackDialogBuilder.setCancelable(false);
						takeBackDialogBuilder.create().show();
						return;
					} else {
						this.onCardSaved();
						return;
					}
				} else {
					FVA.showToastResource(R.string.msg_successfullyretaken, Toast.LENGTH_SHORT);
					this.refreshCardView(FVA.cardIndex);
				}
			} catch (Exception ex) {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception closeEx) {
					}
				}
				FVA.deleteMediaByPath(contentResolver, imagePath);
				showToastResource(R.string.err_invalidtype, Toast.LENGTH_SHORT);
				return;
			}
			try {
				MediaScanner.notifyMediaScanner(this);
			} catch (Exception ex) {

			}
		} else if (requestCode == 974518) {
			// Camera result: a cancel ends any front/back pair.
			try {
				if (resultCode == Activity.RESULT_CANCELED) {
					this.lastTimestamp = 0;
					this.isEditingExisting = false;
					return;
				}
				File capturedImageFile;
				// A content Uri from the camera gives the stored photo's path; without one, or
				// when that lookup fails, the photo is looked for at tempImagePath. A missing file
				// shows the legacy camera dialog.
				if (data != null && data.getData() != null) {
					try {
						ContentResolver resolver = this.getContentResolver();
						String[] columns = { MediaStore.MediaColumns.DATA };
						Cursor cursor = resolver.query(data.getData(), columns, null, null, null);
						cursor.moveToFirst();
						capturedImageFile = new File(cursor.getString(0));
						cursor.close();
					} catch (Exception ex) {
						capturedImageFile = new File(FVA.tempImagePath);
					}
				} else {
					capturedImageFile = new File(FVA.tempImagePath);
				}
				if (!capturedImageFile.exists()) {
					this.showLegacyCameraDialog();
				} else {
					String imagePath;
					captureTimestamp = 0;
					// Here a new card's id is the current time, with no nextFreeTimestamp check as
					// in the gallery paths.
					if (FVA.forcedTimestamp == 0) {
						if (isEditingExisting) {
							captureTimestamp = this.lastTimestamp;
						} else {
							captureTimestamp = this.lastTimestamp = System.currentTimeMillis();
						}
					} else {
						captureTimestamp = FVA.forcedTimestamp;
					}
					if (FVA.isFrontCapture) {
						imagePath = FVA.imageDirPath + captureTimestamp + ".jpg";
					} else {
						imagePath = FVA.imageDirPath + captureTimestamp + "b".concat(".jpg");
					}
					if (this.isEditingExisting) {
						imagePath = FVA.imageDirPath + captureTimestamp + "b".concat(".jpg");
					}
					if (new File(imagePath).exists()) {
						String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
						String side = FVA.isFrontCapture ? "" : "b";
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + " = ?", new String[] { FVA.imageDirPath + captureTimestamp + side + ".jpg" }, null);
						if (cursor.getCount() != 0 && cursor.moveToFirst()) {
							Uri targetUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))).build();
							this.getContentResolver().delete(targetUri, null, null);
						}
						cursor.close();
					}
					ContentResolver contentResolver = this.getContentResolver();
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.ImageColumns.TITLE, captureTimestamp);
					values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, captureTimestamp);
					values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, captureTimestamp);
					values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
					values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
					Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					BufferedOutputStream outStream = null;
					try {
						outStream = new BufferedOutputStream(contentResolver.openOutputStream(imageUri));
						Bitmap capturedBitmap = FVA.decodeScaledBitmap(capturedImageFile);
						capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
						outStream.flush();
						outStream.close();
						outStream = null;
						if (FVA.forcedTimestamp == 0) {
							if (!this.isEditingExisting) {
								String newCardData = captureTimestamp + "," + FVA.currentGroupId + "," + ",,,,,";
								FVA.cardLines.add(0, newCardData);
								new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
								// wait until the card lists have been loaded
								while (FVA.loaderThread.isAlive());
								FVA.sessionCards.add(0, newCardData);
								++FVA.cardCount;
								String[] cardFields = FVA.splitString(newCardData, ",");
								FVA.cardIds.add(0, cardFields[0]);
								FVA.cardGroupIds.add(0, cardFields[1]);
								FVA.cardStars.add(0, cardFields[2]);
								FVA.cardNotes.add(0, cardFields[3]);
								FVA.cardFronts.add(0, cardFields[4]);
								FVA.cardBacks.add(0, cardFields[5]);
								FVA.cardIndex = 0;
								try {
									FVA.cardReviewCounts.put(cardFields[0], 0);
								} catch (Exception ex) {
									FVA.cardReviewCounts.put("dummy", 0);
								}
								FVA.visibleCards.add(0, newCardData);
							}
							capturedBitmap.recycle();
							System.gc();
							if (!this.isEditingExisting) {
								DialogBuilder takeBackDialogBuilder = new DialogBuilder(this);
								takeBackDialogBuilder.setMessage(R.string.label_take_theback);
								takeBackDialogBuilder.setPositiveButton(R.string.ui_yes, new FvaCameraBackDialogListener(this));
								takeBackDialogBuilder.setNegativeButton(R.string.ui_later, new FvaCancelDialogListener(this));
								takeBackDialogBuilder.setCancelable(false);
								takeBackDialogBuilder.create().show();
							} else {
								// On the camera path a stored back closes the pair through
								// onNewCardAdded.
								this.onNewCardAdded();
							}
						} else {
							// A camera retake clears forcedTimestamp here and notifies the media
							// scanner.
							FVA.forcedTimestamp = 0;
							showToastText(this.getString(R.string.msg_successfullyretaken), Toast.LENGTH_SHORT);
							try {
								MediaScanner.notifyMediaScanner(this);
							} catch (Exception ex) {

							}
						}
						System.gc();
					} catch (Exception ex2) {
						try {
							if (outStream != null) {
								outStream.close();
							}
							this.showLegacyCameraDialog();
						} catch (Exception ex) {

						}
						// The empty row goes, and the photo stays where the camera left it.
						FVA.deleteMediaByPath(contentResolver, imagePath);
						return;
					}
					// The source photo is removed through MediaStore by path when the camera
					// returned a content Uri, and otherwise by deleting the file. This runs only
					// when storing succeeded.
					if (capturedImageFile.exists()) {
						if (data != null && data.getData() != null) {
							FVA.deleteMediaByPath(
								this.getContentResolver(), capturedImageFile.getPath());
						} else {
							capturedImageFile.delete();
						}
					}
					System.gc();
				}
			} catch (Exception ex) {
				this.showLegacyCameraDialog();
			}
		} else {
			// Any request with result 255 passes 255 on to this activity's caller and then reaches
			// System.exit below.
			if (resultCode == 255) {
				this.setResult(255);
			} else if (requestCode == 4001) {
				if (resultCode == Activity.RESULT_CANCELED) {
					this.loadCardData();
					return;
				}
				if (resultCode != 4005 && resultCode == 4003) {
					this.loadCardData();
					openSearch();
				}
				return;
			}
			// Reached by result 255 and by every request code not handled above; the process ends.
			System.exit(0);
		}
	}

	/**
	 * Sets currentActivity, the custom title request, the directory names and hash tag from the
	 * launch extras (Varianki/, Varianki_backup/ and #varianki when absent), the screen sizes,
	 * appContext and the media scanner. Only with external storage mounted does it build the
	 * paths, create missing files and call loadCardData. The crash handler is installed last in
	 * both cases.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		Intent launchIntent = this.getIntent();
		String contentsDir = launchIntent.getStringExtra("ContentsDir");
		String backupDir = launchIntent.getStringExtra("BackupDir");
		String socialHashTag = launchIntent.getStringExtra("SocialHashTag");
		if (contentsDir != null) {
			contentsDirName = contentsDir;
		} else {
			contentsDirName = "Varianki/";
		}
		if (backupDir != null) {
			backupDirName = backupDir;
		} else {
			backupDirName = "Varianki_backup/";
		}
		if (socialHashTag != null && socialHashTag.length() > 0) {
			hashTag = socialHashTag;
		} else {
			hashTag = "#varianki";
		}
		Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		FVA.screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// The halves are the flip pivot in startFlipAnimation; >> 1 rounds down, so 481 gives 240.
		FVA.halfScreenWidth = FVA.screenWidth >> 1;
		FVA.halfScreenHeight = screenHeight >> 1;
		FVA.appContext = this.getApplicationContext();
		FVA.sdkVersion = Build.VERSION.SDK_INT;
		FVA.mediaScanner = new MediaScanner();
		if (Environment.getExternalStorageState().equals("mounted")) {
			FVA.sdcardPath = Environment.getExternalStorageDirectory().toString();
			// variankipath.txt in the storage root can move the root: the last line read becomes
			// sdcardPath, an empty file changes nothing, and a read error falls back to the
			// storage directory.
			File pathFile = new File(FVA.sdcardPath + File.separator + "variankipath" + ".txt");
			if (pathFile.exists() && pathFile.isFile()) {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(pathFile));
					do {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						FVA.sdcardPath = line;
					} while (true);
					reader.close();
				} catch (Exception ex) {
					FVA.sdcardPath = Environment.getExternalStorageDirectory().toString();
				}
			}
			// Every data path hangs off sdcardPath and contentsDirName: cards.txt, books.txt,
			// ankiimages/, user, and the lock file made by appending fcuser to the user path;
			// tempImagePath is temp.jpg in the image directory.
			FVA.userDirPath = FVA.sdcardPath + File.separator + contentsDirName;
			FVA.cardsFilePath = FVA.userDirPath + "cards.txt";
			FVA.groupsFilePath = FVA.userDirPath + "books.txt";
			FVA.imageDirPath = FVA.userDirPath + "ankiimages/";
			FVA.userFilePath = FVA.userDirPath + "user";
			FVA.backupDirPath = FVA.sdcardPath + File.separator + backupDirName;
			this.userFile = new File(FVA.userFilePath);
			FVA.tempImagePath = FVA.imageDirPath + "temp" + ".jpg";
			FVA.fcUserPath = FVA.userFilePath + "fcuser";
			FVA.unlockFile = new File(FVA.fcUserPath);
			Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			File imageDir = new File(FVA.imageDirPath);
			if (!imageDir.exists()) {
				if (!imageDir.mkdirs()) {
					this.showErrorScreen(this.getString(R.string.err_default_fs));
				}
			}
			TextFileStore fileStore = new TextFileStore();
			File cardsFile = new File(FVA.cardsFilePath);
			// A missing cards.txt gets five demo cards in book 1, the second starred. Six demo
			// pictures follow: 1234567891000 and 1234567892000 get both sides, 1234567893000 a
			// front only, 1234567894000 a back only and 1234567895000 none, so loadCardImages
			// draws the missing sides from text.
			if (!cardsFile.exists()) {
				try {
					if (cardsFile.createNewFile()) {
						String[] defaultCards =
								{ "1234567891000,1,," + this.getString(R.string.defaulttags1) + "," +
										this.getString(R.string.defaulttop1) + "," +
										this.getString(R.string.defaultback1) + ",,",
										"1234567892000,1,*," + this.getString(R.string.defaulttags2) + "," +
												this.getString(R.string.defaulttop2) + "," +
												this.getString(R.string.defaultback2) + ",,",
										"1234567893000,1,," + this.getString(R.string.defaulttags3) + "," +
												this.getString(R.string.defaulttop3) + "," +
												this.getString(R.string.defaultback3) + ",,",
										"1234567895000,1,," + this.getString(R.string.defaulttags5) + "," +
												this.getString(R.string.defaulttop5) + "," +
												this.getString(R.string.defaultback5) + ",,",
										"1234567894000,1,," + this.getString(R.string.defaulttags4) + "," +
												this.getString(R.string.defaulttop4) + "," +
												this.getString(R.string.defaultback4) + ",," };
						ArrayList<String> defaultCardList = new ArrayList<String>(Arrays.asList(defaultCards));
						fileStore.writeLines(defaultCardList, FVA.cardsFilePath);
					} else {
						this.showErrorScreen(this.getString(R.string.err_default_fs));
					}
				} catch (IOException ex) {
					this.showErrorScreen(this.getString(R.string.err_default_io));
				}
				String[] imageNames =
						{ "1234567891000", "1234567891000b", "1234567892000",
								"1234567892000b", "1234567893000", "1234567894000b" };
				String[] imageAssets = { "p1234567891000.jpg", "p1234567891000b.jpg",
						"p1234567892000.jpg", "p1234567892000b.jpg",
						"p1234567893000.jpg", "p1234567894000b.jpg" };
				int imageCount = imageAssets.length;
				for (int index = 0; index < imageCount; index++) {
					String destPath =
							FVA.imageDirPath + imageNames[index] + ".jpg";
					String sourceAsset = imageAssets[index];
					copyAssetToFile(this, sourceAsset, destPath);
				}
			}
			File groupsFile = new File(FVA.groupsFilePath);
			// A missing books.txt gets the two default book lines from resources.
			if (!groupsFile.exists()) {
				try {
					if (groupsFile.createNewFile()) {
						String[] defaultGroups =
								{ this.getString(R.string.defaultgroup0), this.getString(R.string.defaultgroup1) };
						ArrayList<String> defaultGroupList = new ArrayList<String>(Arrays.asList(defaultGroups));
						fileStore.writeLines(defaultGroupList, FVA.groupsFilePath);
					} else {
						this.showErrorScreen(this.getString(R.string.err_default_fs));
					}
				} catch (IOException ex) {
					this.showErrorScreen(this.getString(R.string.err_default_io));
				}
			}
			// No user file means a first run: a blank one is written, and isFirstRun makes
			// onResume show the licence and onPause delete the file again until it is accepted.
			if (!this.userFile.exists()) {
				try {
					if (this.userFile.createNewFile()) {
						String[] blankUser = { "" };
						ArrayList<String> blankUserList = new ArrayList<String>(Arrays.asList(blankUser));
						fileStore.writeLines(blankUserList, FVA.userFilePath);
					} else {
						this.showErrorScreen(this.getString(R.string.err_default_fs));
					}
				} catch (IOException ex) {
					this.showErrorScreen(this.getString(R.string.err_default_io));
				}
				this.isFirstRun = true;
			}
			// Text-to-speech is created before loadCardData; FvaTtsInitListener receives its init
			// status.
			this.speech = new TextToSpeech(this, new FvaTtsInitListener(
					this));
			this.loadCardData();
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(FVA.appContext));
	}

	/**
	 * Ends the whole process after destruction, so all static state starts afresh on the next
	 * launch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Returns true for every key without calling super, so every key, volume keys included, is
	 * consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
			if (keyCode == KeyEvent.KEYCODE_D) {
				FVA.deleteDialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the zoom first, then the menu, and only then asks to exit.
			if ((this.cardZoomView != null) && this.cardZoomView.zoomed) {
				this.cardZoomView.restoreView();
			} else if (this.menuView.isShown()) {
				hideMenu();
			} else {
				this.confirmExit();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			this.cardZoomView.restoreView();
			openSearch();
			this.getWindow().openPanel(Window.FEATURE_OPTIONS_PANEL,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		} else if ((keyCode == KeyEvent.KEYCODE_SOFT_LEFT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// Left, soft-left and volume-down call advanceCard, the next index, and mark backward
			// as swiped; right, soft-right and volume-up call moveToPreviousCard and mark forward.
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			FVA.swipedForward = false;
			FVA.swipedBackward = true;
			this.advanceCard(false);
		} else if ((keyCode == KeyEvent.KEYCODE_SOFT_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			FVA.swipedForward = true;
			FVA.swipedBackward = false;
			this.moveToPreviousCard();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			this.cardZoomView.restoreView();
			openSearch();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			FVA.cardMenuDialog.show();
		}
		return true;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Stops the tick loop, resets the swipe and dismisses open dialogs. During a first run it
	 * deletes the user file and finishes, so the licence shows again on the next start.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// A tick already queued still runs once, finds tickHandler null and does not reschedule.
		this.tickHandler = null;
		FVA.swipeOffset = 0;
		FVA.swipeVelocity = 0;
		if (this.isFirstRun) {
			try {
				userFile.delete();
			} catch (Exception ex) {
				this.finish();
			}
			this.finish();
		}
		if (this.eulaDialog != null) {
			this.eulaDialog.dismiss();
			this.eulaDialog = null;
		}
		if (this.importChoiceDialog != null) {
			this.importChoiceDialog.dismiss();
		}
		if (FVA.cardMenuDialog != null) {
			FVA.cardMenuDialog.dismiss();
		}
		if (this.extraDialog != null) {
			this.extraDialog.dismiss();
		}
		if (this.directoryPicker != null) {
			this.directoryPicker.close();
			this.directoryPicker = null;
		}
		if (this.pendingDialog != null) {
			this.pendingDialog.dismiss();
		}
		if (this.legacyCameraDialog != null) {
			this.legacyCameraDialog.dismiss();
		}
		if (this.exitDialog != null) {
			this.exitDialog.dismiss();
		}
		if (this.busyDialog != null) {
			this.busyDialog.dismiss();
		}
	}

	/**
	 * With storage mounted, starts a fresh TickHandler at once, re-enables the buttons, creates a
	 * BackgroundLoader with siteUrl and url_file when a network is connected or shows an
	 * AdBannerLoader image otherwise, refreshes the card and on a first run shows the licence.
	 * Without storage the error screen shows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.menuView != null) {
			this.menuView.setVisibility(View.INVISIBLE);
		}
		this.resumeHandler = new Handler();
		if (Environment.getExternalStorageState()
				.equals("mounted")) {
			this.tickHandler = new TickHandler();
			this.tickHandler.scheduleTick(0);
			this.playButton.setEnabled(true);
			this.nextButton.setEnabled(true);
			this.previousButton.setEnabled(true);
			this.cardStatusButton.setEnabled(true);
			ConnectivityManager conMgr =
					(ConnectivityManager) this.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			boolean isNetworkEnabled =
					conMgr.getActiveNetworkInfo() != null ? conMgr.getActiveNetworkInfo().isConnected() : false;
			if (isNetworkEnabled) {
				new BackgroundLoader(this, FVA.siteUrl.concat(this.getString(R.string.url_file)));
                refreshCards();
			} else {
                new AdBannerLoader(this, 99).showImageAd();
                refreshCards();
			}
			// The licence dialog cannot be cancelled; MainButtonListener handles agree and
			// FvaDeleteDialogListener decline. The search-on-boot setting is cleared first.
			if (this.isFirstRun) {
                CF.clearSearchOnBoot(appContext);
				DialogBuilder eulaDialogBuilder =
						new DialogBuilder(this);
				eulaDialogBuilder.setTitle(R.string.EULA_title);
				eulaDialogBuilder.setIcon(R.drawable.icon);
				eulaDialogBuilder.setMessage(Html.fromHtml(this.getString(R.string.text_EULA)));
				eulaDialogBuilder.setPositiveButton(R.string.ui_agree,
						new MainButtonListener(this));
				eulaDialogBuilder.setNegativeButton(R.string.ui_decline,
						new FvaDeleteDialogListener(this));
				eulaDialogBuilder.setCancelable(false);
				this.eulaDialog = eulaDialogBuilder.create();
				this.eulaDialog.show();
			}
		} else {
			this.showErrorScreen(this.getString(R.string.err_nosdcard));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		CrashReporter.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	/**
	 * Listens to the quarter turn from startFlipAnimation: previous and next are disabled when it
	 * starts, and when it ends a FlipRunnable holding this listener is posted to the current page.
	 */
	final class FlipHalfwayListener implements
			Animation.AnimationListener {
		private float rotationStart = 0;
		float rotationMid = 90;
		float rotationEnd = 180;
		float rotationOffset = 0;
		final FVA outer = FVA.this;

		@Override
		public final void onAnimationEnd(Animation animation) {
			pages[pageIndex].post(new FlipRunnable(this));
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		}
	}

	/**
	 * When its animation ends, counts one more for the current card and re-enables play, next and
	 * previous. With the back showing it sets the nv_ic play icon, shows the guide dialog when
	 * that setting is on and speaks the back text when text-to-speech is on.
	 */
	final class SlideAnimationListener implements
			Animation.AnimationListener {
		final FVA outer = FVA.this;

		@Override
		public final void onAnimationEnd(Animation animation) {
			// cardReviewCounts must already hold the current id, since its value is unboxed.
			String currentCardId =
					FVA.cardIds.get(FVA.cardIndex);
			int reviewCount =
					FVA.cardReviewCounts.get(currentCardId);
			FVA.cardReviewCounts.put(currentCardId, reviewCount + 1);
			playButton.setEnabled(true);
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
			if (!isFrontSide) {
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.nv_ic));
				if (CF.isShowGuide(FVA.this)) {
					LinearLayout guideLayout =
							new LinearLayout(FVA.this);
					guideLayout.setPadding(10, 0, 10, 2);
					guideLayout.setOrientation(LinearLayout.VERTICAL);
					guideLayout.setGravity(Gravity.CENTER);
					CheckBox dontShowCheckbox =
							new CheckBox(FVA.this);
					dontShowCheckbox
							.setText(R.string.label_offshowmanual);
					ImageView guideImageView = new ImageView(FVA.this);
					guideImageView.setImageDrawable(getResources().getDrawable(R.drawable.ui_guide));
					guideLayout.addView(guideImageView, FVA.matchParams);
					guideLayout.addView(dontShowCheckbox, FVA.matchParams);
					DialogBuilder guideDialogBuilder =
							new DialogBuilder(FVA.this);
					guideDialogBuilder.setTitle(R.string.label_inst);
					guideDialogBuilder.setMessage(R.string.msg_guide);
					guideDialogBuilder.setView(guideLayout);
					guideDialogBuilder.setPositiveButton(R.string.ui_yes,
							new DontShowAgainListener(this, dontShowCheckbox));
					guideDialogBuilder.setCancelable(true);
					guideDialogBuilder.create().show();
				}
				if (CF.isTextToSpeech(FVA.this)) {
					String back =
							FVA.cardBacks.get(FVA.cardIndex);
					FVA.this.speakText(back);
				}
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Polls the swipe state every tickPeriod milliseconds (50) on the main thread and turns a
	 * swipe offset into a card move.
	 */
	final class TickHandler extends Handler {
		/**
		 * Removing pending message 0 first keeps at most one tick queued on each handler.
		 */
		public final void scheduleTick(long delayMs) {
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), delayMs);
		}

		/**
		 * Each tick updates the zoom view's frame, and when not zoomed turns the swipe offset into
		 * at most one move. Null pointers are ignored, an index error opens the error screen, and
		 * the next tick goes through the current tickHandler field.
		 */
		@Override
		public final void handleMessage(Message message) {
			cardZoomView.updateFrame();
			if (!cardZoomView.zoomed) {
				// Past 5 either way the remembered tap moves to 10000, the value refreshCardView
				// also writes.
				if ((cardZoomView != null) && ((swipeOffset < -5) || (swipeOffset > 5))) {
					cardZoomView.lastTapX = cardZoomView.lastTapY = 10000.0;
				}
				try {
					// Example: offset 30 with swipedForward false calls advanceCard, which clears
					// 30 to 0, so the next tick does not move again.
					if ((swipeOffset > 10) && !swipedForward) {
						advanceCard(false);
					} else if ((swipeOffset < -10) && !swipedBackward) {
						moveToPreviousCard();
					}
				} catch (NullPointerException ex) {

				} catch (IndexOutOfBoundsException ex) {
					showErrorScreen(ex.toString());
				} catch (Exception ex) {

				}
			}
			// Once onPause clears tickHandler the loop stops; onResume starts a new one.
			if (tickHandler != null) {
				tickHandler.scheduleTick(tickPeriod);
			}
		}
	}
}
