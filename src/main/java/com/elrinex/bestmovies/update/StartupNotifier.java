/*
 * Shows up to two dialogs on the main screen from the server information in AppConfig: an update
 * prompt when the app version is outdated and a server-supplied message when AppConfig says to
 * show one. Confirming either dialog goes through handleInstall, which by type launches a package,
 * opens a URL, or starts an ApkDownloadTask. Both checks are independent, so one call can show
 * both dialogs.
 */
package com.elrinex.bestmovies.update;

import android.text.TextUtils;

import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.AppInstaller;
import com.elrinex.bestmovies.util.DialogUtils;
import com.elrinex.bestmovies.model.StartupAppInfo;
import com.elrinex.bestmovies.model.StartupMessage;

public class StartupNotifier {
    MainActivity activity;

    public StartupNotifier(MainActivity activity){
        this.activity = activity;
    }

    public void showStartupNotices(){
        if(AppConfig.isOutdatedVersion()){
            final StartupAppInfo appInfo = AppConfig.getServerInfo().appInfo;
            String updateMessage = "New version of app has been released on Google Play Store.\nPlease update app now.";
            // Server text replaces the default wording only when it is neither null nor empty.
            if(!TextUtils.isEmpty(appInfo.updateMessage)){
                updateMessage = appInfo.updateMessage;
            }

            DialogUtils.showDialog(activity, "Update", -1, updateMessage, "Update", new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    String url = appInfo.updateUrl;
                    // Type 0 launches a package, so the package name is passed in place of
                    // updateUrl.
                    if(appInfo.updateType == 0){
                        url = appInfo.packageName;
                    }
                    handleInstall(appInfo.updateType, url, appInfo.fileSize);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if(AppConfig.shouldShowMessage()){
            final StartupMessage startupMessage = AppConfig.getServerInfo().message;
            DialogUtils.showDialog(activity, -1, startupMessage, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    handleInstall(startupMessage.installType, startupMessage.url, startupMessage.fileSize);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * installType 0 launches the package named by url, 1 opens url, and any other value such as 2
     * downloads url with fileSize as the expected byte count, widened to long.
     */
    private void handleInstall(int installType, String url, int fileSize){
        if(installType == 0){
            AppInstaller.launchPackage(activity, url);
        }else if(installType == 1){
            AppInstaller.openUrl(activity, url);
        }else {
            new ApkDownloadTask(activity, url, fileSize).execute();
        }
    }
}
