package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start job: the splash opens the login screen, a failed init shows the error dialog, and the
 * application takes its camera, sound and proxy settings from the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensLoginAfterThreeSeconds() {
		long start = SystemClock.uptimeMillis();
		SC_SplashActivity splash = Robolectric.buildActivity(SC_SplashActivity.class).setup().get();
		// setup already lets the logos' animation run a while
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(2900 - (SystemClock.uptimeMillis() - start)));
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SC_LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedInitShowsErrorDialogInsteadOfLogin() throws Exception {
		SC_Application app = (SC_Application) RuntimeEnvironment.getApplication();
		Field initFailed = SC_Application.class.getDeclaredField("initFailed");
		initFailed.setAccessible(true);
		initFailed.set(app, true);

		SC_SplashActivity splash = Robolectric.buildActivity(SC_SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(R.id.dialog_msg_id);
		assertEquals(app.getString(R.string.ERROR_CAMERA_SERVER_ERROR), message.getText().toString());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void settingsComeFromPreferences() {
		SC_Application app = (SC_Application) RuntimeEnvironment.getApplication();
		Util.savePreference(app, "BackCameraWidthKey", "320");
		Util.savePreference(app, "BackCameraHeightKey", "240");
		Util.savePreference(app, "FpsKey", "12");
		Util.savePreference(app, "BoostKey", "x3");
		Util.savePreference(app, "IsUseProxyKey", "1");
		Util.savePreference(app, "ProxyServerAddressKey", "proxy.example");
		Util.savePreference(app, "ProxyProtKey", "1080");
		app.onCreate();

		assertEquals(320, app.getCameraWidth());
		assertEquals(240, app.getCameraHeight());
		assertEquals(12, app.getFps());
		assertEquals(0, app.getBoost());
		assertTrue(app.isUseProxy());
		assertEquals("proxy.example", app.getProxyServerAddress());
		assertEquals(1080, app.getProxyPort());

		Util.savePreference(app, "IsUseProxyKey", "0");
		app.onCreate();
		assertFalse(app.isUseProxy());
	}
}
