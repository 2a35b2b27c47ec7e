/*
 * Provides a single process-wide access point to the chat and message store (MessageDatabase), the
 * MessagePuller and an in-memory queue of pop-up messages. The instance is built lazily on first
 * getInstance. Its constructor picks up the puller and database and trims old data for the current
 * user. handlePopMessage keeps popMessages at about five entries; restoreMessages loads the list
 * from ItemCache and refreshCache saves it back on the JSON thread. Three Hashtables hold UI, chat
 * and dialog listeners keyed by hashCode, and the notify methods fan results out to them.
 */
package com.obrerel.biz.fcm;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.Message;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;
import chat.ChatPair;
import chat.MessageDatabase;
import app.chat.callback.ChatListener;
import app.chat.callback.DialogListener;
import app.chat.callback.MessageUiListener;

public class MessageManager {

    /**
     * Holds Message objects. It is public and may be replaced whole by loadCachedMessages, so
     * callers should not keep a reference to an old list.
     */
    public CopyOnWriteArrayList popMessages = new CopyOnWriteArrayList();
    /**
     * Keyed by listener hashCode, so two distinct listeners with equal hash codes replace each
     * other. This map holds the DialogListener instances and is read by notifyUserChanged.
     */
    Hashtable chatListeners = new Hashtable();
    /**
     * Holds the ChatListener instances, filled by registerChatListener.
     */
    Hashtable dialogListeners = new Hashtable();
    Hashtable uiListeners = new Hashtable();
    /**
     * Static, but assigned by the instance constructor through initPuller.
     */
    private static MessageDatabase messageDatabase;
    private MessagePuller messagePuller;

    private MessageManager() {
        initPuller();
    }

    /**
     * The holder defers building the instance until the first getInstance call, and JVM class
     * initialization builds it once even under concurrent calls.
     */
    private static abstract class SingletonHolder {
        private static final MessageManager instance = new MessageManager();

        static MessageManager getInstance() {
            return instance;
        }
    }

    public static MessageManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Reads a JSON array string from ItemCache, deserializes it into a list of Message and
     * replaces popMessages with it. A null cache string, bad JSON or a non-array leaves the
     * current list in place, because the exception is swallowed.
     */
    private void loadCachedMessages() {
        try {
            String msgCache = ItemCache.getInstance().getPopNotification();
            if (msgCache != null) {
                JsonArray jsonArray = JsonParser.parseString(msgCache).getAsJsonArray();
                Gson gson = new Gson();
                CopyOnWriteArrayList list = gson.fromJson(jsonArray, new TypeToken<CopyOnWriteArrayList<Message>>() {
                }.getType());
                while (list.remove(null)) ;
                popMessages = list;
            }
        } catch (Exception e) {
        }
    }

    private void initPuller() {
        messagePuller = MessagePuller.getInstance();
        messageDatabase = MessageDatabase.getInstance();
        if (messageDatabase != null) {
            messageDatabase.trimOldData(UserSessionManager.getInstance().getUserId());
        }
    }


    /**
     * These three commands count as one kind: a new one replaces any queued one of the same kind
     * in handlePopMessage.
     */
    private boolean isSubExpireCmd(String cmd) {
        return "CMD_SUB_EXPIRE".equals(cmd)
                || "CMD_SUB_3DAY_EXPIRE".equals(cmd)
                || "CMD_SUB_OWN_COIN".equals(cmd);
    }

    public int getFollowersUnreadCount(String afid) {
        return messageDatabase.getUnreadCount(afid, "Messages-Followers");

    }

    public List getMessages(String afid, String uid) {
        return messageDatabase.getFollowMessages(afid, uid);
    }

    public List getNotifications(String afid, String uid) {
        return messageDatabase.getLikeMessages(afid, uid);

    }

    public List getSystemMessages(String afid, String uid) {
        return messageDatabase.getMentionMessages(afid, uid);

    }


    /**
     * Index 0 is the Followers plus ObreRelTeam unread counts, and index 1 is unread chats. For 2
     * follower, 1 team and 4 chat unreads the result is {3, 4}.
     */
    public int[] getUnreadCounts(String afid) {
        int[] counts = new int[]{0, 0};
        counts[0] = messageDatabase.getUnreadCount(afid, "Messages-Followers")
                + messageDatabase.getUnreadCount(afid, "Messages-ObreRelTeam");
        counts[1] = messageDatabase.getUnreadChatCount(afid);
        return counts;
    }


    /**
     * Only the first queued expire-kind message is removed, because of the break.
     */
    private void removeSubSuccMessage(String cmd) {
        if (!"CMD_SUB_SUCC".equals(cmd)) {
            return;
        }

        for (int i = 0; i < popMessages.size(); i++) {
            if (isSubExpireCmd(((Message) popMessages.get(i)).getCmd())) {
                popMessages.remove(i);
                break;
            }
        }
    }


    /**
     * The chat is marked read only when both ids are non-null, but the refresh event is posted
     * either way.
     */
    public void updateDialog(String afid, String otherAfid) {
        if (afid != null && otherAfid != null) {
            messageDatabase.markChatRead(afid, otherAfid);
        }
        LiveEventBus.get("refresh_message_fragment_ui").post("refresh_message_fragment_ui");
    }

    /**
     * In handlePopMessage these commands can replace a queued message of the same kind, and they
     * are never the entry evicted when the queue is full.
     */
    private boolean isPopCmd(String cmd) {
        return "CMD_UPDATE_APP".equals(cmd)
                || "CMD_SUB_GUIDE".equals(cmd)
                || "CMD_SUB_EXPIRE".equals(cmd)
                || "CMD_SUB_3DAY_EXPIRE".equals(cmd)
                || "CMD_SUB_OWN_COIN".equals(cmd);
    }

    public void unregisterUiListener(MessageUiListener listener) {
        uiListeners.remove(listener.hashCode());
    }

    public void unregisterChatListener(ChatListener listener) {
        dialogListeners.remove(listener.hashCode());
    }

    public void unregisterDialogListener(DialogListener listener) {
        chatListeners.remove(listener.hashCode());
    }

    /**
     * The catch covers only posting the task, not the save that later runs on the JSON thread.
     */
    public void refreshCache() {
        try {
            ThreadDispatcher.getInstance().postToJsonThread(new Runnable() {
                @Override
                public void run() {
                    ItemCache.getInstance().savePopNotification();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stores the chat as sent by this user, then creates its dialog (unreads 0) or updates the
     * existing one keeping its unread count. It stores the dialog and queues a MSG_CHAT with the
     * ChatPair as JSON. Status 3 or 4 is never queued, and status 3 also sets the dialog's
     * isSending to 2. An "img" chat is queued only when its status is not -1, while other chats
     * with status -1 are. getMetadata must not return null here.
     */
    public void sendChatMessage(Chat chat) {
        if (chat == null) {
            return;
        }
        chat.setSendedByMe(true);
        messageDatabase.insertChat(chat);
        ChatDialog dialog =
                MessageDatabase.getInstance().getChatDialog(chat.getAfid(), chat.getChatAfid());
        if (dialog == null) {
            dialog = new ChatDialog();
            dialog.setChatDialogData(chat, 0);
        } else {
            dialog.setChatDialogData(chat, dialog.getUnreads());
        }
        if (chat.getStatus() == 3) {
            dialog.setIsSending(2);
        }
        messageDatabase.insertChatDialog(dialog);
        if (chat.getStatus() != 3 && chat.getStatus() != 4) {
            if (chat.getMetadata().equals("img")) {
                if (chat.getStatus() != -1) {
                    ChatPair chatPair = new ChatPair(chat, dialog);
                    String json = new Gson().toJson(chatPair);
                    MsgDispatcher.getInstance()
                            .enqueue(UserSessionManager.getInstance().getUserId(), "MSG_CHAT", json);
                }
            } else {
                ChatPair chatPair = new ChatPair(chat, dialog);
                String json = new Gson().toJson(chatPair);
                MsgDispatcher.getInstance()
                        .enqueue(UserSessionManager.getInstance().getUserId(), "MSG_CHAT", json);
            }
        }
    }

    public void updateDialogFlag(String afid, String otherAfid, boolean isBlock) {
        messageDatabase.setDialogBlocked(afid, otherAfid, isBlock);
    }

    public void setPopTime(long popTime) {
        AppSettings.putLong("pop_time", popTime);
    }

    public void updateDialogTimestamps(String afid, long from, long to, int type) {
        if (afid != null) {
            messageDatabase.updateChatStatus(afid, from, to, type);
        }
    }

    public void deleteMessages(String afid, String uid) {
        // The uid "Content" takes the markOtherMessagesRead path and ignores afid; any other uid
        // marks messages for that afid and uid.
        if ("Content".equals(uid)) {
            messageDatabase.markOtherMessagesRead();
        } else {
            messageDatabase.markMessagesRead(afid, uid);
        }
        LiveEventBus.get("refresh_message_fragment_ui").post("refresh_message_fragment_ui");

    }

    /**
     * Removing first then putting leaves a single entry for a listener registered twice.
     */
    public void registerUiListener(MessageUiListener listener) {
        unregisterUiListener(listener);
        uiListeners.put(listener.hashCode(), listener);
    }

    public void registerChatListener(ChatListener listener) {
        unregisterChatListener(listener);
        dialogListeners.put(listener.hashCode(), listener);
    }

    public void registerDialogListener(DialogListener listener) {
        unregisterDialogListener(listener);
        chatListeners.put(listener.hashCode(), listener);
    }

    /**
     * True when the dialog is blocked in the database. With chat setting 1 and a following cache
     * available, it is also true when the other user is not followed. With setting 1, a
     * non-blocked dialog and an unfollowed user, the result is true; with setting 0 it depends on
     * the block flag alone.
     */
    public boolean canShowDialog(String afid, String otherAfid) {
        if (AppSettings.getInt(AppSettings.CHAT_SETTING_KEY, 0) == 1) {
            if (UserSessionManager.getInstance() == null
                    || UserSessionManager.getInstance().getFollowingCache() == null) {
                return messageDatabase.isDialogBlocked(afid, otherAfid);
            }
            if (messageDatabase.isDialogBlocked(afid, otherAfid)) {
                return true;
            } else {
                return !UserSessionManager.getInstance().getFollowingCache().isFollowing(otherAfid);
            }

        } else {
            return messageDatabase.isDialogBlocked(afid, otherAfid);
        }
    }


    public int getUnreadCount(String afid, String otherAfid) {
        return messageDatabase.deleteChats(afid, otherAfid);
    }

    public void updateLastTime(String afid, long time) {
        messageDatabase.deleteMessages(afid, time);
    }

    /**
     * Same trim as the constructor, for whichever user id the session holds now; skipped if no
     * database was obtained.
     */
    public void refreshUserData() {
        if (messageDatabase != null) {
            messageDatabase.trimOldData(UserSessionManager.getInstance().getUserId());
        }
    }

    public void startPolling() {
        messagePuller.pullMessagesAsync();
    }

    /**
     * A null afid gives null, not an empty list. Under chat setting 1, each non-blocked dialog
     * gets its block flag set from "not followed"; the changed flags live only on the returned
     * objects, as nothing is inserted here.
     */
    public List getDialogs(String afid) {
        if (afid == null) {
            return null;
        }
        List dialogs = messageDatabase.getChatDialogs(afid);
        if (AppSettings.getInt(AppSettings.CHAT_SETTING_KEY, 0) == 1) {
            if (UserSessionManager.getInstance() != null
                    && UserSessionManager.getInstance().getFollowingCache() != null) {
                for (ChatDialog dialog : (List<ChatDialog>) dialogs) {
                    if (dialog.isBlock()) {
                        dialog.setBlock(true);
                    } else {
                        // Appending "" turns getChatAfid's value into the String that isFollowing
                        // takes.
                        dialog.setBlock(
                                !UserSessionManager.getInstance()
                                        .getFollowingCache()
                                        .isFollowing(dialog.getChatAfid() + ""));
                    }
                }
            }
        }
        return dialogs;
    }

    /**
     * A null id yields a new empty list rather than null, unlike getDialogs.
     */
    public List getChatHistory(String afid, String otherId, Long id, int limit) {
        if (afid != null && otherId != null) {
            return messageDatabase.getChats(afid, otherId, id, limit);
        } else {
            return new ArrayList();
        }
    }

    public void restoreMessages() {
        loadCachedMessages();
    }

    public long getPopTime() {
        return AppSettings.getLong("pop_time", 0L);
    }

    /**
     * Returns false for CMD_REWARD_AD, and for a message marked isPop whose isPopOnly is "T";
     * otherwise true. A non-pop message only triggers removeSubSuccMessage. A pop message first
     * tries to replace a queued one of the same command or expire kind, moving it to the end.
     * Otherwise the message is queued, evicting when five or more entries are present.
     */
    public boolean handlePopMessage(Message msg) {
        if ("CMD_REWARD_AD".equals(msg.getCmd())) {
            return false;
        }


        // With no data object the message takes the non-pop path at the end.
        JsonObject data = msg.getData();
        if (data != null
                && data.has("isPop")
                && "T".equals(data.get("isPop").getAsString())) {
            if (isPopCmd(msg.getCmd())) {
                for (int i = 0; i < popMessages.size(); i++) {
                    String cmd = ((Message) popMessages.get(i)).getCmd();
                    if (cmd.equals(msg.getCmd())
                            || (isSubExpireCmd(msg.getCmd()) && isSubExpireCmd(cmd))) {
                        popMessages.remove(i);
                        popMessages.add(msg);
                        // A replacement keeps the queue size unchanged and skips the capacity
                        // handling below.
                        return !data.has("isPopOnly")
                                || !"T".equals(data.get("isPopOnly").getAsString());
                    }
                }
            }
            // Each of the four live commands first drops its own earlier copy; then the first
            // entry that is not a pop command is evicted and the new message appended. If every
            // entry is a pop command, the new message is not added. Example: [UPDATE_APP,
            // SUB_GUIDE, FISSION_GAME, X, Y] plus FISSION_GAME drops index 2, evicts X and
            // appends, leaving four entries.
            if (popMessages.size() >= 5) {
                if ("CMD_LIVE_CONSUME_GUIDE".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_CONSUME_GUIDE".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                } else if ("CMD_LIVE_FISSION_AGENCY".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_FISSION_AGENCY".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                } else if ("CMD_LIVE_FISSION_GAME".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_FISSION_GAME".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                }else if ("CMD_LIVE_VIDEO_BANNED".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_VIDEO_BANNED".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                }


                for (int i = 0; i < popMessages.size(); i++) {
                    if (!isPopCmd(((Message) popMessages.get(i)).getCmd())) {
                        popMessages.remove(i);
                        popMessages.add(msg);
                        break;
                    }
                }
            } else {
                // Under five entries the message is always appended, after any earlier copy of the
                // same live command is dropped.
                if ("CMD_LIVE_CONSUME_GUIDE".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_CONSUME_GUIDE".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                } else if ("CMD_LIVE_FISSION_AGENCY".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_FISSION_AGENCY".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                } else if ("CMD_LIVE_FISSION_GAME".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_FISSION_GAME".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                }else if ("CMD_LIVE_VIDEO_BANNED".equals(msg.getCmd())) {
                    for (int i = 0; i < popMessages.size(); i++) {
                        if ("CMD_LIVE_VIDEO_BANNED".equals(
                                ((Message) popMessages.get(i)).getCmd())) {
                            popMessages.remove(i);
                            break;
                        }
                    }
                }


                popMessages.add(msg);
            }
            return !data.has("isPopOnly")
                    || !"T".equals(data.get("isPopOnly").getAsString());
        } else {
            removeSubSuccMessage(msg.getCmd());
        }
        return true;
    }

    /**
     * ChatListeners receive the dialog list and UI listeners receive the notification list;
     * Hashtable gives no fixed call order.
     */
    public void notifyDialogsChanged(List dialogs, List notifications) {
        for (Iterator iterator = dialogListeners.values().iterator();
                iterator.hasNext(); ) {
            ChatListener listener = (ChatListener) iterator.next();
            listener.onChatListUpdated(dialogs);
        }
        for (Iterator iterator = uiListeners.values().iterator(); iterator.hasNext(); ) {
            MessageUiListener uiListener = (MessageUiListener) iterator.next();
            uiListener.onChatsLoaded(notifications);
        }
    }

    /**
     * The listeners here are those added through registerDialogListener.
     */
    public void notifyUserChanged(List userItems) {
        for (Iterator iterator = chatListeners.values().iterator(); iterator.hasNext(); ) {
            DialogListener listener = (DialogListener) iterator.next();
            listener.onMessageUpdate(userItems);
        }
    }


    /**
     * ChatListeners get the chat while UI listeners get its dialog, both with the same otherId and
     * uid.
     */
    public void notifyMessageReceived(Chat chat, ChatDialog dialog, int otherId, String uid) {
        for (Iterator iterator = dialogListeners.values().iterator();
                iterator.hasNext(); ) {
            ChatListener listener = (ChatListener) iterator.next();
            listener.onChatAction(chat, otherId, uid);
        }

        for (Iterator iterator = uiListeners.values().iterator(); iterator.hasNext(); ) {
            MessageUiListener uiListener = (MessageUiListener) iterator.next();
            uiListener.onDialogAction(dialog, otherId, uid);
        }
    }

    /** The app came to the foreground: pulls the messages, unless a pull has just been made. */
    public void onAppForeground() {
        if (messagePuller != null) {
            messagePuller.schedulePull();
        }
    }

    public void stopPolling() {
        messagePuller.schedulePull();
    }


     public List getChatPage(String afid, String uid) {
        return messageDatabase.getSystemMessages(afid, uid);
    }


    public int getObreRelTeamUnread(String afid) {
        return messageDatabase.getUnreadCount(afid, "Messages-ObreRelTeam");
    }

    public int getUnreadTotal(String afid) {
        return messageDatabase.getUnreadChatCount(afid);
    }

    public List getMessageItems(String afid, String uid) {
        return messageDatabase.getCommentMessages(afid, uid);
    }
}
