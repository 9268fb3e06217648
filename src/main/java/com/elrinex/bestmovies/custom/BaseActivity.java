/*
 * Base activity that applies the stored theme before creation, caches the layout's toolbar and
 * offers helpers that subclasses call: toolbar setup, navigation that restarts the task, toasts, a
 * search menu that forwards queries to a MovieListCallback, feedback and report emails sent
 * through an app chooser, and banner ad loading gated by AppConfig and Config. The toolbar field
 * is set again by setContentView and by both toolbar setup methods. Those methods therefore need a
 * layout containing R.id.toolbar to be set first.
 */
package com.elrinex.bestmovies.custom;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.custom.View.ToastUtils;
import com.elrinex.bestmovies.custom.search.MovieListCallback;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.util.Logger;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.ombrowser.app.R;

public class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;

    /**
     * Refers to this activity once onCreate has run, and is null before that.
     */
    public BaseActivity currentActivity;


    /**
     * The theme is applied before super.onCreate and before any setContentView, so every view this
     * activity inflates uses the stored style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        currentActivity = this;
    }



   @Override
    public void setContentView(int layoutResID) {
       // the layout is expected to contain a Toolbar with the id "toolbar"
        super.setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * The toolbar's up arrow (android.R.id.home) simply finishes this activity. Every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Installs the toolbar as the action bar with a popup theme picked from the stored theme: 0
     * gives the dark popup and any other value gives the app popup. A null or empty title still
     * installs the toolbar, but sets no back arrow, flags or title.
     */
    public void setToolbarTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        int popupTheme = AppPrefs.getTheme() != 0 ? R.style.AppTheme_PopupOverlay : R.style.DarkTheme_PopupOverlay;
        toolbar.setPopupTheme(popupTheme);

        setSupportActionBar(toolbar);
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setTitle(title);
        }
    }

    /**
     * Unlike setToolbarTitle, the title is always applied, even when it is null or empty. The
     * back-arrow and title flags are set only when showBack is true.
     */
    public void setupToolbar(String title, boolean showBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        int popupTheme = AppPrefs.getTheme() != 0 ? R.style.AppTheme_PopupOverlay : R.style.DarkTheme_PopupOverlay;
        toolbar.setPopupTheme(popupTheme);

        setSupportActionBar(toolbar);


        // Not null here, because setSupportActionBar has just been given a toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (showBack) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        actionBar.setTitle(title);
    }

    /**
     * Finishes this activity and starts clz with NEW_TASK and CLEAR_TASK, so clz becomes the only
     * activity of a fresh task and Back cannot return here.
     */
    public void navigateTo(Class<?> clz) {
        finish();
        Intent intent = new Intent(this, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showInfoToast(this, message);
        }
    }

    /**
     * Call from onCreateOptionsMenu after inflating a menu that holds R.id.menuFind with a
     * SearchView action view. Submitting a query forwards it to the callback, and clearing focus
     * hides the keyboard.
     */
    public void setupSearchMenu(Menu menu, final MovieListCallback callback) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menuFind).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        EditText editText = (EditText)searchView.findViewById(R.id.search_src_text);
        editText.setHint("Search");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                callback.onQuerySubmit(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only text of three or more characters is forwarded: "ab" is ignored and "abc"
                // reaches onQueryChanged. Emptying the field sends nothing here; clearing is
                // reported by the collapse or close hook below.
                if (!TextUtils.isEmpty(newText) && newText.length() > 2) {
                    callback.onQueryChanged(newText);
                }
                return true;
            }
        });


        MenuItem searchItem = menu.findItem(R.id.menuFind);

        // Only one closing hook is registered, chosen by SDK level, and both hooks call
        // callback.onQueryCleared().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // Both methods return true so the item may expand and collapse; only collapsing
            // notifies the callback.
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    callback.onQueryCleared();
                    return true;
                }
            });
        } else {
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    callback.onQueryCleared();
                    // Returning false lets SearchView carry out its default close behaviour after
                    // the callback runs.
                    return false;
                }
            });
        }
    }

    /**
     * The body is a fixed version line followed by productInfo. The chooser lets the user pick a
     * mail app, and when no activity can handle the intent a warning toast is shown instead of
     * crashing.
     */
    public void sendFeedbackEmail(String productInfo) {
        String[] TO = {"feedback@support.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String emailSubject = "Feedback on " + getString(R.string.app_name);
        String emailContent = "Version: 201\n" + productInfo;

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);

        try {
            startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showWarningToast(this, "Please install an email application.");
        }
    }

    public void sendReportEmail(String productName, String productUrl, String message) {
        String[] TO = {"feedback@support.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String emailSubject = "Report via " + getString(R.string.app_name);
        // Example: productName "Up", productUrl "u" and message "m" give four lines: the version
        // line, "Movie title: Up", "Movie url: u" and "m".
        String emailContent = "App version: 201\n" + "Movie title: " + productName + "\n" + "Movie url: " + productUrl + "\n" + message;

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);

        try {
            startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showWarningToast(this, "Please install an email application.");
        }
    }

    /**
     * Static, so a single instance is shared across all BaseActivity subclasses.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Returns null when AdMob is disabled or not visible at position, so callers must check. When
     * Config.adsEnabled is false the view is still created and added to the container, but no ad
     * is requested.
     */
    public AdView loadBannerAd(LinearLayout layoutAdContainer, int position) {
        AdView admobView = null;
        if (AppConfig.isAdmobEnabled() && AppConfig.getAdmob().isVisible(position)) {
            String id = AppConfig.getAdmob().getBannerId(position);
            admobView = new AdView(this);
            admobView.setAdUnitId(id);
            layoutAdContainer.addView(admobView);
            // Both the unit id and the ad size are set before loadAd, as AdView requires.
            admobView.setAdSize(AdSize.SMART_BANNER);

            if (Config.adsEnabled) {
                if (Config.useTestDevice) {
                    AdRequest request = new AdRequest.Builder()
                            .addTestDevice(Config.testDeviceId)
                            .build();
                    assert admobView != null;
                    admobView.loadAd(request);
                } else {
                    AdRequest request = new AdRequest.Builder()
                            .build();
                    assert admobView != null;
                    admobView.loadAd(request);
                    Logger.log("Load Smartbanner >> id : " + id);
                }
            }
        }

        return admobView;
    }
}
