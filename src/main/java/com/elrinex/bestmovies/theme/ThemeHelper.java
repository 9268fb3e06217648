/*
 * Maps the theme index stored in AppPrefs, 0 to 7, onto parallel arrays of styles, button
 * drawables, colours and names. It applies them to activities, buttons and labels. Index 0 is the
 * dark theme and gets special values for button background, label colour and tint. Any index
 * outside 0 to 7 makes every apply method do nothing.
 */
package com.elrinex.bestmovies.theme;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.elrinex.bestmovies.custom.View.CoverImageView;
import com.elrinex.bestmovies.data.AppPrefs;
import com.ombrowser.app.R;

public class ThemeHelper {

    /**
     * Parallel to buttonBackgrounds, labelColors and themeNames: position i belongs to stored
     * theme i.
     */
    private static Integer[] themeStyles = new Integer[]{R.style.DarkTheme_NoActionBar, R.style.MyTheme_Blue,
            R.style.MyTheme_Indigo, R.style.MyTheme_Brown,
            R.style.MyTheme_Carrot, R.style.MyTheme_Green,
            R.style.MyTheme_Red, R.style.MyTheme_Yellow};

    public static Integer[] buttonBackgrounds = new Integer[]{R.drawable.selector_button_rect_dark, R.drawable.selector_button_rect_blue,
            R.drawable.selector_button_rect_indigo, R.drawable.selector_button_rect_brown,
            R.drawable.selector_button_rect_carrot, R.drawable.selector_button_rect_green,
            R.drawable.selector_button_rect_red, R.drawable.selector_button_rect_yellow};

    /**
     * ARGB values with full alpha. setLabelBackground reduces the alpha and setButtonTint uses
     * them as they are.
     */
    public static Integer[] labelColors = new Integer[]{0xff181818, 0xff03a9f4, 0xff3f51b5, 0xff795548, 0xffff5722, 0xff4caf50, 0xfff44336, 0xffffc107};

    public static String[] themeNames = new String[]{
            "Dark", "Blue", "Indigo", "Brown", "Carrot", "Green", "Red", "Yellow"
    };

    /**
     * Stores the index and then restarts the activity as a new instance of the same class, whose
     * creation applies the new theme. The index is saved without checking; one outside 0 to 7 is
     * later ignored.
     */
    public static void switchTheme(AppCompatActivity activity, int index) {
        AppPrefs.setTheme(index);
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    /**
     * Must run before the activity inflates any views, as BaseActivity.onCreate does.
     */
    public static void applyTheme(AppCompatActivity activity) {
        int theme = AppPrefs.getTheme();
        switch (theme) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                activity.setTheme(themeStyles[theme]);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Theme 0 uses a separate dark drawable rather than buttonBackgrounds[0].
     */
    public static void setButtonBackground(View button) {
        int theme = AppPrefs.getTheme();
        switch (theme) {
            case 0: {
                button.setBackgroundResource(R.drawable.selector_button_rect_dark_1);
            }
            break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                button.setBackgroundResource(buttonBackgrounds[theme]);
            }
            break;
            default: {

            }
            break;
        }
    }


    /**
     * Masking with 0x80ffffff keeps the colour and sets alpha to 0x80, about half opacity. For
     * example, 0xff4caf50 becomes 0x804caf50. Theme 0 uses translucent black 0x70000000 instead.
     */
    public static void setLabelBackground(CoverImageView label) {
        int theme = AppPrefs.getTheme();
        switch (theme) {
            case 0: {
                label.setLabelBackgroundColor(0x70000000);
            }
            break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                label.setLabelBackgroundColor(labelColors[theme] & 0x80ffffff);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Theme 0 tints white; the other themes use their fully opaque label colour.
     */
    public static void setButtonTint(ImageButton button) {
        int theme = AppPrefs.getTheme();
        switch (theme) {
            case 0: {
                button.setColorFilter(Color.WHITE);
            }
            break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                button.setColorFilter(labelColors[theme]);
            }
            break;
            default: {

            }
            break;
        }
    }
}
