package com.elrinex.bestmovies.constant;

/**
 * Tokens in the server setting strings that MyApp replaces with the key and the secret.
 */
public class Placeholders {
    public static final String KEY_TOKEN = "{key}";
    public static final String SECRET_TOKEN = "{secret}";
}
