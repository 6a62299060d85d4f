/*
 * Drives the help screen's update check from the login menu and reads the message dialog it shows.
 * checkUpdate clicks the list's first item, reads the text of the latest dialog and closes the
 * dialog with OK, so each call sees a new dialog. The test runs the check twice, before and after
 * UpdateServer.publish, so the message must follow what the server currently offers.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivino.update.UpdateServer;

import java.text.MessageFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The help job: opened from the login screen's menu, its first item compares the installed version
 * (manifest: 1.0, code 1) with the newest one of the update-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpUpdateActivityTest {

	@After
	public void tearDown() {
		// Resets the published version after each test, so a publish here cannot change another
		// test's expected message.
		UpdateServer.reset();
	}

	private String checkUpdate(SC_HelpUpdateActivity help) {
		ListView list = (ListView) help.findViewById(R.id.help_list);
		// Position 0 is the update-check item; the dialog it opens is then the latest one shown.
		list.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.dialog_msg_id)).getText().toString();
		dialog.findViewById(R.id.dialog_ok_btn_id).performClick();
		// Checking that the dialog has closed keeps the next call from reading this same dialog.
		assertFalse(dialog.isShowing());
		return message;
	}

	@Test
	public void checkUpdateReportsNewerReleaseThenNewest() {
		SC_LoginActivity login = Robolectric.buildActivity(SC_LoginActivity.class).setup().get();
		// Menu item 3 opens help; the started intent is checked before it is used to build the
		// screen.
		shadowOf(login).clickMenuItem(3);
		Intent help = shadowOf(login).getNextStartedActivity();
		assertEquals(SC_HelpUpdateActivity.class.getName(), help.getComponent().getClassName());
		SC_HelpUpdateActivity activity = Robolectric.buildActivity(SC_HelpUpdateActivity.class, help).setup().get();

		// newest_version.properties offers 1.1 (code 2)
		assertEquals(MessageFormat.format(activity.getString(R.string.UPDATE_AVAILABLE), "1.0", "1.1"),
				checkUpdate(activity));

		// Publishing code 1, version 1.0, the same as the installed version, changes the reply to
		// the up-to-date message.
		UpdateServer.publish(1, "1.0");
		assertEquals(MessageFormat.format(activity.getString(R.string.UPDATE_NEWEST), "1.0"), checkUpdate(activity));
	}
}
