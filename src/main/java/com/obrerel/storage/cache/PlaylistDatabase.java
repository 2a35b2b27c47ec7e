/*
 * Stores playlist items, the current play record and podcast progress in tables of the shared
 * DownloadDatabase connection. Each write runs inside its own transaction. Items are saved as Gson
 * JSON in a content column with an updateTime stamp and, for Item objects, an itemID that later
 * updates and deletes match on. The current playlist is stored as a Java-serialized blob under a
 * caller-given id. queryContents joins stored JSON rows back into one JSON array string.
 * Exceptions are caught and dropped, so failure shows only through return values where those
 * exist.
 */
package com.obrerel.storage.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrerel.biz.media.Playlist;
import com.obrerel.model.Item;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.database.DownloadDatabase;

public class PlaylistDatabase {

    public static PlaylistDatabase getInstance() {
        return PlaylistDatabaseHolder.getInstance();
    }


    private String databaseName = "PlaylistDB";

    private SQLiteDatabase getDatabase() {
        return DownloadDatabase.getInstance().getDatabase();
    }


    /**
     * All statements share one transaction; if any throws, success is never marked and
     * endTransaction rolls back the earlier statements too. An empty array starts no transaction.
     */
    private void executeSql(String... sqls) {
        SQLiteDatabase db = getDatabase();
        try {
            if (sqls.length == 0) {
                return;
            }
            db.beginTransaction();
            for (int i = 0; i < sqls.length; i++) {
                String sql = sqls[i];
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * bindArgs[i] supplies the ? values for sqls[i], so both arrays need the same length; a
     * shorter bindArgs throws inside the try and rolls the batch back.
     */
    private void executeSqlWithArgs(String[] sqls, Object[][] bindArgs) {
        SQLiteDatabase db = getDatabase();
        try {
            if (sqls.length == 0) {
                return;
            }
            db.beginTransaction();
            for (int i = 0; i < sqls.length; i++) {
                db.execSQL(sqls[i], bindArgs[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each element becomes a new row with a random UUID id, so inserting the same item twice adds
     * two rows. Returns the last id from db.insert, or -1 for an empty list or when anything
     * throws, in which case no row of the batch is kept.
     */
    public long insert(String TABLE, List list) {
        long re = -1;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (Object o : list) {
                ContentValues values = new ContentValues();
                values.put("id", UUID.randomUUID().toString());
                // A null element is still inserted, with empty content.
                String content = "";
                if (o != null) {
                    content = new Gson().toJson(o);
                }
                values.put("content", content);
                values.put("updateTime", System.currentTimeMillis());
                // Non-Item elements get no itemID, so updateItem and the id form of deleteItems
                // cannot match them.
                if (o instanceof Item) {
                    values.put("itemID", ((Item) o).getItemID());
                }
                re = db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            re = -1;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
            new StringBuilder().append("insert: ").append(re).append("  ").append(TABLE);
        }
        return re;
    }

    /**
     * The optional first limit argument is appended verbatim, e.g. "limit 10" gives "select * from
     * T order by updateTime limit 10"; rows come oldest first. With no rows or on failure the
     * result is an empty string, not "[]".
     */
    public String queryContents(String TABLE, String... limit) {
        SQLiteDatabase db = getDatabase();
        StringBuffer sb = new StringBuffer();
        try {
            db.beginTransaction();
            String sql = "select * from " + TABLE + " order by updateTime";
            if (limit.length > 0) {
                sql += " " + limit[0];
            }
            Cursor cursor = db.rawQuery(sql, null);
            int i = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    i++;
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    // Brackets follow the cursor position: rows a, b, c give "[a,b,c]", and a
                    // single row a gives "[a]".
                    if (cursor.isFirst()) {
                        sb.append("[");
                    }
                    sb.append(content);
                    if (cursor.isLast()) {
                        sb.append("]");
                    } else {
                        sb.append(",");
                    }
                }
                cursor.close();
                new StringBuilder().append("query: size = ").append(i);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
            new StringBuilder().append("query: ").append(TABLE).append("--").append((Object) sb);
        }
        return sb.toString();
    }

    /**
     * Synchronized so overlapping saves run one at a time. The playlist is serialized before the
     * transaction begins, so Playlist and everything it references must be Serializable, or
     * nothing is written. db.replace is INSERT OR REPLACE, so a row whose key conflicts with the
     * new one is swapped out.
     */
    public synchronized void replacePlaylist(Playlist playlist, String id) {
        SQLiteDatabase db = getDatabase();
        long re = -1;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(playlist);
            byte[] tmpByte = bo.toByteArray();
            oo.close();
            bo.close();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("content", tmpByte);
            values.put("updateTime", System.currentTimeMillis());
            re = db.replace("current_play_record", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
            new StringBuilder().append("replace: ").append(re).append("  ").append("current_play_record");
        }
    }


    /**
     * One placeholder per id, e.g. three ids give "where itemID in (?,?,?)", with the ids bound
     * rather than concatenated. With no ids there is no where clause and every row of TABLE is
     * deleted.
     */
    public void deleteItems(String TABLE, String... itemIds) {
        String sql = "delete from " + TABLE;
        if (itemIds.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < itemIds.length; i++) {
                sb.append("?");
                if (i < itemIds.length - 1) {
                    sb.append(",");
                }
            }
            sql += " where itemID in (" + sb + ")";
            executeSqlWithArgs(new String[]{sql}, new Object[][]{itemIds});
        }
        executeSqlWithArgs(new String[]{sql}, new Object[][]{itemIds});
    }

    /**
     * Matches rows by itemID, so every row with that id gets the same JSON and timestamp; when no
     * row matches, nothing is inserted.
     */
    public void updateItem(String TABLE, Item item) {
        StringBuffer sb = new StringBuffer();
        sb.append("update").append(" ").append(TABLE).append(" set ");
        sb.append("content=?,");
        sb.append("updateTime=?");
        sb.append(" where ").append("itemID").append(" = ?");
        Object[] args = new Object[]{new Gson().toJson(item), System.currentTimeMillis(), item.getItemID()};
        executeSqlWithArgs(new String[]{sb.toString()}, new Object[][]{args});
    }

    /**
     * Builds one update per Item element and runs them in a single transaction, so either all
     * apply or none do; non-Item elements are skipped.
     */
    public void updateItems(String TABLE, List items) {
        List<String> sqls = new ArrayList<>();
        List<Object[]> bindArgs = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof Item) {
                Item item = (Item) object;
                StringBuffer sb = new StringBuffer();
                sb.append("update").append(" ").append(TABLE).append(" set ");
                sb.append("content=?,");
                sb.append("updateTime=?");
                sb.append(" where ").append("itemID").append(" = ?");
                sqls.add(sb.toString());
                bindArgs.add(new Object[]{new Gson().toJson(item), System.currentTimeMillis(), item.getItemID()});
            }
        }
        executeSqlWithArgs(sqls.toArray(new String[sqls.size()]), bindArgs.toArray(new Object[bindArgs.size()][]));
    }


    private static abstract class PlaylistDatabaseHolder {
        private static final PlaylistDatabase instance = new PlaylistDatabase();

        static PlaylistDatabase getInstance() {
            return PlaylistDatabase.PlaylistDatabaseHolder.instance;
        }
    }

    private PlaylistDatabase() {
    }

    /**
     * Keyed by episode ID through replace, this stores the episode JSON, progress and owning show
     * ID; an episode without a show is recorded under show ID "0". Returns the row id, or -1 on
     * failure.
     */
    public long updatePodcastProgress(Episode episode, int progress) {
        long re = -1;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id", episode.getEpisodeID());
            String content = new Gson().toJson(episode);
            values.put("content", content);
            values.put("progress", progress);
            values.put("updateTime", System.currentTimeMillis());
            ShowDTO showDTO = episode.getBeShow();
            if (showDTO != null) {
                values.put("showID", showDTO.getShowID());
            } else {
                values.put("showID", "0");
            }
            re = db.replace("history_podcast_play_record", null, values);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
            new StringBuilder().append("updatePodcastProgress: ").append(re).append("  ").append("history_podcast_play_record");
        }
        return re;
    }
}
