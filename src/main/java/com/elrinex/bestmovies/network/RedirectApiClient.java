/*
 * Builds a second Retrofit client, separate from ApiClient, based on HashDecoder.getSecondaryHash,
 * and caches both the client and the RedirectApiService created from it in static fields. Both are
 * built on the first call and reused after that.
 */
package com.elrinex.bestmovies.network;

import com.elrinex.bestmovies.HashDecoder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RedirectApiClient {

    private static Retrofit retrofit = null;
    private static RedirectApiService redirectApiService = null;

    public static RedirectApiService getRedirectApiService() {
        if (redirectApiService == null) {
            retrofit = getRetrofit();
            redirectApiService = retrofit.create(RedirectApiService.class);
        }
        return redirectApiService;
    }

    /**
     * Built once; any later change to the secondary base URL has no effect on this cached
     * instance.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Unlike ApiClient's client, this builder also sets 20 second read and connect timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();

            // As in ApiClient, the base URL must end in '/' or Retrofit's build() throws.
            retrofit = new Retrofit.Builder()
                    .baseUrl(HashDecoder.getSecondaryHash())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
