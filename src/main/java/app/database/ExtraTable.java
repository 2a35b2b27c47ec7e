package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The download_record_scan table: downloaded files found by the shared scan, keyed by item id,
 * with their JSON, permission and whether that permission was synced (1) or not (0).
 */
public abstract class ExtraTable {
    public static final String TABLE_NAME = "download_record_scan";

    public static String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (itemID varchar PRIMARY KEY,jsonContent varchar,permission INTEGER,isPermissionSync INTEGER);";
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
