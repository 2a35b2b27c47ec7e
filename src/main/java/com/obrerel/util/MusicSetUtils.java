/*
 * Finds local music files on external storage and turns each into a MusicFile from JSON stored
 * inside the file. scanLocalMusic builds the list of candidate directories once via buildScanDirs.
 * It then lists each readable directory non-recursively for .bpc, .bpp and .dm files and parses
 * them with parseMusicFile, which reads the JSON through readSecondLastLine. scanDirs keeps the
 * directory list until clearScanDirs empties it.
 */
package com.obrerel.util;

import android.os.Environment;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicFile;
import com.google.gson.Gson;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描和建立本地音樂集合
 */
public abstract class MusicSetUtils {
    private static boolean scanned;

    private static List scanDirs;

    /**
     * The info JSON of a .bpc file, which it keeps as its second-to-last line.
     */
    public static String readBpcInfo(File file) {
        return readSecondLastLine(file);
    }

    /**
     * Returns the line after the second newline from the end. Returns null when the file is
     * empty or unreadable, or when it has fewer than two newlines after its first byte.
     */
    public static String readSecondLastLine(File file) {
        RandomAccessFile rf = null;
        String lastline = null;
        try {
            rf = new RandomAccessFile(file, "r");
            long length = file.length();

            int c = -1;
            int lineCount = 0;
            long pos = length - 1;
            // An empty file gives seek(-1), which throws; the catch below turns that into a null
            // result.
            rf.seek(pos);

            // 从文件末尾向前查找换行符，读取第二个换行符之后的一行
            while (pos > 0) {
                c = rf.read();
                if (c == '\n') {
                    lineCount++;
                    if (lineCount == 2) {
                        // After read() the pointer sits just past the newline, so readLine starts
                        // on the following line.
                        lastline = rf.readLine();
                        break;
                    }
                }
                rf.seek(pos - 1);
                pos--;
            }

        } catch (Exception e) {
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e1) {
                }
            }

        }
        if (lastline != null) {
            try {
                // readLine maps each byte to one char; re-encoding as ISO-8859-1 recovers the raw
                // bytes, which are then decoded with the platform default charset so multi-byte
                // text reads correctly.
                lastline = new String(lastline.getBytes("ISO-8859-1"));
            } catch (Exception e) {

            }
        }

        return lastline;
    }


    /**
     * Synchronized and built once: it returns early when external storage is unmounted or the list
     * is already filled, so concurrent scans do not build it twice.
     */
    private static synchronized void buildScanDirs() {
        if (!StorageUtil.isExternalMounted()) {
            return;
        }
        if (null != scanDirs && scanDirs.size() > 0) {
            return;
        }
        scanDirs = new ArrayList();
        List<String> paths = StorageUtil.getVolumePathsReflect(MusicApplication.getInstance());

        for (String fp : paths) {
            scanDirs.add(fp);
            scanDirs.add(fp + File.separator + "ObrerelMusic");
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        StringBuilder buffer = new StringBuilder(path);
        buffer.append(File.separator).append(
                Environment.DIRECTORY_DOWNLOADS).append(File.separator).append("PHXDownloads");
        scanDirs.add(buffer.toString());

        try {
            for (File file : MusicApplication.getInstance().getExternalMediaDirs()) {
                String tempPath = file.getAbsolutePath();
                String key = "com.belnelin.drarelia";
                // Cuts each app media path at this package name and appends another package's
                // Downloads folder to the remaining prefix.
                int pos = tempPath.lastIndexOf(key);
                if (pos >= 0) {
                    String prefixPath = tempPath.substring(0, pos);
                    scanDirs.add(prefixPath + "com.transsion.phoenix/Downloads");
                }
            }
        } catch (Exception e) {
        }


        buffer.setLength(0);
        buffer.append(path).append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator).append("XShare");
        scanDirs.add(buffer.toString());
    }

    /**
     * With a searchName, a file matches when its JSON name is a substring of searchName, e.g. name
     * Love matches search Love Song. A non-match returns null, while unparseable JSON or a missing
     * name key falls through to the unfiltered parse below.
     */
    public static MusicFile parseMusicFile(Gson gson, File file, String searchName) {

        String lastline = MusicSetUtils.readSecondLastLine(file);

        if (TextUtils.isEmpty(lastline)) {
            return null;
        }
        if (!TextUtils.isEmpty(searchName)) {
            try {
                JSONObject json = new JSONObject(lastline);
                if (searchName.contains(json.getString("name"))) {
                    return (MusicFile.newInstance(gson, lastline, file.getAbsolutePath()));
                }
                return null;
            } catch (JSONException e) {
            }

        }
        // Any exception from MusicFile.newInstance yields null, so callers skip the file.
        try {
            return (MusicFile.newInstance(gson, lastline, file.getAbsolutePath()));
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearScanDirs() {
        if (null != scanDirs && scanDirs.size() > 0) {
            scanDirs.clear();
            scanDirs = null;
        }
    }

    /**
     * Only direct children are examined; subdirectories fail isFile and are skipped. In search
     * mode the first match is returned at once; otherwise matches go into musicSet and null is
     * returned.
     */
    private static MusicFile scanDirectory(Gson gson, File folder, String searchName,
                                           HashSet musicSet) {

        File[] files = null;
        try {
            files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !TextUtils.isEmpty(filename) && (filename.endsWith(".bpc")
                            || filename.endsWith(".bpp")
                            || filename.endsWith(".dm"));
                }
            });
        } catch (Exception e) {
        }

        if (null != files && files.length != 0) {

            for (File file : files) {

                if (file.isFile()) {

                    MusicFile music = parseMusicFile(gson, file, searchName);

                    if (null != music) {

                        if (!TextUtils.isEmpty(searchName)) {
                            return music;
                        }
                        if (null != musicSet) {
                            musicSet.add(music);
                        }
                    }
                }
            }
        }
        return null;

    }

    public static HashSet scanLocalMusic() {
        buildScanDirs();
        // Unmounted storage or an empty directory list yields an empty set, not null.
        if (null == scanDirs || scanDirs.size() == 0) {
            return new HashSet();
        }

        HashSet musicSet = new HashSet();
        Gson gson = new Gson();

        for (String path : (List<String>) scanDirs) {
            File folder = new File(path);

            if (!folder.exists()) {
                continue;
            }
            if (!folder.canRead()) {
                continue;
            }

            if (!folder.isDirectory()) {

                continue;
            }

            scanDirectory(gson, folder, null, musicSet);
        }

        scanned = true;
        return musicSet;
    }
}
