/*
 * Drives the home screen's navigation drawer and checks the screen each item starts and the effect
 * of the theme picker. setUp clears static app state, starts the backend and stores its settings
 * before MainActivity is built, because the home screen needs them as it starts. start builds the
 * activity and caches its drawer menu. pick fires an item on that menu and returns the intent
 * launched from the current home field, so after a restart home must be reassigned before pick is
 * used again.
 */
package com.elrinex.bestmovies.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.data.AppPrefs;
import com.ombrowser.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
    private MainActivity home;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp();
        TestSupport.startBackend();
        AppConfig.setServerInfo(TestSupport.fetchSettings());
        home = start(null);
    }

    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        return activity;
    }

    private Intent pick(int id) {
        // performIdentifierAction runs the item as a tap would, without the drawer being opened.
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the item started no activity, for example when it only shows a dialog.
        return shadowOf(home).getNextStartedActivity();
    }

    private String listTitle(Intent intent) {
        MovieListActivity list = Robolectric.buildActivity(MovieListActivity.class, intent).setup().get();
        return list.getSupportActionBar().getTitle().toString();
    }

    private static RecyclerView dialogList() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertTrue(menu.findItem(R.id.menu_dashboard).isChecked());
        assertEquals("All videos", listTitle(pick(R.id.menu_all_videos)));

        Intent chooser = pick(R.id.menu_feedback);
        // Feedback goes through a chooser, so the actual mail intent is the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals("market://details?id=com.ombrowser.app", pick(R.id.menu_rate).getDataString());
    }

    @Test
    public void pickedThemeIsStoredAndScreenRestartsInIt() {
        pick(R.id.menu_themes);
        // Clicks the fourth theme row. Index 3 is what AppPrefs.getTheme then reports, and after
        // the restart it maps to the brown theme style.
        dialogList().getChildAt(3).performClick();
        assertEquals(3, AppPrefs.getTheme());
        // Picking a theme finishes this home screen; the restarted one is built from the intent
        // that the finished screen started.
        assertTrue(home.isFinishing());
        home = start(shadowOf(home).getNextStartedActivity());
        assertEquals(R.style.MyTheme_Brown, home.getThemeResId());
        pick(R.id.menu_themes);
        RecyclerView themes = dialogList();
        for (int i = 0; i < themes.getChildCount(); i++) {
            // Only the row of the stored theme shows its check mark.
            assertEquals(i == 3, themes.getChildAt(i).findViewById(R.id.imageMark).getVisibility() == View.VISIBLE);
        }
    }
}
