/*
 * Walks the app's chain of screens from the launcher intent. Each activity is built from the
 * intent the previous one started, and its window is saved as a PNG. The walk stops after five
 * screens, or as soon as a screen starts nothing. Files are numbered in order; for example, screen
 * 2 of a type named X is saved as 2-X.png.
 */
package com.mivino.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: the manifest's launcher activity, then each activity it starts,
 * with a PNG of every screen in target/screens. Run it with
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		// The result of mkdirs is ignored, so a directory left by an earlier run is simply reused.
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= 5; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Half a second of simulated time lets the first layout and drawing happen before the
			// capture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + screen + ": " + type.getSimpleName() + " -> " + png);
			// the splash opens the next screen after 3 s
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// This is null when the screen started nothing in the idled time, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void save(View view, File png) throws Exception {
		// Math.max(1, …) keeps createBitmap from throwing when a view has not been laid out and
		// has zero size; such a view is saved as a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// try-with-resources closes the stream even if compress fails. PNG is lossless, so the
		// quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
