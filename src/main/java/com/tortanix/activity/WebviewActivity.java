/*
 * Shows the page named by the intent extra "url" in a WebView with JavaScript turned on; without
 * that extra the view stays blank.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortanix.gps.R;
import com.tortanix.tool.BaseActivity;

/**
 * 网页：显示 extra "url" 指定的页面（如新版本的下载页）
 */
public class WebviewActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		SetTitleBar(R.string.webview_title, true);

		webview = $(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页面打开
		webview.setWebViewClient(new WebViewClient());
		// A missing extra loads nothing rather than handing null to loadUrl.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webview.loadUrl(url);
		}
	}
}
