/*
 * Exercises the user-info screen reached from the main screen's drawer. It covers editing the
 * avatar and nickname and saving them through upAccount, logging out, and changing the password
 * through upPwd. Each test inspects the requests recorded by sent(), the stored login through
 * Login_Bean_db and MyApplication, and the main screen kept in the main field. userInfo() fills
 * that field so the drawer header can be checked after edits.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.UpPassWordActivity;
import com.tortanix.activity.UserInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.dialog.EditTextDialog;
import com.tortanix.dialog.SelectDialog;
import com.tortanix.dialog.UserIconDialog;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserTest extends AppCase {

	/**
	 * Set by userInfo(). The logout test checks that this screen finishes, and the avatar test
	 * reads its header.
	 */
	private MainActivity main;

	private UserInfoActivity userInfo() {
		main = login();
		settled();
		main.findViewById(R.id.rel_user).performClick();
		return next(main, UserInfoActivity.class);
	}

	/**
	 * Checks the latest dialog at once without waiting, so it must be called straight after the
	 * click that shows the dialog.
	 */
	private static Dialog dialog(Class<? extends Dialog> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(d) && d.isShowing());
		return d;
	}

	// Both avatars drawn; a new avatar and nickname saved with upAccount; the drawer header follows
	@Test
	public void savesAvatarAndNickname() {
		UserInfoActivity ui = userInfo();
		// ima_user appears both on this screen and in the main screen's drawer header; each
		// activity's findViewById finds its own view.
		ImageView avatar = ui.findViewById(R.id.ima_user), headerAvatar = main.findViewById(R.id.ima_user);
		waitUntil("both avatars drawn", () -> avatar.getDrawable() != null && headerAvatar.getDrawable() != null);
		Drawable shown = avatar.getDrawable();
		avatar.performClick();
		dialog(UserIconDialog.class).findViewById(R.id.rel_user5).performClick();
		// The new drawable is compared by identity with the one shown before, so redrawing the
		// same drawable object would not count.
		waitUntil("the picked avatar drawn", () -> avatar.getDrawable() != null && avatar.getDrawable() != shown);
		ui.findViewById(R.id.rel_nikename).performClick();
		Dialog edit = dialog(EditTextDialog.class);
		((EditText) edit.findViewById(R.id.mEditText)).setText(" Rover ");
		edit.findViewById(R.id.positiveButton).performClick();
		// The surrounding spaces are trimmed before the name is shown.
		assertEquals("Rover", ((TextView) ui.findViewById(R.id.tv_nikename)).getText().toString());
		ui.findViewById(R.id.title_right).performClick();
		waitUntil("upAccount", () -> sent("upAccount").size() == 1);
		JsonObject arg = sent("upAccount").get(0).arg;
		assertEquals("Rover", arg.get("nickName").getAsString());
		// Choosing rel_user5 must give icon id 5, both in the request and in the stored login
		// checked below.
		assertEquals("5", arg.get("iconId").getAsString());
		TextView header = main.findViewById(R.id.tv_user_name);
		waitUntil("header renamed", () -> "Rover".equals(header.getText().toString()));
		assertEquals(5, ((MyApplication) ui.getApplication()).getmLogin_Bean(ui).getIconId());
	}

	// Nickname rules: an empty nickname is refused, an over-long one cut to 16; saving keeps the stored avatar
	@Test
	public void nicknameChecksAndKeptAvatar() {
		UserInfoActivity ui = userInfo();
		ui.findViewById(R.id.rel_nikename).performClick();
		Dialog edit = dialog(EditTextDialog.class);
		EditText text = edit.findViewById(R.id.mEditText);
		// A nickname of spaces only counts as empty, so the dialog stays open.
		text.setText("   ");
		edit.findViewById(R.id.positiveButton).performClick();
		assertTrue(edit.isShowing());
		text.setText("ABCDEFGHIJKLMNOPQRS");
		// The field itself keeps only the first 16 of the 19 characters typed.
		assertEquals("ABCDEFGHIJKLMNOP", text.getText().toString());
		edit.findViewById(R.id.negativeButton).performClick();
		assertEquals("Demo", ((TextView) ui.findViewById(R.id.tv_nikename)).getText().toString());
		ui.findViewById(R.id.title_right).performClick();
		waitUntil("upAccount", () -> sent("upAccount").size() == 1);
		assertEquals("Demo", sent("upAccount").get(0).arg.get("nickName").getAsString());
		// The seeded user's avatar 2 is sent unchanged when no new avatar has been picked.
		assertEquals("2", sent("upAccount").get(0).arg.get("iconId").getAsString());
	}

	// Log out: cancel keeps the user; confirm removes the push id, closes every screen but login
	@Test
	public void logsOutToLoginOnly() {
		UserInfoActivity ui = userInfo();
		assertNotNull(JPushInterface.getAlias());
		ui.findViewById(R.id.bt_logout).performClick();
		dialog(SelectDialog.class).findViewById(R.id.negativeButton).performClick();
		// Gives a cancelled logout time to send anything; nothing may reach removeRegistrationId.
		idle(300);
		assertTrue(sent("removeRegistrationId").isEmpty());
		ui.findViewById(R.id.bt_logout).performClick();
		dialog(SelectDialog.class).findViewById(R.id.positiveButton).performClick();
		LoginActivity login = next(ui, LoginActivity.class);
		// The id sent must be the registration id that JPushInterface reports for this device.
		assertEquals(JPushInterface.getRegistrationID(ui),
				sent("removeRegistrationId").get(0).arg.get("registrationId").getAsString());
		assertTrue(ui.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(JPushInterface.getAlias());
		assertNull(Login_Bean_db.QueryUser(ui).getAppCookie());
		MyApplication app = (MyApplication) ui.getApplication();
		assertEquals(1, app.getmActivityList().size());
		assertSame(login, app.getmActivityList().get(0));
		assertNull(app.getmLogin_Bean2(ui));
	}

	// Password change: upPwd with the new password's md5; it then logs in; a mismatch or a wrong old password changes nothing
	@Test
	public void changesPassword() {
		UserInfoActivity ui = userInfo();
		ui.findViewById(R.id.rel_uppws).performClick();
		UpPassWordActivity up = next(ui, UpPassWordActivity.class);
		EditText old = up.findViewById(R.id.ed_password), pw = up.findViewById(R.id.ed_new_password),
				confirm = up.findViewById(R.id.ed_confirm_password);
		old.setText(PASSWORD);
		pw.setText("654321");
		confirm.setText("654320");
		// Mismatching new passwords are stopped on the device, so no request is sent.
		up.findViewById(R.id.bt_register).performClick();
		idle(300);
		assertTrue(sent("upPwd").isEmpty());
		old.setText("999999");
		confirm.setText("654321");
		up.findViewById(R.id.bt_register).performClick();
		// A wrong old password is not checked locally; after the server refuses it, the screen
		// stays open and the stored password is unchanged.
		waitUntil("refused upPwd", () -> sent("upPwd").size() == 1);
		idle(500);
		assertFalse(up.isFinishing());
		assertEquals(PASSWORD, Login_Bean_db.QueryUser(up).getPassword());
		old.setText(PASSWORD);
		up.findViewById(R.id.bt_register).performClick();
		waitUntil("password changed", up::isFinishing);
		// The request carries a fixed 32-character digest, while the local store keeps the new
		// password in plain text; logging in with it confirms the change end to end.
		assertEquals("c33367701511b4f6020ec61ded352059", sent("upPwd").get(1).arg.get("newPwd").getAsString());
		assertEquals("654321", Login_Bean_db.QueryUser(up).getPassword());
		login(USER, "654321");
	}
}
