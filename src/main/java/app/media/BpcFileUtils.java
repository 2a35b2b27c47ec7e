package app.media;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protected media files of downloads. An encrypted file starts with a header: "BPC", the type byte
 * 48 ('0'), the suffix tag and the key id (the item id) as UTF strings and the length of the media
 * that follows, encrypted with AES/CTR under the SHA-256 of the key id. A file with info ends with
 * CRLF, the info JSON, CRLF, so that MusicSetUtils reads the JSON as its second-to-last line.
 * Files without the header are plain media.
 */
public abstract class BpcFileUtils {
    private static final byte[] MAGIC = {'B', 'P', 'C'};
    public static final byte TYPE_ENCRYPTED = 48;
    /** Keeps the stream behind the last descriptor open while the player reads it. */
    private static FileInputStream openStream;

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    /** The type byte of the header, or null for a plain file. */
    public static Byte getFileType(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[MAGIC.length + 1];
            in.readFully(magic);
            for (int i = 0; i < MAGIC.length; i++) {
                if (magic[i] != MAGIC[i]) {
                    return null;
                }
            }
            return magic[MAGIC.length];
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileKey(Item item) {
        return item == null ? null : item.getItemID();
    }

    /** The key id stored in the header of an encrypted file, or null. */
    public static String getFileKey(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            String[] header = readHeader(in);
            return header == null ? null : header[1];
        } catch (IOException e) {
            return null;
        }
    }

    /** Encrypts the file in place under itemId. */
    public static void encryptFile(File file, String itemId, String suffix) throws IOException {
        writeEncrypted(file, file.length(), suffix, itemId, "");
    }

    /** Encrypts the file in place and embeds info; its "musicID" is the key id. */
    public static void encryptFileWithInfo(File file, String info, String suffix) throws IOException {
        String keyId = "";
        try {
            keyId = new JSONObject(info).optString("musicID");
        } catch (Exception ignored) {
        }
        writeEncrypted(file, file.length(), suffix, keyId, info);
    }

    /**
     * Encrypts a file whose JSON was already appended as its last line (CRLF, JSON, CRLF); the
     * JSON stays readable at the end.
     */
    public static void saveBpcFile(File file, String musicID, String suffix) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long end = raf.length() - 1;
            int newlines = 0;
            long pos = end;
            while (pos >= 0 && newlines < 2) {
                raf.seek(pos);
                if (raf.read() == '\n') {
                    newlines++;
                }
                pos--;
            }
            long mediaLength = newlines < 2 ? file.length() : pos + 1;
            if (newlines == 2 && mediaLength > 0) {
                raf.seek(mediaLength - 1);
                if (raf.read() == '\r') {
                    mediaLength--;
                }
            }
            byte[] trailer = new byte[(int) (file.length() - mediaLength)];
            raf.seek(mediaLength);
            raf.readFully(trailer);
            String info = new String(trailer, StandardCharsets.UTF_8).trim();
            raf.close();
            writeEncrypted(file, mediaLength, suffix, musicID, info);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the encrypted file from in and writes the plain media to out; a plain file is copied as it is. */
    public static void decryptFile(File file, InputStream in, OutputStream out, String key) throws IOException {
        DataInputStream data = new DataInputStream(in);
        String[] header = readHeader(data);
        if (header == null) {
            java.nio.file.Files.copy(file.toPath(), out);
            out.flush();
            return;
        }
        copy(data, Long.parseLong(header[2]), out, cipher(Cipher.DECRYPT_MODE, key));
        out.flush();
    }

    /**
     * Decrypts the file into the cache folder and returns the descriptor of the plain copy, or
     * null when the file cannot be read.
     */
    public static FileDescriptor openFileDescriptor(File file, String key) {
        File plain = new File(MusicApplication.getInstance().getCacheDir(), "bpc_play.tmp");
        try (FileInputStream in = new FileInputStream(file); FileOutputStream out = new FileOutputStream(plain)) {
            decryptFile(file, in, out, key);
        } catch (IOException e) {
            return null;
        }
        try {
            if (openStream != null) {
                openStream.close();
            }
            openStream = new FileInputStream(plain);
            return openStream.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    /** Rewrites the first mediaLength bytes of the file encrypted, followed by the info line. */
    private static void writeEncrypted(File file, long mediaLength, String suffix, String keyId, String info) throws IOException {
        File tmp = new File(file.getPath() + ".enc");
        try (FileInputStream in = new FileInputStream(file);
             DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.write(MAGIC);
            out.writeByte(TYPE_ENCRYPTED);
            out.writeUTF(suffix == null ? "" : suffix);
            out.writeUTF(keyId == null ? "" : keyId);
            out.writeLong(mediaLength);
            copy(in, mediaLength, out, cipher(Cipher.ENCRYPT_MODE, keyId));
            if (!TextUtils.isEmpty(info)) {
                out.write(("\r\n" + info + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        if (!file.delete() || !tmp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }

    /** Returns suffix, key id and media length, or null when the stream has no header. */
    private static String[] readHeader(DataInputStream in) throws IOException {
        byte[] magic = new byte[MAGIC.length + 1];
        in.readFully(magic);
        for (int i = 0; i < MAGIC.length; i++) {
            if (magic[i] != MAGIC[i]) {
                return null;
            }
        }
        return new String[]{in.readUTF(), in.readUTF(), String.valueOf(in.readLong())};
    }

    private static Cipher cipher(int mode, String key) throws IOException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                    (TextUtils.isEmpty(key) ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(hash, 16, 16));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Passes length bytes of in through the cipher into out. */
    private static void copy(InputStream in, long length, OutputStream out, Cipher cipher) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        long left = length;
        while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
            left -= n;
            byte[] part = cipher.update(buffer, 0, n);
            if (part != null) {
                out.write(part);
            }
        }
        try {
            byte[] last = cipher.doFinal();
            if (last != null) {
                out.write(last);
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
