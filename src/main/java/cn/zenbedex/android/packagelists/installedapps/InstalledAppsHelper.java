package cn.zenbedex.android.packagelists.installedapps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Builds a text summary of installed packages and serves PackageInfo lookups from the cache filled
 * by that scan. Both are guarded by one static lock.
 */
public class InstalledAppsHelper {

    private static StringBuilder cachedResult;

    private static final String[] systemPrefixes = {decode("031618595515100c071c1750", 74), decode("035a54151f5e565e5d5f1d", 6), decode("035a54150952425b595a545615", 6), decode("074e464e4d4f0d09494c505b404b0c", 22), decode("03323c7d78232a282c3279", 110), decode("036967262661797922", 53), decode("03020c4d581f06000c0a49", 94), decode("031e10514a0d0d0b53", 66), decode("037779383a647b643a", 43), decode("03111f5e400f11031b061454", 77), decode("03414f0e105b4b000242475b504b4007", 29), decode("03656b2a2b606268707028", 57), decode("03616f2e3a61746e6c6424", 61), decode("034e40010b4c4443494209", 18), decode("030b0544450e16055f", 87), decode("03030d4c40020a1f03144f", 95), decode("031c1253471c0b110c4d", 64), decode("03040a4b5514091f", 88), decode("03424c0d08525903", 30), decode("03282667702a356f", 116), decode("03060849490206170b51", 90), decode("034e4001014e5146514b4200", 18), decode("03141a5b5a131a53", 72), decode("03343a7b72333821", 104), decode("030f0140420208161f1a055e", 83), decode("03252b6a6a21253a2672", 121), decode("035d531217504b475a4c471a", 1), decode("03202e6f73342e3277", 124), decode("030806475d1a030d1715020f42", 84), decode("035c521313524b4b4d4d535d1f", 0), decode("03377a7a212d313275", 106), decode("03000e4f561b03", 92), decode("03424c0d104c555d5105", 30), decode("03787637296a786772696e667b", 36), decode("037678392e75663d", 42), decode("03505e1f15494b5c575d414f53555e17", 12), decode("034e4001095151495b504b4200", 18), decode("03656b2a36716b7732", 57), decode("03101e5f54080b1c141457", 76), decode("03222c6d613c282873", 126), decode("030907465912010003081352", 85), decode("037a74353b7d7f797f7971777f3f", 38), decode("034846070948445f554a01", 20), decode("032f21606c2f272d2b62", 115), decode("03252b6a6a212824213c38276c", 121)};
    // system pkg prefixes

    private static final String[] systemSuffixes = {decode("4e793a3a34", 100)}; // system pkg suffixes

    private static final String[] ignoredPrefixes = {decode("2307212029101927253f39246b", 124)}; // non-system pkg prefixes to skip

    private static final ReentrantLock lock = new ReentrantLock();

    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        boolean locked = false;
        try {
            // Waits at most 50 ms for a running scan. A timeout, an unknown package and an empty
            // name all return null.
            if (!lock.tryLock(50, TimeUnit.MILLISECONDS)) return null;
            locked = true;
            PackageInfo result = null;

            if (!TextUtils.isEmpty(packageName)) {
                PackageInfo pi = packageCache.get(packageName);
                if (pi != null) {
                    result = pi;
                }
            }

            return result;
        } catch (Throwable e) {
            return null;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * @return Result of the last getInstalledAppsSummary call.
     */
    public static String getCachedResult() {
        String result;
        lock.lock();
        try {
        if (cachedResult != null) {
            result = cachedResult.toString();
            // When the text holds the entry separator and ends with one of the three listed
            // characters, everything from the last separator onward is cut.
            if (result.length() > 0 && result.contains(decode("4c", 105)) && (result.endsWith(decode("4c", 126)) || result.endsWith(decode("5a", 6)) || result.endsWith(decode("4a", 79)))) {
                result = result.substring(0, result.lastIndexOf(decode("4c", 7)));
            }
        } else {
            result = "";
        }
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * Get installed apps summary.
     *
     * @param context context
     * @return installed apps
     */
    public static String getInstalledAppsSummary(Context context) {
        try {
            lock.lock();
            // Without permission this returns null and leaves the previous cachedResult in place.
            if (!cn.zenbedex.android.packagelists.permission.AppListPermission.isAllowed(context))
                return null;
            // A fresh builder is started on every allowed call, so getCachedResult only sees this
            // scan's output.
            cachedResult = new StringBuilder();

            final String separator = decode("4d", 91);
            PackageManager packageManager = context.getPackageManager();

            List apps = packageManager.getInstalledPackages(0);
            if (apps == null || apps.size() == 0) {
                Intent intent = new Intent(decode("01585d414a515a1d10504d465c4d0d1855404a515617345b5f50", 7));
                intent.addCategory(decode("01303529223932757838252e342565723d2a2e3d372234685d322b2432343228", 111));
                apps = packageManager.queryIntentActivities(intent, 0);
            } else {
                // The cache is rebuilt only when getInstalledPackages returns entries. If the
                // launcher-activity fallback runs instead, the previous cache is kept.
                if (packageCache.size() > 0) packageCache.clear();
                for (int i = 0; i < apps.size(); i++) {
                    PackageInfo pi = (PackageInfo) apps.get(i);
                    if (!TextUtils.isEmpty(pi.packageName)) {
                        packageCache.put(pi.packageName, pi);
                    }
                }
            }

            if (apps == null) return cachedResult.toString();
            int otherAppCount = 0;

            Iterator<Object> appIt = apps.iterator();
            Map<String, String> systemAppInfo = new HashMap<>();
            Object app;
            String packageName = null;

            while (appIt.hasNext()) {
                app = appIt.next();
                ApplicationInfo applicationInfo = null;
                // ResolveInfo comes only from the fallback query and PackageInfo only from the
                // main list. If neither matches, packageName keeps the previous item's value.
                if (app instanceof ResolveInfo) {
                    applicationInfo = ((ResolveInfo) app).activityInfo.applicationInfo;
                    packageName = ((ResolveInfo) app).activityInfo.packageName;
                }
                if (app instanceof PackageInfo) {
                    applicationInfo = ((PackageInfo) app).applicationInfo;
                    packageName = applicationInfo.packageName;
                }

                if (applicationInfo != null) {
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        boolean isIgnore = false;
                        // Only the first matching prefix is counted for a package.
                        for (String prefix : systemPrefixes) {
                            if (packageName.startsWith(prefix)) {
                                isIgnore = true;
                                String oldCount = systemAppInfo.get(prefix);
                                systemAppInfo.put(prefix, oldCount == null ? decode("51", 96) : Integer.toString(Integer.parseInt(oldCount) + 1));
                                break;
                            }
                        }

                        for (String suffix : systemSuffixes) {
                            if (packageName.endsWith(suffix)) {
                                isIgnore = true;
                                break;
                            }
                        }

                        // System packages that match a prefix or suffix are left out of the list.
                        // Only the prefix matches are tallied.
                        if (isIgnore) continue;
                        if (decode("01313428233833", 110).equals(packageName))
                            continue;
                    }

                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        // check package name prefix
                        boolean isIgnore = false;
                        for (String prefix : ignoredPrefixes) {
                            if (packageName.startsWith(prefix)) {
                                isIgnore = true;
                                break;
                            }
                        }
                        if (isIgnore) continue;
                        // At most 100 non-system entries are written. The 101st ends the whole
                        // loop, so later system packages are not tallied either.
                        if (++otherAppCount > 100) {
                            break;
                        }

                        if (cachedResult.length() > 0) {
                            cachedResult.append(decode("4c", 117));
                        }
                        cachedResult.append(packageName).append(decode("5a", 42)).append(separator);
                    }
                }
            }

            Set<String> keySet = systemAppInfo.keySet();
            Iterator<String> keyIt = keySet.iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();

                // Counts are stored as decimal strings. A prefix is written only when more than 5
                // packages matched it, so 6 is written and 5 is dropped.
                if (Integer.parseInt(systemAppInfo.get(key)) > 5) {
                    if (cachedResult.length() > 0) {
                        cachedResult.append(decode("4c", 63));
                    }
                    cachedResult.append(key).append(decode("4a", 52)).append(systemAppInfo.get(key));
                }
            }

            return cachedResult.toString();
        } catch (Throwable ignored) {
        } finally {
            lock.unlock();
        }
        // Reached only after a Throwable was caught. It returns the text appended before the
        // failure.
        return cachedResult.toString();
    }


    /**
     * Keyed by package name and filled only by getInstalledAppsSummary. Read and written only
     * while holding lock.
     */
    private static final HashMap<String, PackageInfo> packageCache = new HashMap<>();

    /**
     * Get package names of running tasks.
     *
     * @return pkg List
     */
    public static String getRunningTaskPackages(Context context, ActivityManager activityManager) {
        if ((context == null || activityManager == null))
            return null;
        StringBuilder stringBuilder = new StringBuilder();

        // Passing Integer.MAX_VALUE sets no cap. From Android 5.0 the platform usually returns
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null || tasks.size() == 0) return stringBuilder.toString();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            String packageName = task.baseActivity.getPackageName();
            if (stringBuilder.length() > 0)
                stringBuilder.append(decode("4c", 120));
            stringBuilder.append(packageName);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads hex pairs into bytes. The first byte is xored with 0x60 only, and each later byte with
     * the previous decoded byte and (seed ^ 0x50). A one-byte input therefore gives the same
     * character for any seed, so every decode("4c", n) is the same entry separator. Any exception
     * gives an empty string.
     */
    private static String decode(String str, int seed) {
        try {
            byte[] rst = new byte[str.length() / 2];
            char[] charArray = str.toCharArray();
            String hexStr = "0123456789abcdef";
            int n = 0, m;
            byte byteKey = (byte) (seed ^ 0x50);
            byte byteIv = (byte) 0x60;
            byte temp;
            for (int i = 0, length = rst.length; i < length; i++) {
                m = i * 2;
                rst[i] = (byte) (hexStr.indexOf(charArray[m]) << 4 | hexStr.indexOf(charArray[m + 1]));
            }
            n = rst[0] ^ byteIv;
            rst[0] = (byte) n;
            for (int i = 1, length = rst.length; i < length; i++) {
                temp = (byte) (n ^ rst[i] ^ byteKey);
                rst[i] = temp;
                n = temp;
            }
            return new String(rst, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Calling this triggers static initialization of this class.
    public static void preload() {}
}
