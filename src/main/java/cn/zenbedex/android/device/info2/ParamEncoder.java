package cn.zenbedex.android.device.info2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the library's parameters into the form it keeps and sends them in: a joined parameter map,
 * and UTF-8 text files under the app's files directory.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    /**
     * A map holding the parts joined by the separator under the given name.
     */
    public static Map encode(String name, List parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(name, builder.toString());
        return map;
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's text; a failure leaves the file as it was or partly written.
     */
    public static void write(File file, String text) {
        if (file == null || text == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            // the caller reads null back next time
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
