/*
 * Opens evl.db in the device cache directory through a lazily built singleton and keeps one
 * SQLiteDatabase for the whole process. It uses two schemas: event tables keyed by id with columns
 * such as evtTs and postState, and simple tables keyed by unid with evt_ts, content and
 * post_status, which are the columns EventDao uses. Tables are created with if not exists, both
 * when the file is first made and on the first getDatabase call, so repeating creation is
 * harmless. A one-permit semaphore lets callers serialize work across threads.
 */
package event.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.util.DeviceUtil;

import java.io.File;
import java.util.concurrent.Semaphore;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Semaphore permits are not tied to a thread, so each releaseLock must follow exactly one
     * acquireLock, otherwise two callers could hold the lock.
     */
    Semaphore mutex = new Semaphore(1);

    private static EventDatabaseHelper instance = null;

    private EventDatabaseHelper(Context context) {
        super(context, DeviceUtil.getCacheDir() + File.separator + "evl.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建evl_event
        createEventTable(db, "evl_events");
        //创建evl_event_play
        createEventTable(db, "evl_events_play");
        createEventTable(db, "evl_events_green");
        createEventTable(db, "evl_events_vip");
        createEventTable(db, "evl_events_daily_active");
        createEventTable(db, "evl_events_red");

        createSimpleTable(db, "events_red");
        createSimpleTable(db, "events_green");
        createSimpleTable(db, "events_play");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate only adds tables that are missing, because each statement uses if
        // not exists, so existing rows are kept.
        try {
            onCreate(db);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null while the application or its context is unavailable; instance then stays null
     * and the next call tries again.
     */
    public static EventDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (EventDatabaseHelper.class) {
                if (instance == null && MusicApplication.getInstance() != null && MusicApplication.getInstance().getApplicationContext() != null) {
                    Context context = MusicApplication.getInstance().getApplicationContext();
                    instance = new EventDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public void acquireLock() throws InterruptedException {
        mutex.acquire();
    }

    public void releaseLock() {
        mutex.release();
    }

    /**
     * Static, so every caller shares one connection.
     */
    private static SQLiteDatabase database;

    /**
     * If getWritableDatabase throws, database stays null, null is returned, and the next call
     * retries.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            try {
                database = getWritableDatabase();
                createTables();
            } catch (Exception e) {
            }
        }
        return database;
    }

    /**
     * Each group has its own try so that one failing statement does not stop the later ones.
     * evl_events and evl_events_play are created only by onCreate.
     */
    private void createTables() {
        try {
            createEventTable(database, "evl_events_green");
            createEventTable(database, "evl_events_vip");
        } catch (Exception e) {
        }
        try {
            createSimpleTable(database, "events_red");
            createSimpleTable(database, "events_green");
            createSimpleTable(database, "events_play");
        } catch (Exception e) {
        }
        try {
            createEventTable(database, "evl_events_daily_active");
        } catch (Exception e) {
        }
        try {
            createEventTable(database, "evl_events_red");
        } catch (Exception e) {
        }
    }

    /**
     * unid is the primary key, so a second insert with the same unid fails.
     */
    private void createSimpleTable(SQLiteDatabase db, String tableName) {
        db.execSQL(new StringBuffer()
                .append("CREATE TABLE if not exists ").append(tableName).append("(")
                .append("unid").append(" TEXT PRIMARY KEY")
                .append(",").append("evt_ts").append(" INTEGER")
                .append(",").append("content").append(" TEXT")
                .append(",").append("post_status").append(" INTEGER")
                .append(")").toString());
    }

    private void createEventTable(SQLiteDatabase db, String tableName) {
        db.execSQL(new StringBuffer()
                .append("CREATE TABLE if not exists ").append(tableName).append("(")
                .append("id").append(" TEXT PRIMARY KEY")
                .append(",").append("evtId").append(" TEXT")
                .append(",").append("evtData").append(" TEXT")
                .append(",").append("evtTs").append(" INTEGER")
                .append(",").append("evtTrigger").append(" TEXT")
                .append(",").append("evtCat").append(" TEXT")
                .append(",").append("boomId").append(" INTEGER")
                .append(",").append("curSubType").append(" INTEGER")
                .append(",").append("curSubIsTrial").append(" INTEGER")
                .append(",").append("postState").append(" INTEGER")
                .append(")").toString());
    }
}
