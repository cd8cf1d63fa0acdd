package com.garnerix.Varianki;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * The preview view for camera.
 */
public class CSV extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Parameters cameraParameters;
	Context context;
	private int shotCount;
	String unusedLabel;
	DialogWrapper messageDialog;
	private Camera.Size previewSize;
	private Camera.Size pictureSize;
	/**
	 * Set while a shutter key is held down, so that it triggers only once
	 * until onKeyUp.
	 */
	private boolean keyHeld = false;
	boolean backMode = false;
	/**
	 * Created once and reused for every autofocus request.
	 */
	private final Camera.AutoFocusCallback focusCallback = new FocusCallback(this);
	private final Camera.AutoFocusCallback captureFocusCallback = new CaptureFocusCallback(this);
	long lastShotTime = 0L;
	long lastEventTime;

	public CSV(Context context) {
		super(context);
		this.setup(context);
	}

	public CSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setup(context);
	}

	private void setup(Context context) {
		this.context = context;
		this.shotCount = 0;
		this.setFocusableInTouchMode(true);
		// call addCallback to instantiate our interface method implementations
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Width and height are swapped to give a landscape surface: the default 384x512 card
		// becomes 512x384.
		holder.setFixedSize(FVA.cardHeight,
				FVA.cardWidth);
		DialogWrapper.DialogBuilder db = new DialogWrapper.DialogBuilder(this.context);
		db.withMessage(R.string.label_take_theback);
		db.withIcon(android.R.drawable.ic_dialog_info);
		db.withPositiveButton(R.string.ui_yes, new ConfirmYesListener(this));
		db.withNegativeButton(R.string.ui_later, new ConfirmLaterListener(this));
		db.withCancelable(false);
		messageDialog = db.build();
	}

	/**
	 * Switches to taking the back side of the card.
	 */
	final void enableBackMode() {
		this.backMode = true;
	}

	/**
	 * Show the given message and exit out of the camera mode. Also notifies
	 * the media scanner.
	 */
	final void finishWithMessage(final String message) {
		// capturing is static, so it is cleared here or the next camera session would start as
		// busy.
		CAV.capturing = false;
		try {
			FVA.mediaScanner.notifyMediaScanner(this.context);
		} catch (Exception e) {
		}
		FVA.showToastText(message, Toast.LENGTH_LONG);
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		((Activity) this.context).finish();
	}

	/**
	 * Instruct the camera to autofocus then perform the callback action
	 */
	private void autoFocusAndCapture() {
		try {
			camera.autoFocus(captureFocusCallback);
		} catch (Exception e) {
			// Unable to autofocus
			CAV.capturing = false;
			CAV.shutterButton.setImageDrawable(context
					.getResources()
					.getDrawable(R.drawable.sht));
			FVA.showToastResource(R.string.msg_processing,
					Toast.LENGTH_LONG);
			this.getClass().getName();
			"e:".concat(e.toString());
		}
	}

	/**
	 * Restart the camera preview
	 */
	final void resumePreview() {
		// Only front-side shots are counted; a back-side shot restarts the preview without raising
		// the total shown on exit.
		if (!backMode) {
			this.shotCount++;
		}
		this.camera.startPreview();
		if (backMode) {
			FVA.showToastResource(R.string.msg_add_theback,
					Toast.LENGTH_SHORT);
		} else {
			FVA.showToastResource(R.string.msg_add_continus,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Leaves back mode and restarts the camera preview.
	 */
	final void skipBackAndResume() {
		this.backMode = false;
		resumePreview();
	}

	/**
	 * Starts auto-focus with the focus callback
	 */
	protected final void focusShutter() {
		// Cleared before focusing starts.
		CAV.focusing = false;
		try {
			camera.autoFocus(focusCallback);
		} catch (Exception e) {
			FVA.showToastResource(R.string.msg_processing,
					Toast.LENGTH_LONG);
			this.getClass().getName();
			"e:".concat(e.toString());
		}
	}

	/**
	 * Set the camera flash to the specified mode
	 *
	 * @param mode
	 */
	protected final void setFlashMode(String mode) {
		// Set flash mode
		try {
			Camera.Parameters cp = camera.getParameters();
			cp.setFlashMode(mode);
			camera.setParameters(cp);
		} catch (Exception e1) {
			// No flash
			FVA.showToastText("no light",
					Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Take a picture
	 */
	protected final void takePicture() {
		camera.takePicture(null, null, null, new PictureCallback(this));
	}

	/**
	 * Handles key events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are ignored during a capture. keyHeld blocks key repeat while the key stays down,
		// so one press takes at most one picture until onKeyUp.
		if (!CAV.capturing) {
			if (!keyHeld && (keyCode == KeyEvent.KEYCODE_CAMERA
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_ENTER)) {
				// The shutter key has been pressed
				keyHeld = true;
				CAV.capturing = true;
				CAV.shutterButton.setImageDrawable(context
						.getResources()
						.getDrawable(R.drawable.sht_capture));
				autoFocusAndCapture();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key has been pressed
				finishWithMessage(shotCount
						+ " "
						+ context.getString(R.string.msg_added));
			}
		}
		super.onKeyDown(keyCode, event);
		// Every key is reported as handled, including the back key.
		return true;
	}

	/**
	 * Handles key events.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Allow the shutter key to work again
		if (keyCode == KeyEvent.KEYCODE_CAMERA
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			keyHeld = false;
		}
		return true;
	}

	/**
	 * Handle trackball events.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CAV.capturing) {
				CAV.capturing = true;
				CAV.shutterButton.setImageDrawable(context
						.getResources()
						.getDrawable(R.drawable.sht_capture));
				autoFocusAndCapture();
			}
		}
		// Returning false lets the trackball event continue on to other handlers.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// No camera after a failed open or attach: the activity is already closing.
		if (camera == null)
			return;
		Camera.Parameters parameters = camera.getParameters();
		if (this.previewSize != null) {
			parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
		}
		if (this.pictureSize != null) {
			parameters.setPictureSize(pictureSize.width,
					pictureSize.height);
		}
		try {
			// Switches cameras that report "normal" focus to macro, for close-up shots of cards.
			if("normal".equalsIgnoreCase(parameters.getFocusMode())) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
			}
		} catch (Exception e) {
		}
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			// Unable to set parameters
			FVA.showToastText(
					"camera not working", Toast.LENGTH_SHORT);
		}
		camera.startPreview();
		FVA.showToastResource(R.string.msg_pushtrackball,
				Toast.LENGTH_LONG);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open throws when another app holds the camera; the outer catch ends the
			// activity with a message.
			camera = Camera.open();
			cameraParameters = camera.getParameters();
			List<Camera.Size> cs = cameraParameters.getSupportedPreviewSizes();
			DisplayMetrics dm = new DisplayMetrics();
			FVA.currentActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			if (cs != null && cs.size() > 0) {
				// Use the first 4:3 preview size
				for (Iterator<Camera.Size> csi = cs.iterator(); csi.hasNext();) {
					Camera.Size s = csi.next();
					String.valueOf(s.width)
									.concat("/")
									.concat(String.valueOf(s.height));
					// Integer test for 4:3: 640/4*3 = 480 matches, while 1280/4*3 = 960 rejects
					// 1280x720. The first match in the camera's list order wins.
					if (s.width / 4 * 3 == s.height) {
						this.previewSize = s;
						cameraParameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
						break;
					}
				}
				camera.setParameters(cameraParameters);
			}
			cs = cameraParameters.getSupportedPictureSizes();
			if (cs != null && cs.size() > 0) {
				// Use the first 4:3 picture size not larger than 1280
				for (Iterator<Camera.Size> csi = cs.iterator(); csi.hasNext();) {
					Camera.Size s = csi.next();
					if (s.width / 4 * 3 == s.height) {
						// Caps the long side: 1280x960 is accepted and 1600x1200 skipped. If no
						// size qualifies, the camera default stays.
						if (Math.max(s.width, s.height) <= 1280) {
							this.pictureSize = s;
							cameraParameters.setPictureSize(s.width, s.height);
							String.valueOf(s.width)
									.concat("/")
									.concat(String.valueOf(s.height));
							break;
						}
					}
				}
				camera.setParameters(cameraParameters);
			}
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				// The camera is released at once if the preview cannot be attached to this
				// surface, and the outer catch ends the activity with a message.
				camera.release();
				camera = null;
				throw e;
			}
		} catch (Exception e) {
			this.finishWithMessage(context
					.getString(R.string.err_unavailable_camera));
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here frees the camera for other apps once the surface goes away.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		camera = null;
		this.holder = null;
		cameraParameters = null;
	}
}
