package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.main.MainActivity;

import org.junit.Test;

/** J1 Start: the splash asks for an upgrade, then opens login, or the main screen for a stored user. */
public class StartTest extends AppCase {

	@Test
	public void withoutStoredUserOpensLogin() {
		StartActivity start = open(StartActivity.class);
		next(start, LoginActivity.class);
		assertEquals(1, sent("publish/getAppUpgrade").size());
	}

	@Test
	public void storedUserOpensMainAndLogsInSilently() {
		login();
		StartActivity start = open(StartActivity.class);
		MainActivity main = next(start, MainActivity.class);
		assertFalse(main.getIntent().getBooleanExtra("login", true));
		waitUntil("silent re-login", () -> sent("login").size() == 2);
	}
}
