/*
 * Checks that ThemeHelper reads the theme index stored through AppPrefs and applies the matching
 * activity style, button background and image-button tint. The app is restarted before and after
 * each test, so the default index is seen first. Each case builds a fresh activity, Button and
 * ImageButton, so nothing carries over from an earlier case.
 */
package com.elrinex.bestmovies.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;

import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.data.AppPrefs;
import com.ombrowser.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    @Before
    @After
    public void dropStore() throws Exception {
        TestSupport.restartApp();
    }

    /** Applies the stored theme to a new activity, button and image button; -1: left as it was. */
    private static void assertTheme(int index, int style, int background, Integer tint) {
        AppPrefs.setTheme(index);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        int themeBefore = shadowOf(activity).callGetThemeResId();
        ThemeHelper.applyTheme(activity);
        // callGetThemeResId reads the theme resource id that Robolectric records for the activity.
        // With style -1, the id must equal the one read before applyTheme, meaning the theme was
        // left alone.
        assertEquals(style == -1 ? themeBefore : style, (int) shadowOf(activity).callGetThemeResId());
        Button button = new Button(RuntimeEnvironment.getApplication());
        Drawable before = button.getBackground();
        ThemeHelper.setButtonBackground(button);
        if (background == -1) {
            // assertSame is used rather than assertEquals, because the very same Drawable object
            // must still be in place, not merely an equal one.
            assertSame(before, button.getBackground());
        } else {
            assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
        }
        ImageButton imageButton = new ImageButton(RuntimeEnvironment.getApplication());
        ThemeHelper.setButtonTint(imageButton);
        // A null tint means the image button must end with no color filter at all; otherwise it
        // needs an SRC_ATOP filter of exactly that color.
        assertEquals(tint == null ? null : new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP),
                imageButton.getColorFilter());
    }

    @Test
    public void storedIndexPicksStyleBackgroundAndTint() {
        // Index 1 is the stored value right after the restart, before any case sets its own.
        assertEquals(1, AppPrefs.getTheme());
        assertTheme(0, R.style.DarkTheme_NoActionBar, R.drawable.selector_button_rect_dark_1, 0xffffffff);
        assertTheme(2, R.style.MyTheme_Indigo, R.drawable.selector_button_rect_indigo, 0xff3f51b5);
        // Index 8 must change nothing: the style, background and tint all stay as they were.
        assertTheme(8, -1, -1, null);
    }
}
