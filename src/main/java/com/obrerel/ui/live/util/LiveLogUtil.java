package com.obrerel.ui.live.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The room's own log: record() appends a timed line to live_room.log in the app's files folder,
 * so message-channel problems can be read back later. It also removes the temporary picture
 * files that room uploads leave behind.
 */
public final class LiveLogUtil {

    private static final String TAG = "LiveLogUtil";
    private static final String LOG_FILE = "live_room.log";
    /** The log starts over once it grows past this size. */
    private static final long MAX_LOG_SIZE = 512 * 1024;

    private LiveLogUtil() {
    }

    public static synchronized void record(String message) {
        Context context = AppContextUtils.getContext();
        if (context == null || message == null) {
            return;
        }
        File file = new File(context.getFilesDir(), LOG_FILE);
        boolean append = !file.exists() || file.length() < MAX_LOG_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "record failed: " + e.getMessage());
        }
    }

    /** Deletes the file at path; a missing or empty path is ignored. */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && !file.delete()) {
            Log.w(TAG, "could not delete " + path);
        }
    }

    /** Called once an uploaded cover is stored on the server: the local copy is no longer needed. */
    public static void logEvent(String filePath) {
        record("upload done: " + filePath);
        deleteFile(filePath);
    }
}
