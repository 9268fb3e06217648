/*
 * Turns a failed Retrofit response's error body into an APIError using the shared Retrofit
 * instance's converter, so callers can read the server's message field. If conversion throws an
 * IOException, an empty APIError with a null message is returned instead.
 */
package com.elrinex.bestmovies.model;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

import com.elrinex.bestmovies.network.ApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;

@SuppressWarnings("unused")
public class APIError {
    private String message;

    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter = ApiClient.getRetrofit().responseBodyConverter(APIError.class, new Annotation[0]);
        APIError error = null;
        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            error = new APIError();
        }
        return error;
    }

    public String getMessage() {
        return message;
    }

}
