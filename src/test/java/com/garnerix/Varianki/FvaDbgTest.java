package com.garnerix.Varianki;

import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.Animation;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FvaDbgTest {
	@Test
	public void dbg() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		File user = new File(Environment.getExternalStorageDirectory(), "Varianki/user");
		user.getParentFile().mkdirs(); user.createNewFile();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		FVA fva = Robolectric.buildActivity(FVA.class, launch).setup().get();
		for (String f : new String[] {"slideOutToRight", "slideInFromLeft", "fadeOutFast", "fadeInDelayed"}) {
			final String n = f;
			Animation a = ReflectionHelpers.getField(fva, f);
			final Animation.AnimationListener l = ReflectionHelpers.getField(a, "mListener");
			a.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation x) { System.out.println("DBG start " + n); l.onAnimationStart(x); }
				public void onAnimationEnd(Animation x) { System.out.println("DBG end " + n); l.onAnimationEnd(x); }
				public void onAnimationRepeat(Animation x) {}
			});
		}
		fva.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		System.out.println("DBG real " + ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowView.class, "useRealViewAnimations") + " a0=" + FVA.pages[0].getAnimation() + " a1=" + FVA.pages[1].getAnimation());
		System.out.println("DBG anims " + shadowOf(FVA.pages[0]).getAnimations() + " / " + shadowOf(FVA.pages[1]).getAnimations() + " vis " + FVA.pages[0].getVisibility() + FVA.pages[1].getVisibility());
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		System.out.println("DBG idx " + FVA.cardIndex + " a0=" + FVA.pages[0].getAnimation() + " a1=" + FVA.pages[1].getAnimation());
		fva.startFlipAnimation();
		System.out.println("DBG flip a=" + FVA.pages[FVA.pageIndex].getAnimation() + shadowOf(FVA.pages[FVA.pageIndex]).getAnimations());
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		System.out.println("DBG front " + FVA.isFrontSide);
	}
}
