/*
 * Reads a private app file whole into a UTF-8 string, and writes a string to one under
 * MODE_PRIVATE, which replaces any earlier contents. It also resolves files in the app's external
 * Download folder. Both stream methods close their stream in finally, so an IOException reaches
 * the caller after the stream is closed.
 */
package com.elrinex.bestmovies.util;

import android.content.Context;
import android.os.Environment;

import com.elrinex.bestmovies.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the app's private files as UTF-8 text.
 */
public class FileUtils {

    public static String readFile(Context context, String fileName) throws IOException {
        FileInputStream in = context.openFileInput(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read returns -1, so a file of any length is read
            // whole.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeFile(Context context, String content, String fileName) throws IOException {
        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * A file in the app's external Download folder, which the FileProvider shares.
     */
    public static File getDownloadFile(String fileName) {
        File dir = MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs creates the folder when it is missing; its result is not checked, and for a
        // folder that already exists it returns false.
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
