/*
 * Builds the list of theme entries by pairing ThemeHelper's background and name arrays index by
 * index.
 */
package com.elrinex.bestmovies.model;

import com.elrinex.bestmovies.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ModelTheme {
    int background;
    String name;

    public ModelTheme(int background, String name) {
        this.background = background;
        this.name = name;
    }

    public static List<ModelTheme> getThemeList() {
        List<ModelTheme> themeList = new ArrayList<>();
        // The loop is bounded by buttonBackgrounds, so themeNames must be at least as long or an
        // ArrayIndexOutOfBoundsException is thrown; any extra names are ignored.
        for (int i = 0; i < ThemeHelper.buttonBackgrounds.length; i++) {
            themeList.add(new ModelTheme(ThemeHelper.buttonBackgrounds[i], ThemeHelper.themeNames[i]));
        }
        return themeList;
    }

    public int getBackground() {
        return background;
    }

    public String getName() {
        return name;
    }
}
