package com.obrerel.util;

import android.text.TextUtils;

import com.obrerel.model.Artist;
import com.obrerel.model.MusicFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the track's details into a shared .bpf file, so the receiving app can name it: a UTF-8
 * JSON object (musicID, name, artist, duration) appended after the encrypted audio, followed by
 * the object's length in bytes (4 bytes, big-endian).
 */
public final class BpfFileWriter {

    private BpfFileWriter() {
    }

    /** Appends the details; false when the file cannot be written. */
    public static boolean writeMusicInfo(String bpfPath, MusicFile music) {
        if (TextUtils.isEmpty(bpfPath) || music == null) {
            return false;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("musicID", music.getMusicID());
            info.put("name", music.getName());
            Artist artist = music.getBeArtist();
            info.put("artist", artist != null ? artist.getName() : "");
            info.put("duration", music.getDuration());
        } catch (JSONException e) {
            return false;
        }
        byte[] bytes = info.toString().getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(bpfPath, true))) {
            out.write(bytes);
            out.writeInt(bytes.length);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
