/*
 * Groups the server's startup settings into sections and persists them in the app's key-value
 * store. build reads the saved copy and update writes this one back under the same key, so the two
 * must keep that key in step.
 */
package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;
import com.elrinex.bestmovies.MyApp;

/**
 * Startup settings from the server, kept locally in the key-value store.
 */
@SuppressWarnings("unused")
public class ServerInfo {
    @SerializedName("last_updated")
    public String lastUpdated = "0";
    @SerializedName("app_info")
    public StartupAppInfo appInfo;
    @SerializedName("message")
    public StartupMessage message;
    @SerializedName("control")
    public StartupControl control;
    @SerializedName("static")
    public StartupStatic statics;
    @SerializedName("admob")
    public StartupAdmob admob;
    @SerializedName("home")
    public StartupHome home;

    public static ServerInfo build() {
        ServerInfo ret;
        try {
            ret = (ServerInfo) MyApp.getKeyValueStore().getObject("_key_server_infocom.ombrowser.app2.0.1", ServerInfo.class);
        } catch (Exception e) {
            ret = new ServerInfo();
        }
        return ret;
    }

    public void update() {
        MyApp.getKeyValueStore().putObject("_key_server_infocom.ombrowser.app2.0.1", this);
    }

    public boolean isEmpty() {
        // True if any section is missing, as on a fresh default instance.
        return appInfo == null || message == null || control == null || statics == null || admob == null || home == null;
    }
}
