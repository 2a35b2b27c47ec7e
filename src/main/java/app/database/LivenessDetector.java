package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The episode_sort table: one row per user and downloaded episode, with its show, play count,
 * times and played flags, as DownloadDatabase.insertEpisodeSorts writes them.
 */
public abstract class LivenessDetector {
    public static final String TABLE_NAME = "episode_sort";

    public static String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (uid varchar,episode_id varchar,show_id varchar"
                + ",playTimes INTEGER,addTime INTEGER,playedTs INTEGER,isPlayed INTEGER,isPlayedOver INTEGER"
                + ",desc varchar,PRIMARY KEY(uid,episode_id));";
    }

    /**
     * Checks sqlite_master first; any failure, including in the create, is silently ignored.
     */
    public static void createTableIfMissing(SQLiteDatabase db) {
        try {
            if (DatabaseHelper.tableExists(db, TABLE_NAME)) return;
            db.execSQL(getCreateSql());
        } catch (Exception ignored) {
        }
    }
}
