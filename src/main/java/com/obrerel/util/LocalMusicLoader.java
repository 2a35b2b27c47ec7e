/*
 * Reads every audio entry from MediaStore's external content, sorted by title key, and turns each
 * row into a MusicFile with a genre looked up per track. Rows that look like ringtones, that lie
 * in a ringtone folder or whose name matches the .wma check are dropped. An error in one row skips
 * that row; an error in the query itself ends the scan and returns whatever was collected.
 */
package com.obrerel.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obrerel.model.MusicFile;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalMusicLoader {
    public static boolean enabled = false;

    /**
     * Returns a raw List of MusicFile, which is empty when the query returns no cursor or throws
     * before any row is read.
     */
    public static List loadAll(Context context) {
        List<MusicFile> fileList = new ArrayList<MusicFile>();

        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);

            if (null == cursor) {
                return fileList;
            }
            MusicFile m;
            // Steps by count with moveToNext instead of looping on its return value; each pass
            // reads the next row.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                m = null;
                // Any exception while building a row, such as a null path or title, drops only
                // that row.
                try {
                    m = buildMusicFile(context, cursor);
                } catch (Exception e) {
                }
                if (m == null) {
                    continue;
                }

                // lastIndexOf greater than 0 skips a name like "track.wma" (index 5); a name that
                // starts with ".wma" (index 0) is kept.
                if (!TextUtils.isEmpty(m.getName()) && m.getName().toLowerCase().lastIndexOf(".wma") > 0) {
                    continue;
                }
                fileList.add(m);
            }
        } catch (Exception e) {
        } finally {
            // The finally block also runs on the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileList;
    }

    /**
     * Returns null for ringtone rows so that loadAll skips them.
     */
    private static MusicFile buildMusicFile(Context mContext, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

        int seq = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));

        String year = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));

        // The genre query runs before the ringtone checks, so it is also made for rows that end up
        // dropped.
        String genre = queryGenre(mContext, id);

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        if (name != null && name.startsWith("ringtone##")) {
            return null;
        }
        // A null path throws here, and loadAll's catch around each row then skips that row.
        if (data.contains("/ringtone/")) {
            return null;
        }

        if (name != null) {
            // Strips the last extension, so "song.mp3" becomes "song"; pos > 0 leaves a name like
            // ".hidden" unchanged.
            int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(0, pos);
            }
        }

        if (title.startsWith("ringtone##")) {
            return null;
        }

        // The numeric IDs are stored as strings, so 42 becomes "42".
        MusicFile m = new MusicFile("" + id, name, data);
        m.setAlbumID("" + albumId);
        m.setArtist(artist);
        m.setAlbumt(album);
        m.setGenre(genre);
        m.setYear(year);
        m.setMetaTitle(title);
        m.setSeq(seq);
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        m.setUriStr(contentUri.toString());

        return m;
    }

    /**
     * Queries the track's genres sub-path and returns the first genre name, or null when there is
     * none or the query fails.
     */
    private static String queryGenre(Context context, long music_id) {
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.parse("content://media/external/audio/media/"
                    + music_id + "/genres");
            cursor = context.getContentResolver().query(contentUri, new String[]{"name"}, null, null, null);
            // A null cursor throws here, is caught, and the method returns null.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }

            }
        }
        return null;
    }
}
