/*
 * Picks a device identifier from two persisted copies, a preferences entry and a file in the app
 * files directory, each encrypted with a key-indexed passphrase obtained from HelperJNI.
 * getDeviceId reads both copies and records missing or failed ones as bits in flags. If
 * ArrayChecker.isValid accepts the encrypted array, it returns a fresh JNI-processed UUID;
 * otherwise it ranks the non-empty candidates through counts and ValueComparator. In both cases an
 * IdWriter thread decrypts the chosen id and writes it back to both stores. flags, counts and
 * combinedIds are static and rewritten on each call, so they reflect only the latest lookup.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.common.prefs.PrefsHelper;
import cn.zenbedex.android.device.crypto.AesCipher;
import cn.zenbedex.android.device.util.ArrayChecker;
import cn.zenbedex.android.device.info2.ParamEncoder;
import cn.zenbedex.android.shell.common.ErrorReporter;
import cn.zenbedex.android.shell.common.Errors;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Map;
import java.util.UUID;

public class DeviceIdHelper {

    private static String combinedIds;
    /**
     * Diagnostic bits for the last lookup: 2 and 4 mark an empty preferences or file value, 16 <<
     * key (32 or 64) marks an encryption failure, and 512 or 1024 marks a store that disagrees
     * with the chosen id.
     */
    private static int flags;
    /**
     * Maps each counted encrypted candidate to the number of slots holding it.
     */
    static Map counts;

    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return (String) HelperJNI.invoke(2, new Object[]{uuid});
    }

    static int getFlags() {
        return flags;
    }

    /**
     * Yields null when the passphrase for key is missing or str is empty, so an absent stored
     * value leaves a null slot; a cipher failure is reported and sets bit 16 << key.
     */
    private static String encryptValue(int key, String str) {

        String pass = (String) HelperJNI.invoke(3, new Object[]{key});

        if (pass == null) {
            return null;
        }

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            byte[] enc = AesCipher.encrypt(str.getBytes(decodeString("2020336a34", 92)), pass.getBytes(decodeString("2000134a14", 124)));
            return new String(enc, decodeString("205b48114f", 39));
        } catch (Throwable th) {
            ErrorReporter.report(Errors.ENCRYPT_ERROR, th.getMessage());
            flags |= 16 << key;
            return null;
        }
    }

    public static String getCombinedIds() {
        return combinedIds;
    }

    private static void saveToFile(Context context, String value) {
        File tempFile = new File(context.getFilesDir().getAbsolutePath(), decodeString("7b713b6235", 86));
        ParamEncoder.write(tempFile, value);
    }

    private static String readFromFile(Context context) {
        File tempFile = new File(context.getFilesDir().getAbsolutePath(), decodeString("7b551f4611", 114));
        return ParamEncoder.read(tempFile);
    }

    /**
     * Uses the same key-indexed passphrase as encryptValue; null input, a missing passphrase or
     * any decrypt exception gives null without touching flags.
     */
    private static String decryptValue(int key, String str) {
        if (str == null) {
            return null;
        }
        String pass = (String) HelperJNI.invoke(3, new Object[]{key});

        if (pass == null) {
            return null;
        }

        try {
            byte[] result = AesCipher.decrypt(str.getBytes(decodeString("204b58015f", 55)), pass.getBytes(decodeString("2034277e20", 72)));
            return new String(result, decodeString("204a59005e", 54));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        flags = 0;
        String[] values = new String[3];
        String settingVal = readSettingId(context);
        // Index 0 is a fixed empty placeholder, so values[0] stays null; only slot 1 (preferences)
        // and slot 2 (file) are real sources.
        String[] stored = new String[]{"", settingVal, readFromFile(context)};
        for (int i = 1; i < 3; i++) {
            String str = stored[i];
            // i = 1 gives bit 2 and i = 2 gives bit 4.
            int i2 = 1 << i;
            if (str == null || str.length() == 0) {
                flags |= i2;
            }
        }
        values[1] = encryptValue(1, stored[1]);
        values[2] = encryptValue(2, stored[2]);

        // When the check passes, a new id is generated and persisted instead of ranking the stored
        // ones.
        if (ArrayChecker.isValid(values)) {
            String uuid = generateUuid();
            Thread t = new Thread(new IdWriter(context, uuid));
            t.setName(decodeString("213b212923313b7f", 93));
            t.start();
            return uuid;
        }

        counts = new HashMap();
        for (int i = 0; i < 3; i++) {
            String val = values[i];
            // Null, empty and one decoded sentinel value are skipped, so they are never
            // candidates.
            if (!TextUtils.isEmpty(val) && !decodeString("3b57554c", 49).equals(val)) {
                if (counts.containsKey(val)) {
                    counts.put(val, (int) counts.get(val) + 1);
                } else {
                    counts.put(val, 1);
                }
            }
        }

        TreeMap<String, Integer> treeMap = new TreeMap<String, Integer>(new ValueComparator());
        treeMap.putAll(counts);

        // The order ValueComparator gives the keys decides the winner; firstKey needs at least one
        // counted value and throws NoSuchElementException when counts is empty.
        String key = treeMap.firstKey();

        // Rewrites both stores in the background, so a copy that was lost or differs is replaced
        // by the chosen id.
        Thread t = new Thread(new IdWriter(context, key));
        t.setName(decodeString("210e141c16040e4a", 104));
        t.start();

        String fileVal = values[1];
        // This check covers the preferences copy (bit 512); the one below covers the file copy
        // (bit 1024).
        if (fileVal != null && !key.equals(fileVal)) {
            //512
            flags |= 1 << 9;
        }
        String sdVal = values[2];
        if (sdVal != null && !key.equals(sdVal)) {
            //1024
            flags |= 1 << 10;
        }

        // Joins the encrypted preferences and file values around a decoded separator and leaves a
        // side blank when it is absent; this is set only on the ranking path.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(values[1])) sb.append(values[1]);
        sb.append(decodeString("76", 50));
        if (!TextUtils.isEmpty(values[2])) sb.append(values[2]);
        combinedIds = sb.toString();

        return key;
    }

    private static String readSettingId(Context context) {
        String val = PrefsHelper.getString(context, decodeString("21095057161c151203405d145007", 100), "");
        // An empty stored string counts as a missing entry.
        if (val.equals("")) {
            return null;
        }
        return val;
    }

    /**
     * Parses lowercase hex into bytes, XORs the first byte with 0x55, then folds key ^ 0x7d ^ each
     * later byte into a running value b that becomes that byte; any exception yields an empty
     * string.
     */
    private static String decodeString(String ori, int key) {
        try {
            int len = ori.length() / 2;
            char[] chars = ori.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            int b = 0x55 ^ bytes[0];
            bytes[0] = (byte) b;
            for (int i = 1; i < len; i++) {
                b ^= ((key ^ 0x7d) ^ (int) bytes[i]);
                bytes[i] = (byte) (b);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void writeSetting(Context context, String value) {
        PrefsHelper.putString(context, decodeString("2130696e2f252c2b3a79642d693e", 93), value);
    }

    /**
     * Holds one encrypted id; run decrypts it with key 1 for preferences and key 2 for the file,
     * passing a null result on as is and swallowing any exception so a failed write stays on this
     * thread.
     */
    static class IdWriter implements Runnable {

        private String id;
        private Context context;

        IdWriter(Context context, String id) {
            super();
            this.id = id;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                DeviceIdHelper.writeSetting(this.context, DeviceIdHelper.decryptValue(1, this.id));
                DeviceIdHelper.saveToFile(this.context, DeviceIdHelper.decryptValue(2, this.id));
            } catch (Exception e) {
            }
        }
    }
}
