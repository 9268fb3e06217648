package com.elrinex.bestmovies.model;

import com.google.a.a.c_2;
import com.elrinex.bestmovies.MyApp;

/**
 * Startup settings from the server, kept locally through the api client.
 */
@SuppressWarnings("unused")
public class ServerInfo {
    @c_2(a = "last_updated")
    public String lastUpdated = "0";
    @c_2(a = "app_info")
    public StartupAppInfo appInfo;
    @c_2(a = "message")
    public StartupMessage message;
    @c_2(a = "control")
    public StartupControl control;
    @c_2(a = "static")
    public StartupStatic statics;
    @c_2(a = "admob")
    public StartupAdmob admob;
    @c_2(a = "home")
    public StartupHome home;

    /**
     * Loads the stored copy. Any exception gives a default object with every section null, so
     * isEmpty is true.
     */
    public static ServerInfo build() {
        ServerInfo ret;
        try {
            ret = (ServerInfo) MyApp.getApiClient().getObject("_key_server_infocom.ombrowser.app2.0.1", ServerInfo.class);
        } catch (Exception e) {
            ret = new ServerInfo();
        }
        return ret;
    }

    public void update() {
        // Must use the same key as build, or saved settings won't be found again.
        MyApp.getApiClient().putObject("_key_server_infocom.ombrowser.app2.0.1", this);
    }

    /**
     * True if any section is missing, even when the others are present.
     */
    public boolean isEmpty() {
        return appInfo == null || message == null || control == null || statics == null || admob == null || home == null;
    }
}
