package cn.zenbedex.android.u20a3u20b1PPPu20a3u20b1Pu20b1Pu20a3u20a3u20b1.u20b1Pu20b1u20b1u20b1u20a3u20a3u20a3u20b1u20b1u20b1Pu20a3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.device.reflect.PackageHelper;
import cn.zenbedex.android.device.reflect.ReflectiveTarget;

public class u20b1u20b1Pu20a3u20a3u20a3u20b1u20a3PPPPPu20b1u20a3u20b1u20b1Pu20b1P {

    private static final String ₣₱PPP₣₱P₱P₣₣₱ = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("7677081802656263", 21);
    private static final String P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣ = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("47737d3c23687e7d7078767d68233d726b6472747268", 9);
    private static final String PPP₣₣₣PP₣₣₣₱₱₣₣₱ = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("760f393a373f313a2f6a2a24224b", 78);
    private static final String ₣P₣₱₣₱PP₣₱₱₣P₱PP = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("562d3b38353d33382d", 76);
    private static final String PP₣₱PP₣P₣₣P₣P₣₱ = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("765761626f67696277327512", 22);

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            byte[] raw = new byte[len];
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < len; i++) {
                char high = chars[2 * i];
                char low = chars[2 * i + 1];
                raw[i] = (byte) ((("0123456789abcdef".indexOf(high) << 4) | "0123456789abcdef".indexOf(low)) & 255);
            }
            // Same scheme as the sibling class, but with masks 118 and 36. Example: key 21 gives
            // 21 ^ 118 = 99.
            byte keyByte = (byte) (key ^ 118);
            raw[0] = (byte) (raw[0] ^ 36);
            for (int i = 1; i < len; i++) {
                raw[i] = (byte) ((raw[i] ^ raw[i - 1]) ^ keyByte);
            }
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks run cheapest first and return true on the first match. The running-info lookup needs
     * a Context, so a null Context returns false before any check runs.
     */
    public static boolean P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣(Context context, String fingerprint) {
        if (context == null) {
            return false;
        }

        // A null or empty fingerprint skips only this check, not the whole method.
        if (!TextUtils.isEmpty(fingerprint)
                && (fingerprint.contains(P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("761f292a272f212a3f7a3a34325b", 94))
                || fingerprint.contains(P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("761224272a222c2732773057", 83)))) {
            return true;
        }

        String brand = Build.BRAND;
        // Only the first 30 characters are compared, so a longer brand whose prefix matches still
        // counts. A null brand never matches.
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        if (P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("561a0c0f020a040f1a", 123).equals(brand)) {
            return true;
        }

        String model = Build.MODEL;
        if (P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("763d4252482f2829", 95).equals(model)) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("45190c0604040616", 109));
        // The helper may come back null, which leaves the running info empty.
        PackageHelper packageHelper = (PackageHelper) ReflectiveTarget.createInstance(
                P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("47276a70312b23293b316a6525203c372c2760743b2822202c28232f302d2d77e64a0bd92a2a2a2a2a2a984a19cb984a0b6b4a0b6b4a19794a19794a0bd9984a19cb2a984a0b6b4a19c42536", 92)
        );

        String runningInfo = "";
        if (packageHelper != null) {
            runningInfo = packageHelper.getProcessName(context, activityManager);
        }

        // An empty result from the helper means false.
        return !TextUtils.isEmpty(runningInfo) && runningInfo.contains(P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("475a54150a41575459515f54410a145b424d5b5d5b41", 32));
    }
}
