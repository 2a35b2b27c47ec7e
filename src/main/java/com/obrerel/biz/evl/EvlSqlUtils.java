package com.obrerel.biz.evl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrerel.biz.evl.model.EvlEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import event.store.EventDatabaseHelper;

/**
 * Rows of the evl_events tables that EventDatabaseHelper creates, one EvlEvent each, keyed by id.
 * postState 0 means waiting for upload, 1 locked while an upload runs. Every method swallows its
 * exceptions and returns -1 (or null) on failure.
 */
public abstract class EvlSqlUtils {

    private static SQLiteDatabase db() {
        return EventDatabaseHelper.getInstance().getDatabase();
    }

    private static ContentValues toValues(EvlEvent event, Gson gson) {
        ContentValues values = new ContentValues();
        values.put("id", event.getId());
        values.put("evtId", event.getEvtID());
        values.put("evtData", gson.toJson(event.getEvtData()));
        values.put("evtTs", event.getEvtTs());
        values.put("evtTrigger", event.getEvtTrigger());
        values.put("evtCat", event.getEvtCat());
        values.put("curSubType", event.getCurSubType());
        values.put("curSubIsTrial", event.getCurSubIsTrial());
        values.put("postState", event.getPostState());
        return values;
    }

    public static long insertEvent(String tableName, EvlEvent event) {
        List<EvlEvent> events = new ArrayList<>();
        events.add(event);
        return insertEvents(tableName, events);
    }

    /** Writes the event at once, for callers that cannot wait for a handler thread. */
    public static long insert(String tableName, EvlEvent event) {
        return insertEvent(tableName, event);
    }

    /** Inserts all rows in one transaction; returns the last row id, or -1. */
    public static long insertEvents(String tableName, List<EvlEvent> events) {
        long ret = -1;
        if (events == null || events.isEmpty()) {
            return ret;
        }
        Gson gson = new Gson();
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            for (EvlEvent event : events) {
                ret = db.insert(tableName, null, toValues(event, gson));
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            ret = -1;
        } finally {
            endTransaction(db);
        }
        return ret;
    }

    /** Rows in post state 0, oldest first; with limit at most 50. */
    public static List<EvlEvent> queryEvents(String tableName, boolean limit) {
        List<EvlEvent> events = new ArrayList<>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            cursor = db().query(tableName, null, "postState = ?", new String[]{"0"}, null, null, "evtTs", limit ? "50" : null);
            while (cursor != null && cursor.moveToNext()) {
                EvlEvent event = new EvlEvent();
                event.setId(cursor.getString(cursor.getColumnIndex("id")));
                event.setEvtID(cursor.getString(cursor.getColumnIndex("evtId")));
                HashMap<String, String> evtData = gson.fromJson(cursor.getString(cursor.getColumnIndex("evtData")),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                event.setEvtData(evtData);
                event.setEvtTs(cursor.getLong(cursor.getColumnIndex("evtTs")));
                event.setEvtTrigger(cursor.getString(cursor.getColumnIndex("evtTrigger")));
                event.setEvtCat(cursor.getString(cursor.getColumnIndex("evtCat")));
                event.setCurSubType(cursor.getInt(cursor.getColumnIndex("curSubType")));
                event.setCurSubIsTrial(cursor.getInt(cursor.getColumnIndex("curSubIsTrial")));
                event.setPostState(cursor.getInt(cursor.getColumnIndex("postState")));
                events.add(event);
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /** Sets the post state of the given rows; returns the number of rows changed, or -1. */
    public static int updatePostState(String tableName, List<EvlEvent> events, int postState) {
        int ret = -1;
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            ret = 0;
            ContentValues values = new ContentValues();
            values.put("postState", postState);
            for (EvlEvent event : events) {
                ret += db.update(tableName, values, "id = ?", new String[]{event.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            ret = -1;
        } finally {
            endTransaction(db);
        }
        return ret;
    }

    public static int updateLockState(String tableName, List<EvlEvent> events, int postState) {
        return updatePostState(tableName, events, postState);
    }

    public static int updateStatus(String tableName, List<EvlEvent> events, int postState) {
        return updatePostState(tableName, events, postState);
    }

    /** Writes each event's own post state back to its row. */
    public static int updateEvents(String tableName, List<EvlEvent> events) {
        int ret = -1;
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            ret = 0;
            for (EvlEvent event : events) {
                ContentValues values = new ContentValues();
                values.put("postState", event.getPostState());
                ret += db.update(tableName, values, "id = ?", new String[]{event.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            ret = -1;
        } finally {
            endTransaction(db);
        }
        return ret;
    }

    public static int deleteEvents(String tableName, List<EvlEvent> events) {
        int ret = -1;
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            ret = 0;
            for (EvlEvent event : events) {
                ret += db.delete(tableName, "id = ?", new String[]{event.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            ret = -1;
        } finally {
            endTransaction(db);
        }
        return ret;
    }

    public static int deleteAll(String tableName) {
        try {
            return db().delete(tableName, null, null);
        } catch (Throwable e) {
            return -1;
        }
    }

    /** Keeps the 2000 newest rows and deletes the rest. */
    public static void cleanUp(String tableName) {
        try {
            db().execSQL("delete from " + tableName + " where id not in (select id from " + tableName + " order by evtTs desc LIMIT 2000)");
        } catch (Throwable e) {
        }
    }

    /** Moves rows left locked (post state 1) by an interrupted upload back to 0. */
    public static int purge(String tableName) {
        ContentValues values = new ContentValues();
        values.put("postState", 0);
        try {
            return db().update(tableName, values, "postState = ?", new String[]{"1"});
        } catch (Throwable e) {
            return -1;
        }
    }

    public static void purgeEvents(String tableName) {
        cleanUp(tableName);
    }

    public static int clearTable(String tableName) {
        return purge(tableName);
    }

    private static void endTransaction(SQLiteDatabase db) {
        try {
            db.endTransaction();
        } catch (Exception ignored) {
        }
    }
}
