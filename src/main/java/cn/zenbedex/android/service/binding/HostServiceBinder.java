/*
 * Binds to a remote host service and answers token, signature, readiness and device-id queries by
 * calling through the interface it receives. The interface is kept in a static field shared by all
 * instances, so every query returns null or false until onServiceConnected has stored it. Any
 * error from a remote call falls back to the same null or false. The target component, the version
 * and the extra value are kept as encoded hex and restored by decode each time they are asked for.
 */
package cn.zenbedex.android.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import host.HostService;
import cn.zenbedex.android.device.info2.InfoCodec;
import cn.zenbedex.android.service.binding.ServiceStateListener;

public class HostServiceBinder extends AbstractServiceBinder {

    /**
     * Set only in onServiceConnected, and static, so a later connection from any instance replaces
     * it for all of them.
     */
    private static HostService service;

    // Turns the hex text into bytes, then undoes a chained XOR keyed by the given number
    private static String decode(String encoded, int key) {
        try {
            // Each pair of characters makes one byte, so a trailing odd character is ignored.
            final int n = encoded.length() / 2;
            char[] array = encoded.toCharArray();
            byte[] bys = new byte[n];
            for (int i = 0; i < n; i++) {
                int j = i * 2;
                int k;
                // The first digit becomes the high nibble; for the pair "4f", k is 4 shifted left
                // 4, which is 64, and OR 15 gives 79.
                k = "0123456789abcdef".indexOf(array[j]) << 4;
                bys[i] = (byte)(k | "0123456789abcdef".indexOf(array[j + 1]));
            }
            byte key1 = (byte) (0x68 ^ key);
            // Only the first byte is XORed with a fixed constant; each later byte is XORed with
            // the previous decoded byte and key1, so decoding must run left to right.
            byte v = (byte) (bys[0] ^ 0x11);
            bys[0] = v;
            for (int i = 1; i < n; ++i) {
                v = (byte) (v ^ bys[i] ^ key1);
                bys[i] = v;
            }
            return new String(bys, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a bad charset or an empty input reaching bys[0], yields an
            // empty string instead of an exception.
            return "";
        }
    }
    private String decodeKey(){
        String keyId = "634f13105b59534b4b131048540c0a414553485453";
        String key = decode(keyId, 58);
        // The result of decode is itself passed through InfoCodec.decode, so the extra value is
        // decoded in two stages.
        return InfoCodec.decode(key);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // The field is stored before the listener is told, so a callback can query the service at
        // once.
        HostServiceBinder.service = HostService.HostStub.asInterface(service);
        notifyListener();
    }

    public HostServiceBinder(Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    @Override
    public String getVersion() {
        return decode("5d6b69637b7b", 10);
    }

    @Override
    public String getToken() {
        if (null == service) {
            return null;
        }

        try {
            // The caller's own package name is sent, so the answer depends on which app asks.
            return service.queryToken(context.getPackageName());
        } catch (Throwable e) {
        }

        return null;
    }

    @Override
    public String getSignature() {
        if (null == service) {
            return null;
        }

        try {
            return service.queryId(context.getPackageName());
        } catch (Throwable e) {
        }

        return null;
    }

    @Override
    protected Intent createIntent() {
        try {
            Intent intent = new Intent();
            // Package and class names are decoded here, giving an explicit component; any
            // exception makes the method return null.
            intent.setClassName(
                    decode("72383677603b28737e35272b3e323839232223302b3e32", 92),
                    decode("72717f3e2972613a377c6e62777b71706a6b6a7962777b36175c6e62777b71704a4b6a7962777b", 21));
            return intent;
        } catch (Exception ignored) {

        }

        return null;
    }

    @Override
    public boolean isBound() {
        if (null == service) {
            return false;
        }

        try {
            return service.isReady();
        } catch (Throwable e) {
        }

        return false;
    }

    @Nullable
    @Override
    public String getExtra() {
        return decodeKey();
    }

    @Override
    public String getDeviceId() {
        if (null == service) {
            return null;
        }

        try {
            return service.getId();
        } catch (Throwable e) {
        }

        return null;
    }
}
