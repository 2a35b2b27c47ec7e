/*
 * Holds one process-wide Room database file, bp_live.db, opened with the application context,
 * along with the upgrade steps from schema 1 to 7. Each column-adding step first checks the live
 * table with hasColumn, so a file that already has the column is left as it is instead of failing
 * on a duplicate ALTER TABLE. getInstance builds the database once under a lock, and
 * getPlayMusicDao hands out its data access object.
 */
package com.obrerel.ui.live.queue.cache;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obrerel.common.base.MusicApplication;

import app.live.data.SydaToRepository;

public abstract class LiveDatabase extends RoomDatabase {

    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile LiveDatabase instance;

    private static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (!hasColumn(database, "liveplaymusic", "explicit")) {
                // SQLite accepts a NOT NULL column on an existing table only with a non-null
                // default, so every old row gets 0.
                database.execSQL("ALTER TABLE liveplaymusic ADD COLUMN explicit INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    private static Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (!hasColumn(database, "liveplaymusic", "cpID")) {
                // SQLite gives the declared type varchar TEXT affinity, and existing rows get
                // null.
                database.execSQL("ALTER TABLE liveplaymusic ADD COLUMN cpID varchar DEFAULT null");
            }
        }
    };

    private static Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // "if not exists" makes a repeat run harmless; an exception from this statement is
                // dropped and the upgrade goes on.
                database.execSQL(new StringBuffer().append("CREATE TABLE if not exists ").append("RoomEvlEvent")
                        .append("(")
                        .append("id").append(" TEXT PRIMARY KEY NOT NULL").append(",").append("evtID").append(" TEXT").append(",")
                        .append("evtData").append(" TEXT").append(",").append("evtTs").append(" INTEGER NOT NULL").append(",")
                        .append("evtTrigger").append(" TEXT").append(",").append("evtCat").append(" TEXT").append(",")
                        .append("afid").append(" TEXT").append(",")
                        .append("curSubType").append(" INTEGER NOT NULL ").append(",").append("curSubIsTrial").append(" INTEGER NOT NULL").append(",").append("postState").append(" INTEGER NOT NULL")
                        .append(")").toString());
            } catch (Exception e) {
            }
        }
    };

    /**
     * There is no schema change here, but Room needs a migration for every version step. Without 4
     * to 5 and 5 to 6, a file at 4 or 5 would have no path to 7.
     */
    private static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };


    private static Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };


    private static Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (!hasColumn(database, "liveplaymusic", "isNew")) {
                database.execSQL("ALTER TABLE liveplaymusic ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    static boolean hasColumn(SupportSQLiteDatabase database, String tableName, String columnName) {
        return columnExists(database, tableName, columnName);
    }

    /**
     * Returns true only if the query succeeds and the cursor lists the column. Any failure, such
     * as a missing table, yields false.
     */
    private static boolean columnExists(SupportSQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        boolean returnFlag = false;
        try {
            // LIMIT 0 reads only the column layout, no rows
            cursor = database.query("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                returnFlag = true;
            }
        } catch (Exception e) {
        } finally {
            // Runs on both the success path and the failure path, so the cursor is never left
            // open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return returnFlag;
    }

    public static LiveDatabase getInstance() {
        // The outer test avoids taking the lock once the database is built. The inner test stops
        // two threads that both passed the outer test from building two instances.
        if (instance == null) {
            synchronized (LiveDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(MusicApplication.getInstance(), LiveDatabase.class, "bp_live.db")

                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract SydaToRepository getPlayMusicDao();
}
