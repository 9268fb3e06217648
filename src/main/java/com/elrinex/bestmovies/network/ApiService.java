/*
 * Declares the form-encoded POST calls made through ApiClient, with paths relative to its base URL
 * and JSON responses turned into model objects by the Gson converter. Each method returns a Call
 * that the caller must execute or enqueue.
 */
package com.elrinex.bestmovies.network;

import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ServerInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Sends last_updated and the package name as the "optional" field, and maps the JSON reply to
     * ServerInfo.
     */
    @FormUrlEncoded
    @Headers(value = {"Accept: application/json"})
    @POST(value = "vars.php")
    Call<ServerInfo> fetchServerInfo(
            @Field(value = "last_updated") String lastUpdated,
            @Field(value = "optional") String packageName
    );

    /**
     * Sends the search filters and paging values as form fields; offset and count select the page,
     * and the reply is parsed as a list of movies.
     */
    @FormUrlEncoded
    @Headers(value = {"Accept: application/json"})
    @POST(value = "movies.php")
    Call<ArrayList<ModelMovie>> searchMovies(
            @Field(value = "name") String name,
            @Field(value = "year") String year,
            @Field(value = "genre") int genre,
            @Field(value = "country") int country,
            @Field(value = "orderby") int orderby,
            @Field(value = "offset") int offset,
            @Field(value = "count") int count,
            @Field(value = "type") int type,
            @Field(value = "optional") String packageName
    );
}
