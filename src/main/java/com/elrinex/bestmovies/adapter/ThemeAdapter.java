/*
 * Lists the available themes with a name and a background image, and marks the one saved in
 * AppPrefs; the adapter handles no taps itself.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.model.ModelTheme;
import com.ombrowser.app.R;

import java.util.List;

public class ThemeAdapter extends ItemAdapter<ModelTheme, ThemeAdapter.ThemeViewHolder> {

    private final Context context;

    public ThemeAdapter(Context context, List<ModelTheme> items) {
        super(context, items, R.layout.item_theme);
        this.context = context;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, int position) {
        final ModelTheme item = getItem(position);

        holder.nameView.setText(item.getName());
        holder.imageView.setImageResource(item.getBackground());

        // The saved theme is compared with the row position, so the item list must follow the
        // theme numbering; MovieAdapter, for one, treats number 0 as its dark style.
        if (AppPrefs.getTheme() == position) {
            holder.markView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space so every row has the same layout,
            // and setting both cases clears the mark on recycled holders.
            holder.markView.setVisibility(View.INVISIBLE);
        }
    }

    class ThemeViewHolder extends ItemAdapter.ItemHolder {
        TextView nameView;
        ImageView markView, imageView;

        ThemeViewHolder(Context context, View itemView) {
            super(context, itemView);

            try {
                nameView = (TextView) itemView.findViewById(R.id.textName);
                markView = (ImageView) itemView.findViewById(R.id.imageMark);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
