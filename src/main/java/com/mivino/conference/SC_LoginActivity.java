package com.mivino.conference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivino.confcenter.data.ProxyInfo;
import com.mivino.confcenter.data.SC_LoginType;
import com.mivino.conference.center.SC_Application;
import com.mivino.conference.util.Util;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Login screen, opened by the splash. It logs in to the server of the settings and keeps the
 * accounts that succeeded; LoginResultListener takes the answer.
 */
public class SC_LoginActivity extends SC_BaseActivity implements View.OnClickListener {
	/**
	 * Dialog ids are the ordinals of these constants.
	 */
	enum TYPE_DLG {
		DLG_LOGIN_WAIT, DLG_SET_PROXY, DLG_SERVER_ADDRESS
	}

	private static final int MENU_SERVER_ADDRESS = 1;
	private static final int MENU_SET_PROXY = 2;
	private static final int MENU_HELP = 3;

	private static final Pattern IP_ADDRESS = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	private static final Pattern HOST_NAME = Pattern
			.compile("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");

	SC_Application app = null;
	Context context = null;
	Button loginButton = null;
	Dialog loginDialog = null;
	boolean useProxy = false;
	boolean loginFinished = false;
	SC_AccountManage.USER_ACCOUNT_TYPE accountType = SC_AccountManage.USER_ACCOUNT_TYPE.NORMAL_MODE;
	/**
	 * Its tag is Boolean.TRUE while the accounts of a login are not to be kept.
	 */
	CheckBox accountOptionView = null;
	EditText unitAccountEdit = null;
	EditText userAccountEdit = null;
	EditText nameEdit = null;
	EditText passwordEdit = null;

	private View unitAccountRow = null;
	private LoginResultListener loginResultListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SC_Application) getApplication();
		context = this;
		setContentView(R.layout.login);
		loginResultListener = new LoginResultListener(this);

		unitAccountRow = findViewById(R.id.unit_account_row);
		unitAccountEdit = (EditText) findViewById(R.id.unit_account_edit);
		userAccountEdit = (EditText) findViewById(R.id.user_account_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		accountOptionView = (CheckBox) findViewById(R.id.account_option);
		loginButton = (Button) findViewById(R.id.login_button);
		accountOptionView.setTag(Boolean.FALSE);
		accountOptionView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findViewById(R.id.normal_mode_radio).setOnClickListener(this);
		findViewById(R.id.rent_mode_radio).setOnClickListener(this);
		findViewById(R.id.unit_account_list).setOnClickListener(this);
		findViewById(R.id.user_account_list).setOnClickListener(this);

		accountType = SC_AccountManage.USER_ACCOUNT_TYPE.values()[Util.getIntPreference(this, "LoginModeKey")];
		unitAccountEdit.setText(Util.getStringPreference(this, "UnitAccountKey"));
		nameEdit.setText(Util.getStringPreference(this, "NameKey"));
		passwordEdit.setText(Util.getStringPreference(this, "PwdKey"));
		setAccountType(accountType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getConfCenter().getConference().addListener(loginResultListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.getConfCenter().getConference().removeListener(loginResultListener);
	}

	private void setAccountType(SC_AccountManage.USER_ACCOUNT_TYPE type) {
		accountType = type;
		((RadioButton) findViewById(type == SC_AccountManage.USER_ACCOUNT_TYPE.RENT_MODE ? R.id.rent_mode_radio
				: R.id.normal_mode_radio)).setChecked(true);
		unitAccountRow.setVisibility(type == SC_AccountManage.USER_ACCOUNT_TYPE.RENT_MODE ? View.VISIBLE : View.GONE);
		userAccountEdit.setText(Util.getStringPreference(this, "UserAccountKey" + type.ordinal()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.account_option:
			accountOptionView.setTag(!accountOptionView.isChecked());
			break;
		case R.id.normal_mode_radio:
			setAccountType(SC_AccountManage.USER_ACCOUNT_TYPE.NORMAL_MODE);
			break;
		case R.id.rent_mode_radio:
			setAccountType(SC_AccountManage.USER_ACCOUNT_TYPE.RENT_MODE);
			break;
		case R.id.unit_account_list:
			showAccounts(unitAccountEdit, new SC_AccountManage(app).getUnitAccounts());
			break;
		case R.id.user_account_list:
			showAccounts(userAccountEdit, new SC_AccountManage(app).getUserAccounts(accountType));
			break;
		default:
			break;
		}
	}

	private void showAccounts(TextView anchor, Iterable<HashMap<String, Object>> accounts) {
		AccountListAdapter adapter = new AccountListAdapter(this, this);
		for (HashMap<String, Object> account : accounts) {
			adapter.addAccount(account);
		}
		new AccountPopupWindow(this, this, anchor, adapter).showPopup();
	}

	private void login() {
		String userId = userAccountEdit.getText().toString().trim();
		if (accountType == SC_AccountManage.USER_ACCOUNT_TYPE.RENT_MODE
				&& TextUtils.isEmpty(unitAccountEdit.getText().toString().trim())) {
			unitAccountEdit.setError(getString(R.string.INPUT_UNIT_ACCOUNT), null);
			unitAccountEdit.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(userId)) {
			userAccountEdit.setError(getString(R.string.INPUT_USER_ACCOUNT), null);
			userAccountEdit.requestFocus();
			return;
		}
		if (!Util.isNetworkAvailable(this)) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.IDS_PROMPT))
					.setMessage(getString(R.string.PROMPT_NETWORK_UNAVAILABLE))
					.setPositiveButton(getString(R.string.IDS_NETWORK_SETTING), new LoginConfirmListener(this))
					.setNegativeButton(getString(R.string.ALERT_DIALOG_CANCEL), new LoginDialogCancelListener(this))
					.show();
			return;
		}
		String serverAddress = Util.getStringPreference(this, "ServerAddressKey");
		if (TextUtils.isEmpty(serverAddress)) {
			showDialog(TYPE_DLG.DLG_SERVER_ADDRESS.ordinal());
			return;
		}
		loginButton.setClickable(false);
		showDialog(TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
		app.getConfCenter().getConference().setLoginCanceled(false);
		app.getConfCenter().getConference().login(serverAddress, Util.getIntPreference(this, "PortKey"),
				userId, passwordEdit.getText().toString().trim(), SC_LoginType.sgLoginByUserID,
				app.isUseProxy() ? new ProxyInfo(app.getProxyServerAddress(), app.getProxyPort(),
						app.getProxyUserName(), app.getProxyPassword()) : null);
	}

	/**
	 * Closes the wait dialog and shows why the login failed.
	 */
	void showLoginError(int messageId) {
		removeDialog(TYPE_DLG.DLG_LOGIN_WAIT.ordinal());
		loginButton.setClickable(true);
		showPromptDialog(getString(messageId));
	}

	/**
	 * An IPv4 address or a host name.
	 */
	boolean isValidServerAddress(String address) {
		if (address.matches("[0-9.]+")) {
			return IP_ADDRESS.matcher(address).matches();
		}
		return address.length() <= 253 && HOST_NAME.matcher(address).matches();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SERVER_ADDRESS, 0, getString(R.string.IDS_SERVER_SETTING));
		menu.add(Menu.NONE, MENU_SET_PROXY, 1, getString(R.string.IDS_PROXY_SETTING));
		menu.add(Menu.NONE, MENU_HELP, 2, getString(R.string.IDS_HELP));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SERVER_ADDRESS:
			showDialog(TYPE_DLG.DLG_SERVER_ADDRESS.ordinal());
			return true;
		case MENU_SET_PROXY:
			showDialog(TYPE_DLG.DLG_SET_PROXY.ordinal());
			return true;
		case MENU_HELP:
			startActivity(new Intent(this, SC_HelpUpdateActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (TYPE_DLG.values()[id]) {
		case DLG_LOGIN_WAIT: {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setOnKeyListener(new LoginBackKeyListener(this));
			((TextView) view.findViewById(R.id.dialog_frame_title)).setText(R.string.IDS_PROMPT);
			((TextView) view.findViewById(R.id.dialog_msg_id)).setText(getString(R.string.LOGINING));
			((Button) view.findViewById(R.id.dialog_ok_btn_id)).setVisibility(View.GONE);
			Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_btn_id);
			cancelButton.setText(getString(R.string.ALERT_DIALOG_CANCEL));
			cancelButton.setOnClickListener(new LoginDialogDismissListener(this));
			loginDialog = dialog;
			break;
		}
		case DLG_SET_PROXY: {
			View view = LayoutInflater.from(this).inflate(R.layout.login_proxy, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setOnKeyListener(new LoginMenuKeyBlocker(this));
			EditText addressField = (EditText) view.findViewById(R.id.proxy_address_edit);
			EditText portField = (EditText) view.findViewById(R.id.proxy_port_edit);
			EditText userField = (EditText) view.findViewById(R.id.proxy_user_edit);
			EditText passwordField = (EditText) view.findViewById(R.id.proxy_password_edit);
			Spinner typeSpinner = (Spinner) view.findViewById(R.id.proxy_type_spinner);
			ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(this, R.array.proxy_types,
					android.R.layout.simple_spinner_item);
			types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(types);
			typeSpinner.setOnItemSelectedListener(new ProxyTypeSelectedListener(this, addressField, portField,
					userField, passwordField));
			useProxy = app.isUseProxy();
			typeSpinner.setSelection(useProxy ? 1 : 0);
			view.findViewById(R.id.proxy_save_btn).setOnClickListener(
					new ProxySaveClickListener(this, addressField, portField, userField, passwordField));
			view.findViewById(R.id.proxy_cancel_btn).setOnClickListener(new LoginSetProxyClickListener(this));
			break;
		}
		case DLG_SERVER_ADDRESS: {
			View view = LayoutInflater.from(this).inflate(R.layout.login_server_address, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.setOnKeyListener(new LoginDialogKeyBlocker(this));
			EditText addressField = (EditText) view.findViewById(R.id.server_address_edit);
			EditText portField = (EditText) view.findViewById(R.id.server_port_edit);
			CheckBox userNameCheckBox = (CheckBox) view.findViewById(R.id.user_name_login_check);
			addressField.setText(Util.getStringPreference(this, "ServerAddressKey"));
			portField.setText(Util.getStringPreference(this, "PortKey"));
			userNameCheckBox.setChecked("1".equals(Util.getStringPreference(this, "UserNameLoginKey")));
			view.findViewById(R.id.server_save_btn).setOnClickListener(
					new ServerAddressSaveListener(this, addressField, portField, userNameCheckBox));
			view.findViewById(R.id.server_cancel_btn).setOnClickListener(new ServerAddressCancelListener(this));
			break;
		}
		default:
			break;
		}
		return dialog;
	}
}
