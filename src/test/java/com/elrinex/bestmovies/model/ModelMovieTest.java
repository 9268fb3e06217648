/*
 * Checks two ModelMovie rules. A semicolon-separated url splits into a list of sources, the first
 * of which is the first URL, and ModelEpisode splits it the same way. A title counts as a movie
 * when it has no episode list or an empty one.
 */
package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelMovieTest {

    @Test
    public void urlSplitsIntoSources() {
        ModelMovie movie = new ModelMovie();
        movie.url = "https://a.example/1;https://b.example/2";
        assertEquals(Arrays.asList("https://a.example/1", "https://b.example/2"), movie.getUrls());
        assertEquals("https://a.example/1", movie.getFirstUrl());
        ModelEpisode episode = new ModelEpisode();
        episode.url = movie.url;
        assertEquals(movie.getUrls(), episode.getUrls());
    }

    @Test
    public void aMovieIsATitleWithoutEpisodes() {
        ModelMovie movie = new ModelMovie();
        assertTrue(movie.isMovie());
        movie.episode = new ArrayList<>();
        // An empty list still counts as a movie; only a list that holds at least one episode makes
        // the title a series.
        assertTrue(movie.isMovie());
        movie.episode.add(new ModelEpisode());
        assertFalse(movie.isMovie());
    }
}
