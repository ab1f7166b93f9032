/*
 * Stand-in for the ad SDK's AppConnect (an ad service that is not rebuilt here): the members the
 * app calls, with a pop ad dialog and an offers wall that opens the offers screen. The user has
 * 0 points; only a test's own call to setPoints gives some.
 */
package com.belvaRen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AppConnect {
    public static String params;
    private static AppConnect instance;
    private static String adViewClassName;
    private String appId = "";
    private String channel = "";
    private int points = 0;
    private Dialog popAd;

    public AppConnect() {
    }

    public static AppConnect getInstance(String appId, String channel, Context context) {
        AppConnect connect = getInstance(context);
        connect.appId = appId;
        connect.channel = channel;
        params = connect.buildParams(context);
        return connect;
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public String buildParams(Context context) {
        return "app_id=" + Uri.encode(appId) + "&channel=" + Uri.encode(channel)
                + "&device=" + Uri.encode(Build.MODEL);
    }

    public void setAdViewClassName(String name) {
        adViewClassName = name;
    }

    public static Class<?> getOffersActivityClass(Context context) {
        try {
            return Class.forName(adViewClassName);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void initPopAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("广告");
        popAd = new Dialog(context);
        popAd.setContentView(ad);
        popAd.setCancelable(true);
    }

    public Dialog getPopAdDialog() {
        return popAd;
    }

    public void showPopAd(Context context) {
        if (popAd == null) {
            initPopAd(context);
        }
        popAd.show();
    }

    public static void attach(Context context, AdRegistry registry) {
    }

    public static Map<String, String> loadStrings(Context context) {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("prepare_to_download", "正在准备下载…");
        return strings;
    }

    public int getPoints() {
        return points;
    }

    /** For tests only: the points that the offers wall would have given the user. */
    public void setPoints(int points) {
        this.points = points;
    }

    /** Opens the offers wall in the offers screen. */
    public void showOffers(Context context) {
        Intent intent = new Intent(context, getOffersActivityClass(context));
        intent.putExtra("URL", ServerConfig.baseUrl + "offers?" + buildParams(context));
        context.startActivity(intent);
    }
}
