package cn.zenbedex.android.device.info;

import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

class ConfigMapBuilder implements InvokeHandler {
    // Decodes a hex string that was XOR-chained with the given key
    private static String decode(String encoded, int key) {
        try {
            // A trailing odd hex digit is ignored. Empty input makes the data[0] access below
            // throw, so "" is returned.
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int j = i * 2;
                // Characters outside lowercase hex give -1 from indexOf and produce a wrong byte
                // without throwing.
                int b1 = "0123456789abcdef".indexOf(chars[j]) << 4;
                int b2 = "0123456789abcdef".indexOf(chars[j + 1]);
                data[i] = (byte) (b1 | b2);
            }
            byte decodeKey = (byte) (0x6c ^ key);
            // Each byte depends on the previous decoded byte, so decoding must run front to back.
            byte prev = data[0] = (byte) (data[0] ^ 67);
            for (int i = 1; i < len; i++) {
                prev = (byte) (prev ^ data[i] ^ decodeKey);
                data[i] = prev;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    final String[] parts;

    ConfigMapBuilder(String[] parts) {
        this.parts = parts;
    }

    public Map build() {
        // Copies parts into a new mutable list; null parts throws inside addAll.
        ArrayList list = new ArrayList();
        Collections.addAll(list, parts);
        return cn.zenbedex.android.device.info2.ParamEncoder.encode(
                decode("6c702d322363633c2a33282726", 67), list,
                decode("79", 50));
    }

    @Override
    public Object invoke() {
        return build();
    }
}
