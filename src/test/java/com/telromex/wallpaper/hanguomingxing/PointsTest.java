/*
 * Covers the points gate end to end. A balance reaching NEED_POINT saves activation, which lets
 * start reach the chooser even with ads on. The points dialog's two buttons either just close it
 * or open the offers wall, and a later return to the launcher shows the pop ad and clears
 * wapsClose.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import com.belvaRen.AppConnect;
import com.belvaRen.ServerConfig;
import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PointsTest extends AppTest {

    @Test
    public void enoughPointsActivateTheAppAndLiftTheGate() {
        Context app = RuntimeEnvironment.getApplication();
        // One point below the threshold stores nothing. At exactly NEED_POINT the flag is written,
        // so the check is inclusive.
        AppConnect.getInstance(app).setPoints(ExamineUtil.NEED_POINT - 1);
        ExamineUtil.getWapsPoints(app, PREFS);
        assertFalse(ExamineUtil.isActivation(app, PREFS));

        AppConnect.getInstance(app).setPoints(ExamineUtil.NEED_POINT);
        ExamineUtil.getWapsPoints(app, PREFS);
        assertTrue(prefs().getBoolean("isActivation", false));

        // With activation saved, ads on no longer block start.
        ExamineUtil.showAD = true;
        Activity activity = Robolectric.setupActivity(MyWallpaperActivity.class);
        activity.findViewById(R.id.startButton).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void pointsDialogOpensTheOffersWallAndThePopAdFollows() {
        ActivityController<MyWallpaperActivity> launcher =
                Robolectric.buildActivity(MyWallpaperActivity.class).setup();
        Activity activity = launcher.get();

        ExamineUtil.showWapsDialog(activity, PREFS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.goHomeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ExamineUtil.showWapsDialog(activity, PREFS);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.goToWAPSButton).performClick();
        assertFalse(dialog.isShowing());
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WapsWebView.class.getName(), offers.getComponent().getClassName());
        // The intent targets the class AppConnect was given through setAdViewClassName, and its
        // URL carries the offers path and params.
        assertTrue(offers.getStringExtra("URL").startsWith(ServerConfig.baseUrl + "offers?"));

        // Running pause, stop, restart, start and resume replays a return from another screen;
        // that resume shows the pop ad and resets wapsClose.
        launcher.pause().stop().restart().start().resume();
        assertTrue(AppConnect.getInstance(activity).getPopAdDialog().isShowing());
        assertFalse(ExamineUtil.wapsClose);
    }
}
