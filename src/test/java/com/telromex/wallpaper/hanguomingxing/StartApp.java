/*
 * Finds the launcher activity through the package manager instead of naming it, so a change to the
 * manifest's entry point is picked up. It then prints the view tree under mainLayout with ids,
 * texts and background drawables.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.URLConstants;

import examine.ExamineServer;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as its host: the examine server stand-in runs
 * on loopback, the manifest's MAIN/LAUNCHER activity is created and resumed, and what its screen
 * shows is printed. Not a test; run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port, and EXAMINE points at it before the activity starts, so the
        // activity's request comes here.
        ExamineServer server = new ExamineServer(0, Set.of());
        URLConstants.EXAMINE = "http://127.0.0.1:" + server.getPort() + "/examine";
        // setPackage limits the lookup to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Waits for the examine answer to reach the main looper before the server stops and the
        // state is printed.
        AppTest.awaitAnswer();
        server.stop();

        System.out.println("Started " + launcher.activityInfo.name + " (ads on: " + ExamineUtil.isShowAD() + ")");
        print(activity.findViewById(R.id.mainLayout), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName() + " "
                + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // Only a drawable created from a resource reports a positive id. 0 means there is none,
        // and then no background is printed.
        int background = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        System.out.println(line + (background > 0 ? ", background " + view.getResources().getResourceEntryName(background) : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
