/*
 * Drives the home screen under Robolectric against a backend started before each test, using the
 * settings fetched from that backend both to build the screen and as the expected values. A test
 * may change a field on info before calling TestSupport.startHome, so one setting changes what the
 * screen does, such as the rating interval or ad visibility. Clicks are checked by reading the
 * next started intent from the activity's shadow, and dialogs and toasts are read through
 * Robolectric's shadows. openedTitle and latestToast hold the two checks that several tests
 * repeat.
 */
package com.elrinex.bestmovies.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.AdManager;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.details.ShowActivity;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.model.ModelSearch;
import com.elrinex.bestmovies.model.ServerInfo;
import com.google.android.gms.ads.AdView;
import com.ombrowser.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Fetched again in every setUp; tests edit its fields before starting the home screen so that
     * the screen is built from the changed settings.
     */
    private ServerInfo info;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp();
        TestSupport.startBackend();
        info = TestSupport.fetchSettings();
    }

    /**
     * Reads the text from the toast's custom layout, so it throws a NullPointerException if no
     * toast has been shown yet.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Clicks the view, asserts that the started intent targets the given screen class, and returns
     * that intent's "movie" extra for the caller to check against the expected title.
     */
    private static String openedTitle(MainActivity home, View tapped, Class<?> screen) {
        tapped.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("movie");
    }

    @Test
    public void homeShowsSlidesAndSectionsAndOpensTitles() throws Exception {
        MainActivity home = TestSupport.startHome(info);
        ViewGroup carousel = (ViewGroup) home.findViewById(R.id.carouselView);
        // One carousel child is expected for each slide in the settings.
        assertEquals(info.home.slide.size(), carousel.getChildCount());
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.recyclerView);
        // The assertion expects every section row to be laid out at once, one child per section.
        assertEquals(info.home.data.size(), sections.getChildCount());
        assertEquals("Latest movies", ((TextView) sections.getChildAt(0).findViewById(R.id.textTitle)).getText());
        ViewGroup movies = (ViewGroup) sections.getChildAt(0).findViewById(R.id.recyclerMovies);
        // The third section holds shows, so its items open ShowActivity below instead of
        // DetailActivity.
        ViewGroup shows = (ViewGroup) sections.getChildAt(2).findViewById(R.id.recyclerMovies);
        assertEquals(info.home.data.get(0).movies.get(0).name,
                ((TextView) movies.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());

        // Section items and carousel slides both pass the title through the "movie" extra, checked
        // here by the name appearing in it.
        assertTrue(openedTitle(home, movies.getChildAt(0), DetailActivity.class).contains(info.home.data.get(0).movies.get(0).name));
        assertTrue(openedTitle(home, shows.getChildAt(0), ShowActivity.class).contains(info.home.data.get(2).movies.get(0).name));
        assertTrue(openedTitle(home, carousel.getChildAt(0), DetailActivity.class).contains(info.home.slide.get(0).name));

        sections.getChildAt(3).findViewById(R.id.buttonMore).performClick(); // "Action": genre 1, movies
        assertEquals(MovieListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The chosen filter is read by reflection from a static field on MovieListActivity rather
        // than from the intent, so this check depends on that field's name.
        ModelSearch search = (ModelSearch) TestSupport.getStatic(MovieListActivity.class, "search");
        assertEquals(1, search.genre);
        assertEquals(0, search.type);
    }

    @Test
    public void backTwiceLeavesHome() {
        MainActivity home = TestSupport.startHome(info);
        // The first press only warns with a toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.click_back_again), latestToast());
        // The test expects 1.6 seconds to outlast the double-press window, so the next press
        // counts as a first press again and only the third press, right after it, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceShowsRatingWhenDue() {
        // An interval of 1 makes the rating due at once, so the second press shows the rating
        // dialog instead of leaving.
        info.control.ratingInterval = 1;
        MainActivity home = TestSupport.startHome(info);
        home.onBackPressed();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        MaterialDialog rating = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate", rating.getTitleView().getText().toString());
        // Accepting marks the app as rated and opens the store listing for the app's package.
        rating.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppPrefs.isRated());
        assertEquals("market://details?id=com.ombrowser.app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void storagePermissionIsExplainedAndRequested() {
        MainActivity home = TestSupport.startHome(info);
        // The permission explanation is shown on start, before any request is made.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are requested together once the user accepts the explanation.
        assertArrayEquals(both, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Request code 100 with both permissions denied must produce the warning toast.
        home.onRequestPermissionsResult(100, both, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(latestToast().startsWith("Storage permission was not granted."));
    }

    @Test
    public void adsFollowTheAdmobSettings() {
        // AdManager holds the interstitial statically, so it is cleared before each start to tell
        // whether that start created one.
        AdManager.setInterstitial(null);
        MainActivity home = TestSupport.startHome(info);
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(AdManager.getInterstitial());

        AdManager.setInterstitial(null);
        // With ads turned off, the banner container stays empty and no interstitial is created.
        info.admob.visibility = false;
        home = TestSupport.startHome(info);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.bannerContainer)).getChildCount());
        assertNull(AdManager.getInterstitial());
    }
}
