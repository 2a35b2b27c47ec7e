package cn.zenbedex.android.service.binding.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.BaseServiceSession;
import cn.zenbedex.android.service.binding.ServiceStateListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ContentInfoProvider extends BaseServiceSession {

    /**
     * Fixed at class load; every call in this class goes to this one provider.
     */
    private static final Uri PROVIDER_URI = Uri.parse(decode("4c737e656e7465316a7f33723f3f646874773038727e74656262722939727e7465626272", 95));

    private boolean enabled;

    // Decodes a hex string obfuscated with a chained XOR
    private static String decode(String encoded, int key) {
        try {
            // Same hex-pair scheme as the other providers, but the first byte is XORed with 0x2f
            // and the mask is key ^ 0x20. For example, key 73 gives 0x49 ^ 0x20 = 0x69.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x20);
            byte current = (byte) (bytes[0] ^ 0x2f);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public ContentInfoProvider(Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    private boolean queryBoolean() {
        String method = decode("46407a7c5f5a45475c", 122);
        String key = decode("4673696f6c6976746f", 73);
        try {
            int version = Build.VERSION.SDK_INT;
            // An unstable client keeps the death of the provider's process from killing this
            // process. A null client means no such provider is installed.
            ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
            BaseBundle bundle = null;
            if (null != providerClient) {
                //请求数据
                bundle = providerClient.call(method, null, null);
                if (version >= Build.VERSION_CODES.N) {
                    providerClient.release();
                } else {
                    providerClient.release();
                }
            }
            // The status entry must be exactly 0, and a missing entry reads as -1 and fails. If
            // the status passes but the flag is absent, the default reports true.
            if (null != bundle && bundle.getInt(decode("4c757278", 89), -1) == 0) {
                return bundle.getBoolean(key, true);
            }
        } catch (Exception e) {
            // Any failure is logged and reported as disabled.
            addError(e);
        }
        return false;
    }

    private String callProvider(String method, String key, String data) {
        try {
            int version = Build.VERSION.SDK_INT;
            ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
            BaseBundle bundle = null;
            if (null != providerClient) {
                //执行方法
                bundle = providerClient.call(method, data, null);
                if (version >= Build.VERSION_CODES.N) {
                    providerClient.release();
                } else {
                    providerClient.release();
                }
            }
            // Same status rule as queryBoolean: only 0 returns the string, which may still be null
            // if the key is absent.
            if (null != bundle && bundle.getInt(decode("4c5e5953", 114), -1) == 0) {
                return bundle.getString(key);
            }
        } catch (Exception e) {
            addError(e);
        }
        return null;
    }

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor scheduler) {
        notifyListener();
    }

    private String resolvePackageName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Prefers the package name from ApplicationInfo and falls back to getPackageName when it
        // is null or empty.
        if (null != applicationInfo && !TextUtils.isEmpty(applicationInfo.packageName)) {
            return applicationInfo.packageName;
        }
        return context.getPackageName();
    }

    @Nullable
    @Override
    public String getDeviceId() {
        if (!enabled) {
            return null;
        }
        return callProvider(decode("48445773464e4b", 102), decode("465a", 119), resolvePackageName());
    }

    @Nullable
    @Override
    public String getToken() {
        if (!enabled) {
            return null;
        }
        return callProvider(decode("4822310237282d", 0), decode("4662", 79), resolvePackageName());
    }

    @Override
    public boolean isBound() {
        return queryBoolean();
    }

    @Nullable
    @Override
    public String getExtra() {
        if (!enabled) {
            return null;
        }
        return callProvider(decode("483b2802373134", 25), decode("462c", 1), null);
    }

    @Override
    public String getVersion() {
        return decode("610a061a19", 49);
    }


}
