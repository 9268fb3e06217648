/*
 * Sort overlay of four radio buttons that set the shared ModelSearch's orderby to 0 (latest), 1
 * (title), 2 (rating) or 3 (year). show checks the radio matching the current order and animates
 * the overlay in. Each radio click writes the new order, notifies the FilterChangeListener and
 * hides the overlay. setSearch and setOnQueryChangedListener must both be called before show or
 * any click, since these dereference the search and the listener.
 */
package com.elrinex.bestmovies.activity.filter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elrinex.bestmovies.util.AnimationUtils;
import com.elrinex.bestmovies.util.AnimationUtils.AnimationType;
import com.elrinex.bestmovies.model.ModelSearch;
import com.ombrowser.app.R;

public class SortView extends LinearLayout implements View.OnClickListener {
    protected RadioButton latestRadio;
    protected RadioButton titleRadio;
    protected RadioButton ratingRadio;
    protected RadioButton yearRadio;
    protected View spaceView;
    protected View containerView;
    /**
     * Shared with the caller and changed in place when a radio is clicked.
     */
    ModelSearch search;
    FilterChangeListener listener;
    /**
     * Runs the delayed second step of the show and hide animations.
     */
    private Handler handler = new Handler();

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnQueryChangedListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.layout_sort, this);
        bindViews(view);
    }

    private void bindViews(View root) {
        latestRadio = (RadioButton) root.findViewById(R.id.radioSortLatest);
        latestRadio.setOnClickListener(this);

        titleRadio = (RadioButton) root.findViewById(R.id.radioSortTitle);
        titleRadio.setOnClickListener(this);

        ratingRadio = (RadioButton) root.findViewById(R.id.radioSortRating);
        ratingRadio.setOnClickListener(this);

        yearRadio = (RadioButton) root.findViewById(R.id.radioSortYear);
        yearRadio.setOnClickListener(this);

        containerView = root.findViewById(R.id.layoutSortViewContainer);

        spaceView = root.findViewById(R.id.viewSortViewSpace);
        spaceView.setOnClickListener(this);
    }

    public SortView setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    /**
     * The backdrop fades in at once and the container slides up 150 ms later. Does nothing if
     * already visible.
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            AnimationUtils.animateIn(getContext(), this, AnimationType.FADE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.animateIn(getContext(), containerView, AnimationType.BOTTOM);
                }
            }, 150);

            // An orderby outside 0–3 leaves the radios as they were.
            if(search.orderby == 0){
                latestRadio.setChecked(true);
            }else if(search.orderby == 1){
                titleRadio.setChecked(true);
            }else if(search.orderby == 2){
                ratingRadio.setChecked(true);
            }else if(search.orderby == 3){
                yearRadio.setChecked(true);
            }
        }
    }

    /**
     * The container slides out first, then the backdrop fades 150 ms later. Only acts while
     * visible.
     */
    public void hide() {
        if(getVisibility() == VISIBLE){
            AnimationUtils.animateOut(getContext(), containerView, AnimationType.TOP);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.animateOut(getContext(), SortView.this, AnimationType.FADE);
                }
            }, 150);
        }
    }

    /**
     * Every radio click notifies the listener, even when that order is already selected. For
     * example, tapping Rating sets orderby to 2, fires onFilterChanged and hides the overlay.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.radioSortLatest){
            search.orderby = 0;
            listener.onFilterChanged(search);
            hide();
        }else if(v.getId() == R.id.radioSortTitle){
            search.orderby = 1;
            listener.onFilterChanged(search);
            hide();
        }else if(v.getId() == R.id.radioSortRating){
            search.orderby = 2;
            listener.onFilterChanged(search);
            hide();
        }else if(v.getId() == R.id.radioSortYear){
            search.orderby = 3;
            listener.onFilterChanged(search);
            hide();
        }else if(v.getId() == R.id.viewSortViewSpace){
            hide();
        }
    }
}
