/*
 * Builds the home screen's slide carousel and its list of movie rows from the home data in the
 * server info. The constructor copies the rows into a local list, leaving it empty when the data
 * is missing, and load then sets up the carousel and the rows. Each of the two is wrapped in its
 * own try block, so a failure in one is printed and the other is still set up. Tapping a movie
 * opens either the movie screen or the show screen, and a row's "more" action opens
 * MovieListActivity with that row's criteria.
 */
package com.elrinex.bestmovies.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.details.ShowActivity;
import com.elrinex.bestmovies.activity.info.RecyclerViewFactory;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.adapter.HomeAdapter;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.elrinex.bestmovies.util.ImageLoader;
import com.elrinex.bestmovies.model.ModelHomeItem;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.StartupHome;
import com.ombrowser.app.R;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;

public class HomeSection {
    private final StartupHome startupData;
    private final ArrayList<ModelHomeItem> items;
    private CarouselView carousel;
    private MainActivity activity;
    private HomeAdapter homeAdapter;
    private RecyclerView recyclerView;

    public HomeSection(MainActivity activity) {
        this.activity = activity;
        this.startupData = AppConfig.getServerInfo().home;
        this.items = new ArrayList<>();
        // Null home data or a null or empty row list leaves items empty rather than failing here.
        if (startupData != null && !CollectionUtils.isEmpty(startupData.data)) {
            this.items.addAll(startupData.data);
        }
    }

    private void setupCarousel() {
        try {
            carousel = (CarouselView) activity.findViewById(R.id.carouselView);
            // Slides advance every 3000 ms.
            carousel.setSlideInterval(3000);
            carousel.setClickable(true);
            carousel.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(final int position) {
                    // Slides are read from startupData on demand; the page count set below keeps
                    // the positions inside the slide list.
                    final ModelMovie movie = startupData.slide.get(position);
                    View customView = LayoutInflater.from(activity).inflate(R.layout.item_carousel, null);
                    ImageView imageView = (ImageView) customView.findViewById(R.id.imageView);
                    ImageLoader.load(movie.poster, imageView);
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (movie.isMovie()) {
                                activity.startActivity(DetailActivity.newIntent(activity, movie));
                            } else {
                                activity.startActivity(ShowActivity.newIntent(activity, movie));
                            }
                        }
                    });
                    return customView;
                }
            });
            // The page count is set only when slides exist; without it the carousel has no pages
            // to request.
            if (startupData != null && startupData.slide != null) {
                carousel.setPageCount(startupData.slide.size());
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void setupRecycler() {
        try {
            homeAdapter = new HomeAdapter(activity, items);
            homeAdapter.setOnItemClickListener(new HomeAdapter.OnHomeItemClickListener() {
                @Override
                public void onMovieClicked(ModelHomeItem item, ModelMovie movie) {
                    if (movie.isMovie()) {
                        activity.startActivity(DetailActivity.newIntent(activity, movie));
                    } else {
                        activity.startActivity(ShowActivity.newIntent(activity, movie));
                    }
                }

                @Override
                public void onMoreClicked(ModelHomeItem item) {
                    // homeItemIntent fills MovieListActivity's static settings, and starting the
                    // intent right away keeps those settings for this launch.
                    Intent intent = MovieListActivity.homeItemIntent(activity, item);
                    activity.startActivity(intent);
                }
            });
            recyclerView = RecyclerViewFactory.create(activity, R.id.recyclerView);
            // Nested scrolling is turned off so the list scrolls together with its enclosing
            // layout.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(homeAdapter);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * The carousel is set up before the rows, but each is guarded on its own.
     */
    public void load() {
        setupCarousel();
        setupRecycler();
    }
}
