/*
 * Builds and shows MaterialDialog confirm dialogs and routes their button presses to a
 * DialogCallback. The two short showDialog overloads pass no negative text and forward to the full
 * one. The full one sets title, content and positive text, adds the negative text and icon only
 * when given, and maps the positive button to onConfirm and any other button to onCancel.
 * showRatingDialog wraps the caller's callback in its own, so its own side effects run around the
 * caller's hooks.
 */
package com.elrinex.bestmovies.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.model.StartupMessage;

/**
 * Confirm dialogs. An icon of -1 means no icon, and a null callback is allowed.
 */
public class DialogUtils {

    /**
     * Outcome of a dialog: onConfirm for the positive button, onCancel for any other button that
     * reaches the onAny listener.
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public static void showDialog(Context context, String title, int icon, String content, String positive,
                                  DialogCallback callback) {
        showDialog(context, title, icon, content, positive, null, callback);
    }

    public static void showDialog(Context context, int icon, StartupMessage message, DialogCallback callback) {
        // A StartupMessage supplies the title, body and button label; no negative button is added.
        showDialog(context, message.title, icon, message.message, message.button, null, callback);
    }

    public static void showDialog(Context context, String title, int icon, String content, String positive,
                                  String negative, final DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positive)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback == null) return;
                        if (which == DialogAction.POSITIVE) {
                            callback.onConfirm();
                        } else {
                            callback.onCancel();
                        }
                    }
                });
        if (negative != null) builder.negativeText(negative);
        if (icon != -1) builder.iconRes(icon);
        builder.show();
    }

    /**
     * "Rate" stores the rated flag and opens the store page, "Later" leaves the app.
     */
    public static void showRatingDialog(final Activity activity, int icon, final DialogCallback callback) {
        showDialog(activity, "Rate", icon, "Enjoying the app? Please rate it.", "Rate", "Later",
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The rated flag is stored first, before the store page opens and before
                        // the caller hears of the confirm.
                        AppPrefs.setRated(true);
                        AppInstaller.openStorePage(activity, AppConfig.getPackageName());
                        if (callback != null) callback.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        // The caller's onCancel runs before finish, so it still sees an activity
                        // that is not finishing.
                        if (callback != null) callback.onCancel();
                        activity.finish();
                    }
                });
    }
}
