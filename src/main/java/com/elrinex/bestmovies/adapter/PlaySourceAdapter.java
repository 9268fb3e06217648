/*
 * Lists the source URLs of one title, each with a coloured letter icon, its host and the full URL.
 * Each row has a play button, two other play buttons and a browser button. Each button passes the
 * row's URL to an optional OnPlaySourceClickListener. Whether the main play button shows comes
 * from the server control settings, read once when the adapter is built.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.View.ColorPalette;
import com.elrinex.bestmovies.custom.View.RoundedLetterView;
import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.theme.ThemeHelper;
import com.elrinex.bestmovies.util.UrlUtils;
import com.ombrowser.app.R;

import java.net.URISyntaxException;
import java.util.List;

public class PlaySourceAdapter extends ItemAdapter<String, PlaySourceAdapter.PlaySourceViewHolder> {
    private final Context context;
    OnPlaySourceClickListener listener;
    /**
     * Defaults to true and stays true when the server info carries no control block.
     */
    boolean playEnabled = true;

    public void setListener(OnPlaySourceClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlaySourceClickListener {
        void onPlayClicked(String url);

        void onPlayExoClicked(String url);

        void onPlayOldClicked(String url);

        void onBrowserClicked(String url);
    }

    public PlaySourceAdapter(Context context, List<String> items) {
        super(context, items, R.layout.item_play_source);
        this.context = context;

        // Read only here, so a later change to the server info does not affect an adapter that
        // already exists.
        if (AppConfig.getServerInfo().control != null)
            playEnabled = AppConfig.getServerInfo().control.playEnabled;
    }

    @Override
    public PlaySourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaySourceViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(PlaySourceViewHolder holder, int position) {
        final String url = getItem(position);
        ColorPalette palette = ColorPalette.DEFAULT;
        // Stays Unknown when extractHost throws, so the name and letter still have text.
        String host = "Unknown";

        try {
            host = UrlUtils.extractHost(url);

        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }

        // The colour is looked up from the host alone, so it depends on the site and not on the
        // row position.
        int color = palette.getColor(host);
        // Needs a non-empty host, since substring(0, 1) throws on an empty string; if extractHost
        // returns video.example.com, the icon shows V.
        String letter = host.substring(0, 1);
        holder.letterIcon.setTitleText(letter.toUpperCase());
        holder.letterIcon.setBackgroundColor(color);

        holder.nameView.setText(host);
        holder.urlView.setText(url);

        // Hidden with GONE so the row's layout closes up around the missing button.
        if (playEnabled) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.GONE);
        }

        // Handlers are attached on each bind so every button reports the URL of the row now shown;
        // the listener is checked at tap time.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayClicked(url);
                }
            }
        });

        holder.browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBrowserClicked(url);
                }
            }
        });

        holder.playExoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayExoClicked(url);
                }
            }
        });

        holder.playOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayOldClicked(url);
                }
            }
        });
    }

    class PlaySourceViewHolder extends ItemAdapter.ItemHolder {

        TextView nameView, urlView;
        ImageButton playButton, browserButton;
        Button playExoButton, playOldButton;
        RoundedLetterView letterIcon;

        PlaySourceViewHolder(Context context, View itemView) {
            super(context, itemView);

            // A failed lookup leaves the later fields null and is only printed; only the play and
            // browser buttons are passed to ThemeHelper for tinting.
            try {
                nameView = (TextView) itemView.findViewById(R.id.textName);
                urlView = (TextView) itemView.findViewById(R.id.textUrl);
                letterIcon = (RoundedLetterView) itemView.findViewById(R.id.letterIcon);
                playButton = (ImageButton) itemView.findViewById(R.id.buttonPlay);
                browserButton = (ImageButton) itemView.findViewById(R.id.buttonBrowser);

                playExoButton = (Button) itemView.findViewById(R.id.buttonPlayExo);
                playOldButton = (Button) itemView.findViewById(R.id.buttonPlayOld);

                ThemeHelper.setButtonTint(playButton);
                ThemeHelper.setButtonTint(browserButton);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
