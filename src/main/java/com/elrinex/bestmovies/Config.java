/*
 * Static settings for debugging and ads.
 */
package com.elrinex.bestmovies;

public class Config {

    public static String appKey = "YOUR_TEST_DEVICE_ID";

    public static boolean debugEnabled = false;
    public static boolean adsEnabled = true;
    public static boolean useTestDevice = false;

    /**
     * Copied from appKey when the class loads; assigning appKey later does not change this value.
     */
    public static String testDeviceId = appKey;

    public static String getAppPackage() {
        return "com.ombrowser.app.v2.0.1";
    }
}
