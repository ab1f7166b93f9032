/*
 * Exercises MyWallpaperSettings. The Settings_Key checkbox enables the wallpaper, rotate and
 * rotate-time choices, the ad gate turns that click into the points dialog, and both back and a
 * return from the offers wall show the pop ad.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.belvaRen.AppConnect;
import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    /**
     * Asserts that Rotate_Key and Rotate_Time_Key are enabled exactly when Default_Wallpaper_Key
     * is, and returns that state, so one call checks all three.
     */
    private static boolean dependentsEnabled(PreferenceScreen screen) {
        boolean wallpaper = screen.findPreference("Default_Wallpaper_Key").isEnabled();
        assertEquals(wallpaper, screen.findPreference("Rotate_Key").isEnabled());
        assertEquals(wallpaper, screen.findPreference("Rotate_Time_Key").isEnabled());
        return wallpaper;
    }

    @Test
    public void checkingSettingsEnablesTheWallpaperChoice() {
        PreferenceActivity activity = Robolectric.setupActivity(MyWallpaperSettings.class);
        PreferenceScreen screen = activity.getPreferenceScreen();
        assertFalse(dependentsEnabled(screen));
        screen.findPreference("Settings_Key").performClick(screen);
        assertTrue(((CheckBoxPreference) screen.findPreference("Settings_Key")).isChecked());
        assertTrue(dependentsEnabled(screen));
        ((ListPreference) screen.findPreference("Default_Wallpaper_Key")).setValue("4");
        // Values set through the preference objects land in the file that prefs() reads.
        assertEquals("4", prefs().getString("Default_Wallpaper_Key", null));
        assertTrue(prefs().getBoolean("Settings_Key", false));
    }

    @Test
    public void gatedCheckingSettingsOpensThePointsDialogInstead() {
        ExamineUtil.showAD = true;
        PreferenceActivity activity = Robolectric.setupActivity(MyWallpaperSettings.class);
        PreferenceScreen screen = activity.getPreferenceScreen();
        screen.findPreference("Settings_Key").performClick(screen);
        // With ads on and no activation, the click is refused. The box stays unchecked, the
        // dependent choices stay disabled, and the latest dialog is the points dialog.
        assertFalse(((CheckBoxPreference) screen.findPreference("Settings_Key")).isChecked());
        assertFalse(dependentsEnabled(screen));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.goToWAPSButton));
    }

    @Test
    public void firstBackShowsThePopAdAndTheNextFinishes() {
        ExamineUtil.showAD = true;
        PreferenceActivity activity = Robolectric.setupActivity(MyWallpaperSettings.class);
        // The first back with ads on is consumed by showing the pop ad; the second back finishes
        // the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(AppConnect.getInstance(activity).getPopAdDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdsOffFinishesAtOnce() {
        PreferenceActivity activity = Robolectric.setupActivity(MyWallpaperSettings.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(activity.isFinishing());
        // The pop ad dialog must exist even with ads off, or isShowing would throw, so the screen
        // creates it without showing it.
        assertFalse(AppConnect.getInstance(activity).getPopAdDialog().isShowing());
    }

    @Test
    public void returningFromTheOffersWallShowsThePopAdOnce() {
        ExamineUtil.wapsClose = true;
        // Opening the screen with wapsClose set shows the pop ad at once and clears the flag, so
        // the ad appears only once.
        PreferenceActivity activity = Robolectric.setupActivity(MyWallpaperSettings.class);
        assertTrue(AppConnect.getInstance(activity).getPopAdDialog().isShowing());
        assertFalse(ExamineUtil.wapsClose);
    }
}
