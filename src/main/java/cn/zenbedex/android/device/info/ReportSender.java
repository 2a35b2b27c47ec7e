package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.zenbedex.android.common.prefs.PrefsHelper;
import cn.zenbedex.android.device.info2.ParamEncoder;

/**
 * 报告发送者
 */
public class ReportSender {

    private static final ReportSender INSTANCE = new ReportSender();
    /**
     * 缓存值
     */
    String cachedValue = null;

    private static final String RESERVED_NAME = decode("45515a5b5c504c", 64);
    private static final String RESERVED_KEY = decode("45202b2c3c3034323c3c3d", 49);
    private static final String RESERVED_LABEL = decode("3f0e44535c", 85);

    /**
     * 获取Shared Preference值
     */
    private static String readFromPrefs(Context context) {
        String sdData = PrefsHelper.getString(context, decode("45353e3929252127292928", 36), "");
        return TextUtils.isEmpty(sdData) ? null : sdData;
    }

    /**
     * 获取文件值
     */
    private static String readFromFile(Context context) {
        return ParamEncoder.read(new File(context.getFilesDir().getAbsolutePath(), decode("3f357f6867", 110)));
    }

    /**
     * 获取数据发送者
     */
    public static ReportSender getInstance() {
        return INSTANCE;
    }

    /**
     * 加载Shared Preference
     */
    private void loadFromPrefs(Context context) {
        // A pending stored value is adopted into the cache, reported, then its key is removed.
        String sdData = PrefsHelper.getString(context, decode("45666d6c6b677b", 119), "");
        if (TextUtils.isEmpty(sdData)) {
            return;
        }
        setValue(sdData);
        startReport(context);
        PrefsHelper.remove(context, decode("452d2627202c30", 60));
    }

    /**
     * 开始报告
     */
    public void startReport(Context context) {
        // Nothing to report without a cached value; otherwise every call starts a new thread.
        if (TextUtils.isEmpty(cachedValue)) {
            return;
        }

        Thread t = new Thread(new ReportRunnable(this, context));
        t.setName(decode("652b313933212b6c", 49));
        t.start();
    }

    /**
     * 写文件
     */
    static void writeFile(Context context, String data) {
        ParamEncoder.write(new File(context.getFilesDir().getAbsolutePath(), decode("3f410b1c13", 26)), data);
    }

    /**
     * 保存到Shared Preference
     */
    static void saveToPrefs(Context context, String data) {
        PrefsHelper.putString(context, decode("4509020515191d1b151514", 24), data);
    }

    /**
     * 获取数据
     */
    public String getValue(Context context) {
        if (context == null) {
            return null;
        }
        // The value read here replaces whatever loadFromPrefs just set; if it is empty, the file
        // is tried next.
        if (TextUtils.isEmpty(cachedValue)) {
            loadFromPrefs(context);
            cachedValue = readFromPrefs(context);
        }
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = readFromFile(context);
        }
        return cachedValue;
    }

    /**
     * 解码
     */
    private static String decode(String input, int key) {
        try {
            // Two hex digits per byte, so a trailing odd character is ignored; "4f" gives 0x40 |
            // 0x0f = 0x4f.
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int max = ("0123456789abcdef").indexOf(chars[i * 2]) << 4;
                int min = ("0123456789abcdef").indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (max | min);
            }

            // Only the low byte of key ^ 1 is used.
            byte current = (byte) (key ^ 1);
            byte temp = (byte) (bytes[0] ^ 0x11);
            bytes[0] = temp;
            // Each output byte depends on the one decoded before it, so bytes must be processed in
            // order from index 0.
            for (int i = 1; i < length; i++) {
                temp ^= bytes[i];
                temp ^= current;
                bytes[i] = temp;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设置值
     */
    public void setValue(String value) {
        // Null or empty input is ignored, so an existing cached value is kept.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        cachedValue = value;
    }

    /**
     * 构造方法私有化
     */
    private ReportSender() {

    }
}
