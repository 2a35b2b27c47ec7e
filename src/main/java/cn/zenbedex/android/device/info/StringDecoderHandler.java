package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info2.ParamEncoder;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class StringDecoderHandler implements InvokeHandler {
    final String[] strings;

    // Hex-decodes the input, then undoes a chained XOR keyed by delta
    private static String decode(String encodedString, int delta) {
        try {
            // With an odd-length input, the last character is ignored.
            int len = encodedString.length() / 2;
            String str = "0123456789abcdef";
            char[] arrayOfChar = encodedString.toCharArray();
            byte[] arrayOfByte = new byte[len];
            int i = 0;
            int j = 0;
            while (i < len) {
                arrayOfByte[i] = ((byte) (str.indexOf(arrayOfChar[j]) << 4 | str.indexOf(arrayOfChar[(j + 1)])));
                j += 2;
                i++;
            }
            byte b = (byte) (delta ^ 0x7B);
            // Each later byte is XORed with the already-decoded byte before it, so the bytes must
            // be decoded in order.
            arrayOfByte[0] = ((byte) (arrayOfByte[0] ^ 0x3E));
            for (int k = 1; k < len; k++) {
                arrayOfByte[k] = ((byte) (arrayOfByte[(k - 1)] ^ arrayOfByte[k] ^ b));
            }
            return new String(arrayOfByte, "UTF-8");
        } catch (Exception e) {
            // Any failure gives an empty string. This includes empty input, which fails at
            // arrayOfByte[0].
            return "";
        }
    }


    public Map buildMap() {
        List<String> arrayList = new ArrayList<String>();
        // Copies the strings into a mutable list. A null array throws here.
        Collections.addAll(arrayList, strings);
        return ParamEncoder.encode(decode("11603d223373732c3a23383736", 68),
                arrayList, decode("04", 119));
    }

    StringDecoderHandler(String[] strings) {
        this.strings = strings;
    }

    @Override
    public Object invoke() {
        return buildMap();
    }
}
