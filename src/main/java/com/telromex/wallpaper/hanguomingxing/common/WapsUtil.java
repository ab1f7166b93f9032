/*
 * Plain static flags with no locking; the tests' base class resets all of them except
 * fromWallpaperSetting to false before each test.
 */
package com.telromex.wallpaper.hanguomingxing.common;

/**
 * Pop ad state shared by the launcher and the settings screen.
 */
public class WapsUtil {

	public static boolean inited = false;
	public static boolean beingDisplayedCPA = false;
	public static boolean cpaShowed = false;
	public static boolean fromWallpaperSetting = false;
}
