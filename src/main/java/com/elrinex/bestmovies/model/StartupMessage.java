package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notice shown every interval-th start. Its button acts by installType like the update dialog.
 */
@SuppressWarnings("unused")
public class StartupMessage {
    @SerializedName("interval")
    public int interval = 0;
    @SerializedName("install_type")
    public int installType = 0;
    @SerializedName("url")
    public String url = "";
    @SerializedName("file_size")
    public int fileSize = -1;
    @SerializedName("title")
    public String title = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("button")
    public String button = "OK";
}
