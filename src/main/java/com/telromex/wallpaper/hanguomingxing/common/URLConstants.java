/*
 * EXAMINE is built once, at class load, from SERVER. The base must therefore end with a slash, and
 * changing SERVER later leaves EXAMINE as it was.
 */
package com.telromex.wallpaper.hanguomingxing.common;

/**
 * Addresses of the app's server. Its address is set by the system property "examine.server"
 * and points at this machine unless that property says otherwise.
 */
public class URLConstants {

	public static String SERVER = System.getProperty("examine.server", "http://127.0.0.1:8088/");

	public static String EXAMINE = SERVER + "examine";
}
