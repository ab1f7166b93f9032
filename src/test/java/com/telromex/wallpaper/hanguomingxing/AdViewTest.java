/*
 * Checks the ad SDK's AdView as hosted by the launcher. Each test renders an ad into a fresh
 * LinearLayout and inspects the WebView that DisplayAd nests one level down. Link clicks are
 * driven by calling the view's client directly, so download links and offer links can be checked
 * without a real page.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belvaRen.AdView;
import com.belvaRen.AppConnect;
import com.belvaRen.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdViewTest extends AppTest {

    private Activity activity;
    private LinearLayout layout;

    @Before
    public void screen() {
        activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        layout = new LinearLayout(activity);
    }

    private WebView displayAd() {
        new AdView(activity, layout).DisplayAd();
        // The casts require the layout's first child to be a ViewGroup whose first child is the
        // WebView; a different shape fails with ClassCastException.
        return (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void displayAdLoadsTheAdPage() {
        WebView ad = displayAd();
        // params is a static, so this compares against whatever the last getInstance call with an
        // app id built.
        assertEquals(ServerConfig.baseUrl + "ad/show?" + AppConnect.params, shadowOf(ad).getLastLoadedUrl());
    }

    @Test
    public void noNativeBridgeBeforeAndroid42() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 16, below 17 (Android 4.2), and restored in finally so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            assertNull(shadowOf(displayAd()).getJavascriptInterface("SDKUtils"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void noAdWhenTheFlagIsOff() {
        // show_ad_flag false in the ShowAdFlag preferences makes DisplayAd add nothing to the
        // layout.
        activity.getSharedPreferences("ShowAdFlag", 0).edit().putBoolean("show_ad_flag", false).commit();
        new AdView(activity, layout).DisplayAd();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void downloadLinkFetchesTheFileUnderItsBaseName() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // the same three bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            WebView ad = displayAd();
            // The name parameter decodes to ../../x.apk. The assertions require the file to land
            // directly in the files directory as x.apk, with nothing else written there and no
            // screen started.
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/down?id=7&name=..%2F..%2Fx.apk";
            shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link);
            File file = new File(activity.getFilesDir(), "x.apk");
            // The file appears only after the download runs, so the test polls for up to about 5 s
            // instead of checking once.
            assertTrue(await(file::exists));
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
            assertArrayEquals(new String[] {"x.apk"}, activity.getFilesDir().list());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void otherLinkOpensTheOffersScreen() {
        WebView ad = displayAd();
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://127.0.0.1/offer?id=7");
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WapsWebView.class.getName(), offers.getComponent().getClassName());
        assertEquals("http://127.0.0.1/offer?id=7", offers.getStringExtra("URL"));
    }
}
