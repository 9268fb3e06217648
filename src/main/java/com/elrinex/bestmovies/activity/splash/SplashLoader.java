/*
 * Fetches server information and stores it in AppConfig, then calls back into SplashActivity once
 * per load. The main API is asked first; only if that call fails outright (no HTTP response) is a
 * single retry made through the redirect API. A non-successful HTTP response on either call leaves
 * AppConfig unchanged but still counts as completion, so the activity decides from whatever
 * AppConfig holds.
 */
package com.elrinex.bestmovies.activity.splash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.HashDecoder;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.network.ApiClient;
import com.elrinex.bestmovies.network.RedirectApiClient;

public class SplashLoader {
    private SplashActivity activity;

    SplashLoader(SplashActivity activity){
        this.activity = activity;
    }

    void loadServerInfo(){
        // "0" when nothing is stored, otherwise the stored lastUpdated value; it is final so both
        // anonymous callbacks can reuse it for the retry.
        final String updateTime;
        if(AppConfig.isServerInfoEmpty()){
            updateTime = "0";
        }else{
            updateTime = AppConfig.getServerInfo().lastUpdated;
        }

        ApiClient.getApiService()
                .fetchServerInfo(updateTime, Config.getAppPackage())
                .enqueue(new Callback<ServerInfo>() {
                    @Override
                    public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
                        // isSuccessful means a 2xx code; a 500, for example, skips the store and
                        // is not retried through the redirect server.
                        if(response.isSuccessful()){
                            AppConfig.setServerInfo(response.body());
                        }
                        onLoadComplete();
                    }

                    @Override
                    public void onFailure(Call<ServerInfo> call, Throwable t) {
                        // Primary server failed, retry through the redirect server
                        RedirectApiClient.getRedirectApiService()
                                .fetchServerInfoRedirect(updateTime, Config.getAppPackage(),
                                        HashDecoder.getPrimaryHash()+"vars.php")
                                .enqueue(new Callback<ServerInfo>() {
                                    @Override
                                    public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
                                        if(response.isSuccessful()){
                                            AppConfig.setServerInfo(response.body());
                                        }
                                        onLoadComplete();
                                    }

                                    // Both servers failed; completion is still reported so the
                                    // splash screen is not left waiting.
                                    @Override
                                    public void onFailure(Call<ServerInfo> call, Throwable t) {
                                        onLoadComplete();
                                    }
                                });
                    }
                });
    }

    /**
     * Each path through loadServerInfo reaches this exactly once: main response, redirect
     * response, or redirect failure.
     */
    private void onLoadComplete(){
        this.activity.onLoadFinished();
    }
}
