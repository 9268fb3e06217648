/*
 * Shows a full-screen splash layout, asks a SplashLoader to fetch server information in the
 * background, and on its callback either opens MainActivity or shows a connection-error toast when
 * AppConfig still holds no server information.
 */
package com.elrinex.bestmovies.activity.splash;

import android.os.Bundle;
import android.view.WindowManager;

import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.activity.web.progress.KProgressBar;
import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.ombrowser.app.R;

public class SplashActivity extends BaseActivity {

    private KProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The loader's Retrofit callbacks run on the main thread after onCreate returns, so
        // progressBar is already assigned when onLoadFinished reads it even though it is looked up
        // afterwards.
        startLoading();
        initProgressBar();
    }

    private void initProgressBar() {
        progressBar = (KProgressBar) findViewById(R.id.progress);
        progressBar.setProgress(50);

    }

    private void startLoading(){
        SplashLoader loader = new SplashLoader(this);
        loader.loadServerInfo();
    }

    public void onLoadFinished() {
        progressBar.setProgress(100);

        // Checks AppConfig rather than the fetch result, so a failed fetch still moves on when
        // server information was set earlier.
        if(AppConfig.isServerInfoEmpty()){
            showToast(getString(R.string.error_connect_server));
        }else {
            navigateTo(MainActivity.class);
        }
    }
}
