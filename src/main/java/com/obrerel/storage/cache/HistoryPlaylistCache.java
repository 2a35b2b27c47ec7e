/*
 * Keeps the music play history as a list of MusicFile objects, newest first, and mirrors it in the
 * "history_play_record" table of PlaylistDatabase. Once the "historyPlaylistCache_moved_to_db"
 * preference is true, the constructor reads the table. Before that it reads a private history file
 * or a legacy json file, and in both cases it removes duplicates by music id. addToHistory queues
 * work on the write thread, which takes a copy from getHistory and hands it to addRecord.
 * addRecord trims the copy, moves or inserts the track at the front, makes the copy the new
 * history and posts "history.music.changed.action".
 */
package com.obrerel.storage.cache;

import android.content.Context;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicFile;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class HistoryPlaylistCache {

    /**
     * The current list, newest first. addRecord replaces it with its edited copy, and getHistory
     * hands out copies rather than this object.
     */
    private LinkedList history;

    public HistoryPlaylistCache() {
        boolean movedToDb = AppSettings.getBoolean("historyPlaylistCache_moved_to_db", false);

        if (movedToDb) {
            // The database holds the history.
            history = loadFromDb();
            history = ListDeduplicator.distinctByMusicId(history);
        } else {
            // Load from the old file sources.
            history = loadFromFile();
            // Null here means the private file was missing or could not be parsed, because
            // loadFromFile turns every exception into null.
            if (history == null) {
                try {
                    JsonArray json = (JsonArray) CacheFileManager.readJsonFile("PlayHistory");
                    if (json != null) {
                        // Legacy PlayHistory json file, deleted once read.
                        Gson gson = new Gson();
                        Type type = new TypeToken<LinkedList<MusicFile>>() {
                        }.getType();
                        history = gson.fromJson(json, type);
                        // The legacy file is deleted only after it parsed. An exception in
                        // readJsonFile, the cast or fromJson skips this line, and the history then
                        // starts empty.
                        MusicApplication.getInstance().deleteFile("PlayHistory");
                    }
                } catch (Exception e) {
                }
            }
            if (history == null) {
                history = new LinkedList<>();
            }
            history = ListDeduplicator.distinctByMusicId(history);
        }
    }

    private void deleteRecordIds(String... musicIds) {
        PlaylistDatabase.getInstance().deleteItems("history_play_record", musicIds);
    }

    /**
     * Runs on the write thread against the copy from getHistory. A null track or list leaves
     * everything unchanged.
     */
    private void addRecord(MusicFile musicFile, LinkedList list) {
        if (musicFile == null || list == null) {
            return;
        }

        // 1. Limit size strictly to 100 (Max cache)
        // Remove old items from DB as well if we overflow
        while (list.size() >= 100) {
            // Drops the oldest entries, and their table rows, until 99 remain, so the list holds
            // at most 100 after the insert below. A list loaded with more than 100 is also cut
            // down here.
            MusicFile oldItem = (MusicFile) list.removeLast();
            deleteRecordIds(oldItem.getMusicID());
        }

        // 2. Migrate to DB if needed
        if (!AppSettings.getBoolean("historyPlaylistCache_moved_to_db", false)) {
            // On the first add before migration, the whole trimmed list is inserted into the table
            // before the new track. The flag keeps this from running again.
            saveToDb(list);
            AppSettings.putBoolean("historyPlaylistCache_moved_to_db", true);
        }

        // 3. Check if item exists in the list (Move to top logic)
        // We iterate to find if we already have this music ID
        int existIndex = -1;
        // Looks for the same music id. On a match it removes the old entry from the list, calls
        // deleteRecord for the track and stops at the first match.
        for (int i = 0, len = list.size(); i < len; i++) {
            MusicFile po = (MusicFile) list.get(i);
            if (po != null && po.getMusicID() != null && po.getMusicID().equals(musicFile.getMusicID())) {
                existIndex = i;
                list.remove(i);
                deleteRecord(musicFile);
                break;
            }
        }

        // 4. Insert at Top (Index 0)
        list.addFirst(musicFile);
        // The edited copy becomes the history. A new track is then inserted alone as subList(0,
        // 1), while a track that was already present gets no insert.
        history = list;

        // 5. Update DB
        if (existIndex == -1) {
            // It's a new item, insert just this one
            saveToDb(list.subList(0, 1));
        }

        // Listeners get a null payload, so they must read the list again through getHistory.
        LiveEventBus.get("history.music.changed.action").post(null);
    }

    private void saveToDb(List items) {
        PlaylistDatabase.getInstance().insert("history_play_record", items);
    }

    private LinkedList loadFromDb() {
        // Reads the table as JSON text, asking for "desc" order, and parses it into the list.
        String jsonArray = PlaylistDatabase.getInstance().queryContents("history_play_record", "desc");
        Type type = new TypeToken<LinkedList<MusicFile>>() {
        }.getType();
        return new Gson().fromJson(jsonArray, type);
    }

    private LinkedList loadFromFile() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<MusicFile>>() {
            }.getType();

            File dir = MusicApplication.getInstance().getDir("history", Context.MODE_PRIVATE);
            File file = new File(dir, "PlayHistory");
            try (FileReader fr = new FileReader(file)) {
                // A missing file or bad JSON lands in the catch below and yields null, which makes
                // the constructor try the legacy file.
                return gson.fromJson(fr, type);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void saveRecords(List items) {
        PlaylistDatabase.getInstance().updateItems("history_play_record", items);
    }

    private void deleteRecord(MusicFile item) {
        PlaylistDatabase.getInstance().updateItem("history_play_record", item);
    }

    public void addToHistory(MusicFile musicFile) {
        if (musicFile == null) return;

        // Run on the write thread
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                // getHistory returns a copy, so addRecord edits a fresh list instead of the one
                // other threads may be reading.
                LinkedList list = getHistory();
                addRecord(musicFile, list);
            }
        });
    }

    /**
     * Returns a new list on every call: empty when there is no history, otherwise a copy holding
     * the same MusicFile references.
     */
    public synchronized LinkedList getHistory() {
        if (history == null || history.isEmpty()) {
            return new LinkedList();
        }
        try {
            LinkedList list = new LinkedList<>();
            list.addAll(history);
            return list;
        } catch (Exception e) {
            return new LinkedList();
        }
    }

    /**
     * Only passes the list to updateItems on the table. The in-memory history stays as it was, so
     * getHistory does not reflect the new order.
     */
    public synchronized void replaceHistory(List list) {
        saveRecords(list);
    }
}
