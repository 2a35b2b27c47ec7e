package cn.zenbedex.android.device.info2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import cn.zenbedex.android.core.config.SdkConfig;
import cn.zenbedex.android.device.reflect.PackageHelper;
import cn.zenbedex.android.device.reflect.ReflectiveTarget;

public class PackageInfoHelper {
    /**
     * Returns null when the SDK is disabled, when the helper cannot be created, or when any
     * exception is thrown.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String pkgName) {
        if (!SdkConfig.enabled) {
            return null;
        }
        PackageInfo info = null;
        try {
            PackageHelper helper = (PackageHelper) ReflectiveTarget.createInstance(decode(
                    "230b465c1d070f05171d4649090c101b000b4c5817040e0c00040f031c01015bca6627f5060606060606b46635e7b46627476627476635556635556627f5b46635e706b46627476635e8091a",
                    108));
            if (helper != null) {
                info = helper.getPackageInfo(pm, pkgName);
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Never returns null; a disabled SDK, a missing helper or a null result all give "".
     */
    public static String getInfo(Context context) {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageHelper helper = (PackageHelper) ReflectiveTarget.createInstance(decode(
                "231b564c0d171f15070d5659191c000b101b5c4807141e1c10141f130c11114bda7637e5161616161616a47625f7a47637577637577625457625457637e5a47625f716a47637577625f8190a",
                124));
        String info = null;
        if (helper != null) {
            info = helper.getPackageName(context);
        }
        if (info == null) {
            info = "";
        }
        return info;
    }

    public static String getInfo() {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageHelper helper = (PackageHelper) ReflectiveTarget.createInstance(decode(
                "23733e24657f777d6f653e3171746863787334206f7c7674787c777b64797923b21e5f8d7e7e7e7e7e7ecc1e4d9fcc1e5f3f1e5f3f1e4d2d1e4d2d1e5f8dcc1e4d9f7ecc1e5f3f1e4d907162",
                20));
        String str = null;
        if (helper != null) {
            str = helper.getKey();
        }
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String getInfo(Context context, ActivityManager am) {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageHelper helper = (PackageHelper) ReflectiveTarget.createInstance(decode(
                "232f627839232b213339626d2d28343f242f687c33202a2824202b273825257fee4203d1222222222222904211c3904203634203634211714211714203d1904211c322904203634211cc2d3e",
                72));
        String info = null;
        if (helper != null) {
            info = helper.getProcessName(context, am);
        }
        if (info == null) {
            info = "";
        }
        return info;
    }

    // Hex-decodes the input, then undoes a rolling XOR keyed by the given value.
    private static String decode(String str, int key) {
        try {
            // A trailing odd character is ignored. Digits must be lowercase, because indexOf gives
            // -1 for anything else and corrupts the byte.
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] =
                        (byte)
                                ((("0123456789abcdef".indexOf(chars[i * 2]) << 4)
                                        | "0123456789abcdef".indexOf(chars[(i * 2) + 1])));
            }
            // Each call passes its own key, so each string only decodes correctly with the key it
            // was written with.
            byte mask = (byte) (key ^ 106);
            byte current = (byte) (data[0] ^ 64);
            data[0] = current;
            for (int i = 1; i < length; i++) {
                // Each byte depends on the previous decoded byte. For example, "4141" with key 106
                // gives mask 0 and bytes 0x01, then 0x01^0x41 = 0x40.
                current = (byte) ((current ^ data[i]) ^ mask);
                data[i] = current;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
