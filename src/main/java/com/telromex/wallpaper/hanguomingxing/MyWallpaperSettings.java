/*
 * Preference screen built from R.xml.wallpaper_settings over the same named preferences file the
 * wallpaper engine listens to. The image, rotation and rotation-time entries are enabled only
 * while Settings_Key is checked. Checking it while ads are on and the app is not activated shows
 * ExamineUtil's dialog instead and unchecks the box. onCreate also sets up AppConnect, runs
 * initPopAd only if it has not run already, and runs the ExamineUtil checks. Back can show the
 * pop-up ad once per visit, tracked by WapsUtil.cpaShowed; after that, Back finishes.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.WapsUtil;
import com.belvaRen.AppConnect;

public class MyWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private SharedPreferences sharedPreferences;
	public String appPackageName;
	public String sharedPreferencesName;
	public String adViewClassName;
	
    /**
     * Only disables. When Settings_Key is on, the entries keep the enabled state they were
     * inflated with.
     */
    public void initPreference() {
		SharedPreferences pref = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);
		if (!pref.getBoolean("Settings_Key", false)) {
			setPreferenceEnable(getPreferenceScreen(), false);
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPackageName = this.getString(R.string.appPackageName);
        sharedPreferencesName = "com.telromex.wallpaper." + appPackageName;
        // Must run before addPreferencesFromResource, so the inflated preferences read and write
        // this named file.
        getPreferenceManager().setSharedPreferencesName(sharedPreferencesName);
        addPreferencesFromResource(R.xml.wallpaper_settings);
        //所有的speference都保存在sharedPreferences对象里面
        sharedPreferences = getPreferenceManager().getSharedPreferences();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Runs after the preferences are inflated, because it looks them up on the screen.
        initPreference();
        
		String isInitWaps = MyWallpaperSettings.this.getString(R.string.isInitWaps);
		String channel = MyWallpaperSettings.this.getString(R.string.channel);
		adViewClassName = "com.telromex.wallpaper." + appPackageName + ".WapsWebView";
		if ("true".equalsIgnoreCase(isInitWaps)) {
			AppConnect.getInstance(MyWallpaperActivity.wapsId, channel, this);
		}
		AppConnect.getInstance(this).setAdViewClassName(adViewClassName);

        AppConnect.getInstance(this).setAdViewClassName(adViewClassName);
        // If the pop-up ad has not been set up yet, it is set up here, and fromWallpaperSetting
        // records that this screen did it.
        if (!WapsUtil.inited) {
        	AppConnect.getInstance(this).initPopAd(this);
        	WapsUtil.inited = true;
        	WapsUtil.fromWallpaperSetting = true;
        } 
        // Reset on every create, so Back can show the ad once per visit.
        WapsUtil.cpaShowed = false;
        
        ExamineUtil.examine(this,sharedPreferencesName);
        // Points are fetched only when ExamineUtil reports that none have been got.
        if (!ExamineUtil.isGetPoint()) {
        	ExamineUtil.getWapsPoints(this,sharedPreferencesName);
        } 
    }

    @Override
    protected void onDestroy() {
    	//反注册
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	//设置的时候空着
    }
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	if ("Settings_Key".equalsIgnoreCase(preference.getKey())) {
    		CheckBoxPreference check = (CheckBoxPreference) preference;
    		// Checked here means the user has just turned settings on.
    		if (check.isChecked()) {
    			//控制显示
    	        if (ExamineUtil.isShowAD() && !ExamineUtil.isActivation(MyWallpaperSettings.this,sharedPreferencesName)) {
    	    		ExamineUtil.showWapsDialog(MyWallpaperSettings.this,sharedPreferencesName);
    	    		// setChecked(false) turns the stored value back off. Returning false skips the
    	    		// superclass handling.
    	    		check.setChecked(false);
    	    		return false;
    	    	} else {
    	    		setPreferenceEnable(preferenceScreen, true);
    	    	}
    		} else {
    			setPreferenceEnable(preferenceScreen, false);
    		}
		}
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    /**
     * Looks up the three dependent entries by key. Each key must exist in wallpaper_settings, or
     * the lookup yields null.
     */
    public void setPreferenceEnable(PreferenceScreen pref, boolean b) {
    	ListPreference lpref = (ListPreference)pref.findPreference("Default_Wallpaper_Key");
    	lpref.setEnabled(b);
    	CheckBoxPreference cpref = (CheckBoxPreference)pref.findPreference("Rotate_Key");
    	cpref.setEnabled(b);
    	lpref = (ListPreference)pref.findPreference("Rotate_Time_Key");
    	lpref.setEnabled(b);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // The first Back shows the pop-up ad when ads are on or the app is activated;
            // otherwise it finishes. Once the ad has been shown on this visit, Back finishes.
            if (!WapsUtil.cpaShowed) {
            	if (ExamineUtil.showAD || ExamineUtil.isActivation(this,sharedPreferencesName)) {
            		showWapsCPA();
            	} else {
            		finish();
            	}
            } else {
            	finish();
            }
        }
        // Back is always consumed, so the default back handling never runs; other keys keep theirs.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	public void showWapsCPA() {
		try {
			AppConnect.getInstance(this).showPopAd(this);
        	// Set only when showPopAd returns without throwing.
        	WapsUtil.cpaShowed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (WapsUtil.inited) {
			Dialog popAdDialog = AppConnect.getInstance(this).getPopAdDialog();
			if (popAdDialog != null) {
				if (popAdDialog.isShowing()) {
					// The listener below only clears this flag, so dismissing the ad leaves this
					// screen open.
					WapsUtil.beingDisplayedCPA = true;
				}
				popAdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WapsUtil.beingDisplayedCPA = false;
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the ad is shown, so each time it is set produces one ad.
		if (ExamineUtil.wapsClose) {
    		ExamineUtil.wapsClose = false;
    		showWapsCPA();
    	}
	}
}
