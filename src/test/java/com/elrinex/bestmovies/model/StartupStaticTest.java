/*
 * Checks StartupStatic's lookups between names and ids for genres, countries and years, on lists
 * built here whose ids run 1, 2, 3 in list order. Names map to ids, and "All", empty, null and
 * unlisted names give -1. Ids map back to names, and unknown ids give "All" from the string
 * lookups and null from getGenre and getCountry.
 */
package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupStaticTest {

    /**
     * Numbers entries from 1, so the nth name gets id n; for example, list("Action", "Comedy")
     * gives Action 1 and Comedy 2.
     */
    private static ArrayList<IndexableString> list(String... names) {
        ArrayList<IndexableString> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            out.add(new IndexableString(i + 1, names[i]));
        }
        return out;
    }

    private static StartupStatic statics() {
        StartupStatic statics = new StartupStatic();
        statics.genres = list("Action", "Comedy");
        statics.countries = list("Northland", "Eastmarch", "Southreach");
        statics.years = list("2015", "2016");
        return statics;
    }

    @Test
    public void namesMapToIdsWithAllAndUnknownNamesGivingMinusOne() {
        StartupStatic statics = statics();
        assertEquals(2, statics.getGenreId("Comedy"));
        assertEquals(3, statics.getCountryId("Southreach"));
        assertEquals(2, statics.getYearId("2016"));
        // Each of these four names must give -1 from all three lookups. That is the same value
        // that ModelSearch sends by default for genre and country.
        for (String name : Arrays.asList("All", "", null, "Western")) {
            assertEquals(-1, statics.getGenreId(name));
            assertEquals(-1, statics.getCountryId(name));
            assertEquals(-1, statics.getYearId(name));
        }
    }

    @Test
    public void idsMapToNamesWithUnknownIdsGivingAll() {
        StartupStatic statics = statics();
        assertEquals("Comedy", statics.getGenreString(2));
        assertEquals("Eastmarch", statics.getCountryString(2));
        assertEquals("2015", statics.getYearString(1));
        assertEquals("All", statics.getGenreString(-1));
        // There are only three countries, so 9 is an unknown id, just as -1 is for genres and
        // years.
        assertEquals("All", statics.getCountryString(9));
        assertEquals("All", statics.getYearString(-1));
        assertNull(statics.getGenre(-1));
        assertNull(statics.getCountry(9));
    }
}
