/*
 * Downloads a file from a URL into the download folder while showing its progress in a
 * notification, then opens the system installer on the result. The constructor derives the file
 * name; onPreExecute posts an indeterminate notification, doInBackground streams the bytes and
 * publishes a percentage every 500 reads, onProgressUpdate rewrites the notification text, and
 * onPostExecute passes the saved file to installApk. Every notification update reads the shared
 * static taskCount, so its id is taskCount + 1000 at the moment of that update.
 */
package com.elrinex.bestmovies.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.elrinex.bestmovies.util.FileUtils;
import com.elrinex.bestmovies.util.Logger;
import com.ombrowser.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer, File> {

    private Context context;
    private NotificationManagerCompat notificationManager;
    Handler handler = new Handler();
    private NotificationCompat.Builder notificationBuilder;
    String fileName;
    String url;
    long totalBytes;
    /**
     * Cycles 0 to 5 to animate trailing dots while the total size is unknown.
     */
    long dotCount = 0;

    /**
     * Shared by all instances and incremented in onPreExecute; notifyProgress builds the
     * notification id from it.
     */
    protected static int taskCount = 0;

    public ApkDownloadTask(Context context, String url, long fileSize){
        this.context = context;
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationManager = NotificationManagerCompat.from(context);
        this.url = url;
        this.totalBytes = fileSize;
        Logger.log("UpdateApp", "UpdateApp: "+url+", "+totalBytes);
        // The name is the text after the last '/', so ".../app-release" becomes "app-release.apk";
        // a name already containing ".apk" anywhere is kept as is.
        fileName = url.substring(url.lastIndexOf('/') + 1);
        if (!fileName.contains(".apk"))
            fileName += ".apk";
    }

    @Override
    protected void onPreExecute() {
        Logger.log("UpdateApp", "onPreExecute: "+url+", "+totalBytes);
        taskCount ++;
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(fileName)
                .setContentText("Init Download")
                .setProgress(100, 0, true)
                .setTicker("Start download "+fileName);
        notifyProgress();
    }

    @Override
    protected File doInBackground(String... sUrl) {
        try {
            Logger.log("UpdateApp", "doInBackground: "+url+", "+totalBytes);
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();

            File saveFile = FileUtils.getDownloadFile(this.fileName);
            if(saveFile.exists()){
                saveFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(saveFile);
            InputStream is = connection.getInputStream();
            Logger.log("UpdateApp", "doInBackground1: "+this.url+", "+totalBytes);

            byte[] buffer = new byte[1024];
            long total = 0;
            int count = 0;
            while (true) {
                int length = is.read(buffer);
                if (length == -1) {
                    break;
                }
                total += length;
                fos.write(buffer, 0, length);

                //calculate the percentage of downloaded bytes
                count++;
                // Wraps at 500, so progress is published once per 500 reads of up to 1024 bytes
                // each, at most about 500 KB apart.
                count %= 500;
                if (count == 0) {
                    Logger.log("UpdateApp", "doInBackground2: "+this.url+", "+totalBytes);
                    // A totalBytes of -1 means the size is unknown and is passed on as -1;
                    // otherwise 2,621,440 of 5,242,880 bytes publishes 50.
                    if (totalBytes != -1)
                        publishProgress((int) (total * 100.0 / totalBytes));
                    else
                        publishProgress(-1);
                }
                Thread.sleep(1);
            }

            fos.close();
            is.close();
            return saveFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(final Integer... progress) {
        // The Handler was bound to the looper of the thread that constructed the task, so the
        // update is queued on that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int downloadProgress = progress[0];
                // With an unknown size the text shows dotCount dots, e.g. 3 gives "Downloading . .
                // . ", and the bar is cleared.
                if (downloadProgress <= -1) {
                    dotCount ++;
                    dotCount %= 6;
                    String text = "Downloading ";
                    for (int i = 0; i < dotCount; i++)
                        text += ". ";

                    notificationBuilder.setContentText(text);
                    notificationBuilder.setProgress(0, 0, false);
                } else {
                    // Converts the percentage back to downloaded megabytes: 5,242,880 total bytes
                    // at 50 percent gives 2.5, so the text reads "2.5M/5.0MB (50%)".
                    double mbFactor = downloadProgress / 100.0 / 1024.0 / 1024.0;
                    String text = String.format("%.1fM/%.1fMB (%d%%)",
                            totalBytes * mbFactor, totalBytes / (1024.0 * 1024.0), downloadProgress);
                    notificationBuilder.setContentText(text);
                    notificationBuilder.setProgress(100, downloadProgress, false);
                }
                notifyProgress();
            }
        });
    }

    @Override
    protected void onPostExecute(File file) {
        installApk(file);
    }

    protected void installApk(File file) {
        // A null file from a failed download shows nothing further.
        if (file != null) {
            String text = "Download Complete";
            notificationBuilder.setContentText(text);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setTicker(fileName + " download Complete");
            notifyProgress();

            // From Android N on, file URIs cannot be handed to other apps, so the file is shared
            // through a FileProvider content URI with read permission granted; older versions use
            // a plain file URI with ACTION_VIEW and the package-archive MIME type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.ombrowser.app.provider", file);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(contentUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                Uri fileUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private void notifyProgress(){
        // Reusing the same id replaces the earlier notification instead of adding a new one.
        notificationManager.notify(taskCount + 1000, notificationBuilder.build());
    }
}
