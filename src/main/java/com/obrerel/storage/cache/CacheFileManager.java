/*
 * Resolves and creates the app's storage folders, builds download and ringtone file paths, and
 * reads and writes small text and JSON files. Folder paths (app dir, cache dir, external files
 * dir, download root) are computed once and kept in static fields. Some are also stored in
 * AppSettings so later launches reuse them, and resetCache clears only the storage roots and the
 * external files dirs. Download and ringtone paths sit under the download root, placed through
 * getBoomPlayerDir, which picks a per-volume folder differently under scoped storage than under
 * legacy storage. The download root is stored both in AppSettings and in a backup file, and
 * getDownloadRootPath falls back from memory to the setting, then that file, then a default;
 * writes can be queued on ThreadDispatcher's write thread.
 */
package com.obrerel.storage.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.util.StorageUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

/******
 * 文件相关工具类
 ******/
public abstract class CacheFileManager {
    /**
     * Filled lazily by getAppCacheDir from AppSettings or the Context cache dir, then kept for the
     * life of the process.
     */
    private static String cacheDir;
    /**
     * Set once by getAppDir; renameFile, getSkinPath and findExistingFile all build paths on it.
     */
    private static String appDir;
    private static String externalFilesDir;
    /**
     * Raw list of storage root path strings from StorageUtil; cached until resetCache.
     */
    private static List storageRoots;
    /**
     * In-memory download root; read and written only inside the synchronized setDownloadRootPath
     * and getDownloadRootPath.
     */
    private static String downloadRootPath;
    /**
     * Cached result of getExternalFilesDirs; cleared by resetCache.
     */
    private static File[] externalFilesDirs;

    /**
     * Both names are resolved under getAppDir. The rename runs only when the source exists, and
     * its boolean result and any exception are ignored. The target path is returned whether or not
     * the move happened, so callers may get a path that does not exist yet.
     */
    public static String renameFile(String fromSrc, String toSrc) {
        File from = new File(getAppDir() + File.separator + fromSrc);
        File to = new File(getAppDir() + File.separator + toSrc);
        if (from.exists()) {
            try {
                from.renameTo(to);
            } catch (Exception e) {
            }
        }
        return to.getAbsolutePath();
    }

    /**
     * Replaces each of the nine characters reserved in file names with one space, so the length is
     * kept; e.g. "AC/DC: Live?" becomes "AC DC  Live ".
     */
    private static String sanitizeFileName(String fileName) {
        return fileName
                .replace('\\', ' ')
                .replace('/', ' ')
                .replace(':', ' ')
                .replace('*', ' ')
                .replace('?', ' ')
                .replace('"', ' ')
                .replace('<', ' ')
                .replace('>', ' ')
                .replace('|', ' ');
    }

    /**
     * Makes the next getStorageRoots and getExternalFilesDirs2 calls query the system again; the
     * other cached paths are kept.
     */
    public static void resetCache() {
        storageRoots = null;
        externalFilesDirs = null;
    }

    public static synchronized boolean setDownloadRootPath(final String path) {
        // 允许清空路径，此时恢复为默认路径
        if (TextUtils.isEmpty(path)) {
            // Only the in-memory value is cleared; AppSettings and the backup file keep their
            // content, so the next getDownloadRootPath call resolves the root again from them.
            downloadRootPath = null;
            return true;
        }
        // The field changes only after the save succeeds, so a failed save keeps the old root in
        // use and returns false.
        boolean success = saveDownloadRootPath(path);
        if (success) {
            downloadRootPath = path;
        }
        return success;
    }

    private static boolean saveDownloadRootPath(String path) {
        // The backup file is written first and AppSettings is updated only if that write succeeds,
        // so both copies hold the same value; getDownloadRootPath reads this file when the setting
        // is empty.
        boolean success = writeFile(ItemCache.buildOtherPath("download_root_path", "download_root_path"), path);
        if (success) {
            AppSettings.putString("download_root_path", path);
        }
        return success;
    }

    /**
     * 将string信息写入文件
     */
    public static void writeFileAsync(final String fileUrl, final String string) {
        // Runs on the shared write thread; writeFile's result is dropped, so the caller never
        // learns whether the write worked.
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                writeFile(fileUrl, string);
            }
        });
    }

    /**
     * 将string信息写入文件
     */
    public static void saveInternalFileAsync(final String value, final String fileName) {
        // The arguments come value first, then name, the reverse of writeFileAsync, and the file
        // goes to the app's private internal storage rather than to a path.
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                writeInternalFile(value, fileName);
            }
        });
    }

    /**
     * Splits the path on the separator and creates each prefix as a directory, except the last
     * segment, which is taken as the file name. For "/a/b/c.txt" the pieces are "", "a", "b",
     * "c.txt", so "/", "/a/" and "/a/b/" are checked and any missing one is made with single-level
     * mkdir. Returns true when the target itself does not exist yet.
     */
    public static boolean ensureDirectory(String fileUrl) {
        String[] fileUrls = fileUrl.split(File.separator);
        StringBuilder newFile = new StringBuilder();
        for (int i = 0; i < fileUrls.length; i++) {
            newFile.append(fileUrls[i]).append(File.separator);
            File tempDir = new File(newFile.toString());
            // The last segment is the file name and must not become a directory, or the later
            // FileOutputStream could not open it.
            if (fileUrls.length - 1 != i) {
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
            }
        }
        File file = new File(newFile.toString());
        return !file.exists();
    }

    /**
     * get the absolute cache path
     */
    public static String getItemCacheDir() {
        // On each call, moves the folder with the older name to the current name if it still
        // exists, then returns the current folder's absolute path.
        return renameFile("itemcache", "itemca");
    }

    public static String getAppDir() {
        if (appDir == null) {
            // Under scoped storage the root comes from StorageScopeHelper, otherwise from the
            // public external storage directory. Only one level is created with mkdir, so the
            // parent must already exist.
            String rootPath = (StorageScopeHelper.shouldUseScopeStorage()
                    ? StorageScopeHelper.getStorageRoot() + File.separator + "Boom Player"
                    : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Boom Player");
            File appDirFile = new File(rootPath);
            if (!appDirFile.exists()) appDirFile.mkdir();
            appDir = appDirFile.getAbsolutePath();
        }
        return appDir;
    }

    public static String getSkinPath(String fileName) {
        return CacheFileManager.getAppDir() + File.separator + "skin" + File.separator + fileName;
    }

    public static String getUserCachePath(String fileName) {
        // Same folder move as getItemCacheDir, for the user cache folder, with fileName appended.
        return renameFile("usercache", "userca") + File.separator + fileName;
    }

    public static String readJsonString(String filename) {
        JsonElement el = readJsonFile(filename);
        // A missing or unparsable file gives an empty string, never null.
        if (el == null) return "";
        return el.toString();
    }

    public static String getAppCacheDir() {
        // Resolution order is memory, then the AppSettings key, then the Context cache directory,
        // which is saved to settings so later launches reuse the same path.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = AppSettings.getString("app_cache_dir", null);
        }
        if (TextUtils.isEmpty(cacheDir)) {
            File f = MusicApplication.getApplication2().getCacheDir();
            cacheDir = f.getAbsolutePath();
            AppSettings.putString("app_cache_dir", cacheDir);
        }
        return cacheDir;
    }

    /**
     * Returns the app's folder on the storage volume rooted at rootPath, creating it with mkdirs
     * if needed.
     */
    public static String getBoomPlayerDir(String rootPath) {
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            // Scoped Storage 模式：使用统一的应用私有目录
            File files[] = getExternalFilesDirs2();
            String targetPath = null;
            // 优先查找匹配 rootPath 的目录（SDCard 上的应用私有目录）
            for (File f : files) {
                if (f != null) {
                    String path = f.getAbsolutePath();
                    if (!TextUtils.isEmpty(path) && path.startsWith(rootPath)) {
                        targetPath = path;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(targetPath)) {
                // When no external files dir lies on that volume, the path is assembled by hand
                // from the volume root and a fixed package folder.
                targetPath = rootPath + "/Android/data/" + "com.belnelin.drarelia" + "/files/" + "Boom Player";
            } else {
                targetPath = targetPath + File.separator + "Boom Player";
            }
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            // 旧版本兼容逻辑
            StringBuilder root = new StringBuilder(rootPath);
            String internalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Legacy mode: on the primary volume the folder sits directly under the root; on any
            // other volume it mirrors the app's external files path.
            if (rootPath.equals(internalRoot)) {
                root.append(File.separator).append("Boom Player");
            } else {
                String downloadDir = CacheFileManager.getExternalFilesDirPath();
                if (!TextUtils.isEmpty(downloadDir)) {
                    // Takes the part of the external files path after the primary root and appends
                    // it to rootPath. E.g. root "/storage/X", primary "/storage/emulated/0" and
                    // files dir "/storage/emulated/0/Android/data/p/files" give
                    // "/storage/X/Android/data/p/files". This relies on the files dir starting
                    // with the primary root.
                    root.append(downloadDir.substring(internalRoot.length()));
                    root.append(File.separator).append("Boom Player");
                } else {
                    root.append("/Android/data/").append("com.belnelin.drarelia").append("/files/").append("Boom Player");
                }
            }
            String rootdir = root.toString();
            File f = new File(rootdir);
            if (!f.exists()) f.mkdirs();
            return f.getAbsolutePath();
        }
    }

    /**
     * Returns filePath itself when it is readable. Otherwise, unless fileOnly is set, it looks for
     * the same relative "download" path on every other storage root, since a download may sit on
     * another volume. Null is returned for an empty path, a path without "download", or when no
     * readable copy is found.
     */
    public static String findExistingFile(String filePath, boolean fileOnly) {
        if (TextUtils.isEmpty(filePath)) return null;
        File f = new File(filePath);
        if (f.exists() && f.canRead()) {
            return filePath;
        }
        if (fileOnly) return null;
        int index = filePath.indexOf("download");
        if (index == -1) return null;
        // The search key starts at the first "download" occurrence; e.g.
        // "/storage/emulated/0/App/download/a.mp3" gives "download/a.mp3".
        String subPath = filePath.substring(index);
        for (Object o : getStorageRoots()) {
            String root = (String) o;
            if (filePath.startsWith(root)) continue; // 已经尝试过了
            String findPath = null;
            if (root.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                // On the primary volume the copy is looked for under getAppDir; on any other
                // volume, under getBoomPlayerDir for that root.
                findPath = getAppDir() + File.separator + subPath;
            } else {
                findPath = getBoomPlayerDir(root) + File.separator + subPath;
            }

            File candidate = new File(findPath);
            if (candidate.exists() && candidate.canRead()) {
                return findPath;
            }
        }
        return null;
    }


    /**
     * Builds paths in the download folder under the current download root. The "download" folder
     * is created with mkdir, but the optional subfolder is not created here.
     */
    private static String buildDownloadPath(String name, boolean subdir, String folderName, String suffix) {
        String downloadRoot = getDownloadRootPath();
        String rootPath = getBoomPlayerDir(downloadRoot);
        String downloadPath = rootPath + File.separator + "download";
        File downloadDir = new File(downloadPath);
        if (!downloadDir.exists() && !downloadDir.isDirectory()) {
            downloadDir.mkdir();
        }
        String path;
        if (subdir && !TextUtils.isEmpty(folderName)) {
            // A folder name equal to "-1_" followed by ApiHosts.env is replaced by the "free"
            // subfolder.
            if (("-1_" + ApiHosts.env).equals(folderName)) {
                folderName = "free";
            }
            path = downloadPath + File.separator + folderName + File.separator + sanitizeFileName(name) + suffix;
        } else {
            path = downloadPath + File.separator + sanitizeFileName(name) + suffix;
        }
        return path;
    }

    /**
     * Same layout as buildDownloadPath, but under a "ringtone" folder; used by getMusicFilePath
     * and uniqueMusicName.
     */
    private static String buildRingtonePath(String name, boolean subdir, String folderName, String suffix) {
        String downloadRoot = getDownloadRootPath();
        String rootPath = getBoomPlayerDir(downloadRoot);
        String downloadPath = rootPath + File.separator + "ringtone";
        File downloadDir = new File(downloadPath);
        if (!downloadDir.exists() && !downloadDir.isDirectory()) {
            downloadDir.mkdir();
        }
        String path;
        if (subdir && !TextUtils.isEmpty(folderName)) {
            if (("-1_" + ApiHosts.env).equals(folderName)) {
                folderName = "free";
            }
            path = downloadPath + File.separator + folderName + File.separator + sanitizeFileName(name) + suffix;
        } else {
            path = downloadPath + File.separator + sanitizeFileName(name) + suffix;
        }
        return path;
    }

    public static String getMusicFilePath(
            String name,
            String artistNames,
            String itemType,
            boolean saveToFolder,
            String folderName,
            String fileType
    ) {
        // With saveToFolder the given fileType is used, or ".bp" if it is empty. Without it the
        // media extension is used: ".mp4" for VIDEO items, ".mp3" otherwise.
        String suffix = fileType;
        if (TextUtils.isEmpty(suffix)) suffix = ".bp";
        String mediaSuffix = "VIDEO".equals(itemType) ? ".mp4" : ".mp3";
        if (!saveToFolder) {
            suffix = mediaSuffix;
        }
        String fullName = TextUtils.isEmpty(artistNames) ? name : name + " - " + artistNames;
        // The unique name is checked against the final suffix, but the returned path ends in
        // ".tmp"; e.g. if "Song - Artist.mp3" exists, the result ends in "ringtone/Song - Artist -
        // 1.mp3.tmp".
        String uniqueName = uniqueMusicName(fullName, suffix, saveToFolder, folderName, 0, "");
        String tmpSuffix = suffix + ".tmp";
        String path = buildRingtonePath(uniqueName, saveToFolder, folderName, tmpSuffix);
        if (new File(path).exists()) {
            return path;
        }
        // A leftover temp file named without the artist is returned instead, so an unfinished file
        // keeps its name.
        String plainPath = buildRingtonePath(name, saveToFolder, folderName, tmpSuffix);
        if (new File(plainPath).exists()) {
            return plainPath;
        }
        return path;
    }

    // Appends " - n" to the name until no ringtone file with that name exists
    private static String uniqueMusicName(String name, String suffix, boolean flag, String subdir, int index, String uniqueName) {
        // Index 0 tests the plain name and index n tests name + " - n"; e.g. with "A.mp3" and "A -
        // 1.mp3" present it returns "A - 2". Each step adds a stack frame, so the depth grows with
        // the number of existing copies.
        String path = buildRingtonePath(index == 0 ? name : uniqueName, flag, subdir, suffix);
        File f = new File(path);
        if (f.exists()) {
            return uniqueMusicName(name, suffix, flag, subdir, index + 1, name + " - " + (index + 1));
        }
        return index == 0 ? name : name + " - " + index;
    }

    public static String getDownloadFilePath(
            String name,
            String artistNames,
            String itemType,
            boolean saveToFolder,
            String folderName,
            String fileType
    ) {
        String suffix = fileType;
        if (TextUtils.isEmpty(suffix)) suffix = ".bp";
        String mediaSuffix = "VIDEO".equals(itemType) ? ".mp4" : ".mp3";
        if (!saveToFolder) {
            suffix = mediaSuffix;
        }
        String fullName = TextUtils.isEmpty(artistNames) ? name : name + " - " + artistNames;
        // No ".tmp" suffix and no numbering here. It returns the existing file named with the
        // artist, else the existing one without, else the path with the artist even if that file
        // is absent.
        String path = buildDownloadPath(fullName, saveToFolder, folderName, suffix);
        if (new File(path).exists()) {
            return path;
        }
        String plainPath = buildDownloadPath(name, saveToFolder, folderName, suffix);
        if (new File(plainPath).exists()) {
            return plainPath;
        }
        return path;
    }

    public static String getUniqueDownloadFilePath(
            String name,
            String artistNames,
            String itemType,
            boolean saveToFolder,
            String folderName,
            String fileType
    ) {
        String suffix = fileType;
        if (TextUtils.isEmpty(suffix)) suffix = ".bp";
        String mediaSuffix = "VIDEO".equals(itemType) ? ".mp4" : ".mp3";
        if (!saveToFolder) {
            suffix = mediaSuffix;
        }
        String fullName = TextUtils.isEmpty(artistNames) ? name : name + " - " + artistNames;
        // Same naming rules as getMusicFilePath, but in the download folder.
        String uniqueName = uniqueDownloadName(fullName, suffix, saveToFolder, folderName, 0, "");
        String tmpSuffix = suffix + ".tmp";
        String path = buildDownloadPath(uniqueName, saveToFolder, folderName, tmpSuffix);
        if (new File(path).exists()) {
            return path;
        }
        String plainPath = buildDownloadPath(name, saveToFolder, folderName, tmpSuffix);
        if (new File(plainPath).exists()) {
            return plainPath;
        }
        return path;
    }

    // Appends " - n" to the name until no download file with that name exists
    private static String uniqueDownloadName(String name, String suffix, boolean flag, String subdir, int index, String uniqueName) {
        // Same recursion as uniqueMusicName, checked against download paths.
        String path = buildDownloadPath(index == 0 ? name : uniqueName, flag, subdir, suffix);
        File f = new File(path);
        if (f.exists()) {
            return uniqueDownloadName(name, suffix, flag, subdir, index + 1, name + " - " + (index + 1));
        }
        return index == 0 ? name : name + " - " + index;
    }

    public static String getExternalFilesDirPath() {
        try {
            // Tries memory, then AppSettings, then the Context. Any exception there, such as a
            // null external files dir when storage is unavailable, is swallowed. The hand-built
            // path below is then used but not saved to settings.
            if (TextUtils.isEmpty(externalFilesDir)) {
                externalFilesDir = AppSettings.getString("external_file_dir", null);
            }
            if (TextUtils.isEmpty(externalFilesDir)) {
                File f = MusicApplication.getApplication2().getExternalFilesDir("");
                externalFilesDir = f.getAbsolutePath();
                AppSettings.putString("external_file_dir", externalFilesDir);
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(externalFilesDir)) {
            externalFilesDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android" + File.separator + "data" + File.separator + MusicApplication.getApplication2().getPackageName() + File.separator + "files";
        }
        return externalFilesDir;
    }

    public static File[] getExternalFilesDirs2() {
        if (externalFilesDirs == null) {
            // Cached until resetCache; entries can be null for volumes that are not mounted.
            externalFilesDirs = MusicApplication.getApplication2().getExternalFilesDirs("");
        }
        return externalFilesDirs;
    }

    public static synchronized String getDownloadRootPath() {
        // A non-empty in-memory root is returned at once; otherwise resolution goes AppSettings,
        // then the first line of the backup file, then the platform default.
        if (!TextUtils.isEmpty(downloadRootPath)) return downloadRootPath;
        String defaultPath = "";
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            defaultPath = StorageScopeHelper.getStorageRoot();
        } else {
            defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String path = AppSettings.getString("download_root_path", "");
        boolean needSave = false;
        if (TextUtils.isEmpty(path)) {
            path = readFirstLine(ItemCache.buildOtherPath("download_root_path", "download_root_path"));
            // Marks that the value came from the backup file, so it must be copied back into
            // AppSettings.
            needSave = true;
        }
        if (TextUtils.isEmpty(path)) {
            // When nothing is stored anywhere, the default is written to both the file and
            // AppSettings and used.
            saveDownloadRootPath(defaultPath);
        } else if (!path.equals(defaultPath)){
            // Scoped Storage 模式下，检查旧数据是否兼容
            if (StorageScopeHelper.shouldUseScopeStorage()) {
                // Under scoped storage, a stored path without the app's package name is taken as
                // an old SD card location and is replaced by the default.
                boolean isLegacySD = !path.contains(MusicApplication.getApplication2().getPackageName());
                if (isLegacySD) {
                    // 旧的 SDCard 数据，切换到默认路径
                    path = defaultPath;
                }
            }
            if (needSave){
                AppSettings.putString("download_root_path", path);
            }
            // A stored path is used only if it exists and is readable now; otherwise the default
            // is returned for this run and the stored value is left in place.
            File f = new File(path);
            if (f.exists() && f.canRead()){
                defaultPath = path;
            }
        } else {
            defaultPath = path;
        }
        downloadRootPath = defaultPath;
        return defaultPath;
    }

    public static List getStorageRoots() {
        if (storageRoots == null) {
            // StorageUtil supplies the volume roots as strings; findExistingFile casts each entry
            // to String.
            storageRoots = StorageUtil.getStoragePaths(MusicApplication.getApplication2());
        }
        return storageRoots;
    }

    public static String readFirstLine(String fileName) {
        return readFirstLineOrDefault(fileName, false);
    }

    /**
     * Returns null for a null name, a missing file or an empty file; otherwise it returns the
     * first line decoded as UTF-8. FileNotFoundException is caught before IOException, so a file
     * that cannot be opened gives null even with readDefault set. Only other read errors give the
     * fixed marker string, and only when readDefault is true.
     */
    public static String readFirstLineOrDefault(String fileName, boolean readDefault) {
        String result = null;
        if (fileName == null) {
            return null;
        } else {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            } else {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
                    result = reader.readLine();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    if (readDefault) {
                        result = "??_??";
                    }
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }

                return result;
            }
        }
    }

    /**
     * 读取内部文件中的json信息
     */
    public static JsonElement readJsonFile(String filename) {

        // The file is opened by name from the app's internal files directory through
        // openFileInput, not from a path.
        if (filename == null) {
            return null;
        }
        JsonElement el = null;
        FileInputStream fIn = null;
        try {
            // 如果目录不存在
            if (!MusicApplication.getApplication2().getFilesDir().exists()) {
                return null;
            }
            fIn = MusicApplication.getApplication2().openFileInput(filename);
            // The whole file is read in one call sized by available(), and the bytes are decoded
            // with the platform default charset. Any failure, including bad JSON, ends with null.
            byte[] buffer = new byte[fIn.available()];
            fIn.read(buffer);
            el = new JsonParser().parse(new String(buffer));

        } catch (Exception e) {
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                }
            }
        }
        return el;
    }

    /**
     * 将string信息写入文件
     */
    public static boolean writeFile(String fileUrl, String string) {
        // Null content or a null path returns false without touching the disk.
        if (string == null || fileUrl == null) {
            return false;
        }
        // Parent folders are created first so the FileOutputStream can open a file in a new
        // directory.
        CacheFileManager.ensureDirectory(fileUrl);
        boolean success = false;
        OutputStreamWriter oWriter = null;
        try {
            // Opening the stream truncates any existing file, so the content is replaced, not
            // appended.
            oWriter = new OutputStreamWriter(new FileOutputStream(fileUrl), "UTF-8");
            oWriter.write(string);
            success = true;
        } catch (FileNotFoundException e) {
            success = false;
        } catch (IOException e) {
            success = false;
        } finally {
            try {
                if (oWriter != null) {
                    oWriter.close();
                }
            } catch (IOException e) {
                // A failing close also reports false, since buffered text is written out on close.
                success = false;
            }
        }
        return success;
    }

    /**
     * 将string信息写入文件
     */
    private static void writeInternalFile(String string, String fileName) {
        if (string == null || fileName == null) {
            return;
        }

        FileOutputStream oWriter = null;
        try {
            // MODE_PRIVATE replaces any file of that name in the app's internal files directory,
            // and string.getBytes() uses the platform default charset. Errors are swallowed.
            oWriter = MusicApplication.getApplication2().openFileOutput(fileName, Context.MODE_PRIVATE);
            oWriter.write(string.getBytes());
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (oWriter != null) {
                    oWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
