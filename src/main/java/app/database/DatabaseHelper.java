/*
 * Opens boomplayer.db in the cache directory at schema version 28 and builds its tables.
 * SQLiteOpenHelper runs onCreate for a new file and onUpgrade for an older stored version;
 * onUpgrade drops tables picked by the old version and then reruns onCreate. Every CREATE uses IF
 * NOT EXISTS, so rerunning keeps existing tables and rows. The table classes in this package
 * supply their own statements, and createAllTables adds tables and music_sort columns that an
 * already opened file lacks.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrerel.util.NetworkUtils2;

import java.io.File;
import java.io.IOException;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String dbDir = NetworkUtils2.getCacheDir();

    public DatabaseHelper(Context context) {
        super(context, dbDir + File.separator + "boomplayer.db", null, 28);
    }

    /**
     * Returns true only when sqlite_master holds a table with that name, passed as a bound query
     * parameter. An empty result closes the cursor and returns false, and so does an exception
     * after the cursor opened. If rawQuery itself throws, false comes back with nothing to close.
     * Throwables that are not Exceptions close the cursor and are rethrown.
     */
    public static boolean tableExists(SQLiteDatabase db, String tabName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =? ", new String[]{tabName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                boolean exists = count > 0;
                cursor.close();
                return exists;
            } else if (cursor != null) {
            } else {
                return false;
            }
        } catch (Exception e) {
            if (cursor != null) {
            } else {
                return false;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        return false;
    }

    private void createPlayRecordTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists current_play_record ( id varchar PRIMARY KEY,content BLOB,updateTime INTEGER);");
        db.execSQL("CREATE TABLE if not exists history_play_record ( id varchar PRIMARY KEY,itemID varchar, content TEXT,updateTime INTEGER);");
        db.execSQL("CREATE TABLE if not exists history_col_record ( id varchar PRIMARY KEY,itemID varchar, content TEXT,updateTime INTEGER);");
    }

    private void createPodcastPlayRecordTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists history_podcast_play_record ( id varchar PRIMARY KEY,showID varchar, content TEXT,progress INTEGER,updateTime INTEGER);");
    }

    /**
     * Each table helper catches its own errors, so a failure in one does not stop the next. The
     * three play-record statements share one try, so an error there skips the statements after it
     * and is swallowed.
     */
    public void createAllTables(SQLiteDatabase db) {
        LibraryHomeTable.createTableIfMissing(db);
        MusicSortTable.addMissingColumns(db);
        LivenessDetector.createTableIfMissing(db);
        ExtraTable.createTableIfMissing(db);
        try {
            createPlayRecordTables(db);
            createPodcastPlayRecordTable(db);
            db.execSQL(LibraryHomeTable.getCreateSql());
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        super.getWritableDatabase();
        String dbName = dbDir + File.separator + "boomplayer.db";
        File dbRootDir = new File(dbDir);
        File dbFile = new File(dbName);
        if (!dbRootDir.exists()) {
            dbRootDir.mkdir();
        }
        boolean success;
        if (!dbFile.exists()) {
            success = false;
            try {
                success = dbFile.createNewFile();
                if (success) {
                    return super.getWritableDatabase();
                }
            } catch (IOException e) {
            }
        } else {
            success = true;
        }
        if (success) {
            return super.getWritableDatabase();
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.getVersion();
        // All statements share one try, so an SQLException stops the rest of the list and is
        // swallowed. Tables after the failing statement stay missing until onCreate or
        // createAllTables runs again.
        try {
            // 创建下载表
            db.execSQL("CREATE TABLE if not exists download_record ( downloadID varchar PRIMARY KEY,seq INTEGER, jsonContent varchar, downloadStatus INTEGER);");
            // 正在下载的表
            db.execSQL("CREATE TABLE if not exists downloading_record(seq INTEGER);");
            // 排序表
            db.execSQL(MusicSortTable.getCreateSql());
            db.execSQL(VideoSortTable.getCreateSql());
            // 消息表
            db.execSQL("CREATE TABLE if not exists msg_record(id INTEGER PRIMARY KEY AUTOINCREMENT, msgID varchar UNIQUE, jsonContent varchar, uid varchar, addTime INTEGER, radioID varchar, radioSel INTEGER, msgType varchar, ext varchar);");
            db.execSQL(LivenessDetector.getCreateSql());
            db.execSQL(ExtraTable.getCreateSql());
            // 播放记录
            createPlayRecordTables(db);
            // podcast 播放记录
            createPodcastPlayRecordTable(db);
            // library home
            db.execSQL(LibraryHomeTable.getCreateSql());
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 24 lose both download tables and msg_record.
        if (oldVersion < 24) {
            try {
                // DROP TABLE has no IF EXISTS here, so each drop has its own try: a missing table
                // throws, but the other drops still run.
                db.execSQL("DROP TABLE download_record");
            } catch (SQLException e) {
            }
            try {
                db.execSQL("DROP TABLE downloading_record");
            } catch (SQLException e) {
            }
            try {
                db.execSQL("DROP TABLE msg_record");
            } catch (SQLException e) {
            }
        } else {
            try {
                // Versions 24 to 26 drop only msg_record, which onCreate then rebuilds empty;
                // version 27 drops nothing. For example, oldVersion 25 keeps download_record and
                // downloading_record with their rows.
                if (oldVersion < 27) {
                    db.execSQL("DROP TABLE msg_record");
                }
            } catch (SQLException e) {
            }
        }
        onCreate(db);
    }

    /**
     * Left empty so that opening a file with a higher stored version does not throw, which
     * SQLiteOpenHelper's default onDowngrade would do; the tables stay as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
