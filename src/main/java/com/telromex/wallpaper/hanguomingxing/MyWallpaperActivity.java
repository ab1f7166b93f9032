/*
 * Launcher screen. On create it builds the preferences and ad-view names from the appPackageName
 * string resource, sets up AppConnect and its pop-up ad, runs the ExamineUtil checks and wires two
 * buttons. The start button shows ExamineUtil's dialog when ads are on and the app is not
 * activated; otherwise it opens the system live wallpaper chooser. The settings button opens
 * MyWallpaperSettings. On each resume the background shows the image chosen in preferences, and a
 * pending ExamineUtil.wapsClose flag shows the pop-up ad once.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.WapsUtil;
import com.belvaRen.AppConnect;

public class MyWallpaperActivity extends MainActivity {
	
	SharedPreferences preferences;
	/**
	 * Static handle to the most recently created instance, which is passed to
	 * ExamineUtil.getWapsPoints.
	 */
	public static Activity instance;
	public static String wapsId = "YOUR_WAPS_APP_ID";
	public static String channel;
	public static String adViewClassName;
	public String appPackageName;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Close this screen when the wallpaper chooser returns with RESULT_CANCELED.
	    if (resultCode == Activity.RESULT_CANCELED) {
	        finish();
	    }
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyWallpaperActivity.instance = this;
		appPackageName = this.getString(R.string.appPackageName);
		// Must match the name built in MyWallpaperService and MyWallpaperSettings, so all three
		// read and write the same preferences file.
		sharedPreferencesName = "com.telromex.wallpaper." + appPackageName;
		adViewClassName = "com.telromex.wallpaper." + appPackageName + ".WapsWebView";
		channel = this.getString(R.string.channel);
		// AppConnect is created with the app id and channel only when the isInitWaps resource
		// reads "true", ignoring case. The getInstance(this) calls below use whatever instance
		// exists.
		if ("true".equalsIgnoreCase(this.getString(R.string.isInitWaps))) {
		AppConnect.getInstance(MyWallpaperActivity.wapsId, channel, this);
		}
		AppConnect.getInstance(this).setAdViewClassName(adViewClassName);
		AppConnect.getInstance(this).initPopAd(this);
		// Lets MainActivity.onWindowFocusChanged and MyWallpaperSettings know that the pop-up ad
		// is already set up.
		WapsUtil.inited = true;
		
		preferences = this.getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);
        ExamineUtil.examine(this,sharedPreferencesName);
        // Points are fetched only while the app is not yet activated.
        if (!ExamineUtil.isActivation(this,sharedPreferencesName)) {
        	ExamineUtil.getWapsPoints(MyWallpaperActivity.instance,sharedPreferencesName);
        } 
		
		Button startBtn = (Button) findViewById(R.id.startButton);
		startBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 控制显示
				if (ExamineUtil.isShowAD() && !ExamineUtil.isActivation(MyWallpaperActivity.this,sharedPreferencesName)) {
					ExamineUtil.showWapsDialog(MyWallpaperActivity.this,sharedPreferencesName);
				} else {
					Intent intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					// Uses request code 0; the chooser's result arrives in onActivityResult.
					startActivityForResult(intent, 0);
				}
			}
		});
		
		Button settingBtn = (Button) findViewById(R.id.settingButton);
		settingBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MyWallpaperActivity.this, MyWallpaperSettings.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// The choice is stored as a string, with "0" used when it is unset. The index is added to
		// the id of w0; for example, "2" gives R.drawable.w0 + 2.
		String value = preferences.getString("Default_Wallpaper_Key", "0");
		int index = Integer.valueOf(value);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mainLayout.setBackgroundResource(R.drawable.w0 + index);
		
		// The flag is cleared before the ad is shown, so each time it is set produces one ad.
		if (ExamineUtil.wapsClose) {
    		ExamineUtil.wapsClose = false;
    		showWapsCPA();
    	}
	}
}
