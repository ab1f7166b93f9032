/*
 * Shows one web page that fills the screen: the page named by the starting intent's URL extra.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Offers screen: shows the page of its "URL" extra.
 */
public class WapsWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Setting a plain WebViewClient keeps followed links inside this view rather than handing
		// them to a browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
