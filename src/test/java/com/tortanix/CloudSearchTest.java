/*
 * Exercises CloudCenterImpl against a local HttpServer standing in for the cloud host. The JVM's
 * HTTP proxy port is pointed at that server, and each request's raw query is recorded in queries.
 * The listener turns every callback into a short string in results, so tests compare status and
 * error codes as text. Both lists are CopyOnWriteArrayList because the server handler and the
 * callbacks run on other threads than the test. After each test the proxy is handed back to the
 * base server before the local one stops.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.platform.comjni.map.cloud.CloudCenterImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudSearchTest extends AppCase {

	/**
	 * Fixed key, table and percent-encoded query, so the signed request can be checked for this
	 * exact prefix.
	 */
	private static final String URL = "http://api.map.baidu.com/geosearch/v3/local?ak=key&geotable_id=7&q=%E8%BD%A6";
	private HttpServer cloud;
	private final List<String> queries = new CopyOnWriteArrayList<>();
	private final List<String> results = new CopyOnWriteArrayList<>();
	private final CloudCenterImpl center = new CloudCenterImpl();

	@Before
	public void startCloud() throws Exception {
		// Baidu's cloud host, behind the JVM proxy: a path ending in "bad" gets an answer that is not JSON
		cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cloud.createContext("/", ex -> {
			queries.add(ex.getRequestURI().getRawQuery());
			// A normal answer is JSON with status 2, so both status and error report 2. A path
			// ending in "bad" gets "<html>" to test parsing failure.
			byte[] b = (ex.getRequestURI().getPath().endsWith("bad") ? "<html>" : "{\"status\":2}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		cloud.start();
		// Only the proxy port changes, so the library's plain HTTP requests arrive at this server.
		System.setProperty("http.proxyPort", String.valueOf(cloud.getAddress().getPort()));
		center.setListener(new CloudListener() {
			public void onGetSearchResult(CloudSearchResult r, int error) {
				results.add("search " + r.status + " " + error);
			}

			public void onGetDetailSearchResult(DetailSearchResult r, int error) {
				results.add("detail " + error);
			}

			public void onGetCloudRgcResult(CloudRgcResult r, int error) {
				results.add("rgc " + r.status + " " + error);
			}
		});
	}

	@After
	public void stopCloud() {
		// The proxy is restored before stopping the local server, so later tests never point at a
		// closed port.
		server.useAsProxy();
		cloud.stop(0);
	}

	/**
	 * Splits at the last "&sign=" and checks that its value is the MD5 of everything before it.
	 * The hash is read as lowercase hex padded to 32 digits, since a positive BigInteger drops
	 * leading zeros. Returns the unsigned query. With no "&sign=", s is -1 and substring throws.
	 */
	private static String signed(String query) throws Exception {
		int s = query.lastIndexOf("&sign=");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(query.substring(0, s).getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), query.substring(s + 6));
		return query.substring(0, s);
	}

	// Search signs the URL, fetches it and hands the parsed status to the listener
	@Test
	public void searchSignsFetchesAndReportsStatus() throws Exception {
		assertTrue(center.search(URL));
		waitUntil("the search result", () -> results.size() == 1);
		assertEquals("search 2 2", results.get(0));
		String q = signed(queries.get(0));
		// The library appends os=android after the caller's own parameters.
		assertTrue(q.startsWith("ak=key&geotable_id=7&q=%E8%BD%A6&os=android"));
		// A plain search carries no token, unlike reverse geocoding below.
		assertFalse(q.contains("token="));
	}

	// CloudCenterImpl: reverse geocoding signs a token too; no URL sends nothing; an answer that is not JSON is dropped
	@Test
	public void rgcTokenNoUrlAndNonJson() throws Exception {
		// An empty URL is refused at once and never reaches the server.
		assertFalse(center.rgcSearch(""));
		assertTrue(center.rgcSearch(URL.replace("local", "bad")));
		assertTrue(center.rgcSearch(URL));
		// Two fetches but only one callback: the non-JSON answer produces none.
		waitUntil("both fetched", () -> queries.size() == 2 && results.size() == 1);
		// The pause gives a late callback for the bad answer time to show up before the result
		// list is checked.
		idle(300);
		assertEquals("[rgc 2 2]", results.toString());
		assertEquals(2, queries.size());
		assertTrue(signed(queries.get(1)).contains("&token="));
	}

	// CloudCenterImpl: with no listener, search and reverse geocoding answers are dropped, not a crash
	@Test
	public void answersWithoutListenerAreDropped() {
		// With the listener cleared, answers still arrive but have nowhere to go.
		center.setListener(null);
		assertTrue(center.search(URL));
		waitUntil("the search fetched", () -> queries.size() == 1);
		// Each pause lets any callback attempt run before the next request and the final empty
		// check.
		idle(1000);
		assertTrue(center.rgcSearch(URL));
		waitUntil("the rgc fetched", () -> queries.size() == 2);
		idle(1000);
		assertTrue(results.isEmpty());
	}
}
