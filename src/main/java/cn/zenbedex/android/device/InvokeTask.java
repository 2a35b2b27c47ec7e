package cn.zenbedex.android.device;

import cn.zenbedex.android.shell.common.ShellLog;

class InvokeTask implements Runnable {
    final ShellCore shell;
    final byte[] data;

    InvokeTask(ShellCore shell, byte[] data) {
        this.shell = shell;
        this.data = data;
    }

    // Turns a hex string into bytes and undoes the chained XOR on them.
    private static String decode(String s, int key) {
        try {
            // An odd trailing character is dropped; a character outside lowercase hex makes
            // indexOf return -1, which sets every bit of that byte.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Each output byte is the previous output XOR the input byte XOR this mask; the first
            // byte uses its own constant instead.
            byte mask = (byte) (key ^ 0x6b);
            byte prev = (byte) (bytes[0] ^ 0x2c);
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

    @Override
    public void run() {
        try {
            // Failures are recorded in errorMessage and logged, not rethrown, so the executing
            // thread never sees them.
            shell.generate(data);
        } catch (Exception e) {
            shell.errorMessage = decode("4a4a4548444c", 38);
            ShellLog.log(ShellLog.Level.ERROR, e.toString());
        }
    }
}
