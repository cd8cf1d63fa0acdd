/*
 * Runs the second fullscreen camera screen: the cm2 layout holds a CSV2 preview in a 4:3 frame, a
 * shutter button with its own touch and click listeners, and a flash button. onCreate looks up two
 * flashlight controls by reflection, and a failed lookup leaves its reference null. onPause tries
 * to switch off each flash route and the preview flash, then finishes the activity, so a pause
 * always ends this screen.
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
 * Activity for taking photos of study cards with the second preview view.
 * Continuous, auto-focusing photos may be taken.
 */
public class CAV2 extends Activity {
	protected static ImageView shutterButton;
	protected static ImageView flashButton;
	protected static boolean capturing = false;
	protected static boolean focusing = false;
	/**
	 * Static, so the flash state outlives any single instance; onPause resets it to false.
	 */
	protected static boolean flashOn = false;
	CSV2 previewView;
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
		this.setContentView(R.layout.cm2);
		previewView = (CSV2) findViewById(R.id.csv);
		// Width is screenWidth/3*4 and height is screenWidth; for a 720 wide screen that is 960 by
		// 720, a 4:3 landscape frame.
		previewView.setLayoutParams(new RelativeLayout.LayoutParams(
				FVA.screenWidth/3*4, FVA.screenWidth));
		shutterButton = (ImageView) findViewById(R.id.shutterbutton);
		shutterButton.setClickable(true);
		shutterButton.setFocusable(true);
		shutterButton.setOnTouchListener(new ShutterTouchListener2(this));
		shutterButton.setOnClickListener(new ShutterClickListener2(this));
		// Looking for flashlight control methods
		// Hidden hardware service
		try {
			Class<Object> serviceManager = (Class<Object>) Class
					.forName("android.os.ServiceManager");
			// Both getService and asInterface are static, hence the null receivers; any exception
			// in the chain sends control to the catch, which clears setFlashlightMethod.
			Method serviceGetter = serviceManager.getMethod("getService",
					String.class);
			Object hardwareBinder = serviceGetter.invoke(null,
					"hardware");
			Class<Object> hardwareProxy = (Class<Object>) Class
					.forName("android.os.IHardwareService$Stub");
			Method hardwareProxyGetter = hardwareProxy.getMethod(
					"asInterface", IBinder.class);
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
			// Boxed Integer is used as the parameter type, and getMethod matches it exactly rather
			// than an int parameter.
			parameterInt[0] = Integer.class;
			setFlashLightOnMethod = flashLightClass.getMethod(
					"setFlashLightOn", parameterInt);
		} catch (Exception e) {
			setFlashLightOnMethod = null;
			flashLightOffMethod = null;
		}
		flashButton = (ImageView) findViewById(R.id.flashbutton);
		flashButton.setClickable(true);
		flashButton.setFocusable(true);
		flashButton.setOnClickListener(new FlashClickListener2(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disable flash
		flashOn = false;
		try {
			// Invoking through a null method or a null class throws, and the empty catches absorb
			// this so pausing carries on to the preview flash.
			setFlashlightMethod.invoke(hardwareService, false);
		} catch (Exception e1) {
		}
		try {
			flashLightOffMethod.invoke(flashLightClass.newInstance());
		} catch (Exception e) {
		}
		// The preview flash is set off before the view reference is dropped, and finish follows,
		// so this activity instance is not shown again.
		previewView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		previewView = null;
		this.finish();
		System.gc();
	}
}
