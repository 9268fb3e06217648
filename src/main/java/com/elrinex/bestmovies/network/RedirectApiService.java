/*
 * Declares the form-encoded POST calls made through RedirectApiClient, each also carrying a
 * "redirect" field. Both calls go to the same path, so the set of fields sent is the only shown
 * difference between them.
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

public interface RedirectApiService {
    /**
     * Sends the same form fields as ApiService.searchMovies plus "redirect", and parses the reply
     * as a list of movies.
     */
    @FormUrlEncoded
    @Headers(value = {"Accept: application/json"})
    @POST(value = "redirect.php")
    Call<ArrayList<ModelMovie>> searchMoviesRedirect(
            @Field(value = "name") String name,
            @Field(value = "year") String year,
            @Field(value = "genre") int genre,
            @Field(value = "country") int country,
            @Field(value = "orderby") int orderby,
            @Field(value = "offset") int offset,
            @Field(value = "count") int count,
            @Field(value = "type") int type,
            @Field(value = "optional") String packageName,
            @Field(value = "redirect") String redirect
    );

    /**
     * Sends the same fields as ApiService.fetchServerInfo plus "redirect", and parses the reply as
     * ServerInfo.
     */
    @FormUrlEncoded
    @Headers(value = {"Accept: application/json"})
    @POST(value = "redirect.php")
    Call<ServerInfo> fetchServerInfoRedirect(
            @Field(value = "last_updated") String lastUpdated,
            @Field(value = "optional") String packageName,
            @Field(value = "redirect") String redirect
    );


}
