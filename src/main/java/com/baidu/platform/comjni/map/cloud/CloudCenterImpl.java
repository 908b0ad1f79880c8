/*
 * Turns a caller's cloud-search URL into a signed request, sends it with AsyncHttpClient and
 * reports the parsed result to one registered CloudListener. search, detailSearch and rgcSearch
 * each set searchType and useToken, then buildRequestUrl appends the optional token, the phone
 * info and a sign, and sendRequest issues the GET. handleResponse reads searchType when the reply
 * is handled, not when the request is sent, and uses it to pick the result type and callback. The
 * lock guards the listener so that setListener and callbacks never interleave.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCenterImpl implements ICloudCenter {

	private CloudListener listener;

	String cloudUrl;

	/**
	 * Selects the result type: 10001 cloud search, 10002 detail search, 10003 reverse geocoding;
	 * any other value makes both handlers do nothing.
	 */
	private int searchType;

	private boolean useToken = true;

	/**
	 * Never changed in this class, so every built URL ends with a sign.
	 */
	private boolean useSign = true;

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	Handler handler = new Handler(Looper.getMainLooper());

	protected final Lock lock = new ReentrantLock();
	/**
	 * Reports a failure before any request is sent: an empty result of the current search type
	 * goes to the listener with the given status code.
	 */
	private void notifyListener(int statusCode) {

		switch (searchType) {
		case 10001: // cloud search
			CloudSearchResult searchResult = new CloudSearchResult();

			this.lock.lock();
			try {
				if (this.listener != null) {
					this.listener.onGetSearchResult(searchResult, statusCode);
				}
			} finally {
				this.lock.unlock();
			}
			break;

		case 10002: // detail search
			DetailSearchResult detailSearchResult = new DetailSearchResult();

			this.lock.lock();
			try {
				if (this.listener != null) {
					listener.onGetDetailSearchResult(detailSearchResult,
							statusCode);
				}
			} finally {
				this.lock.unlock();
			}
			break;
			
		case 10003: // reverse geocoding search
			CloudRgcResult rgcResult = new CloudRgcResult();

			this.lock.lock();
			try {
				if (this.listener != null) {
					this.listener.onGetCloudRgcResult(rgcResult, statusCode);
				}
			} finally {
				this.lock.unlock();
			}
			break;

		default:
			break;
		}
	}

	final boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	private boolean sendRequest(final String cloudUrl) {
		// A null URL means buildRequestUrl gave up, so nothing is sent and the search call returns
		// false.
		if (cloudUrl == null) {
			return false;
		}

		httpClient.get(cloudUrl, new b(this));
		return true;
	}

	private String buildRequestUrl(final String url) {

		// Null or empty input returns null without calling the listener; a missing auth token
		// reports status -4 first.
		if (url == null || url.equals("")) {
			return null;
		}

		String tempCloudUrl = null;
		String token = HttpClient.getAuthToken();
		if (token == null) {
			notifyListener(-4);
			return null;
		}

		tempCloudUrl = url;
		if (this.useToken) {
			token = AppMD5.encodeUrlParamsValue(token);
			tempCloudUrl += "&token=" + token;
		}

		String agent = HttpClient.getPhoneInfo();
		tempCloudUrl += agent;

		if (this.useSign) {

			// The sign covers the encoded query of everything built so far, token and phone info
			// included, so it has to be appended last.
			String sign = Uri.parse(tempCloudUrl).buildUpon().build()
					.getEncodedQuery();
			sign = AppMD5.getSignMD5String(sign);
			tempCloudUrl += "&sign=" + sign;
		}

		return tempCloudUrl;
	}

	final void handleResponse(final String content) {

		JSONObject totalJson;
		try {
			// Invalid JSON is only logged, and the listener is not called at all.
			totalJson = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		switch (searchType) {
		case 10001: // cloud search
			CloudSearchResult searchResult = new CloudSearchResult();
			try {
				// A parse failure is logged, and the partly filled result is still delivered with
				// whatever status it holds.
				searchResult.parseFromJSON(totalJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.lock.lock();
			try {
				if (this.listener != null) {
					this.listener.onGetSearchResult(searchResult,
							searchResult.status);
				}
			} finally {
				this.lock.unlock();
			}
			break;

		case 10002: // detail search
			DetailSearchResult detailSearchResult = new DetailSearchResult();
			try {
				detailSearchResult.parseFromJSON(totalJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.lock.lock();
			try {
				if (this.listener != null) {
					listener.onGetDetailSearchResult(detailSearchResult,
							detailSearchResult.status);
				}
			} finally {
				this.lock.unlock();
			}
			break;
			
		case 10003: // reverse geocoding search
			CloudRgcResult rgcResult = new CloudRgcResult();
			try {
				rgcResult.parseFromJSON(totalJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.lock.lock();
			try {
				if (this.listener != null) {
					this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
				}
			} finally {
				this.lock.unlock();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void setListener(CloudListener listener) {
		// Taking the lock waits for a callback in progress, so once this returns the old listener
		// gets no further results.
		this.lock.lock();
		this.listener = listener;
		this.lock.unlock();
	}

	@Override
	public boolean search(String cloudUrl) {

		this.searchType = 10001;
		// Cloud and detail searches send no token; only rgcSearch sets useToken back to true.
		this.useToken = false;
		return sendRequest(buildRequestUrl(cloudUrl));
	}

	@Override
	public boolean detailSearch(String cloudUrl) {

		this.searchType = 10002;
		this.useToken = false;
		return sendRequest(buildRequestUrl(cloudUrl));
	}

	@Override
	public boolean rgcSearch(String cloudUrl) {
		this.searchType = 10003;
		this.useToken = true;
		return sendRequest(buildRequestUrl(cloudUrl));
	}
}
