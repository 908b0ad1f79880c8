/*
 * Wraps one lazily created OkHttpClient for form posts, single-file uploads and downloads, all
 * queued asynchronously. Every request carries a tag so cancle can drop it. Each path ends in
 * sendSuccess or sendFailure, which post the result to the main looper. A non-successful status is
 * turned into an IOException, so callers see it in onFailure together with network errors.
 */
package com.tortanix.url;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * OkHttp 网络请求。请求用 tag 标记（可按 tag 取消），回调都在主线程。
 * 服务器返回非 2xx 时走 onFailure。
 */
public class OkHttpClientManager {
	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
	}

	/**
	 * Synchronized so concurrent first calls share one client; every static method goes through
	 * it.
	 */
	private static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	public interface StringCallback {
		void onFailure(Request request, IOException e);

		void onResponse(String response, String tag);
	}

	/**
	 * 表单POST
	 */
	public static void postAsyn(String url, StringCallback callback, Map<String, String> params, String tag) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Entries are form-encoded in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
		getInstance().deliverString(request, callback, tag);
	}

	/**
	 * 上传文件（multipart）
	 */
	public static void postAsyn(String url, StringCallback callback, File file, String fileKey) {
		RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
		RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addFormDataPart(fileKey, file.getName(), fileBody).build();
		// fileKey is both the form field name and the request tag, so it also identifies the
		// upload for cancle and in onResponse.
		Request request = new Request.Builder().url(url).post(body).tag(fileKey).build();
		getInstance().deliverString(request, callback, fileKey);
	}

	/**
	 * 下载文件到 destDir/文件名，成功回调 onResponse(文件路径, "downloadAsyn")
	 */
	public static void downloadAsyn(final String url, final String destDir, final StringCallback callback) {
		final Request request = new Request.Builder().url(url).tag(url).build();
		getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request r, IOException e) {
				// Reports the original request, not the one OkHttp passes back.
				sendFailure(request, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					if (!response.isSuccessful()) {
						// Closing the body before throwing releases the connection; the throw
						// lands in the catch below and becomes onFailure.
						response.body().close();
						throw new IOException("HTTP " + response.code() + " " + response.message());
					}
					// The file name is everything after the last slash, so .../files/a.amr saves
					// as destDir/a.amr, and any query string stays in the name.
					File file = new File(destDir, url.substring(url.lastIndexOf("/") + 1));
					is = response.body().byteStream();
					fos = new FileOutputStream(file);
					byte[] buf = new byte[2048];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					// Success reports the absolute path with the fixed tag downloadAsyn, not the
					// url tag used for cancelling.
					sendSuccess(file.getAbsolutePath(), "downloadAsyn", callback);
				} catch (IOException e) {
					sendFailure(request, e, callback);
				} finally {
					// Both streams are closed whatever happened; failures while closing are
					// ignored.
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}

	/**
	 * 按 tag 取消请求
	 */
	public static void cancle(String tag) {
		getInstance().mOkHttpClient.cancel(tag);
	}

	private void deliverString(final Request request, final StringCallback callback, final String tag) {
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request r, IOException e) {
				sendFailure(request, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						response.body().close();
						throw new IOException("HTTP " + response.code() + " " + response.message());
					}
					// string() reads the whole body into memory; an IOException while reading is
					// reported like a network error.
					sendSuccess(response.body().string(), tag, callback);
				} catch (IOException e) {
					sendFailure(request, e, callback);
				}
			}
		});
	}

	private static void sendFailure(final Request request, final IOException e, final StringCallback callback) {
		// A new main-looper Handler is posted to for each result, so callbacks can touch views
		// even though OkHttp finishes on a background thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}

	private static void sendSuccess(final String response, final String tag, final StringCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response, tag);
			}
		});
	}
}
