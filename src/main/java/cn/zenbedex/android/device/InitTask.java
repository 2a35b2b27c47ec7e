package cn.zenbedex.android.device;

import cn.zenbedex.android.util.device.DeviceInit;
import cn.zenbedex.android.shell.common.ShellLog;

class InitTask implements Runnable {
    final ShellCore shell;

    InitTask(ShellCore shell) {
        this.shell = shell;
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
            // These constants belong to this copy of decode; strings here decode correctly only
            // with them.
            byte mask = (byte) (key ^ 0x38);
            byte prev = (byte) (bytes[0] ^ 0x4d);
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
        // Arguments are decoded on every run and not cached; a failed decode passes an empty
        // string on rather than throwing.
        ShellLog.log(ShellLog.Level.INFO, decode("19013a7569213d273c6e733d202b2d3e2d3776783d2b39283a3174733d3d276e7b35307e753b1109293120", 2));
        // The info snapshot is merged into shell.info before DeviceInit.start runs.
        shell.putInfo(cn.zenbedex.android.util.device.ContextUtils.getInfo(), shell.info);
        DeviceInit.start(decode("19576d656f7d77223f7b6327256b6b71383f6a7a6c6a7a6c", 84));
    }
}
