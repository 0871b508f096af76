/*
 * Opens the URL from the "URL" extra in a WebView and closes itself 15 seconds after the load
 * starts. Store links are handed to IntentUtils.openMarket, and the screen closes right away. It
 * also closes when there are no extras, the network is disabled or the URL is empty, using
 * finishAndRemoveTask where IntentUtils allows it.
 */
package com.soldavan.ui.screen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.core.res.R;
import app.storage.IntentUtils;
import app.core.data.remote.loader.NetworkStatus;

public class WebviewActivity extends AppCompatActivity {

	private WebView webView;
	/**
	 * The delayed finish is posted on this handler, and onDestroy removes it.
	 */
	private Handler handler = new Handler();
	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = findViewById(R.id.myWebview);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Empty URLs and store links return false. Store links first open the market and close
			// this screen; other URLs go to the default handling.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null || url.equals("")) {
					return false;
				}
				if (url.contains("play.google.com/store") || url.contains("market://details?id=")) {
					IntentUtils.openMarket(WebviewActivity.this, url);
					if (IntentUtils.canFinishAndRemoveTask()) {
						WebviewActivity.this.finishAndRemoveTask();
					} else {
						WebviewActivity.this.finish();
					}
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return false;
			}
		});
		// finish() does not stop this method, so with no extras url stays null and the checks
		// below call finish again.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("URL");
		} else if (IntentUtils.canFinishAndRemoveTask()) {
			finishAndRemoveTask();
		} else {
			finish();
		}

		if (NetworkStatus.getInstance(this).isEnabled()) {
			if (url == null || url.equals("")) {
				if (IntentUtils.canFinishAndRemoveTask()) {
					finishAndRemoveTask();
				} else {
					finish();
				}
			} else {
				IntentUtils.loadUrl(webView, url);
				// Closes the screen 15000 ms after the load starts, whether or not the page has
				// finished.
				handler.postDelayed(finishRunnable, 15000);
			}
		} else if (IntentUtils.canFinishAndRemoveTask()) {
			finishAndRemoveTask();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending finish so it does not run after the activity is destroyed.
		handler.removeCallbacks(finishRunnable);
	}
}
