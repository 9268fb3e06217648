/*
 * The two modes of KProgressBar's animator: an endless sweeping indicator or a one-shot fade-out.
 */
package com.elrinex.bestmovies.activity.web.progress;

public enum ProgressState {
    KIndeterminate,
    Dismiss
}
