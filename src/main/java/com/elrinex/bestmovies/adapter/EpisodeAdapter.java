/*
 * Lists episodes as rows with a name and a play button, and passes play taps to an optional
 * listener along with the episode and its row position. Row creation, item lookup and the entry
 * animation come from the ItemAdapter base class.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.model.ModelEpisode;
import com.ombrowser.app.R;

import java.util.List;

public class EpisodeAdapter extends ItemAdapter<ModelEpisode, EpisodeAdapter.EpisodeViewHolder> {

    private OnEpisodeClickListener listener;

    private final Context context;

    /**
     * May be set or replaced at any time, because the click handler reads this field when tapped,
     * not when the row is bound.
     */
    public void setListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    public EpisodeAdapter(Context context, List<ModelEpisode> items) {
        super(context, items, R.layout.item_episode);
        this.context = context;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, final int position) {
        final ModelEpisode episode = getItem(position);

        holder.nameView.setText(episode.name);

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEpisodeClicked(episode, position);
                }
            }
        });

        animateEnter(holder.itemView, position);
    }

    class EpisodeViewHolder extends ItemAdapter.ItemHolder {

        TextView nameView;
        ImageView playButton;

        EpisodeViewHolder(Context context, View itemView) {
            super(context, itemView);

            nameView = (TextView) itemView.findViewById(R.id.textName);
            playButton = (ImageView) itemView.findViewById(R.id.buttonPlay);
        }
    }

    public interface OnEpisodeClickListener {
        void onEpisodeClicked(ModelEpisode item, int position);
    }
}
