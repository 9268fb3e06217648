/*
 * Binds movies to list or grid cells that show the title, the year, the source site's host, and a
 * poster with a label for non-movie entries. Cell colours follow the saved theme and are fixed
 * when a holder is created, so a theme change reaches only holders built afterwards. Any failure
 * while binding is printed, and the cell keeps whatever was set before the failure.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.View.CoverImageView;
import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.elrinex.bestmovies.util.ImageLoader;
import com.elrinex.bestmovies.util.UrlUtils;
import com.ombrowser.app.R;

import java.util.List;

public class MovieAdapter extends ItemAdapter<ModelMovie, MovieAdapter.MovieViewHolder> {

    private final Context context;

    public MovieAdapter(Context context, List<ModelMovie> movies) {
        super(context, movies, R.layout.item_movie);
        this.context = context;
    }

    /**
     * useGrid picks the grid cell layout; the two-argument constructor always uses the list
     * layout.
     */
    public MovieAdapter(Context context, List<ModelMovie> movies, boolean useGrid) {
        super(context, movies, useGrid ? R.layout.item_movie_grid : R.layout.item_movie);
        this.context = context;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        final ModelMovie movie = getItem(position);

        try {
            holder.titleView.setText(movie.name.toString());
            holder.yearView.setText(movie.year);

            String url = movie.getFirstUrl();
            String host = "http://" + UrlUtils.extractHost(url);
            holder.domainView.setText(Html.fromHtml("<u>" + host + "</u>"));

            // The cover label and poster are set after the host, so if the URL cannot be parsed
            // the cover keeps its previous image and label.
            holder.coverView.setLabelVisual(!movie.isMovie());
            ImageLoader.load(movie.poster, holder.coverView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        animateEnter(holder.itemView, position);
    }

    class MovieViewHolder extends ItemAdapter.ItemHolder {

        TextView titleView, yearView, domainView;
        CoverImageView coverView;
        LinearLayout bottomLayout;

        MovieViewHolder(Context context, View itemView) {
            super(context, itemView);

            try {
                titleView = (TextView) itemView.findViewById(R.id.textTitle);
                yearView = (TextView) itemView.findViewById(R.id.textYear);
                domainView = (TextView) itemView.findViewById(R.id.textDomain);
                coverView = (CoverImageView) itemView.findViewById(R.id.imageView);
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.layoutBottom);

                // Theme 0 gets the dark bottom strip and grey domain text; every other theme value
                // gets dark text on a white strip with a blue domain.
                if (AppPrefs.getTheme() == 0) {
                    bottomLayout.setBackgroundResource(R.drawable.shape_rect_trans_dark_bottom_4dp);

                    domainView.setTextColor(Color.rgb(128, 128, 128));
                } else {
                    titleView.setTextColor(Color.BLACK);
                    yearView.setTextColor(Color.DKGRAY);
                    bottomLayout.setBackgroundResource(R.drawable.shape_rect_trans_white_bottom_4dp);

                    domainView.setTextColor(Color.rgb(30, 150, 255));
                }

                ThemeHelper.setLabelBackground(coverView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
