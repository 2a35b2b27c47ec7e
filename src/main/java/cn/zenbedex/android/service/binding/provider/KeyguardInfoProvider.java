package cn.zenbedex.android.service.binding.provider;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.BaseServiceSession;
import cn.zenbedex.android.service.binding.ServiceStateListener;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class KeyguardInfoProvider extends BaseServiceSession {

    private final KeyguardManager keyguardManager;

    // Decodes a hex string obfuscated with a chained XOR
    private static String decode(String encoded, int key) {
        try {
            // Each pair of lowercase hex digits becomes one byte, and a trailing odd character is
            // ignored. Any failure, including an empty input, yields an empty string.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            // The first byte is XORed with 0x10, and each later byte with the previous decoded
            // byte and the mask. For key 15 the mask is 0x0f ^ 0x7c = 0x73.
            byte mask = (byte) (key ^ 0x7c);
            byte current = (byte) (bytes[0] ^ 0x10);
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

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor scheduler) {
        // Registers even when keyguardManager is null; isEnabled then reports false.
        notifyListener();
    }

    public KeyguardInfoProvider(Context context, ServiceStateListener listener) {
        super(context, listener);
        keyguardManager = (KeyguardManager) context.getSystemService(decode("7b7d6f6d61676065", 15));
    }

    @Override
    @Nullable
    public String getDeviceId() {
        return null;
    }

    @Override
    @Nullable
    public String getToken() {
        return null;
    }

    @Override
    public boolean isBound() {
        if (keyguardManager == null) {
            return false;
        }
        try {
            // getDeclaredMethod sees only methods declared on the runtime class itself, so a
            // missing method throws and counts as disabled. A non-Boolean result fails the cast,
            // which is also caught.
            Method referenceMethod = keyguardManager.getClass().getDeclaredMethod(decode("796c56507376696b706777", 10));
            Object result = referenceMethod.invoke(keyguardManager);
            if (null == result) {
                return false;
            }
            return (boolean) result;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    @Nullable
    public String getExtra() {
        if (null != keyguardManager) {
            try {
                Method referenceMethod = keyguardManager.getClass().getDeclaredMethod(decode("7f2833302d22040b2d28", 89));
                Object result = referenceMethod.invoke(keyguardManager);
                if (null == result) {
                    return null;
                }
                return result.toString();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        return decode("53517d616b79", 1);
    }
}
