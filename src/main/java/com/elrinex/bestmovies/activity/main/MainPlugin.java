/*
 * Gives MainActivity a plugin hook, created and started in initBanner, whose constructor and start
 * method do nothing.
 */
package com.elrinex.bestmovies.activity.main;

public class MainPlugin {
    public MainPlugin(MainActivity activity) {
    }

    public void start() {
    }
}
