/*
 * Filter overlay with genre, country and year spinners. Each spinner is filled from the server
 * statics and has "All" prepended. A user selection that differs from the shared ModelSearch
 * writes all three values into that search, resets its offset, notifies the FilterChangeListener
 * and hides the overlay. show syncs the spinners to the search before opening. Both show and hide
 * stagger the backdrop fade and the container slide by 150 ms on a Handler. setSearch and
 * setOnQueryChangedListener must be called before selections take effect.
 */
package com.elrinex.bestmovies.activity.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.AnimationUtils;
import com.elrinex.bestmovies.util.AnimationUtils.AnimationType;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelSearch;
import com.elrinex.bestmovies.model.StartupStatic;
import com.ombrowser.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {
    protected Spinner genreSpinner;
    protected Spinner yearSpinner;
    protected Spinner countrySpinner;
    protected View container;
    ModelSearch search;
    StartupStatic statics;
    FilterChangeListener queryListener;
    /**
     * One flag per spinner, all set true during binding. The spinner's own next selection event
     * clears its flag and is otherwise ignored.
     */
    private boolean skipGenreSelection;
    private boolean skipCountrySelection;
    private boolean skipYearSelection;
    private Handler handler = new Handler();
    /**
     * Copies of the statics lists with an "All" entry at index 0 (id 0), so spinner position i
     * matches list index i.
     */
    ArrayList<IndexableString> genres = new ArrayList<>();
    ArrayList<IndexableString> years = new ArrayList<>();
    ArrayList<IndexableString> countries = new ArrayList<>();

    /**
     * Reads the current selection of all three spinners, not only the one that fired. The equality
     * and skip checks apply only to the spinner that fired. For example, if the genre spinner
     * fires with id 7 while search.genre is 5, it passes. If the id were 5 it would return without
     * querying.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(queryListener == null || search == null) return;

            int selectedGenre = statics.getGenreId(genreSpinner.getSelectedItem().toString());
            if(parent.getId() == R.id.spinnerGenre){
                if(skipGenreSelection){
                    skipGenreSelection = false;
                    return;
                }
                if(selectedGenre == search.genre)
                    return;
            }

            int selectedCountry = statics.getCountryId(countrySpinner.getSelectedItem().toString());
            if(parent.getId() == R.id.spinnerCountry){
                if(skipCountrySelection){
                    skipCountrySelection = false;
                    return;
                }
                if(selectedCountry == search.country)
                    return;
            }

            String selectedYear = yearSpinner.getSelectedItem().toString();
            // "All" is stored as an empty year string.
            if(TextUtils.equals(selectedYear ,"All")) selectedYear = "";

            if(parent.getId() == R.id.spinnerYear){
                if(skipYearSelection){
                    skipYearSelection = false;
                    return;
                }
                if(TextUtils.equals(selectedYear ,search.year))
                    return;
            }

            // While any spinner has not yet delivered its first event, nothing is committed, so no
            // query runs until all three have fired once.
            if(skipYearSelection || skipCountrySelection || skipGenreSelection) return;

            search.year = selectedYear;
            search.genre = selectedGenre;
            search.country = selectedCountry;
            // Offset back to 0 so the changed filter starts its results from the beginning.
            search.offset = 0;
            queryListener.onFilterChanged(search);
            hide();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnQueryChangedListener(FilterChangeListener listener) {
        this.queryListener = listener;
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.layout_filter, this);
        bindViews(view);
    }

    /**
     * Any exception is printed and swallowed. If it happens before statics is assigned, statics
     * stays null and show() does nothing.
     */
    private void bindViews(View root) {
        try{
            this.statics = AppConfig.getServerInfo().statics;
            this.container = root.findViewById(R.id.layoutFilterViewContainer);
            this.genreSpinner = (Spinner) root.findViewById(R.id.spinnerGenre);
            this.countrySpinner = (Spinner) root.findViewById(R.id.spinnerCountry);
            this.yearSpinner = (Spinner) root.findViewById(R.id.spinnerYear);

            this.genres.addAll(statics.genres);
            this.countries.addAll(statics.countries);
            this.years.addAll(statics.years);

            this.genres.add(0, new IndexableString(0, "All"));
            this.countries.add(0, new IndexableString(0, "All"));
            this.years.add(0, new IndexableString(0, "All"));

            // Ignore the first selection event each spinner fires once its adapter is set
            skipGenreSelection = skipCountrySelection = skipYearSelection = true;

            setupSpinner(genreSpinner, toNames(genres));
            setupSpinner(countrySpinner, toNames(countries));
            setupSpinner(yearSpinner, toNames(years));

            // A tap on the space outside the container closes the overlay without changing the
            // search.
            root.findViewById(R.id.viewFilterViewSpace).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The adapter is set before the listener is attached. The background is tinted white with
     * SRC_ATOP.
     */
    private void setupSpinner(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_spinner, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Linear scan for the first entry whose text equals item exactly. With no match, such as an
     * empty year (which has no "All" mapping back), the selection stays where it was.
     */
    private static void selectSpinnerItem(Spinner spinner, String item) {
        ArrayAdapter<String> adapter = (ArrayAdapter) spinner.getAdapter();
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++){
            String text = adapter.getItem(i);
            if (TextUtils.equals(text, item)){
                spinner.setSelection(i);
                break;
            }
        }
    }

    private List<String> toNames(ArrayList<IndexableString> list) {
        List<String> names = new ArrayList<String>();
        for (IndexableString item: list) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * The same search object is later changed in place by the selection listener. Returns this for
     * chaining.
     */
    public FilterView setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    /**
     * Only acts while hidden and with the settings' lists bound, and needs the search set
     * beforehand. The spinners are synced to the search first; any events this fires match the
     * search, so the listener returns without querying. The container slides in 150 ms after the
     * fade starts.
     */
    public void show() {
        if (getVisibility() != VISIBLE && statics != null) {
            AnimationUtils.animateIn(getContext(), this, AnimationType.FADE);

            selectSpinnerItem(genreSpinner, statics.getGenreString(search.genre));
            selectSpinnerItem(yearSpinner, search.year);
            selectSpinnerItem(countrySpinner, statics.getCountryString(search.country));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.animateIn(getContext(), container, AnimationType.BOTTOM);
                }
            }, 150);
        }
    }

    /**
     * Reverses show: the container slides out first and the backdrop fades 150 ms later. Does
     * nothing unless the view is visible.
     */
    public void hide() {
        if(this.getVisibility() == VISIBLE){
            AnimationUtils.animateOut(getContext(), container, AnimationType.TOP);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.animateOut(getContext(), FilterView.this, AnimationType.FADE);
                }
            }, 150);
        }
    }
}
