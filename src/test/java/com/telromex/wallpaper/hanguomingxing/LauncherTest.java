/*
 * Drives MyWallpaperActivity through its buttons and the back key under each ad state. With showAD
 * off, start opens the live wallpaper chooser. With showAD on and no activation saved, start shows
 * the points dialog. Back leads either to the pop ad or to a quit question.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaRen.AppConnect;
import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheChosenWallpaper() {
        // A value of 2 selects drawable w2 as the background of the main layout.
        prefs().edit().putString("Default_Wallpaper_Key", "2").commit();
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        RelativeLayout layout = activity.findViewById(R.id.mainLayout);
        assertEquals(R.drawable.w2, shadowOf(layout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsButtonOpensSettings() {
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        activity.findViewById(R.id.settingButton).performClick();
        assertEquals(MyWallpaperSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatedStartOpensThePointsDialog() {
        // Ads on and no activation in the fresh preferences: start must show the points dialog and
        // start no activity.
        ExamineUtil.showAD = true;
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        activity.findViewById(R.id.startButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Points are 0 after the reset in AppTest, so the balance label ends in 0, and the other
        // label ends in NEED_POINT.
        assertTrue(((TextView) dialog.findViewById(R.id.integral)).getText().toString().endsWith("0"));
        assertTrue(((TextView) dialog.findViewById(R.id.neetPoint)).getText().toString()
                .endsWith(String.valueOf(ExamineUtil.NEED_POINT)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startOpensTheChooserAndACancelFinishes() {
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        activity.findViewById(R.id.startButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.intent.getAction());
        // A cancelled chooser result finishes the launcher.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdsOnShowsThePopAdWhoseCancelClosesTheApp() throws Exception {
        ExamineUtil.showAD = true;
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        // Gives the window focus first, as the framework would once the activity is shown.
        activity.onWindowFocusChanged(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Dialog popAd = AppConnect.getInstance(activity).getPopAdDialog();
        assertTrue(popAd.isShowing());
        // Cancelling the pop ad does not finish the activity at once. After the looper idles it is
        // still open, and only the wait of up to 5 s sees it finishing, so the close is delayed.
        popAd.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(await(activity::isFinishing));
    }

    @Test
    public void backWithAdsOffAsksAndNoKeepsTheAppOpen() throws Exception {
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        // Keys other than back are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        // The negative button dismisses the question. Even 3.5 s later the activity has not
        // finished, so no delayed close was left pending.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        Thread.sleep(3500);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksToQuitAfterAPopAdShownOnResumeIsCancelled() {
        // With wapsClose set before start, the launcher shows a pop ad on resume. Once that ad is
        // cancelled, back still leads to the quit question.
        ExamineUtil.wapsClose = true;
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        activity.onWindowFocusChanged(true);
        AppConnect.getInstance(activity).getPopAdDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
