package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class DownloadDatabaseTest {

    @Test
    public void anOldStyleRowIsRebuiltAndStoredAgainWhileAnUnreadableRowIsLeftOut() {
        DownloadDatabase database = DownloadDatabase.getInstance();
        SQLiteDatabase db = database.getDatabase();
        insert(db, "old1", "{\"downloadID\":\"old1\",\"musicItemInfo\":{\"musicID\":\"21\",\"name\":\"Old song\","
                + "\"albumt\":\"Old album\",\"colID\":5}}");
        insert(db, "broken1", "{not json");

        Map<String, DownloadFile> read = new HashMap<>();
        for (Object[] row : database.getDownloadList()) {
            DownloadFile file = (DownloadFile) row[0];
            read.put(file.getDownloadID(), file);
        }
        assertFalse(read.containsKey("broken1"));
        DownloadFile old = read.get("old1");
        assertEquals("Old song", old.getMusicFile().getName());
        assertEquals("Old album", old.getMusicFile().getBeAlbum().getName());

        ShadowLooper.idleMainLooper();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        try (Cursor cursor = db.rawQuery("SELECT jsonContent FROM download_record WHERE downloadID='old1'", null)) {
            assertTrue(cursor.moveToFirst());
            assertFalse(cursor.getString(0).contains("musicItemInfo"));
            assertTrue(cursor.getString(0).contains("\"musicfile\""));
        }
    }

    @Test
    public void anUpgradeFromVersion23RebuildsTheMessageTableWithItsColumns() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE msg_record(id INTEGER PRIMARY KEY AUTOINCREMENT, msgID varchar UNIQUE, jsonContent varchar)");
        new DatabaseHelper(MusicApplication.getInstance()).onUpgrade(db, 23, 28);
        try (Cursor cursor = db.rawQuery("SELECT * FROM msg_record", null)) {
            assertTrue(cursor.getColumnIndex("radioSel") >= 0);
        }
        db.close();
    }

    private static void insert(SQLiteDatabase db, String downloadId, String json) {
        ContentValues cv = new ContentValues();
        cv.put("downloadID", downloadId);
        cv.put("seq", 100);
        cv.put("jsonContent", json);
        cv.put("downloadStatus", 1);
        db.insert("download_record", null, cv);
    }
}
