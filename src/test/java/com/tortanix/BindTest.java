/*
 * One end-to-end check of binding by scan. It goes from the drawer's bind item to BondedActivity,
 * then to the TwoCodeActivity scanner, where codes are fed straight into its CameraPreview. The
 * scanner's result is handed back to the bind screen by hand. Then the typed field's length rule
 * and the bind request are checked. A small reflection helper reaches the scanner's private beep
 * SoundPool to confirm the sound.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.EditText;

import com.tortanix.activity.BondedActivity;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.two_code_zbar.TwoCodeActivity;
import com.yanzhenjie.zbar.camera.CameraPreview;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class BindTest extends AppCase {

	// Scan (bad codes refused, a 15-digit one beeps and comes back), then typed checks and bind
	@Test
	public void bindsScannedImei() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.rel_bound).performClick();
		BondedActivity bond = next(main, BondedActivity.class);
		shadowOf(bond.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		bond.findViewById(R.id.bt_two).performClick();
		// The scan request is only peeked, not taken, so the same intent can be answered with
		// receiveResult further down.
		Intent scan = shadowOf(bond).peekNextStartedActivityForResult().intent;
		TwoCodeActivity two = next(bond, TwoCodeActivity.class);
		CameraPreview preview = two.findViewById(R.id.capture_preview);
		// A 15-character code containing a letter is refused with a toast. The pause lets the
		// scanner resume before the next code.
		preview.deliver("86000000000002X");
		idle(1500);
		assertEquals(two.getString(R.string.cue_is_no_correct), ShadowToast.getTextOfLatestToast());
		// A 13-digit code neither closes the scanner nor is taken as a result.
		preview.deliver("8600000000000");
		idle(1500);
		assertFalse(two.isFinishing());
		preview.deliver(IMEI_OFFLINE);
		idle(100);
		assertTrue(two.isFinishing());
		// An accepted code finishes the scanner with result code 1010, the code the bind screen is
		// given below.
		assertEquals(1010, shadowOf(two).getResultCode());
		assertTrue(shadowOf((SoundPool) field(field(two, "beepManager"), "sp")).wasResourcePlayed(R.raw.beep));
		shadowOf(bond).receiveResult(scan, 1010, shadowOf(two).getResultIntent());
		EditText mac = bond.findViewById(R.id.ed_mac);
		assertEquals(IMEI_OFFLINE, mac.getText().toString());

		// The field keeps at most 15 characters: a 16th digit is dropped and the text stays the
		// IMEI.
		mac.setText(IMEI_OFFLINE + "9");
		assertEquals(IMEI_OFFLINE, mac.getText().toString());
		// A 14-digit entry is refused when binding, not while typing.
		mac.setText("86000000000002");
		bond.findViewById(R.id.bt_bonded).performClick();
		assertEquals(bond.getString(R.string.cue_macid_is_no_correct), ShadowToast.getTextOfLatestToast());
		mac.setText(IMEI_OFFLINE);
		bond.findViewById(R.id.bt_bonded).performClick();
		waitUntil("bound", bond::isFinishing);
		assertEquals(1, sent("userRelevanceMac").size());
		// The bind request carries the IMEI as its macId.
		assertEquals(IMEI_OFFLINE, sent("userRelevanceMac").get(0).arg.get("macId").getAsString());
	}

	/**
	 * getDeclaredField only searches the object's runtime class, not its superclasses. A field
	 * declared higher up throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
