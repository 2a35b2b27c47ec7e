package cn.zenbedex.android.device;

class PackageTask implements Runnable {
    final ShellCore shell;

    PackageTask(ShellCore shell) {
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
            // The mask and first-byte constants differ per class, so a string encoded for another
            // class's copy will not decode here.
            byte mask = (byte) (key ^ 0x3a);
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
        // Without a device there is no data, so nothing runs and errorMessage stays untouched.
        if(shell.device == null)
            return;
        byte[] data = shell.device.getData();
        try {
            shell.generate(data);
        } catch(Exception e) {
            shell.errorMessage = decode("2b7f707d7179", 66);
        }
    }
}
