/*
 * Holds the app-info section of the server startup data, mapped by Gson from the annotated JSON
 * keys; the field initializers supply the values for any key missing from the JSON.
 */
package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StartupAppInfo {
    @SerializedName("package_name")
    public String packageName = "";
    @SerializedName("app_version")
    public int appVersion = 201;
    @SerializedName("update_message")
    public String updateMessage = "";
    @SerializedName("update_url")
    public String updateUrl = "";
    @SerializedName("file_size")
    public int fileSize = -1;
    @SerializedName("update_type")
    public int updateType = 0;
    @SerializedName("player")
    public String playerPackage = "";
}
