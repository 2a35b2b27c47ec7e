package com.obrerel.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class StringCipherTest {

    @Test
    public void aSharedSongIsWrittenAsTheStreamEncryptedWithTheGivenKeyAndIv() throws Exception {
        byte[] song = new byte[20000];
        for (int i = 0; i < song.length; i++) song[i] = (byte) (i * 31);
        ByteArrayOutputStream bpf = new ByteArrayOutputStream();

        assertTrue(StringCipher.encryptStream(new ByteArrayInputStream(song), bpf, "0123456789abcdef", "k7Pq2Wm9Xc4Rt8Ya"));

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("k7Pq2Wm9Xc4Rt8Ya".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
        assertArrayEquals(song, cipher.doFinal(bpf.toByteArray()));
    }
}
