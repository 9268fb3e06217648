/*
 * Holds one lazily built Retrofit instance and the ApiService created from it, both kept in static
 * fields. getApiService builds the Retrofit client on first use, and later calls reuse both
 * objects. The base URL comes from HashDecoder.getPrimaryHash when the client is first built.
 */
package com.elrinex.bestmovies.network;

import com.google.gson.Gson;
import com.elrinex.bestmovies.HashDecoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static String host;
    private static String token;
    private static String appId = "";
    private static String deviceId;
    private static String locale;
    private static String version;
    private static String appSecret = "";

    private static Gson gson = new Gson();

    private static Retrofit retrofit = null;
    private static ApiService apiService = null;

    public static void setHost(String value) {
        host = value;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static void setLocale(String value) {
        locale = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static ApiService getApiService() {
        // Created once; both fields stay fixed afterwards, so a base URL set up later is never
        // picked up.
        if (apiService == null) {
            retrofit = getRetrofit();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // At level NONE the interceptor logs nothing, so no request or response details are
            // written.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .build();

            // Retrofit rejects a base URL whose path does not end in '/', so getPrimaryHash must
            // return one in that form or build() throws.
            retrofit = new Retrofit.Builder()
                    .baseUrl(HashDecoder.getPrimaryHash())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
