/*
 * Drives the account screens through Robolectric as a user would, by typing into fields, pressing
 * buttons and reading the latest toast, popup or dialog. Each test relies on AppCase for a fresh
 * server per test, for opening screens and for following the screen each one starts. It uses
 * sent() to check what each request carried, or that none went out. Refusals are judged by the
 * toast's string resource. Successes are judged by the screen finishing, by the request arguments
 * and by a later log-in with the new credentials.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortanix.activity.ForgotActivity;
import com.tortanix.activity.ForgotEmailActivity;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.RegisterActivity;
import com.tortanix.activity.RegisterEmailActivity;
import com.tortanix.db.user_db;
import com.tortanix.dialog.IpDialog;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.server.PlatformServer;
import com.tortanix.tool.MyShared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Log in, register and reset the password by email and by phone, and the checks of these screens. */
public class AccountTest extends AppCase {
	/**
	 * An 11-digit number starting with 13, which the phone screens accept; the refusal cases vary
	 * its second digit and its length.
	 */
	private static final String PHONE = "13800138000";

	/**
	 * Sets the text directly, which still runs any TextWatcher on the field, so length caps such
	 * as the nickname's act as they would when typing.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Resolves the resource through the application, so expected cues use the same locale as the
	 * app's own toasts.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Presses the button, lets 150 ms of looper time pass so a posted toast shows, then compares
	 * only the latest toast; a press that showed nothing would be judged by the previous toast.
	 */
	private static void refused(Activity a, int button, int cue) {
		a.findViewById(button).performClick();
		idle(150);
		assertEquals(str(cue), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A missing key makes Gson's get return null, so the call fails with a NullPointerException
	 * instead of returning a value.
	 */
	private static String arg(PlatformServer.Received r, String key) {
		return r.arg.get(key).getAsString();
	}

	// Log in: success opens the main screen and saves a user_db row; the drop-down fills both fields
	@Test
	public void logInAndPickSavedAccount() {
		// login() opens the main screen with the very intent the login screen started, so the
		// login extra read here is the one that screen set.
		MainActivity main = login();
		assertTrue(main.getIntent().getBooleanExtra("login", false));
		// Exactly one saved row: the successful log-in stores the account together with its
		// password.
		List<HashMap<String, String>> rows = user_db.queryAll(main);
		assertEquals(1, rows.size());
		assertEquals(USER, rows.get(0).get(user_db.LOGIN_PHONE));
		assertEquals(PASSWORD, rows.get(0).get(user_db.LOGIN_PASSWORD));

		LoginActivity login = open(LoginActivity.class);
		// bt_user opens a popup of the accounts saved in user_db; with one saved row the list has
		// a single child.
		login.findViewById(R.id.bt_user).performClick();
		idle(300);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = pop.getContentView().findViewById(R.id.listView);
		assertEquals(1, list.getChildCount());
		assertEquals(USER, ((TextView) list.getChildAt(0).findViewById(R.id.tv_user)).getText().toString());
		// Picking the row fills both fields and closes the popup; the log-in that follows shows
		// the filled password is accepted.
		list.getChildAt(0).performClick();
		assertFalse(pop.isShowing());
		assertEquals(USER, text(login, R.id.ed_username));
		assertEquals(PASSWORD, text(login, R.id.ed_password));
		login.findViewById(R.id.bt_login).performClick();
		next(login, MainActivity.class);
	}

	// Log-in rules: no saved accounts, an empty account, an empty, short or long password, a wrong password
	@Test
	public void loginRefusals() {
		LoginActivity login = open(LoginActivity.class);
		// With user_db still empty, the saved-accounts button shows a cue instead of a popup.
		refused(login, R.id.bt_user, R.string.login_no_userinfo);
		type(login, R.id.ed_password, PASSWORD);
		refused(login, R.id.bt_login, R.string.cue_email_is_no_empty);
		type(login, R.id.ed_username, USER);
		type(login, R.id.ed_password, "");
		refused(login, R.id.bt_login, R.string.cue_password_is_no_empty);
		// Passwords of five and of twenty-one characters get the same cue, while the six-character
		// passwords used elsewhere pass.
		type(login, R.id.ed_password, "12345");
		refused(login, R.id.bt_login, R.string.cue_password_is_no_correct);
		type(login, R.id.ed_password, "123456789012345678901");
		refused(login, R.id.bt_login, R.string.cue_password_is_no_correct);
		// Every refusal so far came from the screen's own checks, so no login request reached the
		// server.
		assertTrue(sent("login").isEmpty());

		// This password passes the screen's checks and is sent; the refusal toast arrives only
		// after the request, so the test polls for it instead of idling a fixed time.
		type(login, R.id.ed_password, "654321");
		login.findViewById(R.id.bt_login).performClick();
		waitUntil("the refusal", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		// A refused log-in starts no screen and saves no account.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(user_db.queryAll(login).isEmpty());
	}

	// Register by email with the 15-character IMEI; the new account logs in
	@Test
	public void registerByEmail() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.bt_register).performClick();
		// The register button leads to the email form, not the phone one.
		RegisterEmailActivity reg = next(login, RegisterEmailActivity.class);
		type(reg, R.id.ed_nickname, "Ann");
		type(reg, R.id.ed_phone, "ann@example.com");
		// IMEI_OFFLINE has 15 characters, the length the device-number check accepts.
		type(reg, R.id.ed_device_number, IMEI_OFFLINE);
		type(reg, R.id.ed_password, "abcdef");
		type(reg, R.id.ed_confirm_password, "abcdef");
		reg.findViewById(R.id.bt_register).performClick();
		// The form finishes only after the registration is accepted.
		waitUntil("the registration", reg::isFinishing);
		assertEquals(str(R.string.register_Success), ShadowToast.getTextOfLatestToast());
		PlatformServer.Received r = sent("userRegisterZzx04a").get(0);
		// Type 10 marks email registration; the request carries the typed email and device number,
		// and pwd holds a 32-character hex value instead of the typed password.
		assertEquals("10", arg(r, "userRegisterType"));
		assertEquals("ann@example.com", arg(r, "email"));
		assertEquals(IMEI_OFFLINE, arg(r, "macId"));
		assertEquals("e80b5017098950fc58aad83c8c14978e", arg(r, "pwd"));
		// Logging in with the typed password shows the server stored the new account.
		login("ann@example.com", "abcdef");
	}

	// Register rules (Examination): each field's check on the register screens; nothing is sent
	@Test
	public void registerRefusals() {
		// Fields are filled one at a time, so each press stops at the next unmet check, in this
		// order: email, nickname, password, confirmation, length, device number.
		RegisterEmailActivity reg = open(RegisterEmailActivity.class);
		refused(reg, R.id.bt_register, R.string.cue_email_is_no_empty);
		type(reg, R.id.ed_phone, "ann@example.com");
		refused(reg, R.id.bt_register, R.string.cue_nickname_is_no_empty);
		// Seventeen characters: the field keeps sixteen and shows the cap cue as soon as the text
		// is set, with no button press.
		type(reg, R.id.ed_nickname, "12345678901234567");
		assertEquals(str(R.string.cue_nickname_is_no_max), ShadowToast.getTextOfLatestToast());
		assertEquals("1234567890123456", text(reg, R.id.ed_nickname));
		type(reg, R.id.ed_password, "abcdef");
		refused(reg, R.id.bt_register, R.string.cue_password_is_no_empty);
		// A differing confirmation is refused first; only the matching five-character pair below
		// reaches the length cue.
		type(reg, R.id.ed_confirm_password, "abcdeg");
		refused(reg, R.id.bt_register, R.string.cue_password_is_no_confirm);
		type(reg, R.id.ed_password, "abcde");
		type(reg, R.id.ed_confirm_password, "abcde");
		refused(reg, R.id.bt_register, R.string.cue_password_is_no_correct);
		type(reg, R.id.ed_password, "abcdef");
		type(reg, R.id.ed_confirm_password, "abcdef");
		refused(reg, R.id.bt_register, R.string.cue_macid_is_no_empty);
		// Fourteen characters are refused, while sixteen are cut to fifteen by the field itself.
		type(reg, R.id.ed_device_number, IMEI_OFFLINE.substring(1));
		refused(reg, R.id.bt_register, R.string.cue_macid_is_no_correct);
		type(reg, R.id.ed_device_number, IMEI_OFFLINE + "9");
		assertEquals(IMEI_OFFLINE, text(reg, R.id.ed_device_number));

		RegisterActivity phone = open(RegisterActivity.class);
		refused(phone, R.id.bt_code, R.string.cue_phone_is_no_empty);
		// Refused numbers: 11 digits starting with 12, then 10 digits, then 12 digits.
		for (String bad : new String[] { "12800138000", "1380013800", "138001380001" }) {
			type(phone, R.id.ed_phone, bad);
			refused(phone, R.id.bt_code, R.string.cue_phone_is_no_correct);
		}
		type(phone, R.id.ed_phone, PHONE);
		type(phone, R.id.ed_nickname, "Bob");
		// With a valid number and nickname but no code, registration stops at the code check.
		refused(phone, R.id.bt_register, R.string.cue_code_is_no_empty);
		// All these checks ran on the screen, so neither a registration nor a code request was
		// sent.
		assertTrue(sent("userRegisterZzx04a").isEmpty() && sent("askPhoneVeriCode").isEmpty());
	}

	// Reset by email; five taps on the title's right side choose the server the request goes to
	@Test
	public void resetByEmailOnChosenServer() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.tv_forgot).performClick();
		ForgotEmailActivity forgot = next(login, ForgotEmailActivity.class);
		refused(forgot, R.id.bt_register, R.string.cue_email_is_no_empty);
		View right = forgot.findViewById(R.id.title_right);
		// Four taps on the title's right side are not enough to show the server dialog; the fifth
		// shows it.
		for (int i = 0; i < 4; i++) {
			right.performClick();
		}
		Dialog shown = ShadowDialog.getLatestDialog();
		// The latest dialog may be null or left over from earlier, so the check only requires that
		// no IpDialog is showing yet.
		assertFalse(shown instanceof IpDialog && shown.isShowing());
		right.performClick();
		IpDialog ip = (IpDialog) ShadowDialog.getLatestDialog();
		assertTrue(ip.isShowing());
		ip.findViewById(R.id.radio_China).performClick();
		ip.findViewById(R.id.positiveButton).performClick();
		assertFalse(ip.isShowing());
		// The choice is stored in MyShared as 1 at once, and OK closes the dialog.
		assertEquals(1, new MyShared(forgot).getIpAmazon());

		type(forgot, R.id.ed_phone, USER);
		forgot.findViewById(R.id.bt_register).performClick();
		waitUntil("the reset", forgot::isFinishing);
		assertEquals(str(R.string.cue_edit_successful), ShadowToast.getTextOfLatestToast());
		PlatformServer.Received r = sent("resetPwd").get(0);
		// The reset goes to the chosen server's path, with the email and type 10 as in email
		// registration.
		assertEquals("/server4/api.do", r.path);
		assertEquals(USER, arg(r, "email"));
		assertEquals("10", arg(r, "userResetPwdType"));
	}

	// Register and reset by phone with the SMS code and its 60-second countdown
	@Test
	public void registerAndResetByPhone() {
		RegisterActivity reg = open(RegisterActivity.class);
		Button code = reg.findViewById(R.id.bt_code);
		// The button's own label is kept, to check that it returns after the countdown.
		String label = code.getText().toString();
		type(reg, R.id.ed_phone, PHONE);
		code.performClick();
		// The countdown starts only once the code request is answered, so the test polls until the
		// button is disabled.
		waitUntil("the code's countdown", () -> !code.isEnabled());
		// Type 0 marks a code for registration; the reset below asks with type 1.
		assertEquals("0", arg(sent("askPhoneVeriCode").get(0), "smsType"));
		assertEquals("60 s", code.getText().toString());
		// Ten seconds of looper time take the label from 60 s to 50 s, one step per second.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals("50 s", code.getText().toString());
		// Another 51 seconds, 61 in all, run past zero, so the label is restored and the button
		// enabled.
		shadowOf(Looper.getMainLooper()).idleFor(51, TimeUnit.SECONDS);
		assertEquals(label, code.getText().toString());
		assertTrue(code.isEnabled());

		type(reg, R.id.ed_nickname, "Bob");
		type(reg, R.id.ed_code, "123456");
		type(reg, R.id.ed_password, "abcdef");
		type(reg, R.id.ed_confirm_password, "abcdef");
		type(reg, R.id.ed_device_number, IMEI_OFFLINE);
		reg.findViewById(R.id.bt_register).performClick();
		waitUntil("the registration", reg::isFinishing);
		// The phone registration carries the number and the typed code.
		JsonObject a = sent("userRegisterZzx04a").get(0).arg;
		assertEquals(PHONE, a.get("mobilePhone").getAsString());
		assertEquals("123456", a.get("phoneVeriCode").getAsString());

		ForgotActivity forgot = open(ForgotActivity.class);
		type(forgot, R.id.ed_phone, PHONE);
		forgot.findViewById(R.id.bt_code).performClick();
		waitUntil("the code's countdown", () -> !forgot.findViewById(R.id.bt_code).isEnabled());
		// Index 1 is used because the registration's code request was recorded first by the same
		// server.
		assertEquals("1", arg(sent("askPhoneVeriCode").get(1), "smsType"));
		type(forgot, R.id.ed_code, "123456");
		type(forgot, R.id.ed_password, "654321");
		type(forgot, R.id.ed_confirm_password, "654321");
		forgot.findViewById(R.id.bt_register).performClick();
		waitUntil("the reset", forgot::isFinishing);
		assertEquals(str(R.string.cue_edit_successful), ShadowToast.getTextOfLatestToast());
		// Logging in with the new password shows the reset took effect.
		login(PHONE, "654321");
	}
}
