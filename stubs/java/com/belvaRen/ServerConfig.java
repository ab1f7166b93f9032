/*
 * Stand-in for the ad SDK's server settings (an ad service that is not rebuilt here). The ad
 * server's address is set by the system property "ad.server" and points at this machine.
 */
package com.belvaRen;

public class ServerConfig {
    public static String baseUrl = System.getProperty("ad.server", "http://127.0.0.1:8089/");
}
