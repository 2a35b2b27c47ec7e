/*
 * Binds to a remote service through an implicit action limited to one package, and keeps the
 * interface it receives in an instance field. The signature query returns the remote version, the
 * device-id query returns the remote name, and bound state comes from the remote active flag; the
 * token is always null. Every remote query returns null or false before connection or on any
 * error. Its decode uses different constants from the host binder's, so encoded strings from one
 * class do not decode in the other.
 */
package cn.zenbedex.android.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.ServiceStateListener;
import ipc.RemoteService;

public class IpcServiceBinder extends AbstractServiceBinder {
    // Turns the hex text into bytes, then undoes a chained XOR keyed by the given number
    private static String decode(String encoded, int key) {
        try {
            final int n = encoded.length() / 2;
            char[] array = encoded.toCharArray();
            byte[] bys = new byte[n];
            for (int i = 0; i < n; i++) {
                int j = i * 2;
                int k;
                k = "0123456789abcdef".indexOf(array[j]) << 4;
                bys[i] = (byte) (k | "0123456789abcdef".indexOf(array[j + 1]));
            }
            // These constants differ from the host binder's, so the same hex gives a different
            // result here.
            byte key1 = (byte) (0x46 ^ key);
            byte v = (byte) (bys[0] ^ 0xa);
            bys[0] = v;
            for (int i = 1; i < n; ++i) {
                v = (byte) (v ^ bys[i] ^ key1);
                bys[i] = v;
            }
            return new String(bys, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Null until onServiceConnected runs; each instance holds its own connection.
     */
    private RemoteService remote;

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        this.remote = RemoteService.RemoteStub.asInterface(service);
        notifyListener();
    }

    public IpcServiceBinder(Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    @Nullable
    @Override
    public String getToken() {
        // This binder has no token source, so it reports null even when connected.
        return null;
    }

    @Nullable
    @Override
    public String getSignature() {
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        RemoteService service = this.remote;
        if (null != service) {
            try {
                // The signature is the remote service's version string, not a separate signature
                // query.
                return service.getVersion();
            } catch (Throwable e) {

            }
        }

        return null;
    }

    @Override
    protected Intent createIntent() {
        // The action is paired with setPackage so only that package's service can match.
        Intent intent = new Intent(decode("6b7b7e626972793e296263706b7e723f3b766369727534376a66", 50));
        intent.setPackage(decode("69515f1e1252574b405b5017104c4a59484640", 27));
        return intent;
    }

    @Override
    public boolean isBound() {
        RemoteService service = this.remote;
        if (null != service) {
            try {
                return service.isActive();
            } catch (Throwable e) {

            }
        }

        return false;
    }

    @Nullable
    @Override
    public String getDeviceId() {
        RemoteService service = this.remote;
        if (null != service) {
            try {
                // The device id is the remote service's name string.
                return service.getName();
            } catch (Throwable e) {

            }
        }

        return null;
    }

    @Override
    public String getVersion() {
        return decode("4c2300171f1f", 81);
    }
}
