package com.garnerix.Varianki;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import site.SiteServer;

/**
 * The start (README): the host's part and no more. A user's first start of FVA by its launcher
 * intent on a device with external storage mounted, the site stand-in on a loopback port; the
 * licence is agreed, and the next start's screen is printed and saved to target/start-screen.png.
 * Not part of the test run (its name is not a test's); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		File root = Files.createTempDirectory("site").toFile();
		new File(root, "site").mkdirs();
		String adFile = RuntimeEnvironment.getApplication().getString(R.string.url_file);
		Files.write(new File(root, "site/" + adFile).toPath(), "nc".getBytes("UTF-8"));
		SiteServer site = new SiteServer(root, 0);
		site.start();
		FVA.siteUrl = site.url() + "site/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		launch();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FVA fva = launch();
		System.out.println("Book:    " + text(fva, R.id.TitleGroup));
		System.out.println("Counter: " + text(fva, R.id.TitleCards));
		System.out.println("Note:    " + text(fva, R.id.menuHint));

		View screen = fva.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen:  " + png);
		site.stop();
	}

	private static FVA launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), FVA.class);
		ActivityController<FVA> controller = Robolectric.buildActivity(FVA.class, intent).create();
		FVA.loaderThread.join();
		controller.start().postCreate(null).resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(FVA fva, int id) {
		return ((TextView) fva.findViewById(id)).getText().toString();
	}
}
