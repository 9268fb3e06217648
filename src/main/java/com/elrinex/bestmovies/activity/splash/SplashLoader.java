package com.elrinex.bestmovies.activity.splash;

import c.b_2;
import c.d;
import c.l;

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
        final String updateTime;
        if(AppConfig.isServerInfoEmpty()){
            updateTime = "0";
        }else{
            updateTime = AppConfig.getServerInfo().lastUpdated;
        }

        final String updateTimeValue = updateTime;
        ApiClient.getApiService()
                .getServerInfo(updateTime, Config.getAppPackage())
                .a(new d<ServerInfo>() {
                    @Override
                    public void a(b_2<ServerInfo> call, l<ServerInfo> response) {
                        if(response.a()){
                            AppConfig.setServerInfo(response.b());
                        }
                        onLoadComplete();
                    }

                    @Override
                    public void a(b_2<ServerInfo> call, Throwable t) {
                        // Primary server failed, retry through the redirect server
                        RedirectApiClient.getRedirectApiService()
                                .getRedirectServerInfo(updateTimeValue, Config.getAppPackage(),
                                        HashDecoder.getPrimaryHash()+"vars.php")
                                .a(new d<ServerInfo>() {
                                    @Override
                                    public void a(b_2<ServerInfo> call, l<ServerInfo> response) {
                                        if(response.a()){
                                            AppConfig.setServerInfo(response.b());
                                        }
                                        onLoadComplete();
                                    }

                                    @Override
                                    public void a(b_2<ServerInfo> call, Throwable t) {
                                        onLoadComplete();
                                    }
                                });
                    }
                });
    }

    private void onLoadComplete(){
        this.activity.onLoadFinished();
    }
}
