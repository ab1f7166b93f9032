/*
 * Shows a banner ad in a WebView added to a host LinearLayout, and routes links tapped in the ad
 * either to a direct download or to the offers activity. The constructor must run first: it
 * gathers the channel parameters, appends them to the ad URL, registers an AdRegistry with
 * AppConnect and loads the shared string table. DisplayAd then builds a container and WebView and
 * loads that URL. openUrl picks a download file name with baseFileName.
 */
package com.belvaRen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Map;

public class AdView {
    private static String adShowPath = "ad/show?";
    /**
     * Shared by every instance and loaded only while null or empty, so the first constructor fills
     * it and later ones reuse it; openUrl takes its download message from here.
     */
    private static Map offerStrings;
    Context context;
    private LinearLayout parentLayout;
    private WebView webView;
    private AdRegistry registry = null;
    RelativeLayout adContainer = null;
    private int interval = 10;
    boolean isLoaded = false;
    final Handler mHandler = new Handler();
    protected boolean isEnabled = true;
    int count = 0;
    private float ratio = 6.4f;
    /**
     * Starts as the server base plus "ad/show?", and the constructor appends the channel
     * parameters, so the query is exactly those parameters.
     */
    private String adUrl = ServerConfig.baseUrl + adShowPath;
    private String channelId = "";
    protected Thread workerThread = null;

    public AdView() {
    }

    public AdView(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.parentLayout = linearLayout;
        this.channelId = AppConnect.params;
        // When AppConnect.params holds nothing, the parameters are built from the context instead.
        if (Downloader.isEmpty(this.channelId)) {
            this.channelId = new AppConnect().buildParams(context);
        }
        this.adUrl += this.channelId;
        this.registry = new AdRegistry(context);
        AppConnect.attach(context, this.registry);
        if (offerStrings == null || offerStrings.size() == 0) {
            offerStrings = AppConnect.loadStrings(context);
        }
    }

    private WebView createWebView() {
        WebView webView = new WebView(this.context);
        WebSettings settings = webView.getSettings();
        webView.setLayoutParams(new ViewGroup.LayoutParams(new SDKUtils(this.context).initAdWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new AdWebViewClient(this));
        // The bridge gets this instance's handler, container and parent layout, so script calls
        // act on these views; DisplayAd therefore creates adContainer before calling this method.
        SDKUtils sdkUtils = new SDKUtils(this.context, this.mHandler, this.adContainer, this.parentLayout);
        try {
            // Before Android 4.2 every public method of the bridge is open to the ad's script.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(sdkUtils, "SDKUtils");
            }
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebView.enablePlatformNotifications();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        return webView;
    }

    public void DisplayAd() {
        DisplayAd(this.interval);
    }

    public void DisplayAd(int interval) {
        // A stored false under show_ad_flag ends the call before any view is created; a missing
        // key counts as true.
        if (!this.context.getSharedPreferences("ShowAdFlag", Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getBoolean("show_ad_flag", true)) {
            return;
        }
        try {
            this.adContainer = new RelativeLayout(this.context);
            // The container starts at zero height, so the ad takes no space in the parent until
            // its layout params are changed.
            this.adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            this.webView = createWebView();
            this.webView.loadUrl(this.adUrl);
            this.adContainer.addView(this.webView);
            this.parentLayout.addView(this.adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Download links are fetched directly; anything else opens in the offers activity.
    final void openUrl(String url) {
        String fileName;
        if (url.contains("down?")) {
            fileName = null;
            if (url.contains("&name=")) {
                // Everything after "&name=" is passed on, including any later query pairs, and is
                // cut down to its last path segment.
                fileName = baseFileName(url.substring(url.indexOf("&name=") + "&name=".length()));
            }
            // Covers both a missing name and one that baseFileName rejects, giving "App" followed
            // by the current time in milliseconds.
            if (fileName == null) {
                fileName = "App" + System.currentTimeMillis();
            }
            new Downloader(this.context).download(url, fileName);
            Toast.makeText(this.context, (CharSequence) offerStrings.get("prepare_to_download"), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this.context, AppConnect.getOffersActivityClass(this.context));
        intent.putExtra("URL", url);
        intent.putExtra("offers_webview_tag", "OffersWebView");
        if (url.contains("down?")) {
            intent.putExtra("isFinshClose", "true");
        }
        this.context.startActivity(intent);
    }

    private static String baseFileName(String name) {
        // Encoded slashes and backslashes, in either case, become "/" before the last segment is
        // kept, so "dir%2Fsub%5Cgame.apk" becomes "game.apk"; an empty result, "." or ".." returns
        // null.
        String s = name.replaceAll("(?i)%2f|%5c", "/").replace('\\', '/');
        s = s.substring(s.lastIndexOf('/') + 1);
        if (s.length() == 0 || s.equals(".") || s.equals("..")) {
            return null;
        }
        return s;
    }
}
