/*
 * Robolectric tests for the legacy camera screens. FVA is launched with storage mounted and no
 * network, then CAV (started by FVA.openCamera) and CAV2 (started from ATCA's picture source
 * dialog) are driven by hand. openPreview raises the surface callbacks so the view opens
 * ShadowCamera, and shoot plays one shutter press through focus and JPEG delivery. The tests check
 * the stored card lines and picture files, the retake path, the result ATCA receives, and the
 * message shown when no camera can be used.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 31: the legacy camera screens, CAV from the main screen and CAV2 from ATCA. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private FVA fva;

	@Before
	public void startMain() {
		// Storage is reported as mounted and no network as active before FVA is built, so its
		// setup runs under these conditions.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		fva = Robolectric.buildActivity(FVA.class, launch).setup().get();
		// Switches on the legacy camera setting, which the tests rely on when they build CAV and
		// CAV2 from the intents the app starts.
		CF.enableLegacyCamera(app);
	}

	/** The surface comes up and the camera (Robolectric's ShadowCamera) is opened by the view. */
	private static Camera openPreview(SurfaceView view) {
		((android.view.SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
		((android.view.SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), 0, 640, 480);
		// The view keeps its opened camera in a private field, read here by reflection; it is null
		// when opening failed, which failsToOpen checks.
		return ReflectionHelpers.getField(view, "camera");
	}

	/** Plays the camera for one press of the shutter: focus done, then a JPEG. */
	private static void shoot(Activity a, Camera camera) throws Exception {
		// The click starts the capture, and invoking the shadow's autofocus callback then
		// completes focusing, as a device would.
		a.findViewById(R.id.shutterbutton).performClick();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A black 320x240 JPEG encoded with ImageIO is handed to the JPEG callback the camera was
		// given, taken from ShadowCamera's field by reflection and called directly as a device's
		// picture step.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Camera.PictureCallback cb = ReflectionHelpers.getField(camera, "mJpegCallback");
		cb.onPictureTaken(jpeg.toByteArray(), camera);
		// Idling the main looper runs work queued on the main thread, so the dialog, toast or
		// finish the picture caused takes effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses one button of the view's message dialog and lets the main thread handle what
	 * follows.
	 */
	private static void press(CSV view, int button) {
		view.messageDialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Flash clicks toggle torch and off; the first shot's dialog answered yes makes the next shot
	 * its back, the third shot is a second front answered no, and the back key closes with two
	 * cards added.
	 */
	@Test
	public void cavStoresFrontsWithOptionalBacksAndSwitchesFlash() throws Exception {
		fva.openCamera();
		Intent sent = shadowOf(fva).getNextStartedActivity();
		CAV cav = Robolectric.buildActivity(CAV.class, sent).setup().get();
		CSV view = cav.previewView;
		Camera camera = openPreview(view);

		// Each flash click flips the mode: off to torch, then torch back to off.
		cav.findViewById(R.id.flashbutton).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		cav.findViewById(R.id.flashbutton).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		shoot(cav, camera);
		// lastShotTime is the id of the card just shot; it names its picture files and starts its
		// line in cards.txt.
		long first = view.lastShotTime;
		assertTrue(view.messageDialog.isShowing());
		// Yes on the dialog means the next shot is the back of this card, stored as <id>b.jpg.
		press(view, AlertDialog.BUTTON_POSITIVE);
		shoot(cav, camera); // the back of the first card
		shoot(cav, camera); // a second front
		long second = view.lastShotTime;
		// No means the second card keeps only its front, so second + "b.jpg" is never written.
		press(view, AlertDialog.BUTTON_NEGATIVE);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(cav.isFinishing());
		assertEquals("2 " + cav.getString(R.string.msg_added), ShadowToast.getTextOfLatestToast());
		List<String> cards = TextFileStore.readLines(FVA.cardsFilePath);
		// The newest card comes first, and a picture card has empty star, tags, front and back
		// fields: id,book,,,,,,.
		assertEquals(second + "," + FVA.currentGroupId + ",,,,,,", cards.get(0));
		assertEquals(first + "," + FVA.currentGroupId + ",,,,,,", cards.get(1));
		assertTrue(new File(FVA.imageDirPath + first + ".jpg").length() > 0);
		assertTrue(new File(FVA.imageDirPath + first + "b.jpg").length() > 0);
		assertTrue(new File(FVA.imageDirPath + second + ".jpg").length() > 0);
		assertFalse(new File(FVA.imageDirPath + second + "b.jpg").exists());
		assertEquals(String.valueOf(second), FVA.cardIds.get(0));
	}

	/**
	 * A retake from the replace dialog reuses the forced id, rewrites that picture scaled to the
	 * card height, leaves cards.txt as it was and resets the forced id to 0.
	 */
	@Test
	public void cavRetakeFromTheReplaceDialogOverwritesTheCardsSide() throws Exception {
		List<String> before = TextFileStore.readLines(FVA.cardsFilePath);
		FVA.forcedTimestamp = 1234567893000L; // as EA's replace button sets it
		FVA.isFrontCapture = true;
		FVA.replaceDialog.show();
		// Item 0 of the replace dialog starts CAV for the retake.
		shadowOf(FVA.replaceDialog).clickOnItem(0);
		CAV cav = Robolectric.buildActivity(CAV.class, shadowOf(fva).getNextStartedActivity()).setup().get();
		shoot(cav, openPreview(cav.previewView));

		assertTrue(cav.isFinishing());
		assertEquals(cav.getString(R.string.msg_successfullyretaken), ShadowToast.getTextOfLatestToast());
		assertEquals(before, TextFileStore.readLines(FVA.cardsFilePath));
		assertEquals(FVA.cardHeight, BitmapFactory.decodeFile(FVA.imageDirPath + "1234567893000.jpg").getHeight());
		assertEquals(0, FVA.forcedTimestamp);
	}

	/** ATCA's back picture by the legacy camera: the intent that starts CAV2. */
	private Intent cav2For(ATCA atca) {
		// Tapping the back picture opens the source dialog; item 0 is the camera, which with the
		// legacy setting leads to CAV2 started for a result.
		atca.findViewById(R.id.iv1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(atca).getNextStartedActivityForResult().intent;
	}

	/**
	 * CAV2 writes only <timestamp>b.jpg for the back side, finishes with RESULT_OK, and ATCA,
	 * given that result, shows the stored file.
	 */
	@Test
	public void cav2WritesTheSideAtcaAddsAndReturns() throws Exception {
		ATCA atca = Robolectric.buildActivity(ATCA.class, new Intent(fva, ATCA.class)).setup().get();
		Intent sent = cav2For(atca);
		CAV2 cav2 = Robolectric.buildActivity(CAV2.class, sent).setup().get();
		shoot(cav2, openPreview(cav2.previewView));

		File back = new File(FVA.imageDirPath + ATCA.timestamp + "b.jpg");
		assertTrue(back.length() > 0);
		assertFalse(new File(FVA.imageDirPath + ATCA.timestamp + ".jpg").exists());
		assertTrue(cav2.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cav2).getResultCode());
		shadowOf(atca).receiveResult(sent, Activity.RESULT_OK, null);
		// ATCA shows the stored picture (853x640 after scaling to the card), not a placeholder.
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) atca.findViewById(R.id.iv1)).getDrawable();
		// Equal widths tie the shown bitmap to the stored file; more than 64 pixels rules out a
		// small placeholder image.
		assertEquals(BitmapFactory.decodeFile(back.getPath()).getWidth(), shown.getBitmap().getWidth());
		assertTrue(shown.getBitmap().getWidth() > 64);
	}

	/** The device's camera held by another app (open fails), or else one whose preview can't be attached. */
	@Implements(Camera.class)
	public static class TroubledCamera extends ShadowCamera {
		/**
		 * held chooses the failure: true makes open throw as when another app holds the camera;
		 * false lets open succeed so setPreviewDisplay fails instead.
		 */
		static boolean held;

		@Implementation
		protected static Camera open() {
			if (held) throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(0);
		}

		@Implementation
		protected void setPreviewDisplay(SurfaceHolder holder) {
			// raise lets the checked IOException leave a method that declares none, the way a
			// device's setPreviewDisplay throws it.
			CameraTest.<RuntimeException>raise(new IOException("the surface is gone"));
		}
	}

	/**
	 * Casting to the inferred unchecked type T lets any Throwable be thrown without a throws
	 * clause; the cast is erased, so nothing checks it at run time.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Throwable> void raise(Throwable t) throws T {
		throw (T) t;
	}

	/** The surface comes up, changes and goes as a device runs it; the screen ends with the camera message. */
	private static void failsToOpen(Activity a, SurfaceView view) {
		// The toast is reset so the message read below comes from this screen.
		ShadowToast.reset();
		// In both failure modes the view must end without a camera, so the reflected field is
		// null.
		assertNull(openPreview(view));
		((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.err_unavailable_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = TroubledCamera.class)
	public void withoutACameraCavAndCav2EndWithTheCameraMessage() throws Exception {
		// Both modes run for CAV and for CAV2 within one test, each on freshly built activities.
		for (boolean held : new boolean[] { true, false }) {
			TroubledCamera.held = held;
			fva.openCamera();
			CAV cav = Robolectric.buildActivity(CAV.class, shadowOf(fva).getNextStartedActivity()).setup().get();
			failsToOpen(cav, cav.previewView);
			ATCA atca = Robolectric.buildActivity(ATCA.class, new Intent(fva, ATCA.class)).setup().get();
			CAV2 cav2 = Robolectric.buildActivity(CAV2.class, cav2For(atca)).setup().get();
			failsToOpen(cav2, cav2.previewView);
		}
	}
}
