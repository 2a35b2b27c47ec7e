package cn.zenbedex.android.service.binding.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.ServiceStateListener;

import cn.zenbedex.android.common.util.PropertyReader;
import cn.zenbedex.android.service.binding.BaseServiceSession;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class PackageInfoProvider extends BaseServiceSession {

    private static final String PROVIDER_URI_A = decode("302f22393228396d36236f2f21607b3c3c3a627b383d7e440e17013e3a3c2e22347e450e2228393e2c2c2f34180e68432d2b2e", 63);
    private static final String KEY_A = decode("326d6560", 113);
    private static final String KEY_B = decode("30626f747f6574207b6e22626c2d367171772f3675703309435a4c737771636f793308436f657473616162795543251779666375", 114);
    private static final String KEY_C = decode("300e03181309184c17024e0e00415a1d1d1b435a191c5f652f36201f1b1d0f03155f642f0309181f0d0d0e15392f496c020a0f19", 30);
    private static final String KEY_D = decode("2553495d54", 88);
    private static final String KEY_E = decode("3c2a2c29", 56);
    private static final String KEY_F = decode("047c65676871", 126);
    private static final String KEY_G = decode("25332c29", 56);

    /**
     * This uses the same scheme as the other decoder, but the first byte is XORed with 83 and the
     * key is 28 ^ salt. For example, salt 63 gives a key of 28 ^ 63 = 35.
     */
    private static String decode(String value, int salt) {
        try {
            int length = value.length() / 2;
            char[] data = value.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(data[i * 2]) << 4
                        | "0123456789abcdef".indexOf(data[i * 2 + 1]));
            }
            int key = 28 ^ salt;
            byte last = (byte) (83 ^ (int) (255 & bytes[0]));
            bytes[0] = last;
            for (int i = 1; i < length; i++) {
                last = (byte) (last ^ (255 & bytes[i]) ^ key);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public PackageInfoProvider(Context context,
                               ServiceStateListener listener) {
        super(context, listener);
    }

    private String getPackageIdentity() {
        String key = decode("214c10094e4e4810104d0c094246504b5750", 77);
        return PropertyReader.get(key);
    }

    @Nullable
    @Override
    public String getExtra() {
        return getPackageIdentity();
    }

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor executor) {
        // Scheduling only registers this provider. Nothing is submitted to the executor.
        notifyListener();
    }

    private String getSuffix() {
        return decode("6279787a7b7c7d7f76", 100);
    }

    @Override
    public boolean isBound() {
        try {
            String packageIdentity = PropertyReader.get(decode("231210061d1d005d5a0d0d5a400a060c1d1a08080b101c0a4d5a010207181a011606", 27));
            // The constant is on the left, so a null property gives false instead of throwing. Any
            // exception from the read also reports unavailable.
            return decode("62", 55).equals(packageIdentity);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getDeviceId() {
        String suffix = getSuffix();
        return queryValue(decode("32787075", 100), suffix);
    }

    @Override
    public String getToken() {
        String suffix = getSuffix();
        return queryValue(decode("25120d08", 25), suffix);
    }

    @Override
    public String getSignature() {
        return decodeValue(decode("3c424441", 80));
    }

    /**
     * This queries with an empty suffix, so the third type always uses a fixed URI.
     */
    private String decodeValue(String value) {
        return queryValue(value, "");
    }

    /**
     * Maps the type to one of three provider URIs. An unknown type is logged and returns null
     * without any query. The suffix is appended only for the second and third types; the first
     * ignores it.
     */
    private String queryValue(String type, String suffix) {
        // the hash is checked before the name, as a string switch does
        int hashCode = type.hashCode();
        int index;
        if (hashCode == 3403373 && type.equals(decode("3c494f4a", 91))) {
            index = 0;
        } else if (hashCode == 2986299 && type.equals(decode("32070f0a", 27))) {
            index = 1;
        } else if (hashCode == 3611910 && type.equals(decode("255e4144", 85))) {
            index = 2;
        } else {
            index = -1;
        }
        String uriStr;
        if (index == 0) {
            uriStr = decode("30131e050e1405510a1f53131d5c470000065e4704014278322b3d020600121e084279321e140502101013082432547f111712", 3);
        } else if (index == 1) {
            uriStr = decode("301b160d061c0d5902175b1b15544f08080e564f0c094a703a23350a0e081a16004a713a161c0d0a18181b002c3a5c79171f1a0c", 11) + suffix;
        } else if (index == 2) {
            uriStr = decode("30767b606b7160346f7a36767839226565633b226164271d574e58676365777b6d271c577b7160677575766d415731036d727761", 102) + suffix;
        } else {
            addMessage(decode("106d404f4e541b09465554450b06420b1b42465a", 83));
            return null;
        }
        Uri providerUrl = Uri.parse(uriStr);

        Cursor cursor = null;
        try {
            // A failed query leaves the cursor null, so the method falls through and returns null.
            cursor = context.getContentResolver().query(providerUrl, null, null, null, null);
        } catch (Throwable t) {

        }
        // Only the first row is read. Later rows are ignored.
        if (null != cursor && cursor.moveToNext()) {
            String result;
            try {
                // A missing column makes getColumnIndex return -1, and getString then throws. That
                // path logs the error, closes the cursor in finally and returns null.
                result = cursor.getString(cursor.getColumnIndex(decode("2572687c75", 121)));
            } catch (Throwable t) {
                try {
                    addMessage(decode("16380f12125d58100204415d180b0a020806484c030e151e0415293819130c151c185d460841", 19) + getClass().getSimpleName()
                            + decode("590d7f594457465f44431658", 94) + t);
                    decode("045b42404f56", 89);
                    decode("3600", 1);
                } finally {
                    cursor.close();
                }
                return null;
            }
            // On success the cursor is closed before returning, so the caller never holds it open.
            cursor.close();
            return result;
        }
        return null;
    }

    @Override
    public String getVersion() {
        return decode("051d1d1b", 30);
    }
}
