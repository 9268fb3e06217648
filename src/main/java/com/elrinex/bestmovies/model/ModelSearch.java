/*
 * Carries the filters and paging of one catalog query and turns them into a Retrofit call to the
 * main API or through the redirect client, a display title, or a query string. The factory methods
 * differ only in type: 0 movies, 1 TV shows, 2 favorites, 3 history, and only the first two load
 * from the server. Instances pass between Android components as a Parcelable, so the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.elrinex.bestmovies.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import retrofit2.Call;

import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.HashDecoder;
import com.elrinex.bestmovies.network.ApiClient;
import com.elrinex.bestmovies.network.RedirectApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class ModelSearch implements Parcelable {
    public String name;
    public String year;
    public int genre = -1;
    public int country = -1;
    public int orderby = 0;
    public int offset = 0;
    /**
     * Paging values sent with each call: a fresh search starts at offset 0 and asks for 30
     * entries.
     */
    public int count = 30;
    public int type = 0;

    public ModelSearch() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * assign values to the wrong fields.
     */
    protected ModelSearch(Parcel in) {
        name = in.readString();
        year = in.readString();
        genre = in.readInt();
        country = in.readInt();
        orderby = in.readInt();
        offset = in.readInt();
        count = in.readInt();
        type = in.readInt();
    }

    public static ModelSearch createMoviesModel() {
        ModelSearch modelSearch = new ModelSearch();
        return modelSearch;
    }

    public static ModelSearch createEpisodeModel() {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.type = 1;
        return modelSearch;
    }

    public static ModelSearch createFavoriteModel() {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.type = 2;
        return modelSearch;
    }

    public static ModelSearch createHistoryModel() {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.type = 3;
        return modelSearch;
    }


    public boolean isLoadable() {
        // True for types 0 and 1, and false for favorites (2) and history (3).
        return this.type < 2;
    }

    public Call<ArrayList<ModelMovie>> createMoviesCall() {
        return ApiClient.getApiService().searchMovies(this.name, this.year, this.genre, this.country, this.orderby, this.offset, this.count, this.type, Config.getAppPackage());
    }

    public Call<ArrayList<ModelMovie>> createMoviesProxyCall() {
        // Takes the same parameters as createMoviesCall, plus a target path built by appending
        // "movies.php" to the primary hash from HashDecoder.
        return RedirectApiClient.getRedirectApiService().searchMoviesRedirect(this.name, this.year, this.genre, this.country, this.orderby, this.offset, this.count, this.type, Config.getAppPackage(), HashDecoder.getPrimaryHash() + "movies.php");
    }

    public String getSearchName() {
        if (this.type == 2) {
            return "  Favorites";
        } else if (this.type == 3) {
            return "  History";
        }
        // With an empty name, the title falls back by type: 0 gives "All Movies", and any other
        // type that reaches this line gives "All TV Shows".
        return TextUtils.isEmpty(this.name) ? (this.type == 0 ? "All Movies" : "All TV Shows") : this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(year);
        dest.writeInt(genre);
        dest.writeInt(country);
        dest.writeInt(orderby);
        dest.writeInt(offset);
        dest.writeInt(count);
        dest.writeInt(type);
    }

    public static final Creator<ModelSearch> CREATOR = new Creator<ModelSearch>() {
        @Override
        public ModelSearch createFromParcel(Parcel in) {
            return new ModelSearch(in);
        }

        @Override
        public ModelSearch[] newArray(int size) {
            return new ModelSearch[size];
        }
    };

    @Override
    public String toString() {
        // Builds a query string that skips an empty name or year and URL-encodes the name as
        // UTF-8. Example: name "a b", empty year and the other defaults give
        // "?name=a+b&genre=-1&orderby=0&country=-1&type=0&offset=0&count=30".
        String baseParam = "?";
        if (!TextUtils.isEmpty(this.name)) {
            try {
                baseParam += "name=" + URLEncoder.encode(this.name, "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8, so this branch could only leave the name parameter out.
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(this.year)) {
            baseParam += "year=" + this.year + "&";
        }
        baseParam += "genre=" + this.genre
                + "&orderby=" + this.orderby
                + "&country=" + this.country
                + "&type=" + this.type
                + "&offset=" + this.offset
                + "&count=" + this.count;
        return baseParam;
    }
}
