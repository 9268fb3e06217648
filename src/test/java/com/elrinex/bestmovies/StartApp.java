/*
 * Runs the app from its first screen as one Robolectric test, with each step feeding the next. The
 * intent that SplashActivity starts is caught by TestSupport.waitForNextActivity, and MainActivity
 * is built from that same intent, so the home screen starts with whatever the splash flow put into
 * it. The home screen's views are read only after the main looper has delivered the network
 * results. Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.elrinex.bestmovies;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.activity.splash.SplashActivity;
import com.elrinex.bestmovies.adapter.HomeAdapter;
import com.elrinex.bestmovies.model.ModelHomeItem;
import com.elrinex.bestmovies.model.ModelMovie;
import com.ombrowser.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the stand-in backend, launches the app from SplashActivity
 * through to the home screen, prints what the home screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = TestSupport.waitForNextActivity(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
        // Runs pending main-looper work, where Retrofit delivers its callbacks, so the carousel
        // and sections are filled before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Toolbar title: " + main.getSupportActionBar().getTitle());
        System.out.println("Carousel pages: " + ((ViewGroup) main.findViewById(R.id.carouselView)).getChildCount());
        HomeAdapter sections = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        for (int i = 0; i < sections.getItemCount(); i++) {
            ModelHomeItem section = sections.getItem(i);
            StringBuilder titles = new StringBuilder();
            for (ModelMovie movie : section.movies) {
                // Puts a comma before every name except the first.
                titles.append(titles.length() == 0 ? "" : ", ").append(movie.name);
            }
            System.out.println("Section " + section.name + ": " + titles);
        }

        View root = main.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the decor view at exactly the display's pixel size, so the view
        // and the bitmap match one to one.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This is a relative path, so the PNG lands under target in the working directory of the
        // test run.
        File file = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
