/*
 * Shows home categories as rows, each with a title, a nested list of its movies and a more button.
 * Binding a row builds a MovieAdapter for that category. Taps on a movie or on more go to one
 * OnHomeItemClickListener together with the category, so the listener knows which row the tap came
 * from.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.model.ModelHomeItem;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.ombrowser.app.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends ItemAdapter<ModelHomeItem, HomeAdapter.HomeViewHolder> {
    /**
     * Replaced on every bind, so it refers only to the adapter of the most recently bound row.
     */
    private MovieAdapter movieAdapter;
    private OnHomeItemClickListener listener;

    private int viewType = 1;
    private final Context context;

    public HomeAdapter(Context context, List<ModelHomeItem> items) {
        super(context, items, R.layout.item_category);

        this.context = context;
    }

    public void setOnItemClickListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int position) {
        final ModelHomeItem item = getItem(position);

        // Any exception in this block is printed and skipped, so a row may appear partly bound,
        // but the entry animation still runs.
        try {
            holder.titleView.setText(item.name);

            ArrayList<ModelMovie> movies = item.movies;
            // A fresh inner adapter on each bind keeps a recycled row from showing the previous
            // category's movies.
            movieAdapter = new MovieAdapter(context, movies);
            holder.moviesList.setAdapter(movieAdapter);

            movieAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ModelMovie movie = item.movies.get(position);

                    if (listener != null) {
                        listener.onMovieClicked(item, movie);
                    }
                }
            });

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(item);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        animateEnter(holder.itemView, position);
    }

    class HomeViewHolder extends ItemAdapter.ItemHolder {

        TextView titleView;
        RecyclerView moviesList;
        Button moreButton;

        HomeViewHolder(Context context, View itemView) {
            super(context, itemView);

            // If a lookup or cast fails, the remaining fields stay null and the error surfaces
            // later as an exception caught in onBindViewHolder.
            try {
                titleView = (TextView) itemView.findViewById(R.id.textTitle);
                moviesList = (RecyclerView) itemView.findViewById(R.id.recyclerMovies);

                // Turns off nested scrolling for the inner list so it does not take part in the
                // outer list's scrolling.
                moviesList.setNestedScrollingEnabled(false);
                moreButton = (Button) itemView.findViewById(R.id.buttonMore);
                ThemeHelper.setButtonBackground(moreButton);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public interface OnHomeItemClickListener {
        void onMovieClicked(ModelHomeItem homeItem, ModelMovie movieItem);

        void onMoreClicked(ModelHomeItem movieItem);
    }
}
