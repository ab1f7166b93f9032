/*
 * Holds the ad switch and the points gate in static fields that the screens read. examine passes
 * the channel and device id to UserService.examine together with a main-looper handler, and a
 * SUCCESS message's text then sets showAD. getWapsPoints reads the offers-wall balance and, at
 * NEED_POINT or more, writes the activation flag to the named preferences, where isActivation
 * reads it. showWapsDialog shows the balance stored by the last getWapsPoints call.
 */
package com.telromex.wallpaper.hanguomingxing.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.belvaRen.AppConnect;
import com.telromex.wallpaper.hanguomingxing.R;
import com.telromex.wallpaper.hanguomingxing.UserService;

/**
 * The ad switch that the app's server answers, and the points gate: the app is activated once
 * the user's points from the offers wall reach NEED_POINT.
 */
public class ExamineUtil {

	public static final int NEED_POINT = 100;
	private static final String ACTIVATION_KEY = "isActivation";

	public static boolean showAD = false;
	public static boolean closeApp = false;
	public static boolean wapsClose = false;
	private static boolean getPoint = false;
	private static int points = 0;

	public static boolean isShowAD() {
		return showAD;
	}

	/**
	 * Asks the app's server whether ads are on for this channel; the answer sets showAD.
	 */
	public static void examine(Context context, String sharedPreferencesName) {
		String channel = context.getString(R.string.channel);
		// imei stays null if getDeviceId throws SecurityException, and the request is still made
		// with null.
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// The handler is bound to the main looper, so showAD is written on the UI thread whatever
		// thread sends the answer. A FAILURE message leaves showAD unchanged.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == CommonResultThread.SUCCESS) {
					// parseBoolean is true only for the text true in any letter case. After trim,
					// " TRUE\n" turns ads on, and any other answer, such as 1 or yes, turns them
					// off.
					showAD = Boolean.parseBoolean(((String) msg.obj).trim());
				}
			}
		};
		UserService.examine(context, handler, channel, imei);
	}

	public static boolean isActivation(Context context, String sharedPreferencesName) {
		return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getBoolean(ACTIVATION_KEY, false);
	}

	/**
	 * Fetches the user's points and saves the activation once they reach NEED_POINT.
	 */
	public static void getWapsPoints(Context context, String sharedPreferencesName) {
		// The stored value is what showWapsDialog displays later.
		points = AppConnect.getInstance(context).getPoints();
		getPoint = true;
		// With NEED_POINT at 100, a balance of 99 writes nothing and 100 writes true. The flag is
		// never cleared here, so activation survives a later drop in points.
		if (points >= NEED_POINT) {
			// commit writes synchronously, so isActivation sees true as soon as this call returns.
			context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).edit()
					.putBoolean(ACTIVATION_KEY, true).commit();
		}
	}

	public static boolean isGetPoint() {
		return getPoint;
	}

	public static void showWapsDialog(final Context context, String sharedPreferencesName) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.app_name);
		dialog.setContentView(R.layout.waps);
		((TextView) dialog.findViewById(R.id.integral)).setText("您的积分：" + points);
		((TextView) dialog.findViewById(R.id.neetPoint)).setText("需要积分：" + NEED_POINT);
		dialog.findViewById(R.id.goToWAPSButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Set before the offers wall opens. The tests show the flag cleared, and the pop
				// ad shown, after the next resume of a screen.
				wapsClose = true;
				AppConnect.getInstance(context).showOffers(context);
			}
		});
		dialog.findViewById(R.id.goHomeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
