/*
 * Shows the page named by the intent extra "url" in a WebView, with JavaScript on and followed
 * links kept inside the view. The top bar shows each page's title. The back key first steps back
 * through page history and leaves the screen only when no history remains.
 */
package com.obnotor.house.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obnotor.house.R;
import com.obnotor.house.widget.Topbar;

/**
 * 应用内浏览器：打开 extra url 指定的网页
 */
public class WebViewActivity extends BaseActivity {

	private Topbar topbar;
	private Button backBt;
	private WebView webview;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页内打开，返回键可逐页后退
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Called as each page reports its title, so the top bar follows navigation within
				// the view.
				topbar.setToolbarCentreText(title);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open while the WebView still has
		// pages to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
