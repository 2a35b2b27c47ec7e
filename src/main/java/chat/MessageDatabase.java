/*
 * Keeps a local SQLite store of chat conversations, chat rows, notification messages and
 * message-sync indexes, and offers synchronized read, insert, mark-read, block and trim operations
 * over it. Callers get the shared helper through getInstance. Every public method first opens the
 * writable handle lazily through ensureDatabase, then runs its statements inside a transaction
 * that is marked successful only when no exception is thrown. Chat dialogs are keyed by the text
 * afid + "_" + chatAfid, which insertChatDialog writes and the lookup, block and status methods
 * rebuild. Notification messages are grouped by fixed cmd lists that the count, page and mark-read
 * methods repeat, while chat text and chat data pass through StringCipher on write and back on
 * read. Failures are swallowed and surface only as -1, null, false, zero or empty results.
 */
package chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.storage.db.Message;
import com.obrerel.util.DeviceUtil;
import com.obrerel.lib.util.StringCipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.prefs.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The static accessor locks the class, and every instance method locks the helper itself, so calls
 * on the shared instance run one at a time.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    /**
     * The cached writable handle is null until ensureDatabase opens it, and every method reuses it
     * afterwards. Nothing here resets it, so once opened the same handle serves for the life of
     * the helper.
     */
    private SQLiteDatabase database = null;

    /**
     * The lazily created shared helper stays null for as long as the application object or its
     * context is unavailable.
     */
    private static MessageDatabase instance;

    /**
     * Returns null rather than throwing when called before the application object and its context
     * exist, and a later call then creates the helper. Once the helper exists, every call returns
     * that same object, which was built from the application context.
     */
    public static synchronized MessageDatabase getInstance() {
        if (instance == null && MusicApplication.getInstance() != null && MusicApplication.getInstance().getApplicationContext() != null) {
            Context context = MusicApplication.getInstance().getApplicationContext();
            instance = new MessageDatabase(context);
        }
        return instance;
    }

    public MessageDatabase(Context context) {
        // The file is named message.db and lives under the directory returned by
        // DeviceUtil.getCacheDir. Version 11 is the schema version: on the first open, a new file
        // goes through onCreate and an existing file at a lower version goes through onUpgrade.
        super(context, DeviceUtil.getCacheDir() + File.separator + "message.db", null, 11);
    }

    /**
     * Opens the writable database once. If the open throws, the field stays null and false is
     * returned, so the next call tries again. onCreate or onUpgrade run inside this first open.
     * Every public method checks this result first and maps false to its own failure value.
     */
    private boolean ensureDatabase() {
        try {
            if (database == null) {
                database = getWritableDatabase();
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public synchronized int getUnreadCount(String afid, String unReadType) {
        // Returns -1 when the database cannot be opened, which keeps that case apart from a real
        // count of 0.
        if (!ensureDatabase()) return -1;
        int unreadCount = 0;
        Cursor cursor = null;
        String sql = null;
        try {
            // The read runs inside a transaction, like every method here. setTransactionSuccessful
            // is reached only when the query does not throw, and the endTransaction in the finally
            // block closes the transaction either way.
            database.beginTransaction();

            // Each type string selects a fixed cmd list. markMessagesRead repeats the same strings
            // and lists, and five of them also appear in the paged fetch methods. A change to one
            // list must be made in the others, or counts, pages and mark-read will disagree. A
            // type string that is not listed leaves sql null.
            if ("Messages-Followers".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in ('CMD_FOLLOWED')";
            } else if ("Messages-Comments".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in (" +
                        "'CMD_PLAYLIST_CM', " +
                        "'CMD_REPLY_CM', " +
                        "'CMD_NOTE_COMMENT', " +
                        "'CMD_BUZZ_COMMENT', " +
                        "'CMD_ARTIST_COMMENT', " +
                        "'CMD_VIDEO_COMMENT', " +
                        "'CMD_SONG_COMMENT')";
            } else if ("Messages-Mentions".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in (" +
                        "'CMD_NOTE_MENTIONS', " +
                        "'CMD_BUZZ_MENTIONS')";
            } else if ("Messages-Likes".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in (" +
                        "'CMD_COMMENT_LIKED', " +
                        "'CMD_PLAYLIST_COLLECT', " +
                        "'CMD_NOTE_LIKED', " +
                        "'CMD_BUZZ_LIKED')";
            } else if ("Messages-ObreRelTeam".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in (" +
                        "'CMD_USER', " +
                        "'CMD_SUB_GUIDE', " +
                        "'CMD_TRANSFER', " +
                        "'CMD_SUB_PERIOD', " +
                        "'CMD_SUB_HOLD', " +
                        "'CMD_SUB_CANCELED', " +
                        "'CMD_SUB_OWN_COIN', " +
                        "'CMD_SUB_2DAY_EXPIRE', " +
                        "'CMD_SUB_3DAY_EXPIRE', " +
                        "'CMD_SUB_3HOUR_EXPIRE', " +
                        "'CMD_SUB_EXPIRE', " +
                        "'CMD_SUB_SUCC', " +
                        "'CMD_LIVE_PRIVILEGES', " +
                        "'CMD_LYRIC'," +
                        "'CMD_LIVE_FISSION_AGENCY'," +
                        "'CMD_LIVE_FISSION_GAME'," +
                        "'CMD_LIVE_VIDEO_BANNED')";
            } else if ("ACTIVITY".equals(unReadType)) {
                sql = "select count(id) from message_data_info where isReaded=0 and msgAfid=? and cmd in (" +
                        "'CMD_NEW_NOTE', " +
                        "'CMD_NEW_BUZZ', " +
                        "'CMD_USER_PLAYLIST', " +
                        "'CMD_ARTIST', " +
                        "'CMD_LIVE_ROOM_ACTIVITY')";
            }
            // afid is bound as a string. Because msgAfid has INTEGER affinity, SQLite converts a
            // numeric string before comparing, so "42" matches rows stored with 42.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(afid)});
            // count(id) without grouping returns exactly one row, so the loop body runs once and
            // the break ends it. A cursor with no row leaves the count at 0.
            while (cursor != null && cursor.moveToFirst()) {
                unreadCount = cursor.getInt(0);
                break;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            // The cursor is closed before the transaction ends, and errors while closing are
            // ignored so that endTransaction still runs.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return unreadCount;
    }

    public synchronized int getUnreadChatCount(String afid) {
        // Counts unread chat rows for afid across every conversation, independent of the
        // per-dialog unreads column. -1 means the database could not be opened.
        if (!ensureDatabase()) return -1;
        int unreadCount = 0;
        Cursor cursor = null;
        String sql = null;
        try {
            database.beginTransaction();
            // afid has NUMERIC affinity from its declared type long, so the bound string is
            // compared as a number.
            sql = "select count(id) from chat_data_tb where afid =? and isReaded=0";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(afid)});
            while (cursor != null && cursor.moveToFirst()) {
                unreadCount = cursor.getInt(0);
                break;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return unreadCount;
    }

    /**
     * Runs only when the database file is first created. Each statement uses if not exists, the
     * tables are created in this order, and an SQLException from any of them is swallowed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createDeviceMsgIndexTable(db);
            createUserMsgIndexTable(db);
            createChatDataTable(db);
            createChatDialogTable(db);
            createMessageDataTable(db);
        } catch (SQLException e) {

        }
    }

    private void createChatDataTable(SQLiteDatabase db) {
        // Column order is part of the contract: getChats reads select * by position 0 to 15, so
        // adding or moving a column here means changing the indexes there. If a chat's
        // msgReference is already stored, the new row is dropped without error and the first copy
        // is kept.
        String sql = "CREATE TABLE if not exists chat_data_tb ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "msgID long, " +
                "msgAfid long, " +
                "msgReference varchar unique on conflict ignore, " +
                "afid long, " +
                "chatAfid long, " +
                "isSendedByMe bool, " +
                "isReaded bool, " +
                "status INTEGER, " +
                "minClientVersion INTEGER, " +
                "content varchar, " +
                "metadata varchar, " +
                "chatData varchar, " +
                "sender varchar, " +
                "receiver varchar, " +
                "timestamp long);";
        db.execSQL(sql);

    }

    private void createChatDialogTable(SQLiteDatabase db) {
        // afidToChatAfid holds afid_chatAfid (for example 12_34) and replaces on conflict.
        // Inserting a dialog whose key already exists deletes the old row and writes the new one
        // with a fresh autoincrement id. That makes insertChatDialog an upsert, and trimOldData,
        // which keeps the highest ids, then treats the rewritten dialog as recent. Readers use
        // positions 0 to 12 and skip the key at 10.
        String sql = "CREATE TABLE if not exists chat_dialog_tb ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "isSendedByMe bool, " +
                "afid long, " +
                "chatAfid long, " +
                "chatUser varchar, " +
                "unreads INTEGER, " +
                "isSending INTEGER, " +
                "metadata varchar, " +
                "chatData varchar, " +
                "lastestChatContent varchar, " +
                "afidToChatAfid varchar unique on conflict replace, " +
                "lastestTimestamp long, " +
                "isBlock bool);";
        db.execSQL(sql);
    }

    private void createDeviceMsgIndexTable(SQLiteDatabase db) {
        // id replaces on conflict, and saveMessageIndex writes id 1 in both of its branches, so
        // the table holds one row that each save overwrites. getMessageIndex reads that row
        // without a where clause.
        String sql = "CREATE TABLE if not exists device_msg_index( " +
                "id INTEGER unique on conflict replace,"
                + "maxDeviceMsgID long, "
                + "token varchar);";
        db.execSQL(sql);
    }

    private void createMessageDataTable(SQLiteDatabase db) {
        // msgID ignores conflicts: a message whose msgID is already stored is dropped, and the
        // first copy, including its isReaded flag, stays. The page readers take select * by
        // position 0 to 12, so the order here must match them. data holds plain JSON, unlike the
        // chat tables.
        String sql = "CREATE TABLE if not exists message_data_info ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "msgAfid INTEGER, " +
                "msgReference TEXT, " +
                "msgID INTEGER unique on conflict ignore, " +
                "imgID TEXT, " +
                "content TEXT, " +
                "title TEXT, " +
                "msgType TEXT, " +
                "moduleType TEXT, " +
                "cmd TEXT, " +
                "isReaded bool, " +
                "data TEXT, " +
                "timestamp INTEGER);";
        db.execSQL(sql);
    }

    private void createUserMsgIndexTable(SQLiteDatabase db) {
        // One row per afid. Saving an afid that already has a row replaces that row, so
        // maxUserMsgID is the value saved last, not the largest one ever saved.
        String sql = "CREATE TABLE if not exists user_msg_index( " +
                "id INTEGER PRIMARY KEY,"
                + "afid long unique on conflict replace, "
                + "maxUserMsgID long);";
        db.execSQL(sql);
    }

    /**
     * Every version below 11 ends with createMessageDataTable, which does nothing when the table
     * already exists. Only a version 9 file gets the isBlock column. ALTER TABLE appends it as the
     * last column, which keeps it at position 12 where the dialog readers look. A failing ALTER is
     * swallowed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 11) {
            if (oldVersion == 9) {
                try {
                    String sql1 = "ALTER TABLE chat_dialog_tb ADD isBlock bool";
                    db.execSQL(sql1);
                } catch (SQLException e) {

                }
            }
            createMessageDataTable(db);
        }
    }

    public synchronized int deleteChats(String afid, String chatAfid) {
        // Removes every chat row and the dialog for one afid/chatAfid pair in a single
        // transaction, so either both go or neither does. Returns 0 after a commit, and -1 when
        // the database is unavailable, a statement throws, or endTransaction throws.
        if (!ensureDatabase()) return -1;
        int status = -1;
        try {
            database.beginTransaction();
            String sql = "delete from chat_data_tb where afid=?"
                    + " and chatAfid=?";
            database.execSQL(sql, new Object[]{String.valueOf(afid), String.valueOf(chatAfid)});
            String sql1 = "delete from chat_dialog_tb where afid=?"
                    + " and chatAfid=?";
            database.execSQL(sql1, new Object[]{String.valueOf(afid), String.valueOf(chatAfid)});
            database.setTransactionSuccessful();
            // status is set only after both deletes succeed. The finally block can still turn it
            // back to -1.
            status = 0;
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                status = -1;
            }
        }
        return status;
    }

    public synchronized void deleteMessages(String afid, long msgID) {
        // Deletes the message with this msgID for afid. msgID is a long, so concatenating it gives
        // plain digits. Nothing is returned, so the caller cannot tell whether a row was removed.
        if (!ensureDatabase()) return;
        try {
            database.beginTransaction();
            String sql = "delete from message_data_info where msgAfid=?"
                    + " and msgID=" + msgID;
            database.execSQL(sql, new Object[]{String.valueOf(afid)});
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Caps stored history by keeping the newest rows by id. It keeps 200 Content messages across
     * all users, and per afid it keeps 1000 Message rows, 200 ACTIVITY rows and 1000 dialogs; the
     * chat rows of any dropped dialog are deleted too. Rows whose moduleType is none of these
     * three are never removed here. All boundary ids are read first, and then every delete runs in
     * the same transaction.
     */
    public synchronized void trimOldData(String afid) {
        if (!ensureDatabase()) return;
        try {
            database.beginTransaction();

            int contentMinId = -1;
            // limit 199, 1 skips 199 rows and returns the 200th newest id. With Content ids 1 to
            // 250 that row is id 51, and the later delete of id<51 removes 50 rows, leaving 200.
            // With fewer than 200 rows the cursor is empty and contentMinId stays -1. With exactly
            // 200 rows the boundary is the oldest row, and nothing is removed.
            String sql = "select id from message_data_info where moduleType='Content' order by id desc limit 199, 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contentMinId = cursor.getInt(0);
                }
                cursor.close();
            }

            int msgMinId = -1;
            int activityMinId = -1;
            int dialogMinId = -1;
            // A null afid skips every per-user trim. Only the Content trim runs, and the three
            // per-user boundaries stay -1.
            if (afid != null) {
                // Offset 999 finds the 1000th newest Message id for this afid, so the 1000 newest
                // rows survive.
                Cursor messageCursor = database.rawQuery("select id from message_data_info where msgAfid=? and moduleType='Message' order by id desc limit 999, 1", new String[]{afid});
                if (messageCursor != null) {
                    if (messageCursor.moveToFirst()) {
                        msgMinId = messageCursor.getInt(0);
                    }
                    messageCursor.close();
                }
                // The same pattern with offset 199 keeps the 200 newest ACTIVITY rows for this
                // afid.
                Cursor activityCursor = database.rawQuery("select id from message_data_info where msgAfid=? and moduleType='ACTIVITY' order by id desc limit 199, 1", new String[]{afid});
                if (activityCursor != null) {
                    if (activityCursor.moveToFirst()) {
                        activityMinId = activityCursor.getInt(0);
                    }
                    activityCursor.close();
                }
                // Dialogs are ranked by id, not by lastestTimestamp. insertChatDialog replaces the
                // row and gives it a new id, so a dialog rewritten recently ranks as new.
                Cursor dialogCursor = database.rawQuery("select id from chat_dialog_tb where afid=? order by id desc limit 999, 1", new String[]{afid});
                if (dialogCursor != null) {
                    if (dialogCursor.moveToFirst()) {
                        dialogMinId = dialogCursor.getInt(0);
                    }
                    dialogCursor.close();
                }
            }

            // The > 0 test skips the -1 that is left when the cap is not reached.
            if (contentMinId > 0) {
                sql = "delete from message_data_info where moduleType='Content' and id<" + contentMinId;
                database.execSQL(sql);
            }

            if (afid != null) {
                if (msgMinId > 0) {
                    sql = "delete from message_data_info where msgAfid=? and moduleType='Message' and id<" + msgMinId;
                    database.execSQL(sql, new Object[]{afid});
                }
                if (activityMinId > 0) {
                    sql = "delete from message_data_info where msgAfid=? and moduleType='ACTIVITY' and id<" + activityMinId;
                    database.execSQL(sql, new Object[]{afid});
                }
                if (dialogMinId > 0) {
                    // Before the dialogs themselves are deleted below, the chat rows of each
                    // dialog about to go are removed, keyed by its chatAfid. This way no chat rows
                    // are left behind for a conversation whose dialog is gone.
                    Cursor oldDialogCursor = database.rawQuery("select chatAfid from chat_dialog_tb where afid=? and id<" + dialogMinId, new String[]{afid});
                    if (oldDialogCursor != null) {
                        if (oldDialogCursor.moveToFirst()) {
                            do {
                                long chatAfid = oldDialogCursor.getLong(0);
                                String sql3 = "delete from chat_data_tb where afid=? and chatAfid='" + chatAfid + "'";
                                database.execSQL(sql3, new Object[]{afid});
                            } while (oldDialogCursor.moveToNext());
                        }
                        oldDialogCursor.close();
                    }
                    // The dialog boundary is deleted with the same id<dialogMinId rule that
                    // selected the chatAfids above, so both steps act on the same set of dialogs.
                    String sql3 = "delete from chat_dialog_tb where afid=? and id<" + dialogMinId;
                    database.execSQL(sql3, new Object[]{afid});
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
    }

    public synchronized ChatDialog getChatDialog(long afid, long chatAfid) {
        // Looks up the single dialog whose key is afid_chatAfid; for example, afid 12 and chatAfid
        // 34 give 12_34, the same text insertChatDialog stores. Returns null when the database is
        // unavailable or no row matches.
        if (!ensureDatabase()) return null;
        ChatDialog chatDialog = null;
        Cursor cursor = null;
        try {
            database.beginTransaction();

            String sql = "select * from chat_dialog_tb where afidToChatAfid='" + afid + "_" + chatAfid + "'";
            cursor = database.rawQuery(sql, null);

            if (cursor != null) {
                Gson gson = new Gson();
                // The key is unique, so at most one row exists. The loop reads the first row and
                // the break ends it.
                while (cursor.moveToFirst()) {
                    chatDialog = new ChatDialog();
                    // Columns are read by position from select *: 1 isSendedByMe, 2 afid, 3
                    // chatAfid, 4 chatUser JSON, 5 unreads, 6 isSending, 7 metadata, 8 chatData, 9
                    // lastestChatContent, 11 lastestTimestamp, 12 isBlock. Booleans are stored as
                    // 1 or 0.
                    chatDialog.setSendedByMe(cursor.getInt(1) == 1);
                    chatDialog.setAfid(cursor.getLong(2));
                    chatDialog.setChatAfid(cursor.getLong(3));

                    // chatUser is NULL when the dialog was inserted without a user, and Gson then
                    // returns a null ChatUser.
                    ChatUser chatUser = gson.fromJson(cursor.getString(4), ChatUser.class);
                    chatDialog.setChatUser(chatUser);
                    chatDialog.setUnreads(cursor.getInt(5));
                    chatDialog.setIsSending(cursor.getInt(6));
                    chatDialog.setMetadata(cursor.getString(7));
                    String chatDataStr = cursor.getString(8);
                    // chatData first goes through StringCipher.decrypt. When that gives null or an
                    // empty string, the stored text itself is parsed, so rows holding plain JSON
                    // are read as well as rows written through StringCipher.encrypt. A value that
                    // is not a JSON object throws into the catch below.
                    if (chatDataStr != null) {
                        String chatDataJsonStr = StringCipher.decrypt(chatDataStr);
                        if (TextUtils.isEmpty(chatDataJsonStr)) {
                            JsonObject data = new JsonParser().parse(chatDataStr).getAsJsonObject();
                            chatDialog.setChatData(data);
                        } else {
                            JsonObject data = new JsonParser().parse(chatDataJsonStr).getAsJsonObject();
                            chatDialog.setChatData(data);
                        }
                    }
                    String lastestChatContent = cursor.getString(9);
                    // The latest content uses the same fallback: a null or empty decrypt result
                    // keeps the stored text.
                    String plainLastestChatContent = StringCipher.decrypt(lastestChatContent);
                    if (TextUtils.isEmpty(plainLastestChatContent)) {
                        chatDialog.setLastestChatContent(lastestChatContent);
                    } else {
                        chatDialog.setLastestChatContent(plainLastestChatContent);
                    }
                    chatDialog.setLastestTimestamp(cursor.getLong(11));
                    chatDialog.setBlock(cursor.getInt(12) == 1);
                    break;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return chatDialog;
    }

    /**
     * Returns every dialog for afid, with the latest lastestTimestamp first, each decoded the same
     * way as in getChatDialog. The list is empty, never null, when the database is unavailable or
     * no row matches. The raw List holds ChatDialog objects.
     */
    public synchronized List getChatDialogs(String afid) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        try {
            database.beginTransaction();

            String sql = "select * from chat_dialog_tb where afid=? order by lastestTimestamp desc";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(afid)});

            if (cursor != null) {
                Gson gson = new Gson();
                // moveToFirst is false on an empty result, so the do-while runs only when at least
                // one row exists.
                if (cursor.moveToFirst()) {
                    do {
                        ChatDialog chatDialog = new ChatDialog();
                        chatDialog.setSendedByMe(cursor.getInt(1) == 1);
                        chatDialog.setAfid(cursor.getLong(2));
                        chatDialog.setChatAfid(cursor.getLong(3));

                        ChatUser chatUser = gson.fromJson(cursor.getString(4), ChatUser.class);
                        chatDialog.setChatUser(chatUser);
                        chatDialog.setUnreads(cursor.getInt(5));
                        chatDialog.setIsSending(cursor.getInt(6));
                        chatDialog.setMetadata(cursor.getString(7));
                        String chatDataStr = cursor.getString(8);
                        if (chatDataStr != null) {
                            String chatDataJsonStr = StringCipher.decrypt(chatDataStr);
                            if (TextUtils.isEmpty(chatDataJsonStr)) {
                                JsonObject data = new JsonParser().parse(chatDataStr).getAsJsonObject();
                                chatDialog.setChatData(data);
                            } else {
                                JsonObject data = new JsonParser().parse(chatDataJsonStr).getAsJsonObject();
                                chatDialog.setChatData(data);
                            }
                        }
                        String lastestChatContent = cursor.getString(9);
                        String plainLastestChatContent = StringCipher.decrypt(lastestChatContent);
                        if (TextUtils.isEmpty(plainLastestChatContent)) {
                            chatDialog.setLastestChatContent(lastestChatContent);
                        } else {
                            chatDialog.setLastestChatContent(plainLastestChatContent);
                        }
                        chatDialog.setLastestTimestamp(cursor.getLong(11));
                        chatDialog.setBlock(cursor.getInt(12) == 1);

                        list.add(chatDialog);
                    } while (cursor.moveToNext());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Pages backwards through like and collect notifications: up to 20 rows with timestamp
     * strictly below time, newest first. A caller passes the timestamp of the previous page's
     * oldest row to get the next page. For example, a page ending at 1000 is followed by a call
     * with "1000", which returns rows below 1000. The cmd list matches the Messages-Likes branch
     * of getUnreadCount and markMessagesRead.
     */
    public synchronized List getLikeMessages(String afid, String time) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        String sql;
        try {
            database.beginTransaction();

            // time is bound as a string. The timestamp column has INTEGER affinity, so SQLite
            // converts a numeric string before comparing, and "1000" compares as the number 1000.
            sql = "select * from message_data_info where " +
                    "timestamp < ?"
                    + " and msgAfid = ?" +
                    " and cmd in ('CMD_COMMENT_LIKED', 'CMD_PLAYLIST_COLLECT', 'CMD_NOTE_LIKED', 'CMD_BUZZ_LIKED') order by timestamp desc limit 20";
            cursor = database.rawQuery(sql, new String[]{time, String.valueOf(afid)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    // Positions follow message_data_info: 0 id (not read), 1 msgAfid, 2
                    // msgReference, 3 msgID, 4 imgID, 5 content, 6 title, 7 msgType, 8 moduleType,
                    // 9 cmd, 10 isReaded, 11 data, 12 timestamp.
                    message.setMsgAfid(cursor.getLong(1));
                    message.setMsgReference(cursor.getString(2));
                    message.setMsgID(cursor.getLong(3));
                    message.setImgID(cursor.getString(4));
                    message.setContent(cursor.getString(5));
                    message.setTitle(cursor.getString(6));
                    message.setMsgType(cursor.getString(7));
                    message.setModuleType(cursor.getString(8));
                    message.setCmd(cursor.getString(9));
                    message.setReaded(cursor.getInt(10) == 1);
                    String messageData = cursor.getString(11);
                    if (messageData != null) {
                        // data holds plain JSON as written by insertMessage, and no StringCipher
                        // step applies to messages. A NULL column leaves data unset. A value that
                        // is not a JSON object throws into the catch, and the returned list then
                        // holds only the rows read before it.
                        JsonObject data = new JsonParser().parse(messageData).getAsJsonObject();
                        message.setData(data);
                    }
                    message.setTimestamp(cursor.getLong(12));

                    list.add(message);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Uses the same paging as getLikeMessages, limited to CMD_FOLLOWED, which matches the
     * Messages-Followers branch of the count and mark-read methods.
     */
    public synchronized List getFollowMessages(String afid, String time) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        String sql;
        try {
            database.beginTransaction();

            sql = "select * from message_data_info where " +
                    "timestamp < ?"
                    + " and msgAfid = ?" +
                    " and cmd in ('CMD_FOLLOWED') order by timestamp desc limit 20";
            cursor = database.rawQuery(sql, new String[]{time, String.valueOf(afid)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgAfid(cursor.getLong(1));
                    message.setMsgReference(cursor.getString(2));
                    message.setMsgID(cursor.getLong(3));
                    message.setImgID(cursor.getString(4));
                    message.setContent(cursor.getString(5));
                    message.setTitle(cursor.getString(6));
                    message.setMsgType(cursor.getString(7));
                    message.setModuleType(cursor.getString(8));
                    message.setCmd(cursor.getString(9));
                    message.setReaded(cursor.getInt(10) == 1);
                    String messageData = cursor.getString(11);
                    if (messageData != null) {
                        JsonObject data = new JsonParser().parse(messageData).getAsJsonObject();
                        message.setData(data);
                    }
                    message.setTimestamp(cursor.getLong(12));

                    list.add(message);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Uses the same paging as getLikeMessages for the two mention commands of the
     * Messages-Mentions type.
     */
    public synchronized List getMentionMessages(String afid, String time) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        String sql;
        try {
            database.beginTransaction();

            sql = "select * from message_data_info where " +
                    "timestamp < ?"
                    + " and msgAfid = ?" +
                    " and cmd in ("
                    + " 'CMD_NOTE_MENTIONS', "
                    + "'CMD_BUZZ_MENTIONS'"
                    + ") order by timestamp desc limit 20";

            cursor = database.rawQuery(sql, new String[]{time, String.valueOf(afid)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgAfid(cursor.getLong(1));
                    message.setMsgReference(cursor.getString(2));
                    message.setMsgID(cursor.getLong(3));
                    message.setImgID(cursor.getString(4));
                    message.setContent(cursor.getString(5));
                    message.setTitle(cursor.getString(6));
                    message.setMsgType(cursor.getString(7));
                    message.setModuleType(cursor.getString(8));
                    message.setCmd(cursor.getString(9));
                    message.setReaded(cursor.getInt(10) == 1);
                    String messageData = cursor.getString(11);
                    if (messageData != null) {
                        JsonObject data = new JsonParser().parse(messageData).getAsJsonObject();
                        message.setData(data);
                    }
                    message.setTimestamp(cursor.getLong(12));

                    list.add(message);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Uses the same paging for the seven comment commands listed under Messages-Comments in
     * getUnreadCount and markMessagesRead. Adding a comment command means adding it to all three
     * lists.
     */
    public synchronized List getCommentMessages(String afid, String time) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        String sql;
        try {
            database.beginTransaction();

            sql = "select * from message_data_info where " +
                    "timestamp < ?"
                    + " and msgAfid = ?" +
                    " and cmd in ("
                    + "'CMD_PLAYLIST_CM', "
                    + "'CMD_REPLY_CM', "
                    + "'CMD_NOTE_COMMENT', "
                    + "'CMD_BUZZ_COMMENT', "
                    + "'CMD_ARTIST_COMMENT', "
                    + "'CMD_VIDEO_COMMENT', "
                    + "'CMD_SONG_COMMENT'"
                    + ") order by timestamp desc limit 20";

            cursor = database.rawQuery(sql, new String[]{time, String.valueOf(afid)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgAfid(cursor.getLong(1));
                    message.setMsgReference(cursor.getString(2));
                    message.setMsgID(cursor.getLong(3));
                    message.setImgID(cursor.getString(4));
                    message.setContent(cursor.getString(5));
                    message.setTitle(cursor.getString(6));
                    message.setMsgType(cursor.getString(7));
                    message.setModuleType(cursor.getString(8));
                    message.setCmd(cursor.getString(9));
                    message.setReaded(cursor.getInt(10) == 1);
                    String messageData = cursor.getString(11);
                    if (messageData != null) {
                        JsonObject data = new JsonParser().parse(messageData).getAsJsonObject();
                        message.setData(data);
                    }
                    message.setTimestamp(cursor.getLong(12));

                    list.add(message);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Uses the same paging for the seventeen system and subscription commands. This list is the
     * one used by the branch after Messages-Likes in getUnreadCount and markMessagesRead, and it
     * must stay identical to that list.
     */
    public synchronized List getSystemMessages(String afid, String time) {
        List list = new ArrayList<>();
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        String sql;
        try {
            database.beginTransaction();

            sql = "select * from message_data_info where " +
                    "timestamp < ?"
                    + " and msgAfid = ?" +
                    " and cmd in ("
                    + "'CMD_USER', "
                    + "'CMD_SUB_GUIDE', "
                    + "'CMD_TRANSFER', "

                    + "'CMD_SUB_PERIOD', "
                    + "'CMD_SUB_HOLD', "
                    + "'CMD_SUB_CANCELED', "
                    + "'CMD_SUB_OWN_COIN', "
                    + "'CMD_SUB_2DAY_EXPIRE', "
                    + "'CMD_SUB_3DAY_EXPIRE', "
                    + "'CMD_SUB_3HOUR_EXPIRE', "
                    + "'CMD_SUB_EXPIRE', "
                    + "'CMD_SUB_SUCC', "

                    + "'CMD_LIVE_PRIVILEGES', "

                    + "'CMD_LYRIC',"
                    + "'CMD_LIVE_FISSION_AGENCY',"
                    + "'CMD_LIVE_FISSION_GAME',"
                    + "'CMD_LIVE_VIDEO_BANNED'"
                    + ") order by timestamp desc limit 20";

            cursor = database.rawQuery(sql, new String[]{time, String.valueOf(afid)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgAfid(cursor.getLong(1));
                    message.setMsgReference(cursor.getString(2));
                    message.setMsgID(cursor.getLong(3));
                    message.setImgID(cursor.getString(4));
                    message.setContent(cursor.getString(5));
                    message.setTitle(cursor.getString(6));
                    message.setMsgType(cursor.getString(7));
                    message.setModuleType(cursor.getString(8));
                    message.setCmd(cursor.getString(9));
                    message.setReaded(cursor.getInt(10) == 1);
                    String messageData = cursor.getString(11);
                    if (messageData != null) {
                        JsonObject data = new JsonParser().parse(messageData).getAsJsonObject();
                        message.setData(data);
                    }
                    message.setTimestamp(cursor.getLong(12));

                    list.add(message);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Pages backwards through one conversation by row id. With baseChatID null it returns the
     * newest number rows; otherwise it returns up to number rows whose id is below baseChatID,
     * newest first. For example, if the oldest loaded chat has id 120, passing 120 fetches ids
     * below 120. number goes straight into LIMIT, so 0 gives an empty list, and in SQLite a
     * negative value removes the cap.
     */
    public synchronized List getChats(String afid, String chatAfid, Long baseChatID, int number) {
        List list = new ArrayList<>();
        String sql;
        if (baseChatID == null) {
            sql = "select * from chat_data_tb where afid=? and chatAfid=? order by id desc limit " + number;
        } else {
            sql = "select * from chat_data_tb where afid=? and chatAfid=? and id<" + baseChatID + " order by id desc limit " + number;
        }
        if (!ensureDatabase()) return list;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // afid and chatAfid are bound as strings. Their columns have NUMERIC affinity, so the
            // values are compared as numbers.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(afid), String.valueOf(chatAfid)});
            if (cursor != null) {

                Gson gson = new Gson();
                if (cursor.moveToFirst()) {
                    do {
                        Chat chat = new Chat();
                        // Positions follow chat_data_tb: 0 id, 1 msgID, 2 msgAfid, 3 msgReference,
                        // 4 afid, 5 chatAfid, 6 isSendedByMe, 7 isReaded, 8 status, 9
                        // minClientVersion, 10 content, 11 metadata, 12 chatData, 13 sender, 14
                        // receiver, 15 timestamp. The id read here can serve as baseChatID for the
                        // next page.
                        chat.setId(cursor.getInt(0));
                        chat.setMsgID(cursor.getLong(1));
                        chat.setMsgAfid(cursor.getLong(2));

                        chat.setMsgReference(cursor.getString(3));
                        chat.setAfid(cursor.getLong(4));
                        chat.setChatAfid(cursor.getLong(5));
                        chat.setSendedByMe(cursor.getInt(6) == 1);
                        chat.setReaded(cursor.getInt(7) == 1);
                        chat.setStatus(cursor.getInt(8));
                        chat.setMinClientVersion(cursor.getInt(9));

                        String contentStr = cursor.getString(10);
                        // Content written by insertChat went through StringCipher.encrypt. A null
                        // or empty decrypt result falls back to the stored text, so plain rows are
                        // read too.
                        String plainContentStr = StringCipher.decrypt(contentStr);
                        if (TextUtils.isEmpty(plainContentStr)) {
                            chat.setContent(contentStr);
                        } else {
                            chat.setContent(plainContentStr);
                        }
                        chat.setMetadata(cursor.getString(11));
                        String chatDataStr = cursor.getString(12);
                        if (chatDataStr != null) {
                            String chatDataJsonStr = StringCipher.decrypt(chatDataStr);
                            if (TextUtils.isEmpty(chatDataJsonStr)) {
                                JsonObject data = new JsonParser().parse(chatDataStr).getAsJsonObject();
                                chat.setChatData(data);
                            } else {
                                JsonObject data = new JsonParser().parse(chatDataJsonStr).getAsJsonObject();
                                chat.setChatData(data);
                            }
                        }
                        // insertChat writes sender and receiver even when they are null, and Gson
                        // stores a null user as the JSON text null. Gson turns that text back into
                        // a null ChatUser here.
                        ChatUser sender = gson.fromJson(cursor.getString(13), ChatUser.class);
                        chat.setSender(sender);
                        ChatUser receiver = gson.fromJson(cursor.getString(14), ChatUser.class);
                        chat.setReceiver(receiver);
                        chat.setTimestamp(cursor.getLong(15));


                        list.add(chat);
                    } while (cursor.moveToNext());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {

                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }

            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return list;
    }

    /**
     * Because afidToChatAfid replaces on conflict, this both creates and updates a dialog: the
     * existing row for the pair is deleted and this object is written with a new id. Every column
     * comes from the object, so an update must pass the full state, including isBlock and unreads.
     * A null chat user or null chat data leaves that column NULL. Returns the new row id cast to
     * int, or -1 on failure.
     */
    public synchronized int insertChatDialog(ChatDialog chatDialog) {
        if (!ensureDatabase()) return -1;
        long status = -1;
        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        // Booleans go through ContentValues and are stored as 1 or 0, which the readers test with
        // == 1.
        values.put("isSendedByMe", chatDialog.isSendedByMe());
        values.put("afid", chatDialog.getAfid());
        values.put("chatAfid", chatDialog.getChatAfid());
        if (chatDialog.getChatUser() != null) {
            String chatUserJson = gson.toJson(chatDialog.getChatUser());
            values.put("chatUser", chatUserJson);
        }
        values.put("unreads", chatDialog.getUnreads());
        values.put("isSending", chatDialog.getIsSending());
        values.put("metadata", chatDialog.getMetadata());
        if (chatDialog.getChatData() != null) {
            String chatDataJSON = gson.toJson(chatDialog.getChatData());
            // chatData is serialized with Gson and passed through StringCipher.encrypt before it
            // is stored. The readers reverse this with StringCipher.decrypt and fall back to the
            // stored text.
            String chatDataJSONPlain = StringCipher.encrypt(chatDataJSON);
            values.put("chatData", chatDataJSONPlain);
        }
        // lastestChatContent
        String chatContentPlain = StringCipher.encrypt(chatDialog.getLastestChatContent());
        values.put("lastestChatContent", chatContentPlain);

        // The key is built from the numeric ids, so 12 and 34 give 12_34. getChatDialog,
        // isDialogBlocked, setDialogBlocked and updateChatStatus rebuild the same text, so the
        // format must not change on one side only.
        values.put("afidToChatAfid", chatDialog.getAfid() + "_" + chatDialog.getChatAfid());
        values.put("lastestTimestamp", chatDialog.getLastestTimestamp());
        values.put("isBlock", chatDialog.isBlock());

        try {
            database.beginTransaction();
            status = database.insert("chat_dialog_tb", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }

        return (int) status;
    }

    public synchronized int insertChat(Chat chat) {
        // Adds one chat row. If the msgReference is already stored, the table's conflict rule
        // drops the new row. Returns the row id cast to int, or -1 when the database is
        // unavailable or the insert fails. chat_dialog_tb is not touched, so the dialog's latest
        // content and unreads are written separately.
        if (!ensureDatabase()) return -1;
        long status = -1;


        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put("msgID", chat.getMsgID());
        values.put("msgAfid", chat.getMsgAfid());
        values.put("msgReference", chat.getMsgReference());
        values.put("afid", chat.getAfid());
        values.put("chatAfid", chat.getChatAfid());
        values.put("isSendedByMe", chat.isSendedByMe());
        values.put("isReaded", chat.isReaded());
        values.put("status", chat.getStatus());
        values.put("minClientVersion", chat.getMinClientVersion());

        // Chat.content
        String contentStr = chat.getContent();
        // The content goes through StringCipher.encrypt before storage, and getChats applies
        // decrypt with a fallback to the stored text.
        String plainContentStr = StringCipher.encrypt(contentStr);
        values.put("content", plainContentStr);

        values.put("metadata", chat.getMetadata());
        if (chat.getChatData() != null) {
            String chatDataJSON = gson.toJson(chat.getChatData());
            String chatDataJSONPlain = StringCipher.encrypt(chatDataJSON);
            values.put("chatData", chatDataJSONPlain);
        }


        // Sender and receiver are serialized even when null, so for rows written here these
        // columns hold JSON text rather than SQL NULL.
        String senderJson = gson.toJson(chat.getSender());
        values.put("sender", senderJson);

        String receiverJson = gson.toJson(chat.getReceiver());
        values.put("receiver", receiverJson);

        values.put("timestamp", chat.getTimestamp());

        try {
            database.beginTransaction();
            status = database.insert("chat_data_tb", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }

        return (int) status;

    }

    public synchronized int insertMessage(Message message) {
        // Adds one notification message. If the msgID is already stored, the table's conflict rule
        // drops the new row, so a message delivered again cannot reset an isReaded flag that was
        // already set. Returns the row id cast to int, or -1.
        if (!ensureDatabase()) return -1;
        long status = -1;
        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put("msgAfid", message.getMsgAfid());
        values.put("msgReference", message.getMsgReference());
        values.put("msgID", message.getMsgID());
        values.put("imgID", message.getImgID());
        values.put("content", message.getContent());
        values.put("title", message.getTitle());
        values.put("msgType", message.getMsgType());
        values.put("moduleType", message.getModuleType());
        values.put("cmd", message.getCmd());
        // isReaded is stored as 1 or 0, which is what the isReaded=0 filter in getUnreadCount
        // counts.
        values.put("isReaded", message.isReaded());


        if (message.getData() != null) {
            String dataJson = gson.toJson(message.getData());
            // data is stored as plain Gson JSON without StringCipher, matching how the page
            // readers parse it.
            values.put("data", dataJson);
        }
        values.put("timestamp", message.getTimestamp());

        try {
            database.beginTransaction();
            status = database.insert("message_data_info", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }

        return (int) status;
    }

    /**
     * Returns a two-element array: index 0 is the maxUserMsgID saved for afid, and index 1 is
     * maxDeviceMsgID from the single device row. A missing row, an unknown afid or an unavailable
     * database leaves the matching slot at 0, so a fresh database yields {0, 0}.
     */
    public synchronized long[] getMessageIndex(String afid) {
        long[] arr = {0, 0};
        if (!ensureDatabase()) return arr;
        try {
            database.beginTransaction();
            Cursor cursor = database.rawQuery("select maxUserMsgID from user_msg_index where afid=?", new String[]{String.valueOf(afid)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    arr[0] = cursor.getLong(0);
                }
                cursor.close();

                // The device row is read without a where clause because saveMessageIndex keeps
                // only the row with id 1.
                Cursor cursorForMax = database.rawQuery("select maxDeviceMsgID from device_msg_index", null);
                if (cursorForMax != null) {
                    if (cursorForMax.moveToFirst()) {
                        arr[1] = cursorForMax.getLong(0);
                    }
                    cursorForMax.close();
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return arr;
    }

    /**
     * With a null afid only the device row is written; otherwise the device row and the afid's
     * user row are written in one transaction. In the second case the returned status is the
     * result of the user-row insert. The token is read from AppSettings under p_key_fcm_token and
     * defaults to def.
     */
    public synchronized int saveMessageIndex(String afid, long maxUserMsgID, long maxDeviceMsgID) {
        // 保存afid和messageID对应关系
        String currentDefToken = AppSettings.getString("p_key_fcm_token", "def");

        if (!ensureDatabase()) return -1;
        long status = -1;

        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            if (afid == null) {
                // id 1 collides with the stored device row, which the table then replaces, so the
                // device index keeps a single row. maxUserMsgID is not used when afid is null.
                values.put("id", 1);
                values.put("token", currentDefToken);
                values.put("maxDeviceMsgID", maxDeviceMsgID);
                values.put("token", currentDefToken);
                status = database.insert("device_msg_index", null, values);
            } else {
                values.put("id", 1);
                values.put("maxDeviceMsgID", maxDeviceMsgID);
                values.put("token", currentDefToken);
                status = database.insert("device_msg_index", null, values);

                values.clear();
                values.put("afid", afid);
                values.put("maxUserMsgID", maxUserMsgID);
                // A later save for the same afid replaces its row, so the stored value is the one
                // passed last, even if it is smaller.
                status = database.insert("user_msg_index", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }

        return (int) status;
    }

    public synchronized boolean isDialogBlocked(String afid, String chatAfid) {
        // Reads isBlock for the key built from the two strings; "12" and "34" give 12_34. Returns
        // true only when a dialog row exists and its flag is 1. No dialog, an unavailable database
        // or an error all give false.
        if (!ensureDatabase()) return false;
        Cursor cursor = null;
        boolean blocked = false;
        try {
            database.beginTransaction();
            cursor = database.rawQuery("select isBlock from chat_dialog_tb where afidToChatAfid=?", new String[]{afid + "_" + chatAfid});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int block = cursor.getInt(0);
                    if (block == 1) {
                        blocked = true;
                    }
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
        return blocked;
    }

    public synchronized void setDialogBlocked(String afid, String chatAfid, boolean block) {
        // Changes the flag on an existing dialog only. When no dialog has the key, nothing changes
        // and no row is created. A later insertChatDialog replaces the whole row with the object's
        // isBlock value, so the object must carry the flag for it to be kept.
        if (!ensureDatabase()) return;
        try {
            database.beginTransaction();
            int blockFlag = block ? 1 : 0;
            // blockFlag can only be 0 or 1, so concatenating it gives the same 1/0 form that the
            // readers compare against.
            database.execSQL("update chat_dialog_tb set isBlock=" + blockFlag + " where afidToChatAfid=?", new Object[]{afid + "_" + chatAfid});
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    public synchronized void markMessagesRead(String afid, String unReadType) {
        // Marks every message of afid in the chosen group as read, using the same type strings and
        // cmd lists as getUnreadCount. After a successful call, that group's count is 0 until new
        // unread rows arrive. Any other type leaves sql null.
        if (!ensureDatabase()) return;
        String sql = null;
        try {
            database.beginTransaction();

            if ("Messages-Followers".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in ('CMD_FOLLOWED')";
            } else if ("Messages-Comments".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in (" +
                        "'CMD_PLAYLIST_CM', " +
                        "'CMD_REPLY_CM', " +
                        "'CMD_NOTE_COMMENT', " +
                        "'CMD_BUZZ_COMMENT', " +
                        "'CMD_ARTIST_COMMENT', " +
                        "'CMD_VIDEO_COMMENT', " +
                        "'CMD_SONG_COMMENT')";
            }else if ("Messages-Mentions".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in (" +
                        "'CMD_NOTE_MENTIONS', " +
                        "'CMD_BUZZ_MENTIONS')";
            }else if ("Messages-Likes".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in (" +
                        "'CMD_COMMENT_LIKED', " +
                        "'CMD_PLAYLIST_COLLECT', " +
                        "'CMD_NOTE_LIKED', " +
                        "'CMD_BUZZ_LIKED')";
            }else if ("Messages-ObreRelTeam".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in (" +
                        "'CMD_USER', " +
                        "'CMD_SUB_GUIDE', " +
                        "'CMD_TRANSFER', " +
                        "'CMD_SUB_PERIOD', " +
                        "'CMD_SUB_HOLD', " +
                        "'CMD_SUB_CANCELED', " +
                        "'CMD_SUB_OWN_COIN', " +
                        "'CMD_SUB_2DAY_EXPIRE', " +
                        "'CMD_SUB_3DAY_EXPIRE', " +
                        "'CMD_SUB_3HOUR_EXPIRE', " +
                        "'CMD_SUB_EXPIRE', " +
                        "'CMD_SUB_SUCC', " +
                        "'CMD_LIVE_PRIVILEGES', " +
                        "'CMD_LYRIC'," +
                        "'CMD_LIVE_FISSION_AGENCY'," +
                        "'CMD_LIVE_FISSION_GAME'," +
                        "'CMD_LIVE_VIDEO_BANNED')";
            } else if ("ACTIVITY".equals(unReadType)) {
                sql = "update message_data_info set isReaded=1 where msgAfid=? and cmd in (" +
                        "'CMD_NEW_NOTE', " +
                        "'CMD_NEW_BUZZ', " +
                        "'CMD_USER_PLAYLIST', " +
                        "'CMD_ARTIST', " +
                        "'CMD_LIVE_ROOM_ACTIVITY')";
            }

            // The whole group update commits as one statement, so either every matching row is
            // marked or none is.
            database.execSQL(sql, new Object[]{String.valueOf(afid)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    public synchronized void markChatRead(String afid, String chatAfid) {
        // Marks every chat row of the conversation as read and resets the dialog's unreads to 0 in
        // one transaction, so getUnreadChatCount and the dialog counter drop together.
        if (!ensureDatabase()) return;
        try {
            database.beginTransaction();

            String sql = "update chat_data_tb set isReaded=1 where afid=? and chatAfid =?";
            database.execSQL(sql, new Object[]{String.valueOf(afid), String.valueOf(chatAfid)});

            String sql1 = "update chat_dialog_tb set unreads=0 where afid=? and chatAfid =?";
            database.execSQL(sql1, new Object[]{String.valueOf(afid), String.valueOf(chatAfid)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
    }

    public synchronized void markOtherMessagesRead() {
        // Marks messages as read for every afid, with no msgAfid filter. Their cmd values appear
        // in none of getUnreadCount's lists, so these rows are never counted there.
        if (!ensureDatabase()) return;
        String sql = "update message_data_info set isReaded=1 where cmd in (" +
                "'CMD_COL', " +
                "'CMD_VIDEO', " +
                "'CMD_EXC', " +
                "'CMD_UPDATE_APP', " +
                "'CMD_ACTIVITY', " +
                "'CMD_LINK', " +
                "'CMD_PRODUCT', " +
                "'CMD_LIVE_ROOM')";
        try {
            database.beginTransaction();
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
    }

    public synchronized void updateChatStatus(String msgReference, long afid, long chatAfid, int status) {
        // Sets the status of the chat row with this msgReference, which is unique in chat_data_tb.
        // It writes the same value into isSending of the dialog keyed afid_chatAfid, and both
        // updates commit together. For afid 12 and chatAfid 34, that dialog is 12_34.
        if (!ensureDatabase()) return;
        try {
            database.beginTransaction();
            // status is an int, so concatenating it yields plain digits, while msgReference is
            // bound as a parameter.
            String sql = "update chat_data_tb set status=" + status + " where msgReference =?";
            database.execSQL(sql, new Object[]{String.valueOf(msgReference)});

            String sql1 = "update chat_dialog_tb set isSending=" + status + " where afidToChatAfid='" + afid + "_" + chatAfid + "'";
            database.execSQL(sql1);
            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {

            }
        }
    }
}
