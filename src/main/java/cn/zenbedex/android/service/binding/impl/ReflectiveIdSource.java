/*
 * Reads device identifiers by loading a platform class through reflection and calling its methods
 * by name, passing the context held by the base session. The constructor makes a single attempt to
 * load the class and create one instance, and the three getters each look up and invoke a method
 * on it, turning any failure into null. getExtra joins three of those values with a fourth into
 * one string. setExecutor does no scheduling and only notifies the listener.
 */
package cn.zenbedex.android.service.binding.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.BaseServiceSession;
import cn.zenbedex.android.service.binding.ServiceStateListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ReflectiveIdSource extends BaseServiceSession {

    private Class clazz;
    private Object instance;

    // Decodes a hex string whose bytes are XOR-chained with a key-derived value
    private static String decode(String hex, int key) {
        // Same scheme as the other source but with constants 0x2e and 0x5b. Because the chain
        // starts at index 1, a one-byte input depends only on 0x5b and never on the key.
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int high = "0123456789abcdef".indexOf(chars[idx]) << 4;
                int low = "0123456789abcdef".indexOf(chars[idx + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte k = (byte) (key ^ 0x2e);
            bytes[0] = (byte) (bytes[0] ^ 0x5b);
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ k);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public ReflectiveIdSource(Context context, ServiceStateListener listener) {
        super(context, listener);
        // Loading happens once here, so isBound and the getters reflect this single attempt, and a
        // failure is never retried.
        initInstance();
    }

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor executor) {
        // The executor is dropped, and the listener is notified at once because loading already
        // happened in the constructor.
        notifyListener();
    }

    @SuppressLint("PrivateApi")
    private void initInstance() {
        try {
            String cName = decode("38414f0e0242475b504b40070a40070a4950510f2a60796f505452404c5a76695051", 99);
            clazz = Class.forName(cName);
            // clazz is assigned before newInstance runs, so if only instantiation fails, clazz
            // stays set while instance is null.
            instance = clazz.newInstance();
        } catch (Throwable t) {
            // ignore
        }
    }

    private String combineIds() {
        String id3 = cn.zenbedex.android.device.info2.StringDecoder.decode(decode("293a6664233b3b607c3b607f3430263d21266767282b2f", 0x09));
        String id2 = cn.zenbedex.android.device.info2.StringDecoder.decode(decode("29386466213939627d3632243f23246568292e241f0e38212d", 0x0b));
        String id1 = cn.zenbedex.android.device.info2.StringDecoder.decode(decode("29431f1d5a424219054219064d495f44585f1e1352555f", 0x70));

        // Null only when all three are empty. If any one is present the others are still
        // concatenated, and a null value appears as the text "null" by Java string concatenation.
        if (TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2) && TextUtils.isEmpty(id3)) {
            return null;
        }

        String id4 = cn.zenbedex.android.device.info2.StringDecoder.decode(decode("293c606d363d24296b793236203b27206166262c303629292a3b342c", 0x0f));
        // Every separator is decoded from the same one-byte input, and decode ignores the key for
        // a single byte, so all three separators are the same character despite the different
        // keys.
        String separator = decode("27", 90);
        return id1 + separator + id4 + decode("27", 87) + id3 + decode("27", 51) + id2;
    }

    // First id
    @Override
    public String getDeviceId() {
        if (instance == null) return null;
        try {
            // The method is looked up by name on every call rather than cached, and it is invoked
            // with the session's context as its only argument.
            String mName = decode("3c392a0e3b3336", 21);
            return (String) clazz.getDeclaredMethod(mName, Context.class).invoke(instance, context);
        } catch (Throwable t) {
            return null;
        }
    }

    // Second id
    @Override
    public String getToken() {
        if (instance == null) return null;
        try {
            String mName = decode("3c203300352a2f", 12);
            return (String) clazz.getDeclaredMethod(mName, Context.class).invoke(instance, context);
        } catch (Throwable t) {
            return null;
        }
    }

    // Third id
    @Override
    public String getSignature() {
        if (instance == null) return null;
        try {
            String mName = decode("3c7063497c7a7f", 92);
            return (String) clazz.getDeclaredMethod(mName, Context.class).invoke(instance, context);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public boolean isBound() {
        // Since clazz is set whenever the class loads, this is true even when instantiation failed
        // and every getter returns null.
        return clazz != null || instance != null;
    }

    @Nullable
    @Override
    public String getExtra() {
        // Recomputed on each call, and null when none of the first three values is present.
        return combineIds();
    }

    @Override
    public String getVersion() {
        return decode("035b4244484e", 100);
    }
}
