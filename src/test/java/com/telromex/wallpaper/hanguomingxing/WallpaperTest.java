/*
 * Runs MyWallpaperService's engine against an 8 by 8 bitmap and tells which wallpaper it drew from
 * the colour of the centre pixel. Native graphics mode makes the drawing produce real pixels.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest extends AppTest {

    /** The colours of the placeholders w0 to w4. */
    private static final int[] WALLPAPERS = {0xFFC81E1E, 0xFF1EA03C, 0xFF1E50C8, 0xFFE6C814, 0xFF8C28A0};

    private final Bitmap screen = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    /** Starts the engine as the wallpaper framework would, on a surface whose canvas draws into screen. */
    @Before
    public void showWallpaper() {
        // Wallpaper 1 is chosen before the engine starts, so the first frame shows w1.
        prefs().edit().putString("Default_Wallpaper_Key", "1").commit();
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        // The private mSurfaceHolder is replaced so that every lockCanvas returns a canvas drawing
        // into screen; the other overrides do nothing.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", new BaseSurfaceHolder() {
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
            public void unlockCanvasAndPost(Canvas canvas) {
            }
            public void onUpdateSurface() {
            }
            public void onRelayoutContainer() {
            }
            public boolean onAllowLockCanvas() {
                return true;
            }
            public boolean isCreating() {
                return false;
            }
            public void setKeepScreenOn(boolean screenOn) {
            }
            public void setFixedSize(int width, int height) {
            }
        });
        // onCreate, then visibility true, starts drawing as when the wallpaper is shown.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    /** Lets time pass: the engine rotates by the wall clock, and draws a frame every 50 ms of the looper's time. */
    private int drawnAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // 200 ms of looper time covers several 50 ms frames, so the pixel reflects the current
        // preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen.getPixel(4, 4);
    }

    @Test
    public void drawsTheChosenWallpaperThenRotatesAndWraps() throws Exception {
        assertEquals(WALLPAPERS[1], drawnAfter(0));
        prefs().edit().putString("Default_Wallpaper_Key", "3").commit();
        assertEquals(WALLPAPERS[3], drawnAfter(0));

        // Rotation needs both Settings_Key and Rotate_Key. With Rotate_Time_Key at 1, each 1.1 s
        // wait advances one wallpaper: w3 to w4, then around to w0 after the last of the five.
        prefs().edit().putBoolean("Settings_Key", true).putBoolean("Rotate_Key", true).commit();
        prefs().edit().putString("Rotate_Time_Key", "1").commit();
        // Turning rotation on does not advance at once; w3 stays until the interval passes.
        assertEquals(WALLPAPERS[3], drawnAfter(0));
        assertEquals(WALLPAPERS[4], drawnAfter(1100));
        assertEquals(WALLPAPERS[0], drawnAfter(1100));
    }

    @Test
    public void noRotationUnlessSettingsAndRotateAreOn() throws Exception {
        // Rotate_Key alone, or Settings_Key alone, leaves the chosen wallpaper in place.
        prefs().edit().putBoolean("Rotate_Key", true).commit();
        assertEquals(WALLPAPERS[1], drawnAfter(0));
        prefs().edit().putBoolean("Settings_Key", true).putBoolean("Rotate_Key", false).commit();
        assertEquals(WALLPAPERS[1], drawnAfter(0));
    }
}
