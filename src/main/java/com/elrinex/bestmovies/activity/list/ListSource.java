package com.elrinex.bestmovies.activity.list;

/**
 * Where a movie list takes its items from.
 */
public enum ListSource {
    SERVER,
    FAVORITE,
    HISTORY
}
