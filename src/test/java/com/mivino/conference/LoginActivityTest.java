/*
 * Tests the login screen against a conference server at localhost, port 8686, and the account
 * store SC_AccountManage. Each test resets the server and builds the screen with launch. It then
 * sets preferences, fills fields or clicks menu items, and idles the main looper so the login's
 * posted result is handled. Finally it checks the next started intent, the latest dialog, and the
 * saved preferences and accounts. pointAtServer writes the server preferences directly so tests
 * can skip the server dialog; only the first test goes through that dialog.
 */
package com.mivino.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivino.confcenter.ConfServer;
import com.mivino.conference.SC_AccountManage.USER_ACCOUNT_TYPE;
import com.mivino.conference.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login job against the conference-server stand-in (directory.json: localhost, port 8686,
 * account alice / alice123), and the saved accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * The current activity. launch replaces it, so the helpers always act on the newest screen.
	 */
	private SC_LoginActivity activity;

	@Before
	public void setUp() {
		// Resets the server, so login and proxy outcomes do not depend on earlier tests.
		ConfServer.reset();
	}

	private SC_LoginActivity launch() {
		// setup runs create, start and resume, so fields are already filled from the preferences
		// when this returns.
		activity = Robolectric.buildActivity(SC_LoginActivity.class).setup().get();
		return activity;
	}

	private void pointAtServer(String address) {
		// Writes the same keys the server dialog saves, as the server-dialog test checks; the port
		// is always 8686 here.
		Util.savePreference(RuntimeEnvironment.getApplication(), "ServerAddressKey", address);
		Util.savePreference(RuntimeEnvironment.getApplication(), "PortKey", "8686");
	}

	private void login(String user, String password) {
		activity.userAccountEdit.setText(user);
		activity.passwordEdit.setText(password);
		// Idles after the click, so the login result posted to the main thread is handled before
		// the caller asserts.
		activity.loginButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves a SOCKS5 proxy at localhost with the directory's user and password in the proxy dialog. */
	private void setProxy(String port) {
		// Menu item 2 opens the proxy dialog.
		shadowOf(activity).clickMenuItem(2);
		Dialog proxy = ShadowDialog.getLatestDialog();
		((Spinner) proxy.findViewById(R.id.proxy_type_spinner)).setSelection(1);
		// A Spinner delivers its selection callback through the main looper, so idling here lets
		// that listener run before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) proxy.findViewById(R.id.proxy_address_edit)).setText("localhost");
		((EditText) proxy.findViewById(R.id.proxy_port_edit)).setText(port);
		((EditText) proxy.findViewById(R.id.proxy_user_edit)).setText("proxy");
		((EditText) proxy.findViewById(R.id.proxy_password_edit)).setText("proxy123");
		proxy.findViewById(R.id.proxy_save_btn).performClick();
	}

	private String message(Dialog dialog) {
		// Reads the message text of the app's own dialog layout; several tests compare it with
		// string resources.
		return ((TextView) dialog.findViewById(R.id.dialog_msg_id)).getText().toString();
	}

	private ArrayList<String> savedUsers() {
		ArrayList<String> users = new ArrayList<String>();
		// Only NORMAL_MODE accounts are collected, so a RENT_MODE account never appears here; each
		// item's "account" entry holds the user name.
		for (HashMap<String, Object> item : new SC_AccountManage(RuntimeEnvironment.getApplication())
				.getUserAccounts(USER_ACCOUNT_TYPE.NORMAL_MODE)) {
			users.add((String) item.get("account"));
		}
		return users;
	}

	@Test
	public void loginWithServerSetInDialogOpensConferenceListAndKeepsAccount() {
		launch();
		// Sets a display name so the test can check that it is saved along with the account.
		activity.nameEdit.setText("Alice A.");
		login("alice", "alice123");
		// no server yet: the login asks for it instead
		Dialog server = ShadowDialog.getLatestDialog();
		((EditText) server.findViewById(R.id.server_address_edit)).setText("localhost");
		((EditText) server.findViewById(R.id.server_port_edit)).setText("8686");
		// Saving a valid server closes the dialog; the test then repeats the login itself.
		server.findViewById(R.id.server_save_btn).performClick();
		assertFalse(server.isShowing());

		login("alice", "alice123");

		// A successful login starts the conference list and finishes the login screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SC_ConferenceListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The account is stored under a key with index 0, and every value is read back as a
		// string, so the login mode is "0".
		assertEquals("alice", Util.getStringPreference(activity, "UserAccountKey0"));
		assertEquals("alice123", Util.getStringPreference(activity, "PwdKey"));
		assertEquals("Alice A.", Util.getStringPreference(activity, "NameKey"));
		assertEquals("0", Util.getStringPreference(activity, "LoginModeKey"));
		assertEquals("[alice]", savedUsers().toString());

		// the next start fills the fields from the preferences
		launch();
		assertEquals("alice", activity.userAccountEdit.getText().toString());
		assertEquals("Alice A.", activity.nameEdit.getText().toString());
	}

	@Test
	public void accountsAreNotKeptWhenRememberIsOff() {
		pointAtServer("localhost");
		launch();
		// Clicking this option turns remembering off; the first test shows that accounts are kept
		// by default.
		activity.accountOptionView.performClick();
		login("alice", "alice123");

		// The login still succeeds; only the saved account list stays empty.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("[]", savedUsers().toString());
	}

	@Test
	public void wrongPasswordAndUnknownServerShowTheirErrorsAndStay() {
		pointAtServer("localhost");
		launch();
		// A wrong password shows ERR_PASSWORD, starts nothing and leaves the button usable.
		login("alice", "wrong");

		assertEquals(activity.getString(R.string.ERR_PASSWORD), message(ShadowDialog.getLatestDialog()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.loginButton.isClickable());

		// A host under the reserved .invalid domain never resolves, and this failure must appear
		// as CONNECTION_TIMEOUT.
		pointAtServer("conference.invalid");
		login("alice", "alice123");

		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(activity.getString(R.string.CONNECTION_TIMEOUT), message(error));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertTrue(activity.loginButton.isClickable());
		// The wait dialog must be closed, and no account may be saved after two failed attempts.
		assertFalse(activity.loginDialog.isShowing());
		assertEquals("[]", savedUsers().toString());
	}

	@Test
	public void loginGoesThroughTheDirectorysProxyOnly() {
		pointAtServer("localhost");
		launch();
		setProxy("1081");
		login("alice", "alice123");
		assertEquals(activity.getString(R.string.CONNECTION_TIMEOUT), message(ShadowDialog.getLatestDialog()));

		setProxy("1080");
		login("alice", "alice123");
		assertEquals(SC_ConferenceListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelOnWaitDialogDropsTheLogin() {
		pointAtServer("localhost");
		launch();
		activity.userAccountEdit.setText("alice");
		activity.passwordEdit.setText("alice123");
		// There is no idle after this click, so the login is still pending and the wait dialog is
		// still open when cancel is pressed.
		activity.loginButton.performClick();
		assertFalse(activity.loginButton.isClickable());
		activity.loginDialog.findViewById(R.id.dialog_cancel_btn_id).performClick();
		// Idling after cancel lets any posted login result run, so the check below shows that it
		// does not start the next screen.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.loginDialog.isShowing());
		assertTrue(activity.loginButton.isClickable());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void serverAddressDialogRefusesEmptyOrInvalidAddressAndPortZero() {
		launch();
		// Menu item 1 opens the server dialog directly, without a login attempt.
		shadowOf(activity).clickMenuItem(1);
		Dialog server = ShadowDialog.getLatestDialog();
		EditText address = (EditText) server.findViewById(R.id.server_address_edit);
		EditText port = (EditText) server.findViewById(R.id.server_port_edit);
		// The refused pairs are an empty address, an octet above 255, a name that starts with a
		// hyphen, port 0, and an empty port.
		String[][] refused = { { "", "8686" }, { "300.1.2.3", "8686" }, { "-host", "8686" },
				{ "localhost", "0" }, { "localhost", "" } };
		for (String[] input : refused) {
			address.setText(input[0]);
			port.setText(input[1]);
			// Errors are cleared before each try, so the check sees only the error this input
			// raised.
			address.setError(null);
			port.setError(null);
			server.findViewById(R.id.server_save_btn).performClick();
			assertTrue(server.isShowing());
			// The dialog stays open and at least one of the two fields carries an error.
			assertTrue(address.getError() != null || port.getError() != null);
		}
		// No refused input may reach the preferences.
		assertEquals("", Util.getStringPreference(activity, "ServerAddressKey"));

		// A plain IPv4 address is accepted, and both values are stored as strings.
		address.setText("192.168.10.20");
		port.setText("8686");
		server.findViewById(R.id.server_save_btn).performClick();
		assertFalse(server.isShowing());
		assertEquals("192.168.10.20", Util.getStringPreference(activity, "ServerAddressKey"));
		assertEquals("8686", Util.getStringPreference(activity, "PortKey"));
	}

	@Test
	public void savedAccountIsPickedAndDeleted() {
		SC_AccountManage accounts = new SC_AccountManage(RuntimeEnvironment.getApplication());
		// Two normal accounts and one rent-mode account are saved; the popup lists only the normal
		// ones, hence a count of 2.
		accounts.addUserAccount("alice", USER_ACCOUNT_TYPE.NORMAL_MODE);
		accounts.addUserAccount("bob", USER_ACCOUNT_TYPE.NORMAL_MODE);
		accounts.addUserAccount("carol", USER_ACCOUNT_TYPE.RENT_MODE);
		accounts.save();
		launch();

		activity.findViewById(R.id.user_account_list).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("alice", activity.userAccountEdit.getText().toString());

		// getView builds a row for position 1 to reach its delete button; the deletion then needs
		// the positive button of the confirmation.
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Deleting the selected account also clears the field, leaves one row in the list, and
		// leaves only the other normal account stored.
		assertEquals("", activity.userAccountEdit.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.PROMPT_CLEAR_DATA_SUCCESS), ShadowToast.getTextOfLatestToast());
		assertEquals("[bob]", savedUsers().toString());
	}

	@Test
	public void withoutNetworkLoginOffersNetworkSettings() {
		pointAtServer("localhost");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection when the login is attempted.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		login("alice", "alice123");

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The positive button must open the wireless settings and leave the login button usable
		// again.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.loginButton.isClickable());
	}
}
