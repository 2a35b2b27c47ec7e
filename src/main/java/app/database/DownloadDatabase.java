/*
 * Persists download records, queued download messages and per-user play-order rows
 * ("episode_sort", "music_sort") in one SQLite database, with a permission overlay read from
 * "download_record_scan". A lazily created singleton opens the database once and hands it to every
 * method through getDatabase(). Synchronous private methods do the SQL, each wrapped in its own
 * transaction with every exception swallowed. Public "Async" and "add" methods post those writes
 * to the download thread or the write thread of ThreadDispatcher. Reads run on the caller's thread
 * and rebuild model objects from JSON stored in the "jsonContent" column.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.ThreadDispatcher;

import com.obrerel.biz.download.msg.DownloadMessage;
import com.obrerel.biz.download.utils.DownloadProgressState;
import com.obrerel.biz.download.utils.DownloadItem;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Artist;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadDatabase {

    /**
     * Decodes one row's "jsonContent" into a DownloadFile, migrating the older layout on the way.
     * JSON that nests its track under "musicItemInfo" is rewritten to hold it under "musicfile".
     * When the track has an album title, an Artist is built from that title, the "colID" field and
     * the album cover id. The converted object is then written back asynchronously, so the same
     * row takes the plain branch on its next read.
     */
    private DownloadFile readDownloadFile(Cursor cursor, Gson gson) {
        String jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
        DownloadFile downloadFile;
        boolean flag = false;
        // Plain substring test on the raw text, so it only matches the key written with no
        // whitespace before the opening brace.
        if (jsonContent.contains("\"musicItemInfo\":{")) {
            JsonObject jsonObject = gson.fromJson(jsonContent, JsonObject.class);
            JsonElement je = jsonObject.get("musicItemInfo");
            JsonObject itemObj = je.getAsJsonObject();
            MusicFile musicfile = gson.fromJson(itemObj, MusicFile.class);
            if (!TextUtils.isEmpty(musicfile.getAlbumt())) {
                Artist artist = new Artist();
                artist.setName(musicfile.getAlbumt());
                // Throws if the nested object has no "colID"; callers catch per row, so that row
                // is simply left out of their results.
                artist.setColID(itemObj.get("colID").getAsInt());
                artist.setSmIconID(musicfile.getAlbumCover());
                musicfile.setBeAlbum(artist);
            }

            // The old key is dropped before the new one is added, so the final fromJson sees only
            // the "musicfile" form.
            jsonObject.remove("musicItemInfo");
            jsonObject.add("musicfile", gson.toJsonTree(musicfile, MusicFile.class));
            downloadFile = gson.fromJson(jsonObject, DownloadFile.class);
            flag = true;
        } else {
            downloadFile = gson.fromJson(jsonContent, DownloadFile.class);
        }
        if (flag) {
            updateDownloadFileAsync(downloadFile);
        }
        return downloadFile;
    }

    /**
     * Private: the only instance is made by SingletonHolder, and the database is opened here on
     * first use.
     */
    private DownloadDatabase() {
        openDatabase();
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance() first touches this class,
     * and class initialisation makes that creation thread-safe without locking.
     */
    private static abstract class SingletonHolder {
        private static final DownloadDatabase instance = new DownloadDatabase();

        static DownloadDatabase getInstance() {
            return instance;
        }
    }

    public static DownloadDatabase getInstance() {
        return SingletonHolder.getInstance();
    }

    private boolean ready;
    private SQLiteDatabase database;

    /**
     * Opens the writable database and makes sure every table exists. Any failure is swallowed,
     * which leaves database null and ready false, so getDatabase() will try again later.
     */
    private void openDatabase() {
        try {
            DatabaseHelper mgr = new DatabaseHelper(MusicApplication.getInstance());
            database = mgr.getWritableDatabase();
            mgr.createAllTables(database);
            String ver = String.valueOf(database != null ? database.getVersion() : 0);
            ready = true;
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Retries the open whenever a previous attempt left the field null. Callers still get null if
     * that retry also fails, and the later beginTransaction then throws outside their try blocks.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (this) {
                openDatabase();
            }
        }
        return database;
    }

    /**
     * 初始化全局排序中用于排序的值
     */
    private int nextSequence() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        boolean hasRecord = false;
        int seq = 0;
        try {
            // Callers already hold a transaction, so this one is nested. In Android, an inner
            // endTransaction without setTransactionSuccessful makes the outer transaction roll
            // back as well.
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM downloading_record", null);
            if (cursor != null && cursor.moveToNext()) {
                hasRecord = true;
            }
            if (hasRecord) {
                seq = cursor.getInt(cursor.getColumnIndex("seq"));
            }
            seq += 1;
            ContentValues cv = new ContentValues();
            cv.put("seq", seq);
            if (hasRecord) {
                // The update has no where clause, so it rewrites seq on every row of the table;
                // this keeps the counter correct only while the table holds a single row.
                db.update("downloading_record", cv, null, null);
            } else {
                db.insert("downloading_record", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return seq;
    }

    /**
     * Inserts one "episode_sort" row per progress state inside one transaction. The columns are
     * filled from the state's getters as they stand, for example playTimes from getStatus() and
     * show_id from getPath(). A failing row is skipped and the rest still commit. insertOrThrow
     * leaves id unchanged when it fails, so the result is true once any row has gone in.
     */
    private synchronized boolean insertEpisodeSorts(List<DownloadProgressState> list) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            for (DownloadProgressState item : list) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("uid", item.getId());
                    cv.put("episode_id", item.getName());
                    cv.put("show_id", item.getPath());
                    cv.put("playTimes", item.getStatus());
                    cv.put("addTime", item.getTimestamp());
                    cv.put("playedTs", item.getLastUpdated());
                    cv.put("isPlayed", item.isPaused() ? 1 : 0);
                    cv.put("isPlayedOver", item.isCompleted() ? 1 : 0);
                    cv.put("desc", item.getSubtitle());
                    id = db.insertOrThrow("episode_sort", null, cv);
                } catch (Exception e) {
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /** Stores a new download, waiting (status 1), after the ones already queued. */
    public synchronized boolean insertDownloadFile(DownloadFile downloadFile) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("downloadID", downloadFile.getDownloadID());
            cv.put("seq", nextSequence());
            cv.put("jsonContent", new Gson().toJson(downloadFile, DownloadFile.class));
            cv.put("downloadStatus", 1);
            id = db.insert("download_record", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Copies every field of the message into its own column of "msg_record"; getMsgRecords() reads
     * them back into a new DownloadMessage.
     */
    private synchronized boolean insertMsgRecord(DownloadMessage msg) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("msgID", msg.getMsgId());
            cv.put("msgType", msg.getMsgType());
            cv.put("uid", msg.getUid());
            cv.put("jsonContent", msg.getJsonContent());
            cv.put("addTime", msg.getAddTime());
            cv.put("radioID", msg.getRadioId());
            cv.put("radioSel", msg.getRadioSel());
            id = db.insert("msg_record", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Inserts one "music_sort" row per item inside one transaction, storing the item's Music as
     * JSON, or null when it has none. The Gson instance is created only once a Music is found.
     * insert returns -1 on failure instead of throwing, so the result reflects the last item
     * alone: if three rows succeed and the last fails, it returns false.
     */
    private synchronized boolean insertMusicSorts(List<DownloadItem> list) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            Gson gson = null;
            for (DownloadItem item : list) {
                try {
                    String jsonString = null;
                    Music music = item.getMusic();
                    if (music != null) {
                        gson = gson == null ? new Gson() : gson;
                        jsonString = gson.toJson(music);
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("music_id", item.getPath());
                    cv.put("platform_music", jsonString);

                    cv.put("playTimes", item.getPlayTimes());
                    cv.put("addTimes", item.getAddTimes());
                    cv.put("playedTs", item.getBytesDownloaded());
                    cv.put("isPlayed", item.isCompleted() ? 1 : 0);
                    cv.put("dataVersion", item.getDownloadStatus());
                    cv.put("isSync", item.isPlayNow() ? 1 : 0);
                    id = db.insert("music_sort", null, cv);
                } catch (Exception e) {
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Besides changing the status, this gives the record a fresh seq from nextSequence(), which
     * moves it to the end of getDownloadList()'s order.
     */
    private synchronized boolean updateDownloadStatus(String downloadId, int downloadStatus) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            int seq = nextSequence();
            ContentValues cv = new ContentValues();
            cv.put("downloadStatus", downloadStatus);
            cv.put("seq", seq);
            id = db.update("download_record", cv, "downloadID=?", new String[]{downloadId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * The result is true when at least one row with this msgID was deleted.
     */
    private synchronized boolean deleteMsgRecord(String msgID) {
        SQLiteDatabase db = getDatabase();
        int id = 0;
        try {
            db.beginTransaction();
            id = db.delete("msg_record", "msgID=?", new String[]{msgID});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Overwrites only the JSON column for the matching downloadID; status and seq stay as they
     * were.
     */
    private synchronized boolean updateDownloadFile(DownloadFile downloadFile) {
        SQLiteDatabase db = getDatabase();
        int id = 0;
        try {
            db.beginTransaction();
            Gson gson = new Gson();
            String jsonString = gson.toJson(downloadFile, DownloadFile.class);
            ContentValues cv = new ContentValues();
            cv.put("jsonContent", jsonString);
            id = db.update("download_record", cv, "downloadID=?", new String[]{downloadFile.getDownloadID()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Matches on both the current user's id from UserSessionManager and the episode id, so rows
     * stored under another uid are never changed.
     */
    private synchronized boolean updateEpisodeSort(String episodeId, ContentValues cv) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            id = db.update("episode_sort", cv, "uid=? AND episode_id=?", new String[]{UserSessionManager.getInstance().getUserId(), episodeId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Only the columns present in cv are changed; the key is the "music_id" value written by
     * insertMusicSorts().
     */
    private synchronized boolean updateMusicSort(String downloadID, ContentValues cv) {
        SQLiteDatabase db = getDatabase();
        long id = -1;
        try {
            db.beginTransaction();
            id = db.update("music_sort", cv, "music_id=?", new String[]{downloadID});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }

    /**
     * Returns every download record in ascending seq order, each as a two-element array holding
     * the DownloadFile and its Integer downloadStatus. Rows whose JSON cannot be decoded are
     * skipped. A failure of the query itself yields an empty list.
     */
    public synchronized List<Object[]> getDownloadList() {
        List<Object[]> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT * FROM download_record ORDER BY seq ASC", null);
            if (cursor != null) {
                Gson gson = new Gson();
                while (cursor.moveToNext()) {
                    try {
                        // May post an asynchronous rewrite of this row when it still uses the old
                        // JSON layout.
                        DownloadFile downloadFile = readDownloadFile(cursor, gson);
                        int downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                        list.add(new Object[]{downloadFile, downloadStatus});
                    } catch (Exception e) {
                    }
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Decodes every row of "download_record_scan" and copies the row's permission and
     * isPermissionSync columns onto the decoded MusicFile, where 1 means synced. It returns null
     * rather than an empty list when the table has no rows or the query fails, so callers must
     * check for null. Rows that fail to decode are skipped.
     */
    public List<DownloadFile> getDownloadScanList() {
        List<DownloadFile> list = null;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT * FROM download_record_scan", null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>(cursor.getCount());
                Gson gson = new Gson();
                while (cursor.moveToNext()) {
                    try {
                        int colIdx_jsonContent = cursor.getColumnIndex("jsonContent");
                        int colIdx_isPermissionSync = cursor.getColumnIndex("isPermissionSync");
                        int colIdx_permission = cursor.getColumnIndex("permission");

                        String jsonContent = cursor.getString(colIdx_jsonContent);
                        int permission = cursor.getInt(colIdx_permission);
                        int isPermissionSync = cursor.getInt(colIdx_isPermissionSync);

                        DownloadFile downloadFile = gson.fromJson(jsonContent, DownloadFile.class);
                        MusicFile mf = downloadFile.getMusicFile();
                        if (mf != null) {
                            mf.setPermission(permission);
                            mf.setSharedPermissionSync(isPermissionSync == 1);
                        }
                        list.add(downloadFile);
                    } catch (Exception e) {
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Rebuilds queued messages in insertion order, by id. Rows with a null or empty msgID are
     * skipped.
     */
    public synchronized List<DownloadMessage> getMsgRecords() {
        List<DownloadMessage> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT jsonContent,msgType,uid,msgID,addTime,radioID,radioSel FROM msg_record order by id asc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String msgID = cursor.getString(cursor.getColumnIndex("msgID"));
                    if (TextUtils.isEmpty(msgID)) {
                        continue;
                    }
                    String msgType = cursor.getString(cursor.getColumnIndex("msgType"));
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    String jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
                    long addTime = cursor.getLong(cursor.getColumnIndex("addTime"));
                    String radioID = cursor.getString(cursor.getColumnIndex("radioID"));
                    int radioSel = cursor.getInt(cursor.getColumnIndex("radioSel"));
                    DownloadMessage msg = new DownloadMessage(uid, msgID, msgType, jsonContent, addTime);
                    msg.setRadioId(radioID);
                    msg.setRadioSel(radioSel);
                    list.add(msg);
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Runs updateDownloadFile on the download thread. The object is captured by reference, so
     * later changes made to it before the task runs will be saved.
     */
    public void updateDownloadFileAsync(final DownloadFile downloadFile) {
        ThreadDispatcher.getInstance().postToDownloadThread(new Runnable() {
            @Override
            public void run() {
                updateDownloadFile(downloadFile);
            }
        });
    }

    /**
     * Writes only the progress columns; uid, show_id, addTime and desc keep their inserted values.
     */
    public void updateEpisodeSortAsync(final String episodeId, final DownloadProgressState progresState) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("playTimes", progresState.getStatus());
                cv.put("playedTs", progresState.getLastUpdated());
                cv.put("isPlayed", progresState.isPaused() ? 1 : 0);
                cv.put("isPlayedOver", progresState.isCompleted() ? 1 : 0);
                updateEpisodeSort(episodeId, cv);
            }
        });
    }

    /**
     * playedTs receives the byte count, matching the column used by insertMusicSorts().
     */
    public void updateMusicSortAsync(final String downloadID, final DownloadItem downloadItem) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("playTimes", downloadItem.getPlayTimes());
                cv.put("isPlayed", downloadItem.isCompleted() ? 1 : 0);
                cv.put("playedTs", downloadItem.getBytesDownloaded());
                updateMusicSort(downloadID, cv);
            }
        });
    }

    /**
     * Marks each listed itemID with its new permission and isPermissionSync = 1 in one background
     * transaction. An empty or null map returns at once without posting anything. The map is read
     * when the task runs, not when it is posted, so it must not be changed in between.
     */
    public void updateDownloadScanPermissions(final Map<String, Integer> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        ThreadDispatcher.getInstance().postToDownloadThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDatabase();
                try {
                    db.beginTransaction();
                    for (Map.Entry<String, Integer> item : map.entrySet()) {
                        try {
                            ContentValues cv = new ContentValues();
                            cv.put("permission", item.getValue());
                            cv.put("isPermissionSync", 1);
                            // An itemID with no matching row updates nothing and raises no error.
                            db.update("download_record_scan", cv, "itemID=?", new String[]{item.getKey()});
                        } catch (Exception e) {
                            e.getMessage();
                        }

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
        });
    }

    /**
     * Wraps a single state in a list so that it goes through the same batched insert.
     */
    public void addEpisodeSort(DownloadProgressState progresState) {
        List<DownloadProgressState> list = new ArrayList<>(1);
        list.add(progresState);
        addEpisodeSorts(list);
    }

    /**
     * Runs on the write thread, the same thread used by the episode and music sort updates and
     * deletes.
     */
    public void addEpisodeSorts(final List<DownloadProgressState> list) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                insertEpisodeSorts(list);
            }
        });
    }

    /**
     * Message inserts go to the download thread, the same one used by deleteMsgRecordAsync.
     */
    public void addMsgRecord(final DownloadMessage msg) {
        ThreadDispatcher.getInstance().postToDownloadThread(new Runnable() {
            @Override
            public void run() {
                insertMsgRecord(msg);
            }
        });
    }

    /**
     * Wraps a single item in a list so that it goes through the same batched insert.
     */
    public void addMusicSort(DownloadItem downloadItem) {
        List<DownloadItem> list = new ArrayList<>(1);
        list.add(downloadItem);
        addMusicSorts(list);
    }

    /**
     * Queues insertMusicSorts on the write thread; the returned success flag is discarded.
     */
    public void addMusicSorts(final List<DownloadItem> list) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                insertMusicSorts(list);
            }
        });
    }

    /**
     * Queues the status change on the download thread; the flag updateDownloadStatus returns is
     * not passed back.
     */
    public void updateDownloadStatusAsync(final String downloadId, final int downloadStatus) {
        ThreadDispatcher.getInstance().postToDownloadThread(new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(downloadId, downloadStatus);
            }
        });
    }

    /**
     * Queues deleteMsgRecord on the download thread.
     */
    public void deleteMsgRecordAsync(final String msgID) {
        ThreadDispatcher.getInstance().postToDownloadThread(new Runnable() {
            @Override
            public void run() {
                deleteMsgRecord(msgID);
            }
        });
    }

    /**
     * Queues deleteMusicSorts on the write thread; the list is read when the task runs.
     */
    public void deleteMusicSortsAsync(final List<String> list) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                deleteMusicSorts(list);
            }
        });
    }

    /**
     * Deletes the "music_sort" rows for every key in one transaction and can also be called
     * directly. The result reflects only the last key's delete count: for keys "a" and "b", where
     * "a" removes one row and "b" none, it returns false. A null list throws inside the try block
     * and the transaction is not committed.
     */
    public synchronized boolean deleteMusicSorts(List<String> delKey) {
        SQLiteDatabase db = getDatabase();
        int id = 0;
        try {
            db.beginTransaction();
            for (String key : delKey) {
                id = db.delete("music_sort", "music_id=?", new String[]{key});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return id > 0;
    }
}
