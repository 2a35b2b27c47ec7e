/*
 * Gzip-compresses a string's default-charset bytes in memory and returns ByteCodec.encode of the
 * compressed bytes; null or empty input comes back unchanged.
 */
package com.obrerel.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils {
    public static String gzipCompress(String data) {
        if (data == null || data.length() == 0) {
            return data;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream zos = null;
        try {
            // 字符串转为字节输出流
            zos = new GZIPOutputStream(bos);
            zos.write(data.getBytes());
        } catch (IOException e) {
        } finally {
            // toByteArray runs only after close in this finally, since close writes the remaining
            // compressed data and the gzip trailer.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                }
            }
        }
        return ByteCodec.encode(bos.toByteArray());
    }
}
