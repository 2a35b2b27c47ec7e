package com.obrerel.biz.fcm;

import android.app.Activity;

import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.share.control.ShareContent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Builds chats from the logged-in user and passes them to MessageManager for sending.
 */
public abstract class ChatShareHelper {

    /**
     * Builds a text chat from the logged-in user and hands it to MessageManager.
     * Shows the login dialog and returns null when nobody is logged in.
     */
    public static Chat createTextChat(Activity activity, ChatUser chatUser, String dstId, boolean inDatabaseOnly) {
        // The user copy is read before the auth check but used only after it succeeds.
        User prefUser = UserSessionManager.getInstance().getUserCopy();
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(activity, 3);
            return null;
        }
        ChatUser sender = new ChatUser(prefUser.getUid(), prefUser.getUserName(), prefUser.getName(),
                prefUser.getSex(), prefUser.getAvatar("_120_120."));
        // A text chat starts with an empty JSON payload.
        JsonObject raw = new JsonObject();
        String srcId = prefUser.getUid();
        String msgType = "text";
        Chat tmp = new Chat(srcId, dstId, msgType, raw, sender, chatUser);
        // Status 3 is set only when inDatabaseOnly is true; otherwise the Chat keeps its default
        // status.
        if (inDatabaseOnly){
            tmp.setStatus(3);
        }
        MessageManager.getInstance().sendChatMessage(tmp);
        return tmp;
    }


    /**
     * The share content is serialized with Gson into the chat payload. Without a login only the
     * login dialog is shown.
     */
    public static void shareDeeplink(Activity activity, ChatUser chatUser, String dstId, ShareContent content) {
        User prefUser = UserSessionManager.getInstance().getUserCopy();
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(activity, 3);
            return;
        }
        ChatUser sender = new ChatUser(prefUser.getUid(), prefUser.getUserName(), prefUser.getName(),
                prefUser.getSex(), prefUser.getAvatar("_80_80."));
        Gson gson = new Gson();
        String json = gson.toJson(content);
        JsonParser parser = new JsonParser();
        JsonObject raw = parser.parse(json).getAsJsonObject();
        String srcId = prefUser.getUid();

        // Buzz shares use a separate metadata type so they can be told apart from other deeplinks.
        if (content.getShareObj() instanceof Buzz) {
            Chat tmp = new Chat(srcId, dstId, Chat.METADATA_DEEPLINK_BUZZ, raw, sender, chatUser);
            MessageManager.getInstance().sendChatMessage(tmp);
        } else {
            Chat tmp = new Chat(srcId, dstId, "deeplink", raw, sender, chatUser);
            MessageManager.getInstance().sendChatMessage(tmp);
        }
    }


}
