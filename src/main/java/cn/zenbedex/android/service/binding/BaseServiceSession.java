package cn.zenbedex.android.service.binding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 ServiceSession 的基类。
 */
public abstract class BaseServiceSession implements ServiceSession {

    private static final String TAG = decode("5310090b041d", 114);

    protected Context context;
    protected ServiceStateListener listener;

    @Override
    @Nullable
    public String getLog() {
        // Every message ends with a newline. No messages gives null, never an empty string.
        StringBuilder builder = new StringBuilder();

        for (String message : (List<String>) messages) {
            builder.append(message);
            builder.append('\n');
        }
        String log = builder.toString();
        return TextUtils.isEmpty(log) ? null : log;
    }

    /**
     * Reads two hex digits per byte, ignoring a trailing odd character. Each byte is then XORed
     * with the previous decoded byte and a key taken from keyFactor. Any failure returns an empty
     * string.
     */
    private static String decode(String string, int keyFactor) {
        try {
            int len = string.length() / 2;
            char[] chars = string.toCharArray();
            byte[] decode = new byte[len];

            for (int i = 0; i < len; i++) {
                decode[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4)
                        | ("0123456789abcdef".indexOf(chars[i * 2 + 1])));
            }

            byte key = (byte) (keyFactor ^ 124);

            decode[0] = (byte) (decode[0] ^ 4);
            for (int i = 1; i < len; i++) {
                decode[i] = (byte) (decode[i - 1] ^ decode[i] ^ key);
            }
            return new String(decode, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Filled by addError and addMessage in call order and read by getLog.
     */
    private List messages = new ArrayList();

    public void addError(Exception e) {
        messages.add(decode("4114322f3c2d342f287d33", 85) + e);
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    protected void notifyListener() {
        // 通知监听器
        if (listener != null) {
            listener.onSession(this);
        }
    }

    public BaseServiceSession(Context context, ServiceStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public @Nullable String getExtra() {
        return null;
    }

    @Override
    public @Nullable String getSignature() {
        return null;
    }
}
