package com.obrerel.biz.download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.Gson;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.MusicFile;
import com.obrerel.util.MusicSetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import app.database.DownloadDatabase;
import app.media.BpcFileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class DownloadManager2Test {

    @Test
    public void theQueueStartsTheEarliestWaitingFileHoldsWhileOneIsPausedAndStoresTheFinishedOne() throws Exception {
        SQLiteDatabase db = DownloadDatabase.getInstance().getDatabase();
        insert(db, "d1", 1, "11", "A");
        insert(db, "d2", 2, "12", "B");
        ContentValues counter = new ContentValues();
        counter.put("seq", 2);
        db.insert("downloading_record", null, counter);
        // The app's start has loaded the shared queue already; a new one reads the rows above.
        Constructor<DownloadManager2> create = DownloadManager2.class.getDeclaredConstructor();
        create.setAccessible(true);
        DownloadManager2 queue = create.newInstance();
        queue.init();

        DownloadFile first = queue.getFirstWaitingFile();
        assertEquals("d1", first.getDownloadID());
        queue.updateStatus(first, 3);
        assertNull(queue.getFirstWaitingFile());

        queue.updateStatus(first, 4);
        idle();
        assertEquals("d2", queue.getFirstWaitingFile().getDownloadID());
        assertEquals(1, queue.getFinishedMusicFiles().size());
        Object stored = null;
        for (Object[] row : DownloadDatabase.getInstance().getDownloadList()) {
            if ("d1".equals(((DownloadFile) row[0]).getDownloadID())) stored = row[1];
        }
        assertEquals(4, stored);
    }

    @Test
    public void twoVideoFilesHaveTheirOwnKeysAndEachIsFoundByItsId() {
        DownloadFile first = video("d1", "v1");
        DownloadFile second = video("d2", "v2");
        assertNotEquals(FileDownloadKeyBean.fromDownloadFile(first), FileDownloadKeyBean.fromDownloadFile(second));
        DownloadFileQueue queue = new DownloadFileQueue();
        queue.addFile(first);
        queue.addFile(second);
        assertSame(second, queue.getFileByIdAndType("v2", "VIDEO"));
    }

    @Test
    public void theInfoADownloadStoresAtTheEndOfItsFileIsReadBack() throws Exception {
        File file = File.createTempFile("song", ".bpc");
        Files.write(file.toPath(), new byte[1000]);
        String info = "{\"musicID\":\"11\",\"name\":\"A\"}";
        BpcFileUtils.encryptFileWithInfo(file, info, ".mp3");
        assertEquals(info, MusicSetUtils.readBpcInfo(file));
    }

    /** A video's download entry: its type and its video's id. */
    private static DownloadFile video(String downloadId, String videoId) {
        return new DownloadFile(downloadId) {
            @Override
            public String getItemType() {
                return "VIDEO";
            }

            @Override
            public String getItemID() {
                return videoId;
            }
        };
    }

    private static void insert(SQLiteDatabase db, String downloadId, int seq, String musicId, String name) {
        DownloadFile file = new DownloadFile(downloadId, null, null, 0, new MusicFile(musicId, name), "high");
        ContentValues cv = new ContentValues();
        cv.put("downloadID", downloadId);
        cv.put("seq", seq);
        cv.put("jsonContent", new Gson().toJson(file, DownloadFile.class));
        cv.put("downloadStatus", 1);
        db.insert("download_record", null, cv);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }
}
