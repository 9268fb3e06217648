/*
 * Drives MainActivity start-up with server settings fetched from the backend and checks the
 * dialogs it shows. In the update dialog, the positive button leads to the splash screen, a market
 * page or the update URL, or it starts a download that posts notifications and ends with an
 * install intent. A message dialog opens its URL and does not appear on the next start.
 * ShadowDialog records every shown dialog, and shownDialog looks them up by title.
 */
package com.elrinex.bestmovies.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.activity.splash.SplashActivity;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class StartupNotifierTest {
    private ServerInfo info;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp();
        TestSupport.startBackend();
        // The tests change only fields on this fetched ServerInfo before each startHome, so every
        // case begins from the backend's own settings.
        info = TestSupport.fetchSettings();
        // The update tests rely on 202 to get the "Update" dialog.
        info.appInfo.appVersion = 202;
    }

    /**
     * Returns the first shown dialog whose title text equals title, or null if there is none.
     * Every shown dialog is cast to MaterialDialog, so another dialog type would make this throw.
     */
    private static MaterialDialog shownDialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (title.equals(((MaterialDialog) d).getTitleView().getText().toString())) return (MaterialDialog) d;
        }
        return null;
    }

    @Test
    public void updateDialogOpensAppStorePageOrUrl() {
        String[][] cases = {
                {"0", "com.ombrowser.app", null},
                {"0", "com.example.absent", "market://details?id=com.example.absent"},
                {"1", "com.ombrowser.app", "https://update.example/new"}};
        for (String[] c : cases) {
            info.appInfo.updateType = Integer.parseInt(c[0]);
            info.appInfo.packageName = c[1];
            info.appInfo.updateUrl = "https://update.example/new";
            // A fresh home activity per case, so getNextStartedActivity sees only the intent from
            // this case's click.
            MainActivity home = TestSupport.startHome(info);
            MaterialDialog update = shownDialog("Update");
            assertEquals("New version of app has been released on Google Play Store.\nPlease update app now.",
                    update.getContentView().getText().toString());
            update.getActionButton(DialogAction.POSITIVE).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (c[2] == null) {
                assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            } else {
                assertEquals(c[2], opened.getDataString());
            }
        }
    }

    @Test
    public void updateDownloadsApkWithNotificationAndStartsInstall() throws Exception {
        MainActivity home = TestSupport.startHome(info);
        shownDialog("Update").getActionButton(DialogAction.POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is read right after the click and again after the install intent, so its text
        // must move from "Init Download" to "Download Complete".
        assertEquals("Init Download", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // The install starts only after the download ends, so this waits for the intent instead of
        // reading getNextStartedActivity at once.
        Intent install = TestSupport.waitForNextActivity(home);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.ombrowser.app.provider/downloads/update.apk", install.getDataString());
        // The saved update.apk must be exactly the fileSize from the settings, so a truncated
        // download fails here.
        assertEquals(info.appInfo.fileSize, FileUtils.getDownloadFile("update.apk").length());
        assertEquals("Download Complete", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageShowsOnTheIntervalthStartAndOpensItsUrl() {
        info.appInfo.appVersion = 201;
        MainActivity home = TestSupport.startHome(info);
        shownDialog(info.message.title).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(info.message.url, shadowOf(home).getNextStartedActivity().getDataString());
        // Clears the shown-dialog record so that the second start is checked on its own; without
        // this, the dialog from the first start would still be found.
        ShadowDialog.reset();
        TestSupport.startHome(info);
        assertNull(shownDialog(info.message.title));
    }
}
