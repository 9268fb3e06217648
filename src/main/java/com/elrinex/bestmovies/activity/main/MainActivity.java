/*
 * Runs the home screen inside the drawer layout. onCreate shows startup notices, builds the home
 * content and banner, sets up ads and then asks for storage permission. Submitting a search opens
 * MovieListActivity with the query, and pressing back twice within 1.5 seconds either shows the
 * rating dialog or leaves, after first showing a loaded interstitial ad.
 */
package com.elrinex.bestmovies.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elrinex.bestmovies.AdManager;
import com.elrinex.bestmovies.activity.DrawerActivity;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.custom.search.MovieListCallback;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.DialogUtils;
import com.elrinex.bestmovies.util.PermissionUtils;
import com.elrinex.bestmovies.update.StartupNotifier;
import com.ombrowser.app.R;

public class MainActivity extends DrawerActivity {

    /**
     * Set by the first back press and cleared by a delayed task, which opens the 1500 ms window
     * for the second press.
     */
    private boolean backPressed = false;
    protected LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer menu item is chosen before the layout is set up.
        selectedMenuId = R.id.menu_dashboard;
        super.setContentView(R.layout.activity_main);
        setupDrawerToolbar(getString(R.string.menu_home));
        showStartupNotices();
        // initBanner must run before initAds, because it assigns the bannerContainer that initAds
        // passes to loadBannerAd.
        initBanner();
        initAds();
        requestStoragePermission();
    }

    /**
     * Nothing is set up when AdMob is turned off; otherwise the SDK is started, the banner is
     * loaded, and the interstitial is made only if the config allows it.
     */
    private void initAds() {
        if (AppConfig.isAdmobEnabled()) {
            MobileAds.initialize(getApplicationContext(), AppConfig.getAdmob().appId);
            loadBannerAd(bannerContainer, 1);
            if (AppConfig.getAdmob().isVisibleInter()) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(AppConfig.getAdmob().inter.unitId);
                // The interstitial is stored in AdManager so that exitWithAd can find it later.
                AdManager.setInterstitial(interstitialAd);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A new ad is requested after each one closes, so one is ready for the
                        // next time; exitWithAd later replaces this listener.
                        AdManager.loadAdIfReady();
                    }
                });
                AdManager.loadAdIfReady();
            }
        }
    }

    private void initBanner() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        // Building the home content here means it is in place before the ads are set up.
        new HomeSection(this).load();
        new MainPlugin(this).start();
    }

    private void showStartupNotices() {
        new StartupNotifier(this).showStartupNotices();
    }

    // Search Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find, menu);
        // Typing and clearing do nothing on this screen; only a submitted query opens the results
        // screen.
        setupSearchMenu(menu, new MovieListCallback() {
            @Override
            public void onQueryChanged(String query) {
            }

            @Override
            public void onQuerySubmit(String query) {
                // searchIntent fills the list screen's static settings, and starting it right away
                // keeps them for this launch.
                Intent intent = MovieListActivity.searchIntent(currentActivity, query);
                startActivity(intent);
            }

            @Override
            public void onQueryCleared() {
            }
        });
        return true;
    }

    // Other Events

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the second press within the window, the rating dialog, when due, takes the place of
        // the exit and the exit ad.
        if (backPressed) {
            if (AppConfig.shouldShowRating()) {
                DialogUtils.showRatingDialog(currentActivity, -1, null);
            } else {
                exitWithAd();
            }
        } else {
            backPressed = true;
            showToast(getString(R.string.click_back_again));
            // After 1500 ms the flag resets, so a later single press only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 1500);
        }
    }

    /**
     * The listener is replaced with one that finishes on close, so the screen closes after the ad;
     * if no ad is loaded or there is no interstitial, it finishes at once.
     */
    private void exitWithAd() {
        if (AdManager.getInterstitial() != null) {
            AdManager.getInterstitial().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            if (AdManager.getInterstitial().isLoaded()) {
                AdManager.getInterstitial().show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    // Permissions

    private void requestStoragePermission() {
        // The dialog is shown only while permission is missing; if the user cancels, nothing is
        // asked and nothing else happens.
        if (!PermissionUtils.isGranted(this)) {

            DialogUtils.showDialog(this,
                    "Permission",
                    -1,
                    "App needs storage permission to store your favorites and histories.",
                    "Allow",
                    "Cancel",
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.requestPermissions(currentActivity, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PermissionUtils.REQUEST_CODE_STORAGE);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code keeps this check to the storage request made above; if not every
        // permission is granted, a toast explains that favorites will not be stored.
        if (requestCode == PermissionUtils.REQUEST_CODE_STORAGE) {
            if (!PermissionUtils.allGranted(grantResults)) {
                showToast("Storage permission was not granted.\nApp won't store your favorites.");
            }
        }
    }
}
