/*
 * Tests the movie and show detail screens against the backend that TestSupport starts. setUp gives
 * each test fresh static state and the backend's settings. fetch runs a real movie or episode
 * search by name and takes its first result, and open builds DetailActivity from the intent that
 * newIntent makes for that movie. The helpers read text by view id, fetch the latest
 * MaterialDialog after idling the main looper so that a click's dialog exists, and lay out a
 * RecyclerView at a fixed size so its view holders are created.
 */
package com.elrinex.bestmovies.activity.details;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.data.FavoriteList;
import com.elrinex.bestmovies.data.WatchHistory;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.elrinex.bestmovies.util.DensityUtils;
import com.ombrowser.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The detail screens of a movie and of a show. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.restartApp();
        AppConfig.setServerInfo(TestSupport.fetchSettings());
    }

    private static ModelMovie fetch(ModelSearch search, String name) throws Exception {
        // Sets only the name filter on the search model; get(0) requires the search to find at
        // least one title.
        search.name = name;
        return search.createMoviesCall().execute().body().get(0);
    }

    private static DetailActivity open(String name) throws Exception {
        return open(fetch(ModelSearch.createMoviesModel(), name));
    }

    private static DetailActivity open(ModelMovie movie) {
        return Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.newIntent(RuntimeEnvironment.getApplication(), movie)).setup().visible().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MaterialDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out 1000 px wide and at most 3000 px tall, so that view holders exist for
        // the rows that are read. A position with no laid-out holder would fail on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void movieScreenShowsTheTitle() throws Exception {
        final DetailActivity a = open("Glass Orchard");
        View root = a.findViewById(android.R.id.content);
        assertEquals("The Glass Orchard", a.getSupportActionBar().getTitle());
        assertEquals("The Glass Orchard", text(root, R.id.textName));
        // Country, duration and year, in that order, joined with " | ".
        assertEquals("Eastmarch | 136 min | 2024", text(root, R.id.textInformation));
        assertEquals("Action, Drama, Animation", text(root, R.id.textGenre));
        assertEquals("4.2", text(root, R.id.textRating));
        assertEquals(4.2f, ((RatingBar) a.findViewById(R.id.ratingBarVideo)).getRating(), 0.01f);
        assertEquals("A made-up film about the glass orchard.", text(root, R.id.expandable_text));
        // The poster and cover load asynchronously, so the test idles until both ImageViews have a
        // drawable.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the image loader batches its results
            return ((ImageView) a.findViewById(R.id.imageVideoPoster)).getDrawable() != null
                    && ((ImageView) a.findViewById(R.id.imageVideoCover)).getDrawable() != null;
        });
    }

    @Test
    public void knownIdsJoinedAndEmptyPartsLeftOut() throws Exception {
        ModelMovie movie = fetch(ModelSearch.createMoviesModel(), "Copper Sky");
        // Genre ids come as a comma list. 3 and 1 map to Drama and Action, in the list's order,
        // while 99 (no such id) and x (not a number) are dropped.
        movie.genre = "3,1, 99,x";
        movie.country = "";
        // With country and duration empty, both are left out, so only the year remains and no
        // separator appears.
        movie.duration = "";
        View root = open(movie).findViewById(android.R.id.content);
        assertEquals("Drama, Action", text(root, R.id.textGenre));
        assertEquals("2020", text(root, R.id.textInformation));
        // With no known genre id left, the genre view is hidden rather than shown empty.
        movie.genre = "99";
        assertEquals(View.GONE, open(movie).findViewById(R.id.textGenre).getVisibility());
    }

    @Test
    public void watchListButtonAddsAndRemoves() throws Exception {
        ModelMovie movie = fetch(ModelSearch.createMoviesModel(), "Midnight Ferry");
        View add = open(movie).findViewById(R.id.buttonAdd);
        // Each click toggles the button's text, its icon and the stored favourite list together.
        add.performClick();
        assertEquals("Remove from watch list", text(add, R.id.textAdd));
        ImageView icon = (ImageView) add.findViewById(R.id.imageAdd);
        assertEquals(R.drawable.ic_remove, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(FavoriteList.load().isFavorite(movie));
        add.performClick();
        assertEquals("Add to watch list", text(add, R.id.textAdd));
        assertFalse(FavoriteList.load().isFavorite(movie));
    }

    @Test
    public void reportSendsNothingWhenEmptyElseOpensEmailChooser() throws Exception {
        ModelMovie movie = fetch(ModelSearch.createMoviesModel(), "Copper Sky");
        DetailActivity a = open(movie);
        // The report dialog has a text input. Confirming it while empty sends nothing and starts
        // no activity.
        a.findViewById(R.id.buttonReport).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.buttonReport).performClick();
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText("No sound");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The mail goes through a chooser, and its body ends with the movie url line followed by
        // the typed text.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Report via Best Movies", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Movie url: " + movie.url + "\nNo sound"));
    }

    @Test
    public void playListsSourcesOpensPlayerOrBrowserAndRecordsHistory() throws Exception {
        DetailActivity a = open("Glass Orchard");
        // Play opens a dialog of source sites for this movie; it has three rows here.
        a.findViewById(R.id.buttonPlay).performClick();
        MaterialDialog dialog = latestDialog();
        assertEquals("Available sites", dialog.getTitleView().getText().toString());
        RecyclerView list = dialog.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("streamvault.example", text(row(list, 0), R.id.textName));

        // A row's play button sends the source url as data to the video player app, addressed by
        // its package.
        row(list, 0).findViewById(R.id.buttonPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.videoplayer", play.getPackage());
        assertEquals(Uri.parse("https://streamvault.example/v/1"), play.getData());
        // The browser button leaves the package unset, so any app that handles the url may open
        // it.
        row(list, 1).findViewById(R.id.buttonBrowser).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertNull(browser.getPackage());
        assertEquals(Uri.parse("https://cinecloud.example/watch/1"), browser.getData());
        // Playing records the movie at the head of the watch history.
        assertEquals("The Glass Orchard", WatchHistory.load().getMovies().get(0).name);
    }

    @Test
    public void playHiddenWhenSettingsDisableIt() throws Exception {
        // With playEnabled off in the cached settings, a source row hides its play button but
        // keeps the browser button.
        AppConfig.getServerInfo().control.playEnabled = false;
        open("Copper Sky").findViewById(R.id.buttonPlay).performClick();
        View first = row(latestDialog().getRecyclerView(), 0);
        assertEquals(View.GONE, first.findViewById(R.id.buttonPlay).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.buttonBrowser).getVisibility());
    }

    @Test
    public void playButtonMovesWithTheAppBar() throws Exception {
        DetailActivity a = open("Copper Sky");
        View fab = a.findViewById(R.id.buttonPlay);
        CoordinatorLayout parent = (CoordinatorLayout) fab.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        View appBar = parent.getChildAt(0);
        // The FAB's behavior depends on the app bar, which is the coordinator's first child.
        assertTrue(params.getBehavior().layoutDependsOn(parent, fab, appBar));
        appBar.setTranslationY(-DensityUtils.getScrollRange(a)); // scrolled away: the FAB goes below the screen edge
        params.getBehavior().onDependentViewChanged(parent, fab, appBar);
        // Fully collapsed, the FAB is translated down by its own height plus its bottom margin,
        // which puts it just out of view.
        assertEquals(fab.getHeight() + params.bottomMargin, fab.getTranslationY(), 1f);
    }

    @Test
    public void showEpisodePlayOpensItsSourcesAndRecordsTheShow() throws Exception {
        // Shows come from the episode search model and open in ShowActivity instead of
        // DetailActivity.
        ModelMovie show = fetch(ModelSearch.createEpisodeModel(), "Lighthouse");
        ShowActivity a = Robolectric.buildActivity(ShowActivity.class,
                ShowActivity.newIntent(RuntimeEnvironment.getApplication(), show)).setup().visible().get();
        RecyclerView episodes = (RecyclerView) a.findViewById(R.id.recyclerMovies);
        assertEquals(3, episodes.getAdapter().getItemCount());
        View second = row(episodes, 1);
        assertEquals("Episode 2", text(second, R.id.textName));
        second.findViewById(R.id.buttonPlay).performClick();
        RecyclerView sources = latestDialog().getRecyclerView();
        // Each episode has its own sources; episode 2 has two.
        assertEquals(2, sources.getAdapter().getItemCount());
        row(sources, 0).findViewById(R.id.buttonPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("https://playbox.example/e/5-2"), play.getData());
        // The player title joins the show name and the episode name with " - ".
        assertEquals("The Lighthouse Keepers - Episode 2", play.getStringExtra(Intent.EXTRA_TITLE));
        // History records the show by its id, not the single episode.
        assertEquals(show.id, WatchHistory.load().getMovies().get(0).id);
    }

    @Test
    public void shareSendsTheShareString() throws Exception {
        DetailActivity a = open("Glass Orchard");
        assertTrue(shadowOf(a).clickMenuItem(R.id.menuShare));
        // The share text goes through a chooser. It holds a title line with its source url on an
        // indented line below it.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message prints the whole share text if the check fails.
        assertTrue(text, text.contains("Title: The Glass Orchard\n  Source: https://streamvault.example/v/1\n"));
    }
}
