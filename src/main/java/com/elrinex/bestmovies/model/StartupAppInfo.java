package com.elrinex.bestmovies.model;

import com.google.a.a.c_2;

/**
 * App update settings. The initial values apply when a value isn't set otherwise.
 */
@SuppressWarnings("unused")
public class StartupAppInfo {
    @c_2(a = "package_name")
    public String packageName = "";
    @c_2(a = "app_version")
    public int appVersion = 201;
    @c_2(a = "update_message")
    public String updateMessage = "";
    @c_2(a = "update_url")
    public String updateUrl = "";
    @c_2(a = "file_size")
    public int fileSize = -1;
    @c_2(a = "update_type")
    public int updateType = 0;
    @c_2(a = "player")
    public String playerPackage = "";
}
