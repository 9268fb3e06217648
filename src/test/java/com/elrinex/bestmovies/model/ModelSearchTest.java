/*
 * Checks how ModelSearch turns its fields into a query string, and that the fields survive an
 * Android Parcel round trip, with Robolectric supplying Parcel. The expected strings fix the field
 * order as name, year, genre, orderby, country, type, offset, count.
 */
package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelSearchTest {

    @Test
    public void toStringBuildsTheQueryAndLeavesOutAnEmptyNameAndYear() {
        ModelSearch search = new ModelSearch();
        // With name and year unset, both keys are left out, while the numeric fields show their
        // defaults: -1 for genre and country, 0 for orderby, type and offset, and 30 for count.
        assertEquals("?genre=-1&orderby=0&country=-1&type=0&offset=0&count=30", search.toString());
        search.name = "a b";
        search.year = "2020";
        // The space in "a b" comes out as a plus, as in form encoding.
        assertEquals("?name=a+b&year=2020&genre=-1&orderby=0&country=-1&type=0&offset=0&count=30", search.toString());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        ModelSearch search = new ModelSearch();
        search.name = "ferry";
        search.year = "2018";
        search.genre = 2;
        search.country = 3;
        search.orderby = 1;
        search.offset = 60;
        search.count = 15;
        search.type = 4;
        Parcel parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        ModelSearch copy = ModelSearch.CREATOR.createFromParcel(parcel);
        assertEquals("?name=ferry&year=2018&genre=2&orderby=1&country=3&type=4&offset=60&count=15", copy.toString());
    }
}
