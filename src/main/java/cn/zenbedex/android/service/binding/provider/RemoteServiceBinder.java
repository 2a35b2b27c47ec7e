package cn.zenbedex.android.service.binding.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.AbstractServiceBinder;
import cn.zenbedex.android.service.binding.ServiceStateListener;

public class RemoteServiceBinder extends AbstractServiceBinder {

    private aidl.IServiceApi service;

    // Decodes a hex string obfuscated with a chained XOR
    private static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            // Same scheme as the other providers, with the first byte XORed with 0x45 and mask key
            // ^ 0x3f. Key 28 gives 0x1c ^ 0x3f = 0x23.
            byte mask = (byte) (key ^ 0x3f);
            byte current = (byte) (bytes[0] ^ 0x45);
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
    protected void onServiceConnected(ComponentName name, IBinder binder) {
        // service must be set before registering, since isEnabled and the getters read it and
        // return nothing while it is null.
        service = aidl.IServiceApi.Stub.asInterface(binder);
        notifyListener();
    }

    public RemoteServiceBinder(Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    @Nullable
    @Override
    public String getDeviceId() {
        if (null != service) {
            String packageName = context.getPackageName();
            try {
                // Remote calls can fail, for example when the service process dies; the failure is
                // logged and null returned.
                return service.getIdByPackage(packageName);
            } catch (Throwable throwable) {
                addMessage(decode("035e717c70783d2d62363e7b682d387971743d3f6d647b342a6f6e7d66737f", 70));
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getToken() {
        if (null != service) {
            String packageName = context.getPackageName();
            try {
                return service.getSecondaryIdByPackage(packageName);
            } catch (Throwable throwable) {
                addMessage(decode("03476865696124347b2f276271343677686d2426747d622d337677647f6a66", 95));
            }
        }
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        // An explicit package and class name, so the bind targets that one component.
        intent.setClassName(
                decode("266f61203e716f7d65786a2a2c6c69757e656e292962707c69656f6e747574677c6965", 92),
                decode("261a14554b041a08100d1f5f59191c000b101b5c5c1705091c101a1b01000112091c105d7c3705091c103a3b21200112091c10", 41)
        );
        return intent;
    }

    @Override
    public boolean isBound() {
        // False until onServiceConnected has supplied a non-null interface.
        return null != service;
    }

    @Nullable
    @Override
    public String getExtra() {
        if (null != service) {
            try {
                return service.getExtraInfo();
            } catch (Throwable throwable) {
                addMessage(decode("03062924282065753a6e662330756e2f292c6567353c236c723736253e2b27", 30));
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        return decode("16312f3d25382a", 28);
    }
}
