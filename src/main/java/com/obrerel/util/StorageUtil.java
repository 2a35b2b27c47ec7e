/*
 * Answers storage questions and writes crash logs. Under scoped storage, getStoragePaths uses
 * app-specific external directories; otherwise it walks the StorageManager volume list by
 * reflection. Both sources honor the same optional removable filter. hasEnoughSpace checks free
 * bytes against a floor, and writeCrashLog builds a timestamped file name and body that writeFile
 * stores in a crash folder.
 */
package com.obrerel.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.StorageScopeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StorageUtil {

    /**
     * Only the first requested size is read, and it is raised to at least MINIMUM_SAFE_BYTES.
     * Asking for 1 MiB still needs more than 10,485,760 free bytes, while asking for 50 MiB needs
     * more than 52,428,800. The comparison is strict, so exactly the limit fails.
     */
    public static boolean hasEnoughSpace(String storagePath, long... minRequiredBytes) {
        boolean valid = false;
        long safeLimit = MINIMUM_SAFE_BYTES;
        if (minRequiredBytes != null && minRequiredBytes.length > 0) {
            safeLimit = Math.max(MINIMUM_SAFE_BYTES, minRequiredBytes[0]);
        }
        long availableSpace = 0;
        StatFs stat = null;
        try {
            stat = new StatFs(storagePath);
        } catch (Exception e) {
        }
        // An unreadable path counts as unlimited space.
        if (stat != null) {
            availableSpace = stat.getAvailableBytes();
        } else {
            availableSpace = Long.MAX_VALUE;
        }

        if (availableSpace > safeLimit) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * 10 MiB, i.e. 10,485,760 bytes.
     */
    public static final long MINIMUM_SAFE_BYTES = 1024 * 1024 * 10;

    public static List getVolumePathsReflect(Context ctx, boolean... filterRemovable) {
        List volumes = new ArrayList();
        StorageManager mStorageManager = (StorageManager) ctx
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = null;
            Method getDirectory = null;
            // From Android R, the volume exposes its root as a File through getDirectory; earlier
            // releases use getPath. Exactly one of the two Method handles is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDirectory = storageVolumeClazz.getMethod("getDirectory");
            } else {
                getPath = storageVolumeClazz.getMethod("getPath");
            }
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);

            if (result == null) {
                return volumes;
            }

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = null;
                if (getPath != null) {
                    path = (String) getPath.invoke(storageVolumeElement);
                } else {
                    File directory = (File) getDirectory.invoke(storageVolumeElement);
                    // A volume with no directory, such as one that is not mounted, is skipped.
                    if (directory == null) {
                        continue;
                    }
                    path = directory.getPath();
                }
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // With no filter every volume is kept. Otherwise only volumes whose removable
                // state equals the first flag are kept, so passing true returns just removable
                // ones.
                if (null == filterRemovable || filterRemovable.length <= 0) {
                    volumes.add(path);
                } else if (filterRemovable[0] == removable) {
                    volumes.add(path);
                }
            }

        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        // Reflection failures end the loop early, so the list holds only the paths gathered before
        // the failure, possibly none.
        return volumes;
    }

    public static List getExternalPaths(Context ctx, boolean... filterRemovable) {
        List paths = new ArrayList();
        try {
            // Null entries are skipped, and any exception returns the paths gathered so far.
            for (File file : CacheFileManager.getExternalFilesDirs2()) {
                if (file != null) {
                    String path = file.getPath();
                    boolean isRemovable = Environment.isExternalStorageRemovable(file);
                    if (null == filterRemovable || filterRemovable.length <= 0 ) {
                        paths.add(path);
                    } else if (filterRemovable[0] == isRemovable) {
                        paths.add(path);
                    }
                }

            }
        } catch (Exception e) {
        }
        return paths;
    }

    public static List getStoragePaths(Context ctx, boolean... filterRemovable) {
        // A null context yields an empty list before either source is consulted.
        if (null == ctx) {
            return new ArrayList();
        }
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            return getExternalPaths(ctx, filterRemovable);
        } else {
            return getVolumePathsReflect(ctx, filterRemovable);
        }
    }


    public static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String formatThrowable(Throwable ex) {
        return null;
    }

    /**
     * The file name joins the version name, "-log-", the local time as yyyy-MM-dd-HH-mm-ss and the
     * epoch milliseconds, as in "<version>-log-<time>-<millis>.log". The body puts the date and a
     * separator line before msg. Returns null when external storage is not mounted or the write
     * fails.
     */
    public static String writeCrashLog(String msg) {
        if (isExternalMounted()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = format.format(new Date());
            long systemTime = System.currentTimeMillis();
            String fileName = NetworkUtils2.getVersionName() + "-log-" + date + "-" + systemTime + ".log";
            msg = date + "==  ==  ==" + "\n" + msg + "\n";
            return writeFile(fileName, msg);
        }
        return null;
    }

    private static String writeFile(String fileName, String message) {
        FileOutputStream fos = null;
        try {
            String dirPath;
            // The crash folder sits under the scoped storage root, or otherwise under the shared
            // external storage directory.
            if (StorageScopeHelper.shouldUseScopeStorage()) {
                dirPath = StorageScopeHelper.getStorageRoot()
                        + File.separator + "Boom Player" + File.separator + "crash";

            } else {
                dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Boom Player" + File.separator + "crash";
            }

            File dir = new File(dirPath);
            if (!dir.exists()) {
                // If the folder cannot be created, opening the stream throws
                // FileNotFoundException, which returns null.
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            // Encodes with the platform default charset. The stream is closed in finally on both
            // success and failure.
            fos.write(message.getBytes());
            return fileName;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
