/*
 * Base activity for the home screen and its drawer. setupDrawerToolbar links the toolbar's drawer
 * toggle to the DrawerLayout, makes this activity the NavigationView's listener and checks the
 * item in selectedMenuId. Each drawer tap then closes the drawer and either starts a
 * MovieListActivity list, opens a genre or theme dialog, sends feedback or opens the store page.
 * drawerLayout is only assigned in setupDrawerToolbar, so that method must run before any item can
 * be handled.
 */
package com.elrinex.bestmovies.activity;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.adapter.ThemeAdapter;
import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelTheme;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.elrinex.bestmovies.util.AppInstaller;
import com.ombrowser.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home screen: the toolbar with the navigation drawer and the drawer's items.
 */
public class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The drawer item checked for this screen.
     */
    protected int selectedMenuId;
    /**
     * Assigned in setupDrawerToolbar. onNavigationItemSelected dereferences it, so a selection
     * before setup would throw a NullPointerException.
     */
    private DrawerLayout drawerLayout;

    /**
     * Sets the title and joins the toolbar to the drawer. Needs the layout with the drawer set.
     */
    public void setupDrawerToolbar(String title) {
        setupToolbar(title, false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The app name string serves as both the open and the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the subclass's own screen as the checked entry.
        navigationView.setCheckedItem(selectedMenuId);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Runs for every item, including those that only open a dialog, so the dialog is not
        // covered by the drawer.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.menu_all_videos:
                startActivity(MovieListActivity.allVideosIntent(this));
                break;
            case R.id.menu_tv_shows:
                startActivity(MovieListActivity.tvShowsIntent(this));
                break;
            case R.id.menu_genre:
                showGenres();
                break;
            case R.id.menu_watch_list:
                startActivity(MovieListActivity.watchListIntent(this));
                break;
            case R.id.menu_history:
                startActivity(MovieListActivity.historyIntent(this));
                break;
            case R.id.menu_themes:
                showThemes();
                break;
            case R.id.menu_feedback:
                // The feedback body names the device model and Android release, in the form
                // "Device: <model>, Android <release>".
                sendFeedbackEmail("Device: " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
                break;
            case R.id.menu_rate:
                // Opens the store listing of this app's own package.
                AppInstaller.openStorePage(this, AppConfig.getPackageName());
                break;
        }
        // True only for the current screen's item. Another entry therefore does not become the
        // checked one while its activity starts.
        return item.getItemId() == selectedMenuId;
    }

    private void showGenres() {
        // Final so the dialog callback can read it. names is filled in the same order, so a row's
        // position is also its index here.
        final ArrayList<IndexableString> genres = AppConfig.getServerInfo().statics.genres;
        List<String> names = new ArrayList<>();
        for (IndexableString genre : genres) {
            names.add(genre.getName());
        }
        new MaterialDialog.Builder(this)
                .title(R.string.string_genres)
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // position is the tapped row, which is the matching genre because names
                        // mirrors genres one for one.
                        startActivity(MovieListActivity.genreIntent(currentActivity, genres.get(position)));
                    }
                })
                .show();
    }

    private void showThemes() {
        // Each row is one theme from ModelTheme.getThemeList. The tapped position is handed to
        // ThemeHelper.switchTheme as the theme index.
        ThemeAdapter adapter = new ThemeAdapter(this, ModelTheme.getThemeList());
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ThemeHelper.switchTheme(currentActivity, position);
            }
        });
        new MaterialDialog.Builder(this)
                .title(R.string.string_themes)
                .adapter(adapter, null)
                .show();
    }
}
