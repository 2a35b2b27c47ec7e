/*
 * Stores BPEvent objects as rows of a caller-named table and reads them back as one JSON array.
 * Each row keeps the event's unid, its generation time in evt_ts, its Gson serialization in
 * content and a post_status flag, which are the columns of the simple tables built by
 * EventDatabaseHelper. Inserts write status 0, getPendingEventsJson returns status-0 rows oldest
 * first, and the update and delete methods then match rows by unid or status. Every method uses
 * the helper's shared database, wraps its work in a transaction and swallows thrown errors, so a
 * failure shows only in the returned value.
 */
package event.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarelia.common.event.model.BPEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class EventDao {

    /**
     * Serializes every event before the transaction opens, then inserts all rows in that one
     * transaction so they commit together. SQLiteDatabase.insert returns -1 on an SQL error
     * instead of throwing, so a row rejected for a duplicate unid does not stop the others.
     */
    public static long insertEvents(String tableName, List<BPEvent> events) {
        long ret = -1;
        List<ContentValues> contentValuesList = new ArrayList<>();
        Gson gson = new Gson();
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        try {
            for (BPEvent e : events) {
                ContentValues values = new ContentValues();
                values.put("unid", e.getUnid());
                values.put("evt_ts", e.getGenTs());
                values.put("content", gson.toJson(e));
                // 0 marks the row as pending, and getPendingEventsJson selects only this value.
                values.put("post_status", 0);
                contentValuesList.add(values);
            }
            db.beginTransaction();
            for (ContentValues values : contentValuesList) {
                // ret is overwritten on each pass, so only the last row id is reported, and an
                // empty list leaves it at -1.
                ret = db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached, otherwise rolls back every
                // insert of this call.
                db.endTransaction();
            } catch (Exception ex) {

            }
        }
        return ret;
    }

    public static long insertEvent(String tableName, BPEvent e) {
        long ret = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("unid", e.getUnid());
            values.put("evt_ts", e.getGenTs());
            values.put("content", new Gson().toJson(e));
            //默认状态为0可推送
            values.put("post_status", 0);
            SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
            db.beginTransaction();
            ret = db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Throwable ex) {

        } finally {
            try {
                EventDatabaseHelper.getInstance().getDatabase().endTransaction();
            } catch (Exception ex) {

            }
        }
        return ret;
    }

    /**
     * Sets post_status on each row whose unid is in events and returns the count changed, or -1 if
     * the update threw. For example, unids u1 and u2 give the clause unid in (?,?) with the args
     * {u1, u2}.
     */
    public static int updatePostStatus(String tableName, List<BPEvent> events, int status) {
        int ret = -1;
        WhereClause whereClause = buildWhereClause(events);
        ContentValues values = new ContentValues();
        values.put("post_status", status);
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        try {
            db.beginTransaction();
            ret = db.update(tableName, values, whereClause.where, whereClause.args);
            db.setTransactionSuccessful();
        } catch (Throwable ex) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * Returns rows at status 1 to 0 so that getPendingEventsJson picks them up again, and leaves
     * rows with other values untouched.
     */
    public static int resetPostStatus(String tableName) {
        int ret = -1;
        ContentValues values = new ContentValues();
        values.put("post_status", 0);
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        try {
            db.beginTransaction();
            ret = db.update(tableName, values, "post_status = 1", null);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    public static int deleteEvents(String tableName,List<BPEvent> events) {
        int ret = -1;
        WhereClause whereClause = buildWhereClause(events);
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        try {
            db.beginTransaction();
            ret = db.delete(tableName, whereClause.where, whereClause.args);
            db.setTransactionSuccessful();
        } catch (Throwable ex) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * Joins the stored content strings of pending rows, ordered by evt_ts, into a JSON array that
     * is capped at 50 rows when limit is true. Returns null when no row matches, because json is
     * set only on the last row. For example, rows {"a":1} and {"b":2} give [{"a":1},{"b":2}].
     */
    public static String getPendingEventsJson(String tableName, boolean limit) {
        String json = null;
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        Cursor cursor = null;
        boolean locked = false;
        try {
            EventDatabaseHelper.getInstance().acquireLock();
            // Set only after acquire returns, so an interrupted wait never leads to a release.
            locked = true;
            db.beginTransaction();
            StringBuffer sql = new StringBuffer();
            // The table name is concatenated rather than bound, so it must be a table the helper
            // creates.
            sql.append("select * from ")
                    .append(tableName)
                    .append(" WHERE ").append("post_status")
                    .append(" = ").append(0)
                    .append(" order by ").append("evt_ts")
                    .append(limit ? " limit 50" : "");
            cursor = db.rawQuery(sql.toString(),null);
            if (cursor != null) {
                StringBuilder text = new StringBuilder();
                while (cursor.moveToNext()) {
                    String aa = cursor.getString(cursor.getColumnIndex("content"));
                    // A single row is both first and last, giving [content].
                    if (cursor.isFirst()) {
                        text.append("[");
                    }
                    text.append(aa);
                    if(cursor.isLast()){
                        text.append("]");
                        json = text.toString();
                    }else{
                        text.append(",");
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            if(cursor != null){
                try{
                    cursor.close();
                }catch (Exception e){

                }
            }
            try {
                db.endTransaction();
            } catch (Throwable throwable) {
            }
            if (locked) {
                try {
                    EventDatabaseHelper.getInstance().releaseLock();
                } catch (Throwable throwable) {
                }
            }
        }
        return json;
    }

    /**
     * 保留最新的2000条数据，其余删除
     */
    public static void trimEvents(String tableName) {
        // Matches on the timestamp value, so rows that share an evt_ts with one of the newest 2000
        // also stay, and more than 2000 rows can remain.
        String sql = "delete from " + tableName + " where evt_ts not in (select evt_ts from " + tableName + " order by evt_ts desc LIMIT 2000)";
        SQLiteDatabase db = EventDatabaseHelper.getInstance().getDatabase();
        try {
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Emits one ? per event and binds the unids in the same order, so three events give unid in
     * (?,?,?).
     */
    private static WhereClause buildWhereClause(List<BPEvent> events){
        String[] args = new String[events.size()];
        StringBuffer where = new StringBuffer();
        where.append("unid").append(" in (");
        for(int i = 0 ; i<events.size() ; i++){
            args[i] = events.get(i).getUnid();
            where.append("?");
            if(i < events.size() - 1){
                where.append(",");
            }
        }
        where.append(")");
        return new WhereClause(where.toString(),args);
    }

    static class WhereClause{
        String where;
        String[] args;

        public WhereClause(String where, String[] args) {
            this.where = where;
            this.args = args;
        }
    }
}
