/*
 * Runs a fullscreen camera screen with a CSV preview in a 4:3 frame, a shutter button and a flash
 * button. onCreate looks up two flashlight controls by reflection and leaves a reference null when
 * its lookup fails. The static capturing flag and shutter button are shared with CSV, which sets
 * the flag and swaps the button image during a capture. onPause tries each flash route, turns the
 * preview flash off and finishes the activity, so pausing ends camera mode.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

/**
 * Activity for taking photos of study cards as the basis for new
 * flashcards. Continuous, auto-focusing photos may be taken.
 */
public class CAV extends Activity {
	protected static ImageView shutterButton;
	protected static ImageView flashButton;
	/**
	 * CSV sets this when a shutter key or trackball press starts a capture, and ignores further
	 * presses while it is true; it is cleared in finishWithMessage or when autofocus cannot start.
	 */
	protected static boolean capturing = false;
	protected static boolean focusing = false;
	protected static boolean flashOn = false;
	CSV previewView;
	Object hardwareService = null;
	// Flashlight control methods
	Method setFlashlightMethod = null;
	Class<?> flashLightClass = null;
	Method setFlashLightOnMethod = null;
	Method flashLightOffMethod = null;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen mode
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.cm);
		previewView = (CSV) findViewById(R.id.csv);
		// Width is screenWidth/3*4 and height is screenWidth; with 480 that gives 640 by 480, and
		// because of integer division 481 also gives 640.
		previewView
				.setLayoutParams(new RelativeLayout.LayoutParams(
						FVA.screenWidth / 3 * 4,
						FVA.screenWidth));
		shutterButton = (ImageView) findViewById(R.id.shutterbutton);
		shutterButton.setClickable(true);
		shutterButton.setFocusable(true);
		shutterButton.setOnTouchListener(new ShutterTouchListener(this));
		shutterButton.setOnClickListener(new ShutterClickListener(this));
		// Looking for flashlight control methods
		// Hidden hardware service
		try {
			Class<Object> serviceManager = (Class<Object>) Class
					.forName("android.os.ServiceManager");
			// getService is static, so it is invoked with a null receiver; asInterface then wraps
			// the returned binder in a proxy whose setFlashlightEnabled(boolean) is looked up
			// next.
			Method serviceGetter = serviceManager.getMethod("getService",
					String.class);
			Object hardwareBinder = serviceGetter.invoke(null,
					"hardware");
			Class<Object> hardwareProxy = (Class<Object>) Class
					.forName("android.os.IHardwareService$Stub");
			Method hardwareProxyGetter = hardwareProxy.getMethod("asInterface",
					IBinder.class);
			hardwareService = hardwareProxyGetter.invoke(null, hardwareBinder);
			setFlashlightMethod = hardwareService.getClass().getMethod(
					"setFlashlightEnabled", Boolean.TYPE);
		} catch (Exception e) {
			setFlashlightMethod = null;
		}
		// Sharp
		try {
			flashLightClass = Class
					.forName("jp.co.sharp.android.hardware.FlashLight");
			Class<?>[] parameterInt = new Class[1];
			// getMethod matches parameter types exactly, so this finds a setFlashLightOn that
			// takes Integer, not one that takes int.
			parameterInt[0] = Integer.class;
			setFlashLightOnMethod = flashLightClass.getMethod("setFlashLightOn",
					parameterInt);
		} catch (Exception e) {
			setFlashLightOnMethod = null;
			flashLightOffMethod = null;
		}
		flashButton = (ImageView) findViewById(R.id.flashbutton);
		flashButton.setClickable(true);
		flashButton.setFocusable(true);
		flashButton.setOnClickListener(new FlashClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disable flash
		flashOn = false;
		try {
			// Each flash route has its own try whose exception is dropped, so a route whose lookup
			// left a null method does not stop the rest of pausing.
			setFlashlightMethod.invoke(hardwareService, false);
		} catch (Exception e1) {
		}
		try {
			flashLightOffMethod.invoke(flashLightClass.newInstance());
		} catch (Exception e) {
		}
		previewView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		previewView = null;
		this.finish();
		System.gc();
	}
}
