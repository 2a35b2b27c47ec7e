/*
 * Binds to an external identifier service and asks it for identifiers through a binder.
 * createIntent names the target component and action. Once connected, onServiceConnected stores
 * the proxy in a static field shared by all instances and notifies the listener. getDeviceId,
 * getToken and getSignature each pass a different mode string to queryIdentifier, which returns
 * null until that field is set and otherwise calls fetchIdentifier. fetchIdentifier lazily caches
 * this app's package name and a hex digest of its first signing certificate in static fields, and
 * sends both with the mode on every query.
 */
package cn.zenbedex.android.service.binding.identifier;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

import cn.zenbedex.android.device.PackageUtils;
import cn.zenbedex.android.core.util.SecretKeys;
import cn.zenbedex.android.service.binding.AbstractServiceBinder;
import cn.zenbedex.android.service.binding.ServiceStateListener;

/**
 * 提供对身份标识服务的访问类
 */
public class IdentifierServiceBinder extends AbstractServiceBinder {

    /**
     * Static, so a connection made through one instance is seen by every instance and by the
     * static fetchIdentifier.
     */
    private static IdentifierInterface identifierService;

    static String packageName = "";
    /**
     * Stays null when no signatures are found, and null is then sent in its place. It is
     * recomputed on each call until it is set.
     */
    private static String signatureHash;

    public IdentifierServiceBinder(final Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    private String getSecretKey() {
        // The locally decoded string is passed on to SecretKeys.decodeString, and getExtra returns
        // that result.
        return SecretKeys.decodeString(decodeString("244b814fcfbe67fd0eb686d9ee4b99e9e127b4d530695eda", 114));
    }
    @Override
    @Nullable
    public String getExtra() {
        return getSecretKey();
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The field is set before notifyListener, so a listener that queries at once sees a
        // connected service.
        identifierService = IdentifierInterface.Stub.asInterface(iBinder);
        notifyListener();
    }

    @Override
    protected Intent createIntent() {
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(decodeString("35727c3d387362736b6f203f616b757973", 50), decodeString("355957161358495840440b144a405e52581f3278545e4f485a4a7f6342514a5f53", 25)));
        intent.setAction(decodeString("37263339222564692826676229382931357a653b312f23296e453b312f3532293f283233203b2e22", 104));
        return intent;
    }

    @Override
    public boolean isBound() {
        // Counts as bound only when the service is connected and returns a non-empty device ID, so
        // each call makes a binder round trip.
        return !TextUtils.isEmpty(getDeviceId());
    }

    @Override
    public String getDeviceId() {
        return queryIdentifier(context, decodeString("19343223", 98));
    }

    @Override
    public String getToken() {
        return queryIdentifier(context, decodeString("17595140", 1));
    }

    @Override
    public String getSignature() {
        return queryIdentifier(context, decodeString("122b2637", 118));
    }

    @Override
    public String getVersion() {
        // A constant decoded locally; unlike the other getters it needs no connection.
        return decodeString("19607f60", 51);
    }

    /**
     * 通过Binder获取指定ID，服务未连接时返回null
     */
    String queryIdentifier(Context context, String mode) {
        if (identifierService == null) {
            return null;
        }
        return fetchIdentifier(context, mode);
    }

    @SuppressLint("PackageManagerGetSignatures")
    static String fetchIdentifier(Context context, String mode) {
        String id;
        try {
            // Cached once, so later calls reuse the package name from the first context.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            if (TextUtils.isEmpty(signatureHash)) {
                // 获取当前包签名
                Signature[] signatures = ((PackageInfo) PackageUtils.getPackageInfo(PackageUtils.keys[1], new PackageQuery(context))).signatures;
                if (signatures != null && signatures.length > 0) {
                    // 计算签名摘要
                    String type = decodeString("055f4d34", 8);
                    MessageDigest dgst = MessageDigest.getInstance(type);
                    // Only the first signature is hashed, even when the package reports several.
                    byte[] signature = signatures[0].toByteArray();
                    byte[] digest = dgst.digest(signature);

                    // 签名摘要转 HEX
                    StringBuilder result = new StringBuilder();
                    for (byte b : digest) {
                        // Adding 0x100 forces three hex digits, so substring keeps a leading zero:
                        // byte 5 gives "105" and then "05", and byte -1 becomes 0xFF, "1ff" and
                        // then "ff".
                        result.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
                    }
                    signatureHash = result.toString();
                }
            }
            // query is declared only on Proxy, so the stored interface is cast to it. A failure
            // here, including the cast, lands in the catch below.
            id = ((IdentifierInterface.Stub.Proxy) identifierService).query(packageName, signatureHash, mode);
            // An empty reply becomes null, so callers only need to check for null.
            if (TextUtils.isEmpty(id)) {
                id = null;
            }
        } catch (Throwable e) {
            id = null;
        }
        return id;
    }

    /**
     * Same hex-and-chained-XOR scheme as in IdentifierInterface, here with constants 76 and 86. An
     * empty input throws on bytes[0] and yields "".
     */
    private static String decodeString(String str, int key1) {
        try {
            int len = str.length() / 2;
            char[] codes = str.toCharArray();
            byte[] bytes = new byte[len];
            int key = key1 ^ 76;
            for (int i = 0; i < len; i++)
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(codes[i * 2]) << 4) | "0123456789abcdef".indexOf(codes[i * 2 + 1])));
            int str_key = 86;
            bytes[0] = (byte) (str_key ^ bytes[0]);
            for (int i = 1; i < len; i++)
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
