package cn.zenbedex.android.device.info;

/**
 * Values are decoded once, during class initialization.
 */
public class EncodedStringTable {

    // Decodes a hex string that was XOR-chained with the given key
    private static String decode(String encoded, int key) {
        try {
            // Same scheme as ConfigMapBuilder's decoder, with different first-byte and chain
            // constants.
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int j = i * 2;
                int b1 = "0123456789abcdef".indexOf(chars[j]) << 4;
                int b2 = "0123456789abcdef".indexOf(chars[j + 1]);
                data[i] = (byte) (b1 | b2);
            }
            // Example: key 100 gives 90 ^ 100 = 62 as the chain key.
            byte decodeKey = (byte) (90 ^ key);
            byte prev = data[0] = (byte) (data[0] ^ 51);
            for (int i = 1; i < len; i++) {
                prev = (byte) (prev ^ data[i] ^ decodeKey);
                data[i] = prev;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A failing entry becomes "" instead of aborting class loading. Entries are reached by
     * position, so reordering changes what each index yields.
     */
    public static final String[] ENCODED_VALUES = {
            decode("543c2f1a06393f351812242524", 100),
            decode("5472615756676160616b7b77674b5d", 42),
            decode("5470634a577579260d496a7d7565", 40),
            decode("546c7f5e4f7d7164684243", 52),
            decode("542b380b102f232f0105212c0b1231262e3e", 115),
            decode("541506302d132921000c1f1a352c0f181000", 77),
            decode("5424371c0d37253e3b3f0e0a3c3d3c202d161c3a", 124),
            decode("546073584973617a7f7b465d77757177797f5e4d6e6a", 56),
            decode("544f5c77665c4e5550546972585a5e585650", 23),
            decode("540013253806203d17151117191f3e2d0e0a", 88),
            decode("542132071b242228120e2a36", 121),
            decode("544152796852405b5e5a7c6e4a56", 25),
            decode("5452416776595070735c52454d5651", 10),
            decode("54584b6071565455505747415d537e7c535a7f7d5253", 0),
            decode("540b183c2409262f00092c2e0100", 83),
            decode("5467745544767a6f6353596c7766737672565672647f6364", 63)
    };
}
