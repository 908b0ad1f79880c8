/*
 * Checks the app's helper rules with the default time zone fixed at UTC+8 and restored after each
 * test: UrlTool signing, TimeDateUtil conversions, SetResponse parsing per tag, Examination's bind
 * and input checks, and MySwitchView touches. devices() builds UserRelevanceInfo lists through
 * Gson and is also used by NetworkRulesTest.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tortanix.activity.BondedActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.responsebean.DeviceConfigBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.responsebean.GetCarLocation_Bean;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.responsebean.MyTraBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.responsebean.UserRelevanceInfo;
import com.tortanix.tool.Examination;
import com.tortanix.tool.TimeDateUtil;
import com.tortanix.url.SetResponse;
import com.tortanix.url.UrlTool;
import com.tortanix.view.MySwitchView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class RulesTest extends AppCase {

	private final TimeZone before = TimeZone.getDefault();

	@Before
	public void localTimeIsUtcPlus8() {
		// All expected times assume +8 h; for example, local 2025-06-10 00:00 is 2025-06-09 16:00
		// in UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	}

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(before);
	}

	static List<UserRelevanceInfo> devices(String... macIds) {
		List<UserRelevanceInfo> l = new ArrayList<>();
		for (String m : macIds) {
			// A null id becomes {}, so macId is left null, which differs from an empty-string id.
			l.add(new Gson().fromJson(m == null ? "{}" : "{\"macId\":\"" + m + "\"}", UserRelevanceInfo.class));
		}
		return l;
	}

	// Signing: values in key order, nulls/"null"/arrays/"$change" skipped, md5(that + md5(password)).
	@Test
	public void appSecretSignsTheSortedValues() {
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("f", 3);
		map.put("e", "x");
		map.put("a", "1");
		map.put("b", null);
		map.put("c", "null");
		map.put("d", new JSONArray());
		map.put("$change", "z");
		// Keys sort as $change, a, b, c, d, e, f; with $change, null, "null" and the array
		// skipped, 1, x and 3 are joined with no separator.
		assertEquals("1x3", UrlTool.ParamSort(map));
		UrlTool tool = new UrlTool(null);
		assertEquals("c8f5d1e8fc82a351609050752f5cf344", tool.getAppSecret(map, "123456"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", tool.getMD5("a"));
	}

	// TimeDateUtil: local<->UTC on dates (day crossing, "24:00:00") and "HH:mm" (both wraps, a whole day to "00:00"), bad input kept.
	@Test
	public void timesConvertBetweenLocalAndUtc() {
		// Subtracting 8 h from 00:00 on the 10th gives 16:00 on the 9th; 24:00:00 counts as 00:00
		// on the 11th, which gives 16:00 on the 10th.
		assertEquals("2025-06-09 16:00:00", TimeDateUtil.getRawnoset("2025-06-10 00:00:00"));
		assertEquals("2025-06-10 16:00:00", TimeDateUtil.getRawnoset("2025-06-10 24:00:00"));
		// getRawOffset adds the 8 h back; text it cannot parse comes back unchanged.
		assertEquals("2025-06-11 00:00:00", TimeDateUtil.getRawOffset("2025-06-10 16:00:00"));
		assertEquals("bad", TimeDateUtil.getRawOffset("bad"));
		// HH:mm wraps both ways: 01:00 minus 8 h is 17:00, 20:00 plus 8 h is 04:00, and 16:00 plus
		// 8 h is a whole day, shown as 00:00.
		assertEquals("00:30", TimeDateUtil.SubCurrentTimeZone("08:30"));
		assertEquals("17:00", TimeDateUtil.SubCurrentTimeZone("01:00"));
		assertEquals("04:00", TimeDateUtil.AddCurrentTimeZone("20:00"));
		assertEquals("00:00", TimeDateUtil.AddCurrentTimeZone("16:00"));
		assertEquals("x", TimeDateUtil.SubCurrentTimeZone("x"));
		// At UTC-5, subtracting the offset adds 5 h: 19:00 plus 5 h is 24:00, shown as 00:00.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
		assertEquals("00:00", TimeDateUtil.SubCurrentTimeZone("19:00"));
	}

	// SetResponse: each tag's parsed objects, its catch fallbacks, no keys left from the last tag.
	@Test
	@SuppressWarnings("unchecked")
	public void eachTagGivesItsParsedObjects() throws Exception {
		SetResponse s = new SetResponse();
		// The same SetResponse is reused; the next check shows the login keys are gone after a
		// different tag.
		Map<String, Object> m = s.set("{\"retCode\":1,\"userId\":7,\"appCookie\":\"k\"}", "login");
		assertEquals("k", ((Login_Bean) m.get("Login_Bean")).appCookie);
		m = s.set("{\"trackList\":[{\"gpstime\":\"2025-06-10 20:00:00\",\"bvalid\":\"1\"}]}", "getTrackInfo");
		assertFalse(m.containsKey("Login_Bean"));
		// gpstime is moved by +8 h: 20:00 on the 10th becomes 04:00 on the 11th.
		assertEquals("2025-06-11 04:00:00", ((List<MyTraBean>) m.get("List<MyTraBean>")).get(0).getGpstime());
		m = s.set("{\"userLastPointAll\":[{\"macId\":\"" + IMEI_ONLINE + "\",\"lat\":22.5}]}", "getCarLocation");
		assertEquals(22.5, ((List<GetCarLocation_Bean>) m.get("List<GetCarLocation_Bean>")).get(0).getLat(), 0);
		m = s.set("{\"retCode\":1,\"electronicFenceInfo\":[{\"id\":\"3\",\"radius\":\"300\"}]}", "getEnclosure");
		assertEquals("300", ((List<ElectronicFenceInfoBean>) m.get("List<ElectronicFenceInfoBean>")).get(0).radius);
		m = s.set("{\"data\":{\"mode\":\"2\"}}", "getDeviceConfig");
		assertEquals("2", ((DeviceConfigBean) m.get("DeviceConfigBean")).mode);
		m = s.set("{\"status\":1,\"data\":\"7\"}", "setEnclosure");
		assertEquals(1, ((SendInstructions_Bean) m.get("SendInstructions_Bean")).getStatus());
		assertEquals("7", m.get("data"));
		// A non-numeric status falls back to a key with a null bean and an empty data string.
		m = s.set("{\"status\":\"x\",\"data\":\"7\"}", "sendInstructions");
		assertTrue(m.containsKey("SendInstructions_Bean") && m.get("SendInstructions_Bean") == null);
		assertEquals("", m.get("data"));
		m = s.set("{\"userRelevanceInfo\":[{\"macId\":\"" + IMEI_ONLINE + "\"}]}", "getRelevanceMacInfo");
		assertEquals(IMEI_ONLINE, ((List<UserRelevanceInfo>) m.get("List<UserRelevanceInfo>")).get(0).macId);
		// A reply with no userRelevanceInfo array still sets the key, with a null list.
		m = s.set("{\"retCode\":1}", "getRelevanceMacInfo");
		assertTrue(m.containsKey("List<UserRelevanceInfo>") && m.get("List<UserRelevanceInfo>") == null);
	}

	// Examination.isbonded/isListEmpty: no list, empty or null macId ask to bind (dialog opens BondedActivity).
	@Test
	public void bondCheckAsksToBindUntilADeviceIsSelected() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication app = (MyApplication) a.getApplication();
		assertTrue(Examination.isListEmpty(null));
		assertTrue(Examination.isListEmpty(new ArrayList<GetCarLocation_Bean>()));
		// With no device list, isbonded is false and shows a dialog whose positiveButton starts
		// BondedActivity.
		assertFalse(Examination.isbonded(a));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(BondedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// An empty macId and a null macId both count as unbound; only a real id passes.
		app.setUserRelevanceInfoList(devices(""));
		assertFalse(Examination.isbonded(a));
		app.setUserRelevanceInfoList(devices(IMEI_ONLINE));
		assertTrue(Examination.isbonded(a));
		app.setUserRelevanceInfoList(devices((String) null));
		assertFalse(Examination.isbonded(a));
	}

	// Examination: IMEI length, phone prefix, nickname length, password pair, mode and remove ranges.
	@Test
	public void inputChecksRefuseValuesOutOfTheirRules() {
		Context c = RuntimeEnvironment.getApplication();
		// A 14-digit id is refused with the cue_macid_is_no_correct toast.
		assertFalse(Examination.MacId(c, "86000000000001"));
		assertEquals(c.getString(R.string.cue_macid_is_no_correct), ShadowToast.getTextOfLatestToast());
		// Same 11-digit length with a different prefix: 128 is refused, 138 accepted.
		assertFalse(Examination.MobilePhone(c, "12800000000"));
		assertTrue(Examination.MobilePhone(c, "13800000000"));
		// A 17-character nickname is refused.
		assertFalse(Examination.NickName(c, "12345678901234567"));
		// A mismatched pair fails with the confirm cue; a matching 5-character pair then fails
		// with the correctness cue.
		assertFalse(Examination.PassWord(c, "12345", "123456"));
		assertEquals(c.getString(R.string.cue_password_is_no_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(Examination.PassWord(c, "12345", "12345"));
		assertEquals(c.getString(R.string.cue_password_is_no_correct), ShadowToast.getTextOfLatestToast());
		// The value is judged by mode: 9 fails mode 0 and 7201 fails mode 1, while mode 2 accepts
		// non-numeric x, which mode 0 refuses.
		assertFalse(Examination.DeviceMode(c, 0, "9"));
		assertFalse(Examination.DeviceMode(c, 1, "7201"));
		assertTrue(Examination.DeviceMode(c, 2, "x"));
		assertFalse(Examination.DeviceMode(c, 0, "x"));
		EditText e = new EditText(c);
		// " 5 " with its spaces is refused; 60 is accepted.
		e.setText(" 5 ");
		assertFalse(Examination.DeviceRmove(c, e));
		e.setText("60");
		assertTrue(Examination.DeviceRmove(c, e));
	}

	// MySwitchView: a drag that starts off the thumb leaves the switch as it was; a tap toggles it
	@Test
	public void switchDraggedOffTheThumbStaysPut() {
		MySwitchView sw = new MySwitchView(RuntimeEnvironment.getApplication());
		List<Boolean> got = new ArrayList<>();
		sw.setIBtn(true, (v, on) -> got.add(on));
		sw.setCheck(false);
		// The x values below are in this 100-pixel width: 95 near the right end, 20 near the left.
		sw.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
		// Per the test's description, 95 is off the thumb while the switch is off, so moving to 70
		// and lifting changes nothing and calls no listener.
		touch(sw, MotionEvent.ACTION_DOWN, 95);
		touch(sw, MotionEvent.ACTION_MOVE, 70);
		touch(sw, MotionEvent.ACTION_UP, 70);
		assertFalse(sw.isCheck());
		assertTrue(got.isEmpty());
		// A down and up at the same x is a tap: the switch turns on and the listener gets true
		// once.
		touch(sw, MotionEvent.ACTION_DOWN, 20);
		touch(sw, MotionEvent.ACTION_UP, 20);
		assertTrue(sw.isCheck());
		assertEquals(java.util.Collections.singletonList(true), got);
	}

	private static void touch(MySwitchView sw, int action, float x) {
		// y 20 is the middle of the 40-pixel height used above; both event times are 0.
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
	}
}
