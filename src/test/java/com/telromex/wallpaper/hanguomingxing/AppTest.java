/*
 * Base for the Robolectric tests. Before each test it resets the static ad flags and the shared
 * AppConnect's points. It also gives access to the app's preferences file and two waits that let
 * results from background threads reach the main looper.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.belvaRen.AppConnect;
import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.WapsUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app keeps its ad state in statics, which outlive a test: each test starts from a new process's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The preferences file in which the tests read and write the activation flag and the settings
     * keys.
     */
    static final String PREFS = "com.telromex.wallpaper.hanguomingxing";
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Before
    public void freshProcess() {
        ExamineUtil.showAD = false;
        ExamineUtil.closeApp = false;
        ExamineUtil.wapsClose = false;
        WapsUtil.inited = false;
        WapsUtil.beingDisplayedCPA = false;
        WapsUtil.cpaShowed = false;
        // AppConnect is a process-wide singleton, so points set by an earlier test would otherwise
        // carry over.
        AppConnect.getInstance(RuntimeEnvironment.getApplication()).setPoints(0);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
    }

    /** Waits on the main looper for up to 5 s of real time until the condition holds. */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. Each round sleeps so other threads can run, then
        // runs whatever they posted to the main looper. The condition is checked once more at the
        // end.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Waits up to 5 s for a message from another thread to reach the main looper, then handles it. */
    static void awaitAnswer() throws InterruptedException {
        // Sleeps while the main looper has nothing queued, up to 100 times 50 ms, then runs
        // whatever arrived. If nothing came, it returns after about 5 s having done nothing.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
