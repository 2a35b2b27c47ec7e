package com.obrerel.biz.fcm;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;
import chat.MessageDatabase;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.Message;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches server messages into MessageDatabase and posts the results to MessageManager on the main
 * thread. One pull runs at a time, guarded by the pulling flag.
 */
public class MessagePuller {

    private long lastPullTime;
    private volatile boolean pulling;

    /**
     * Runs on the JSON thread and pulls only when the cooldown has passed since the last
     * successful pull. Any exception clears pulling so later pulls are not blocked.
     */
    private void scheduleBackgroundPull() {

        ThreadDispatcher.getInstance().postToJsonThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long _lastPullTime = MessagePuller.this.lastPullTime;
                    if (System.currentTimeMillis() - _lastPullTime
                            > readCoolDownTime()) {
                        doPull();
                        refreshFcmToken();
                    }
                } catch (Exception e) {
                    pulling = false;
                }
            }

        });

    }

    /**
     * The holder class creates the single instance on first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static abstract class InstanceHolder {
        private static final MessagePuller instance = new MessagePuller();
        static MessagePuller get() {
            return instance;
        }
    }

    public static MessagePuller getInstance() {
        return InstanceHolder.get();
    }

    private MessagePuller() {
     
        // Called only so the database singleton is created along with this one; the result is
        // discarded.
        MessageDatabase.getInstance();

    }

    /**
     * A missing or non-positive setting falls back to 15 minutes: 1000 * 60 * 15 = 900000 ms.
     */
    private long readCoolDownTime() {
        long coolDownTime = AppSettings.getLong("PULL_MESSAGE_COOL_DOWN_TIME", 0);
        return coolDownTime > 0 ? coolDownTime : 1000L * 60 * 15;
    }

    /**
     * Both early returns happen before pulling is set, so they leave the flag unchanged. If this
     * method throws, its callers reset pulling.
     */
    private void doPull() throws IOException {
        if (MessageDatabase.getInstance() == null){
            return;
        }
        synchronized (this) {
            if (pulling){
                return;
            }
            pulling = true;
        }
        String userId = UserSessionManager.getInstance().getUserId();
        // Index 0 is the user message id and index 1 the device message id, as the response keys
        // below show.
        long[] pullParams = MessageDatabase.getInstance().getMessageIndex(userId);
        try {
            Retrofit retrofit = ApiManager.getRetrofit();
            // Against this one fixed base URL both indexes are zeroed, so the pull starts from the
            // beginning. A failed lookup is ignored and the stored indexes are kept.
            if (retrofit != null && "https://test-api.streaming.example/".equals(retrofit.baseUrl().url().toString())) {
                pullParams[0] = 0L;
                pullParams[1] = 0L;
            }
        } catch (Exception ignored) {
        }
        // The device index is passed first and the user index second.
        Response<JsonObject> resp = ApiManager.getMsgApi().pullServerMessages(pullParams[1], pullParams[0]).execute();
        JsonObject body = resp.body();
        if (body != null) {
            if (body.has("minMaxUserMsgID")) {
                pullParams[0] = body.get("minMaxUserMsgID").getAsLong();
            }
            if (body.has("minMaxDeviceMsgID")) {
                pullParams[1] = body.get("minMaxDeviceMsgID").getAsLong();
            }

            // Indexes are saved whenever a body arrives, even when the code below is not 0.
            MessageDatabase.getInstance().saveMessageIndex(userId, pullParams[0], pullParams[1]);

        }
        // Only HTTP 200 with code 0 restarts the cooldown, so a failed pull can be retried at once
        // from scheduleBackgroundPull.
        if (resp.code() == 200 && body != null && body.has("code") && body.get("code").getAsInt() == 0) {
            lastPullTime = System.currentTimeMillis();
        }
        if (body == null || !body.has("messages")){
            pulling = false;
            return;
        }
        JsonElement rawMessages = body.get("messages");
        if (rawMessages == null || rawMessages.isJsonNull()){
            pulling = false;
            return;
        }
        Type messageCollectionType = new TypeToken<List<Message>>() {}.getType();

        Gson gson = new Gson();
        List<Message> messages = gson.fromJson(rawMessages, messageCollectionType);
        List<Chat> newMessages = new ArrayList<>();
        List<ChatDialog> dialogs = new ArrayList<>();
        Map<String, List<Chat>> chatGroups = new LinkedHashMap<>();
        List<Message> toRemove = new ArrayList<>(5);
        // Iterates from last to first, so the chat lists below are built in reverse of server
        // order.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (Message.isChatType(message.getCmd())) {
                if (userId != null) {
                    // A non-numeric user id throws NumberFormatException, which ends the pull; the
                    // caller then clears pulling.
                    long uid = Long.valueOf(userId);
                    Chat chat = new Chat();
                    chat.initFromMessage(uid, message);

                    MessageDatabase.getInstance().insertChat(chat);
                    newMessages.add(chat);

                    // Chats are grouped per sender and partner pair, and LinkedHashMap keeps the
                    // order in which pairs were first met.
                    String dialogKey = chat.getAfid() + "_" + chat.getChatAfid();
                    List<Chat> chatList = chatGroups.get(dialogKey);
                    if (chatList == null) {
                        chatList = new ArrayList<>();
                    }
                    chatList.add(chat);
                    chatGroups.put(dialogKey, chatList);
                }
            } else {
                if (MessageManager.getInstance().handlePopMessage(message)) {
                    if (Message.isContentType(message.getCmd())) {
                        message.setModuleType("Content");
                        message.setMsgType("Content");
                    } else if (Message.isActivityType(message.getCmd())) {
                        message.setModuleType("ACTIVITY");
                        message.setMsgType("ACTIVITY");
                    } else if (Message.isMessagesFollowersType(message.getCmd())) {
                        message.setModuleType("Message");
                        message.setMsgType("Messages-Followers");
                    } else if (Message.isMessagesCommentsType(message.getCmd())) {
                        message.setModuleType("Message");
                        message.setMsgType("Messages-Comments");
                    } else if (Message.isMessagesMentionsType(message.getCmd())) {
                        message.setModuleType("Message");
                        message.setMsgType("Messages-Mentions");
                    } else if (Message.isMessagesLikesType(message.getCmd())) {
                        message.setModuleType("Message");
                        message.setMsgType("Messages-Likes");
                    } else if (Message.isMessagesObreRelTeamType(message.getCmd())) {
                        message.setModuleType("Message");
                        message.setMsgType("Messages-ObreRelTeam");
                    }
                    MessageDatabase.getInstance().insertMessage(message);
                } else {
                    toRemove.add(message);
                }
            }
        }

        if (toRemove.size() > 0) {
            for (Message message : toRemove) {
                // Removes by equals, once per entry, so dropped messages are not dispatched.
                messages.remove(message);
            }
            toRemove.clear();
        }

        Set<Map.Entry<String, List<Chat>>> entries = chatGroups.entrySet();
        for (Map.Entry<String, List<Chat>> entry : entries) {
            List<Chat> chats = entry.getValue();
            if (chats != null) {
                // Every stored list has at least one chat. Its last element came earliest in the
                // server list.
                Chat lastChat = chats.get(chats.size() - 1);
                long uid = lastChat.getAfid();
                long targetId = lastChat.getChatAfid();
                ChatDialog dialog = MessageDatabase.getInstance().getChatDialog(uid, targetId);
                if (dialog == null) {
                    dialog = new ChatDialog();
                    dialog.setChatDialogData(lastChat, chats.size());
                } else {
                    // New chats add to the unread count already stored for the dialog.
                    dialog.setChatDialogData(lastChat, dialog.getUnreads() + chats.size());
                }
                MessageDatabase.getInstance().insertChatDialog(dialog);
                dialogs.add(dialog);
            }
        }

        if (newMessages.size() > 0) {
            // Reversing undoes the backward loop, so newMessages follows server order.
            Collections.reverse(newMessages);
        }

        if (dialogs.size() > 0) {
            Collections.reverse(dialogs);
        }
        // Messages are dispatched even when empty, but dialogs go out only when new chats exist.
        dispatchMessages(messages, newMessages, dialogs);

        pulling = false;
    }

    public void refreshFcmToken() {
        if (AppConfig.tokenRefreshEnabled) {
            FcmTokenRegistrar.getInstance().ensureTokenSynced();
        }
    }

    /**
     * Unlike schedulePull, this skips the cooldown check and pulls at once.
     */
    public void pullMessagesAsync() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<String>() {

                    protected void pullAndRefresh(String value) {
                        try {
                            doPull();
                            refreshFcmToken();
                        } catch (Exception e) {
                            pulling = false;
                        }
                    }

                    @Override
                    protected void onDone(String value) {
                        pullAndRefresh(value);
                    }

                    @Override
                    protected void onException(ResultException e) {

                    }
                });
    }

    public void schedulePull() {
        scheduleBackgroundPull();
    }

    /**
     * Posts to the main thread handler, so listeners run on the UI thread.
     */
    public void dispatchMessages(List<Message> messages, List<Chat> newMessages, List<ChatDialog> dialogs) {
        MusicApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().notifyUserChanged(messages);
                if (newMessages != null && newMessages.size() > 0) {
                    MessageManager.getInstance().notifyDialogsChanged(newMessages, dialogs);
                }
            }
        });
    }

}
