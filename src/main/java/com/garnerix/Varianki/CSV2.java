/*
 * Runs a camera preview on this surface and takes a picture when the camera, centre or enter key
 * is pressed or the trackball is pushed. surfaceCreated opens the camera and chooses 4:3 preview
 * and picture sizes, surfaceChanged applies them, tries macro focus and starts the preview, and
 * surfaceDestroyed stops and releases the camera. A capture begins with autofocus using
 * shutterFocusCallback. The static flag CAV2.capturing, shared with other classes, blocks a second
 * capture until finishWithResult or a failed autofocus clears it.
 */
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
import java.util.List;

public class CSV2 extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Parameters parameters;
	private int state;
	Context context;
	String picturePath;

	long lastTime;
	/**
	 * Set on a shutter key press and cleared on its release, so a held key that repeats onKeyDown
	 * starts one capture only.
	 */
	private boolean keyHeld = false;

	private final Camera.AutoFocusCallback focusDoneCallback = new FocusDoneCallback(this);

	private final Camera.AutoFocusCallback shutterFocusCallback = new ShutterFocusCallback(this);

    private Camera.Size previewSize;
    private Camera.Size pictureSize;

	public CSV2(Context context) {
		super(context);
		setup(context);
	}

	public CSV2(Context context, AttributeSet attrs) {
		super(context,attrs);
		setup(context);
	}

	private void setup(Context context) {
		this.context = context;
		state = 0;
		setFocusableInTouchMode(true);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setFixedSize(FVA.cardHeight, FVA.cardWidth);
	}

	private void startCapture() {
		try {
			// If autofocus throws, the catch undoes what the key or trackball handler set: it
			// clears capturing and restores the idle shutter image, so another press can retry.
			camera.autoFocus(shutterFocusCallback);
		} catch (Exception e) {
			CAV2.capturing = false;
			CAV2.shutterButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sht) );
			FVA.showToastResource(R.string.msg_processing, Toast.LENGTH_LONG);
		}
	}

	final void finishWithResult() {
		CAV2.capturing = false;
		// A media scanner failure is ignored so that the activity still gets its result and
		// finishes; the context must be an Activity for the casts below.
		try {
			FVA.mediaScanner.notifyMediaScanner(context);
		} catch (Exception ee) {
			// nothing to do
		}
		// Success only when a picture was taken; a failed camera or the back key cancels.
		((Activity)context).setResult(picturePath != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		((Activity)context).finish();		
	}

	protected final void focusCamera() {
		CAV2.focusing = false;
		try {
			camera.autoFocus(focusDoneCallback);
		} catch (Exception e) {
			FVA.showToastResource(R.string.msg_processing, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Reads fresh parameters from the camera rather than the cached field, so settings already
	 * applied are kept; an unsupported mode or a missing camera ends in a short toast.
	 */
	protected final void setFlashMode( String mode) {
		try {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(mode);
			camera.setParameters(p);
		} catch (Exception e) {
			FVA.showToastText("no light", Toast.LENGTH_SHORT);
		}
	}

	protected final void takePicture() {
		// Only the fourth callback, the JPEG one, is given; the shutter, raw and postview
		// callbacks are null.
		camera.takePicture(null, null, null, new TakePictureCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a capture runs, every key, back included, is ignored, and true is returned so the
		// event counts as handled.
		if (CAV2.capturing == false) {
			if ( keyHeld == false  &&  (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
				keyHeld = true;
				CAV2.capturing = true;
				CAV2.shutterButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sht_capture) );
				startCapture();
			}
			else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
				finishWithResult();
			}
		}
		super.onKeyDown( keyCode, event);
		return true;
	}

	@Override
	public boolean onKeyUp( int keyCode,KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ){
			keyHeld = false;
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent( MotionEvent event) {
		// No keyHeld guard here; the capturing flag alone stops repeats, and false leaves the
		// event unhandled.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			if( CAV2.capturing == false ) {
				CAV2.capturing = true;
				CAV2.shutterButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sht_capture) );
				startCapture();
			}
		}
		return false;
	}


	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// No camera after a failed open or attach: the activity is already closing.
		if (camera == null)
			return;
		Camera.Parameters  parameters = camera.getParameters();

		// Both sizes stay null when surfaceCreated found no matching size, and the camera's
		// default is then kept.
		if (previewSize != null) {
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}
		if (pictureSize != null) {
		    parameters.setPictureSize(pictureSize.width, pictureSize.height);
		}
		try { // not all devices support this
			// Macro is set only when the mode reads "normal"; the catch covers devices whose
			// focus-mode calls throw.
			if( "normal".equalsIgnoreCase(parameters.getFocusMode()) ) {
				parameters.setFocusMode("macro");
			}
		} catch (Exception e) {	}
		
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			FVA.showToastText("camera not working", Toast.LENGTH_SHORT);
		}
		// The preview starts even when setParameters failed, using the camera's earlier settings.
		camera.startPreview();
		FVA.showToastResource(R.string.msg_pushtrackball, Toast.LENGTH_LONG);
	}


	@Override
	public void surfaceCreated( SurfaceHolder surfaceholder) {

		try {
			camera = Camera.open();
			parameters = camera.getParameters();

			List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

			DisplayMetrics metrics = new DisplayMetrics();
			FVA.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// pick the first 4:3 preview size
			if (supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
				for (Camera.Size size : supportedPreviewSizes) {
				    // Integer test: 640x480 gives 640/4*3 = 480 and matches, while 1280x720 gives
				    // 960 and is skipped.
				    if (size.width / 4 * 3 == size.height) {
				        previewSize = size;
				        parameters.setPreviewSize(previewSize.width, previewSize.height);
				        break;
				    }
				}
				camera.setParameters(parameters);
			}   

			List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

			// pick the first 4:3 picture size no larger than 1280 on its longer side
			if (supportedPictureSizes != null && supportedPictureSizes.size() > 0) {
				for (Camera.Size size : supportedPictureSizes) {
				    if (size.width / 4 * 3 != size.height) {
				    	continue;
				    }
				    
				    // The first 4:3 size in list order wins, not the largest: 1600x1200 is
				    // skipped, and a later 1280x960 is taken.
				    if (1280 >= Math.max( size.width, size.height )) {
				        pictureSize = size;
				        parameters.setPictureSize(size.width, size.height);
				        break;
				    }
				}
				camera.setParameters(parameters);
			}
			try {
				camera.setPreviewDisplay(surfaceholder);
			} catch (IOException exception) {
				// The camera is released before rethrowing; a null camera then makes
				// surfaceChanged return at once.
				camera.release();
				camera = null;				
				throw exception;
			}
			
		} catch ( Exception e ) {
			// Any failure to open, configure or attach the camera ends the activity.
			FVA.showToastResource(R.string.err_unavailable_camera, Toast.LENGTH_LONG);
			finishWithResult();
		}
	}


	@Override
	public void surfaceDestroyed( SurfaceHolder surfaceholder) {
		// The camera is null after a failed open, so stopping and releasing are skipped.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		camera = null;
		holder = null;
		parameters = null;
	}

}
