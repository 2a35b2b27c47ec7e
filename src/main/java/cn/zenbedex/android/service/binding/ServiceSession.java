package cn.zenbedex.android.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.info2.InfoCodec;
import session.SessionService;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 绑定服务的客户端抽象定义。
 */
public interface ServiceSession {

    @Nullable
    String getToken();

    @Nullable
    String getExtra();

    @Nullable
    String getLog();

    String getVersion();

    @Nullable
    String getSignature();

    @Nullable
    String getDeviceId();

    boolean isBound();

    /**
     * Each call stores the executor and then binds again with a new connection.
     */
    void setExecutor(ScheduledThreadPoolExecutor executor);

    /**
     * Binds the session service and reads the device id from it.
     */
    class SessionBinder extends AbstractServiceBinder {

        final private static char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        final private static char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        // Turns the hex text into bytes, then undoes a chained XOR keyed by the given number
        private static String decode(String encoded, int key) {
            try {
                // Two hex characters make one byte, and an odd trailing one is dropped. Empty input
                // throws at bys[0] and returns "" from the catch.
                final int n = encoded.length() / 2;
                char[] array = encoded.toCharArray();
                byte[] bys = new byte[n];
                for (int i = 0; i < n; i++) {
                    int j = i * 2;
                    int k;
                    k = "0123456789abcdef".indexOf(array[j]) << 4;
                    bys[i] = (byte)(k | "0123456789abcdef".indexOf(array[j + 1]));
                }
                byte key1 = (byte) (0x72 ^ key);
                byte v = (byte) (bys[0] ^ 0xe);
                bys[0] = v;
                // Chained XOR: each output byte depends on the previous decoded byte, so order
                // matters.
                for (int i = 1; i < n; ++i) {
                    v = (byte) (v ^ bys[i] ^ key1);
                    bys[i] = v;
                }
                return new String(bys, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        private static final String DECODED_CONSTANT = decode("59071e1c130a", 107);
        private SessionService session;

        private SessionService getSession() {
            return this.session;
        }

        @Override
        protected void onServiceConnected(ComponentName name, IBinder service) {
            // The session is stored before registering, so getDeviceToken sees it once registered.
            this.session = SessionService.SessionStub.asInterface(service);
            notifyListener();
        }

        public SessionBinder(Context context, ServiceStateListener listener) {
            super(context, listener);
        }

        private String decodeKey(){
            String keyId = "7c7c202d767d64692b397276607b6760212a69797d";
            // Decoding has two stages: the local decode runs first, and its result feeds
            // InfoCodec.decode.
            String key = decode(keyId, 19);
            return InfoCodec.decode(key);
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public String getSignature() {
            return null;
        }

        @Override
        protected Intent createIntent() {
            Intent intent =new Intent(decode("6d6b65243c7d6c6a7d3a2678726c6d6674786d612c0678726c606a706b6b717063786d61", 21));
            // With a package set, the action resolves only inside that package.
            intent.setPackage(decode("6d606e2f2a71787a7e602b2a737261", 30));
            return intent;
        }

        @Override
        public boolean isBound() {
            // Every check makes a live remote getId call. A null or empty ID, including before
            // connection, means unsupported.
            return !TextUtils.isEmpty(getDeviceId());
        }

        @Nullable
        @Override
        public String getExtra() {
            return decodeKey();
        }

        @Override
        public String getDeviceId() {
            // The try also covers getSession, so any Throwable becomes null.
            try {
                SessionService session = getSession();
                if (null != session) {
                    return session.getId();
                }
            } catch (Throwable e) {

            }

            return null;
        }

        @Override
        public String getVersion() {
            return decode("4671787a7e60", 30);
        }
    }
}
