package cn.zenbedex.android.service.binding.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.service.binding.ServiceStateListener;

import cn.zenbedex.android.service.binding.AbstractServiceBinder;

public class BindingServiceConnection extends AbstractServiceBinder {

    private RemoteIdSession session;

    /**
     * Reads the string as hex, two characters per byte, then undoes a chained XOR. The first byte
     * is XORed with 93. Each later byte is XORed with the previous decoded byte and with 125 ^
     * salt. An odd trailing character is dropped, and any exception returns an empty string.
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
            // For example, salt 14 gives a key of 125 ^ 14 = 115.
            int key = 125 ^ salt;
            byte last = (byte) (93 ^ (int) (255 & bytes[0]));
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

    public BindingServiceConnection(Context context,
                                    ServiceStateListener listener) {
        super(context, listener);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(decode("3e7f71303f646833306d613c3c71646e7572333f7874796368322e6564776c7975", 14));
        intent.setClassName(decode("3e6668292963676720297478", 23),
                decode("3e494706064c48480f065b570a185352415a4f430e267b576d68727352415a4f43", 56));
        intent.putExtra(decode("3e363879762d217a79242875642b2929367964213633353632", 71), context.getPackageName());
        return intent;
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // The availability and id getters read this field, so until it is set they return false or
        // null.
        session = RemoteIdSession.Stub.asInterface(service);
        notifyListener();
        startBindingService();
    }

    private void startBindingService() {
        try {
            Intent aux = new Intent(decode("3e7d73323d666a31326f633e3e73666c7770312c766462772b2c6766756e7b77", 12));
            aux.setClassName(decode("3e404e0f0f454141060f525e", 49),
                    decode("3e303e7f7f353131767f222e73612a2b3823363a775f022e161b030a2b3823363a", 65));
            aux.putExtra(decode("3e4a44050a515d0605585409185755554a05185d4a4f494a4e", 59), context.getPackageName());
            // From API 26 (O) on, a background app must use startForegroundService. Older releases
            // only have startService. Any failure to start is ignored.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(aux);
            }else{
                context.startForegroundService(aux);
            }


        } catch (Throwable t) {
            /**
             * ignored
             */
        }
    }

    @Override
    public boolean isBound() {
        // The field is copied to a local so that a concurrent reassignment cannot leave a null
        // between the check and the call.
        RemoteIdSession current = session;
        if (null != current) {
            try {
                // A remote exception or a dead binder is reported as unavailable.
                return current.isAvailable();
            } catch (Throwable t) {
                /**
                 * ignored
                 */
            }
        }
        return false;
    }

    @Nullable
    @Override
    public String getDeviceId() {
        RemoteIdSession current = session;
        if (null != current) {
            try {
                // Any failure of the remote call returns null, the same as having no session.
                return current.getFirstId();
            } catch (Throwable t) {
                /**
                 * ignored
                 */
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getToken() {
        RemoteIdSession current = session;
        if (null != current) {
            try {
                return current.getSecondId();
            } catch (Throwable t) {
                /**
                 * ignored
                 */
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getSignature() {
        RemoteIdSession current = session;
        if (null != current) {
            try {
                return current.getThirdId();
            } catch (Throwable t) {
                /**
                 * ignored
                 */
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        return decode("10565a", 53);
    }
}
