package cn.zenbedex.android.device;

import java.util.HashMap;

/**
 * Raw HashMap holding ten decoded key/value strings put in by the constructor; later puts from
 * elsewhere can replace them.
 */
class ConfigMap extends HashMap {
    final ShellCore shell;

    ConfigMap(ShellCore shell) {
        this.shell = shell;
        // Every ConfigMap starts with the same pairs. If two keys decode alike, the later put
        // wins; a failed decode stores an empty string as key or value.
        put(decode("77697571763c60753c632b2f6e747c76646e35357e64", 52), decode("777c6064632975602d77726b75373a7b616963717b20206b71", 33));
        put(decode("77001c181f55091c50115f570a42530d05010c565c170d", 93), decode("777b6763642e72672a70756c72303d7c666e64767c27276c76", 38));
        put(decode("77677b7f78326e7b326d7f6a6d7c2121607a72786a603b3b706a", 58), decode("770e1216115b07125f05001907454809131b11030952521903", 83));
        put(decode("77726e6a6d277b6e327a6f783034756f676d7f752e2e657f", 47), decode("77405c585f15495c114b4e574956481506475d555f4d471c1c574d", 29));
        put(decode("77687470773d617428603e3f622a3b656d69643e347f65", 53), decode("775d4145420854410c56534a544b55081b5a404842505a01014a50", 0));
        put(decode("77283430377d21346e3221226a6e2f353d37252f74743f25", 117), decode("775e4246410b57420f555049574e441f1859434b41535902024953", 3));
        put(decode("771d0105024814015b075f4a175f4e10181c114b410a10", 64), decode("775b4743440e52470a50554c524b411a1d5c464e44565c07074c56", 6));
        put(decode("77081410175d01145d000713024a4e0f151d17050f54541f05", 85), decode("777f6367602a76632e747168767c7770632c3978626a60727823236872", 34));
        put(decode("771b0703044e12074c064f4c115948161e1a174d470c16", 70), decode("77213d393e74283d702a2f362822292e3d7267263c343e2c267d7d362c", 124));
        put(decode("771e0206014b1702440f00145c5819030b01131942420913", 67), decode("7725393d3a702c39742e2b322c2934333676632238303a282279793228", 120));
    }

    // Turns a hex string into bytes and undoes the chained XOR on them.
    private static String decode(String s, int key) {
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Constants are specific to this class. Example: hex "0a0b" with key 0x41 gives mask
            // 0, so bytes become 0x0a^0x1f=0x15, then 0x15^0x0b=0x1e.
            byte mask = (byte) (key ^ 0x41);
            byte prev = (byte) (bytes[0] ^ 0x1f);
            bytes[0] = prev;
            for (int i = 1; i < len; i++) {
                prev = (byte) (prev ^ bytes[i] ^ mask);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
