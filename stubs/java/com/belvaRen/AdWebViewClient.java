/*
 * Stand-in for the ad SDK's AdWebViewClient (an ad service that is not rebuilt here): each link
 * that the ad page follows goes to AdView.openUrl.
 */
package com.belvaRen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {
    private AdView adView;

    public AdWebViewClient(AdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        adView.openUrl(url);
        return true;
    }
}
