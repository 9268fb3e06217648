/*
 * Fills a movie's detail screen and turns its button taps into calls on the owning ShowActivity.
 * setMovie and bindViews must both run before bindMovieInfo, updateWatchListButton,
 * initEpisodeList or any click, because those read the movie and the view fields that these two
 * set. bindViews registers this object as the click listener for play, add and report. onClick
 * then sends each tap back to the activity as a favorite toggle, a play request or a report email.
 * Both setters return this so they can be chained.
 */
package com.elrinex.bestmovies.activity.details;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.activity.info.MovieInfo;
import com.elrinex.bestmovies.adapter.EpisodeAdapter;
import com.elrinex.bestmovies.custom.View.CoverImageView;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.elrinex.bestmovies.util.ImageLoader;
import com.elrinex.bestmovies.model.ModelEpisode;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ombrowser.app.R;

public class MovieDetailsBinder implements View.OnClickListener {
    /**
     * Set only by setMovie; every bind method and the report dialog dereference it.
     */
    private ModelMovie movie;
    private CoverImageView coverImage;
    private ImageButton playButton;
    private ImageView posterImage;
    private TextView nameText;
    private TextView infoText;
    private TextView genreText;
    private TextView ratingText;
    private RatingBar ratingBar;
    private LinearLayout addButton;
    private TextView expandableText;
    private ImageButton expandCollapseButton;
    private ExpandableTextView storyText;
    private RecyclerView episodeList;
    private ImageView addIcon;
    private TextView addText;
    private View reportButton;
    /**
     * Supplies the views by id and carries out the favorite, play, history and report actions.
     */
    ShowActivity activity;

    public MovieDetailsBinder(ShowActivity activity) {
        this.activity = activity;
    }

    public MovieDetailsBinder setMovie(ModelMovie movie) {
        this.movie = movie;
        return this;
    }

    /**
     * Each field filled here is dereferenced by bindMovieInfo, so this must run first or those
     * calls throw on a null view.
     */
    public MovieDetailsBinder bindViews() {
        coverImage = (CoverImageView) activity.findViewById(R.id.imageVideoCover);
        playButton = (ImageButton) activity.findViewById(R.id.buttonPlay);
        posterImage = (ImageView) activity.findViewById(R.id.imageVideoPoster);
        nameText = (TextView) activity.findViewById(R.id.textName);
        infoText  = (TextView) activity.findViewById(R.id.textInformation);
        genreText = (TextView) activity.findViewById(R.id.textGenre);
        ratingText = (TextView) activity.findViewById(R.id.textRating);
        ratingBar = (RatingBar) activity.findViewById(R.id.ratingBarVideo);
        addButton = (LinearLayout) activity.findViewById(R.id.buttonAdd);
        addIcon = (ImageView) activity.findViewById(R.id.imageAdd);
        addText = (TextView) activity.findViewById(R.id.textAdd);
        expandableText = (TextView) activity.findViewById(R.id.expandable_text);
        expandCollapseButton = (ImageButton) activity.findViewById(R.id.expand_collapse);
        storyText = (ExpandableTextView) activity.findViewById(R.id.textStory);
        reportButton = activity.findViewById(R.id.buttonReport);


        // All three taps arrive in onClick, which tells them apart by view id.
        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        ThemeHelper.setButtonBackground(addButton);
        ThemeHelper.setLabelBackground(coverImage);

        return this;
    }

    void bindMovieInfo() {
        ImageLoader.load(movie.poster, coverImage);
        ImageLoader.load(movie.poster, posterImage);
        nameText.setText(movie.name);

        String countries = MovieInfo.joinNames(MovieInfo.getCountries(movie));
        String genres = MovieInfo.joinNames(MovieInfo.getGenres(movie));

        // With no genres the genre row is hidden instead of showing an empty line.
        if (!TextUtils.isEmpty(genres)) {
            genreText.setText(genres);
        } else {
            genreText.setVisibility(View.GONE);
        }
        String duration = movie.duration;

        // A null duration becomes "" so the check below treats it the same as an empty one.
        if(TextUtils.isEmpty(duration))
            duration = "";

        // Present parts are joined with " | " and the year always ends the line. For example,
        // countries "USA", duration "120 min" and year 2010 give "USA | 120 min | 2010", while
        // with neither countries nor duration it is just "2010".
        String infoStr = "";

        if(!TextUtils.isEmpty(countries))
            infoStr += countries + " | ";

        if(!TextUtils.isEmpty(duration))
            infoStr += duration + " | ";

        infoStr += movie.year;

        infoText.setText(infoStr);

        // One decimal place in the default locale, so 7.46 shows as "7.5" and some locales use a
        // comma.
        ratingText.setText(String.format("%.1f", movie.rating));
        ratingBar.setRating((float) movie.rating);
        storyText.setText(movie.story);

        // Sets the watch-list label for the initial state. Favorite changes need a separate call.
        updateWatchListButton();
    }

    /**
     * The label follows the AppConfig favorites membership, which is matched by id. Call this
     * again after the favorites change so the label matches.
     */
    void updateWatchListButton() {
        if(AppConfig.getFavorites().isFavorite(movie)){
            addIcon.setImageResource(R.drawable.ic_remove);
            addText.setText(activity.getString(R.string.string_remove_watch_list));
        }else {
            addIcon.setImageResource(R.drawable.ic_add);
            addText.setText(activity.getString(R.string.string_add_watch_list));
        }
    }

    /**
     * Looks up its own list view, so it does not depend on bindViews, but setMovie must have run.
     * With no episodes the list gets no adapter and stays empty. Nested scrolling is off so the
     * list moves with the enclosing scroll container.
     */
    void initEpisodeList() {
        episodeList = (RecyclerView) activity.findViewById(R.id.recyclerMovies);
        episodeList.setHasFixedSize(true);
        episodeList.setLayoutManager(new LinearLayoutManager(activity));
        episodeList.setNestedScrollingEnabled(false);

        if (!CollectionUtils.isEmpty(movie.episode)) {
            EpisodeAdapter adapter = new EpisodeAdapter(activity, movie.episode);
            episodeList.setAdapter(adapter);
            adapter.setListener(new EpisodeAdapter.OnEpisodeClickListener() {
                @Override
                public void onEpisodeClicked(ModelEpisode episode, int index) {
                    // An episode click records history and opens the episode's sources; the index
                    // is not used.
                    activity.addEpisodeToHistory(episode);
                }
            });
        }
    }

    /**
     * Dispatches by view id. Only the three views registered in bindViews send clicks here.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonAdd){
            activity.toggleFavorite();
        }else if(v.getId() == R.id.buttonPlay){
            activity.playMovie();
        }else if(v.getId() == R.id.buttonReport){
            // Opens a multi-line text prompt naming the movie. The typed text is sent together
            // with the movie's name and url.
            new MaterialDialog.Builder(activity)
                    .title("Report")
                    .content("Please describe the issue here for \"" + movie.name+"\"")
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .input("Report content", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // An empty submission closes the dialog without sending anything.
                            if (!TextUtils.isEmpty(input)) {
                                activity.sendReportEmail(movie.name, movie.url, String.valueOf(input));
                            }
                        }
                    })
                            .show();
        }
    }
}
