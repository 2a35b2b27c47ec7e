/*
 * Reads three identifier strings for the calling app from a remote service, reached through an
 * AIDL interface once the base binder reports a connection. createIntent supplies the explicit
 * component the base class binds to. onServiceConnected wraps the binder and notifies the
 * listener, and the getters then query the service with this app's package name. Before
 * connection, or when a remote call throws, each getter returns null.
 */
package cn.zenbedex.android.service.binding.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.AbstractServiceBinder;
import cn.zenbedex.android.service.binding.ServiceStateListener;

public class BinderIdSource extends AbstractServiceBinder {

    private aidl.IdInterface idService;
    private Context context;

    // Decodes a hex string whose bytes are XOR-chained with a key-derived value
    private static String decode(String hex, int key) {
        // Two hex digits become one byte, then the chain is undone: the first byte is XORed with a
        // fixed constant and each later byte with the already-restored previous byte and the key
        // XORed with 0x06 (key 35 gives 37). An odd trailing digit is ignored, and empty input
        // throws at the first-byte step, so the catch returns "".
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
            byte k = (byte) (key ^ 0x06);
            bytes[0] = (byte) (bytes[0] ^ 0x26);
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ k);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder binder) {
        // Stored before notifying so a listener that calls the getters from its callback already
        // sees the service.
        this.idService = aidl.IdInterface.Stub.asInterface(binder);
        notifyListener();
    }

    public BinderIdSource(Context context, ServiceStateListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Nullable
    @Override
    public String getDeviceId() {
        if (idService != null && context != null) {
            try {
                return idService.getIdByPackage(context.getPackageName());
            } catch (Throwable ignored) {}
        }
        return null;
    }

    @Nullable
    @Override
    public String getToken() {
        if (idService != null && context != null) {
            try {
                // getToken asks the service for the serial, while getSignature below asks it for
                // the token.
                return idService.getSerialByPackage(context.getPackageName());
            } catch (Throwable ignored) {}
        }
        return null;
    }

    @Nullable
    @Override
    public String getSignature() {
        if (idService != null && context != null) {
            try {
                return idService.getTokenByPackage(context.getPackageName());
            } catch (Throwable ignored) {}
        }
        return null;
    }

    @Override
    public String getVersion() {
        return decode("65092526393420", 35);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        String pkg = decode("45505e1f11505c5f404d5916165d4f43565a50514b5a595c43415a", 90);
        String cls = decode("45090746480905061914004f4f04161a0f030908120300051a18035f6f24161a0f032928323312011a0f03", 3);
        // The explicit component targets exactly one package and class, whose names are decoded
        // again on every call.
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }

    @Override
    public boolean isBound() {
        // Bound here means the service answered with a non-empty value, so each check makes a
        // remote call and is false before connection or after any failure.
        return !TextUtils.isEmpty(getSignature());
    }
}
