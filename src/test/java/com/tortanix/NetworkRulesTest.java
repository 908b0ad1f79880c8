/*
 * Exercises the app's request layer directly: how MyUrl passes platform replies to the IBtnUrl
 * callbacks, how MySend reposts, and MyApplication's selection and reset rules. It also checks the
 * two login databases. The rec callback turns each callback into one line in calls, so post() can
 * send a request and return the line it produced. fixed() points the proxy at an in-process
 * HttpServer whose reply and status can be set and which records each decoded request body. Tests
 * that use it point the proxy back at the shared server in finally.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.db.user_db;
import com.tortanix.gps.R;
import com.tortanix.requestbean.DeleteRelevanceMacBean;
import com.tortanix.requestbean.GetAllAlarmInfo;
import com.tortanix.requestbean.GetCarLocationBean;
import com.tortanix.requestbean.GetTrackInfoBean;
import com.tortanix.requestbean.LoginBean;
import com.tortanix.requestbean.SendInstructionsBean;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.url.MySend;
import com.tortanix.url.MyUrl;
import com.tortanix.url.Paths;
import com.tortanix.url.UrlTool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

public class NetworkRulesTest extends AppCase {

	private MyApplication app;
	/**
	 * calls is appended from callback threads and read after waitUntil; bodies is a Vector because
	 * the HttpServer handler adds to it from the server's thread.
	 */
	private final List<String> calls = new ArrayList<>(), bodies = new Vector<>();
	private HashMap<String, Object> answer;
	/**
	 * volatile because the test changes reply and code between requests while the server thread
	 * reads them.
	 */
	private volatile String reply;
	private volatile int code = 200;

	/**
	 * Each overload writes a different shape, "code tag content", "code tag" or "ok tag", so an
	 * asserted line shows which callback ran.
	 */
	private final UrlTool.IBtnUrl rec = new UrlTool.IBtnUrl() {
		public void error(int c, String tag, String content) {
			calls.add(c + " " + tag + " " + content);
		}

		public void error(int c, String tag) {
			calls.add(c + " " + tag);
		}

		public void response(HashMap<String, Object> map) {
			// Copied so the test keeps this reply's values even if the caller reuses the map.
			answer = new HashMap<>(map);
			calls.add("ok " + map.get("tag"));
		}
	};

	@Before
	public void app() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private String post(MyUrl url, Object bean) throws Exception {
		// n is the index the next line will take, so calls.get(n) is this request's answer as long
		// as no other request is in flight.
		int n = calls.size();
		url.MyPostAsyn(bean);
		waitUntil("an answer", () -> calls.size() > n);
		return calls.get(n);
	}

	private HttpServer fixed(String body) throws Exception {
		reply = body;
		// Port 0 takes a free port on loopback; backlog 0 means the system default.
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		h.createContext("/", ex -> {
			// The whole body is read with the \A delimiter and URL-decoded, so tests can search it
			// for plain JSON text such as "count":"10".
			bodies.add(URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8"));
			byte[] b = reply.getBytes("UTF-8");
			// The content length is the exact byte count, so the client reads the complete body.
			ex.sendResponseHeaders(code, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		h.start();
		// Replacing http.proxyPort sends the app's HTTP requests here; useAsProxy afterwards
		// points them back.
		System.setProperty("http.proxyPort", String.valueOf(h.getAddress().getPort()));
		return h;
	}

	// MyUrl: retCode 0 -> 3-arg error + toast (221018 too on tracks), 1 -> parsed response, bindFlag 0 -> 2-arg.
	@Test
	public void myUrlDispatchesThePlatformsReplies() throws Exception {
		MyUrl url = new MyUrl(app, rec);
		LoginBean in = new LoginBean();
		in.setLoginName(USER);
		in.setPassword("654321");
		// The wrong password gets retCode 0 with staCode 210003, which gives the 3-arg error and a
		// toast of retDesc.
		assertEquals("210003 login Wrong password", post(url, in));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		in.setPassword(PASSWORD);
		assertEquals("ok login", post(url, in));
		// The second recorded login request, the one with the right password, must carry no plain
		// password field.
		assertFalse(sent("login").get(1).arg.has("password"));
		Login_Bean me = (Login_Bean) answer.get("Login_Bean");
		GetTrackInfoBean tra = new GetTrackInfoBean();
		tra.setAppCookie(me.appCookie);
		tra.setUserId("" + me.userId);
		tra.setMacId(IMEI_ONLINE);
		tra.setStartTime("2020-01-01 00:00:00");
		tra.setEndTime("2020-01-01 24:00:00");
		// 221018 on getTrackInfo gives the 3-arg error and a toast; on other tags it gives no
		// toast, as the next test shows.
		assertEquals("221018 getTrackInfo No track in this time span", post(url, tra));
		assertEquals("No track in this time span", ShadowToast.getTextOfLatestToast());
		DeleteRelevanceMacBean del = new DeleteRelevanceMacBean();
		del.setAppCookie(me.appCookie);
		del.setUserId(me.userId);
		del.setMacId(IMEI_ONLINE);
		assertEquals("ok deleteRelevanceMac", post(url, del));
		GetCarLocationBean loc = new GetCarLocationBean();
		loc.setAppCookie(me.appCookie);
		loc.setUserId(me.userId);
		// With the only bound device deleted, getCarLocation gives the 2-arg error and no toast,
		// so the total stays at two toasts.
		assertEquals("210009 getCarLocation", post(url, loc));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	// MyUrl: other retCode -> 2-arg (toast on sendInstructions), 221018 off tracks no toast, HTTP error or a failure with no message -1001, no connection -1000.
	@Test
	public void myUrlOtherRepliesAndTransportFailures() throws Exception {
		MyUrl url = new MyUrl(app, rec);
		// retCode 2 is neither 0 nor 1, so staCode 7 arrives through the 2-arg error;
		// getCarLocation shows no toast, and sendInstructions shows retDesc.
		HttpServer h = fixed("{\"retCode\":2,\"staCode\":7,\"retDesc\":\"busy\"}");
		try {
			assertEquals("7 getCarLocation", post(url, new GetCarLocationBean()));
			assertEquals(0, ShadowToast.shownToastCount());
			assertEquals("7 sendInstructions", post(url, new SendInstructionsBean()));
			assertEquals("busy", ShadowToast.getTextOfLatestToast());
			reply = "{\"retCode\":0,\"staCode\":221018,\"retDesc\":\"none\"}";
			// 221018 on getAllAlarmInfo gives the 3-arg error, but the toast count stays at 1.
			assertEquals("221018 getAllAlarmInfo none", post(url, new GetAllAlarmInfo()));
			assertEquals(1, ShadowToast.shownToastCount());
			// Status 500 with the same body is reported as -1001.
			code = 500;
			assertEquals("-1001 getCarLocation", post(url, new GetCarLocationBean()));
		} finally {
			h.stop(0);
			// Runs even after a failed assertion, so later tests still reach the shared server.
			server.useAsProxy();
		}
		// onFailure is called directly: a ConnectException gives -1000 and the no-network toast,
		// and an IOException with no message gives -1001.
		url.onFailure(new Request.Builder().url(Paths.HOST).tag("login").build(),
				new ConnectException("Failed to connect to gps.example/192.0.2.1:80"));
		assertEquals("-1000 login", calls.get(calls.size() - 1));
		assertEquals(app.getString(R.string.cue_no_network), ShadowToast.getTextOfLatestToast());
		url.onFailure(new Request.Builder().url(Paths.HOST).tag("login").build(), new java.io.IOException());
		assertEquals("-1001 login", calls.get(calls.size() - 1));
	}

	// MySend: status 2 stops at once; another non-1 status reposts with count+1 up to 10, then reports failure.
	@Test
	public void mySendRepostsUpToTenTimesThenGivesUp() throws Exception {
		// An activity, a login cookie and one selected device are set up before MySend is created.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Login_Bean me = new Login_Bean();
		me.appCookie = "k";
		app.setmLogin_Bean(me);
		app.setUserRelevanceInfoList(RulesTest.devices(IMEI_ONLINE));
		List<Boolean> results = new ArrayList<>();
		MySend send = new MySend(a, (ok, data) -> results.add(ok));
		send.Wait_date = 60000;
		// count_time is private, so reflection sets it to 50; with Wait_date at 60000 these are
		// the timings the repost cycle runs with.
		Field gap = MySend.class.getDeclaredField("count_time");
		gap.setAccessible(true);
		gap.setInt(send, 50);
		HttpServer h = fixed("{\"retCode\":1,\"status\":2,\"data\":\"\"}");
		try {
			send.sendUp("CMDT " + IMEI_ONLINE + " RELAY,1");
			// Status 2 ends after a single request: one false result and one recorded body.
			waitUntil("the no-line answer", () -> results.size() == 1);
			assertEquals(1, bodies.size());
			reply = "{\"retCode\":1,\"status\":0,\"data\":\"\"}";
			send.sendUp("CMDT " + IMEI_ONLINE + " RELAY,1");
			waitUntil("giving up", () -> results.size() == 2);
			assertEquals(Arrays.asList(false, false), results);
			// Status 0 gives the first post plus ten reposts, 11 bodies, 12 in all; the last,
			// index 11, carries count 10.
			assertEquals(12, bodies.size());
			assertTrue(bodies.get(11).contains("\"count\":\"10\""));
		} finally {
			h.stop(0);
			server.useAsProxy();
		}
	}

	// BaseApplication: the selected device stays selected across a refresh that holds it, else the first (also after an empty list).
	@Test
	public void selectionFollowsTheDeviceAcrossRefreshes() {
		app.setUserRelevanceInfoList(RulesTest.devices("A", "B"));
		// An id that is not in the list leaves B selected.
		app.setMacID("B");
		app.setMacID("Z");
		assertEquals("B", app.getUserRelevanceInfo(null).getMacId());
		// A new list that still holds B keeps it; a list without it falls back to its first entry,
		// C.
		app.setUserRelevanceInfoList(RulesTest.devices("B", "C"));
		assertEquals("B", app.getUserRelevanceInfo(null).getMacId());
		app.setUserRelevanceInfoList(RulesTest.devices("C", "D"));
		assertEquals("C", app.getUserRelevanceInfo(null).getMacId());
		// An empty list selects nothing, and the next list selects its first device again.
		app.setUserRelevanceInfoList(new ArrayList<>());
		assertNull(app.getUserRelevanceInfo(null));
		app.setUserRelevanceInfoList(RulesTest.devices("E"));
		assertEquals("E", app.getUserRelevanceInfo(null).getMacId());
	}

	// BaseApplication: ResetApp (no device list) and CloseUser start their screen and finish the registered ones.
	@Test
	public void resetAndCloseUserFinishTheRegisteredScreens() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		// Only a is registered; b is just the context passed in.
		app.setmActivity(a);
		// With no device list, the lookup returns null and resets the app: StartActivity starts
		// and the registered a finishes.
		assertNull(app.getUserRelevanceInfo(b));
		assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		app.getmLogin_Bean(b);
		assertNull(shadowOf(app).getNextStartedActivity());
		app.setmActivity(b);
		Login_Bean me = new Login_Bean();
		me.appCookie = "k";
		// A saved login row gives CloseUser something to clear; afterwards its appCookie reads
		// back null.
		Login_Bean_db.adduser(app, me);
		app.CloseUser(b);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
		assertNull(app.getmLogin_Bean2(b));
		assertNull(Login_Bean_db.QueryUser(app).appCookie);
	}

	// db: the login row keeps Login_Bean's fields across adduser/update; a saved account is updated, not duplicated.
	@Test
	public void loginRowAndSavedAccountsAreKeptOnce() {
		Login_Bean me = new Login_Bean();
		me.userId = 7;
		me.iconId = 2;
		me.appCookie = "k1";
		me.email = USER;
		me.password = PASSWORD;
		// The second adduser overwrites the row instead of adding one, so the row read back has k2
		// and the other fields unchanged.
		Login_Bean_db.adduser(app, me);
		me.appCookie = "k2";
		Login_Bean_db.adduser(app, me);
		Login_Bean got = Login_Bean_db.QueryUser(app);
		assertEquals(Arrays.asList(7, 2, "k2", USER, PASSWORD),
				Arrays.asList(got.userId, got.iconId, got.appCookie, got.email, got.password));
		// Saving USER twice updates its password; with one more address, queryAll holds two rows,
		// and the first has the latest password.
		user_db.adduser(app, USER, "111111");
		user_db.adduser(app, USER, PASSWORD);
		user_db.adduser(app, "b@example.com", "222222");
		List<HashMap<String, String>> all = user_db.queryAll(app);
		assertEquals(2, all.size());
		assertEquals(PASSWORD, all.get(0).get("password"));
	}
}
