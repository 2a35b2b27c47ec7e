/* Stand-in backend (see StubServer): the messages area. A sent chat is kept per receiver (the
 * "messages" list, in memory) and handed to the receiver's next pull; push tokens, user settings
 * and uploaded logs are recorded. */
package server;

import com.obrerel.lib.util.EncryptUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // message = JSON {msgReference, cmd, msgAfid, data {metadata, content, chatData, sender, receiver}}
        server.on("message/chat", r -> {
            JsonObject sender = store.sessionUser(r);
            if (sender == null) return Reply.error(2005, "Please log in");
            // the app sends the whole envelope encrypted with its own cipher (SendChatTask)
            String sent = r.param("message", "{}");
            String plain = EncryptUtil.decrypt(sent);
            JsonObject message = JsonParser.parseString(plain == null ? sent : plain).getAsJsonObject();
            JsonObject data = message.getAsJsonObject("data");
            long to = data.getAsJsonObject("receiver").get("afid").getAsLong();
            if (store.user(to) == null) return Reply.error(2041, "No such user");
            message.addProperty("msgID", store.nextId());
            message.addProperty("msgAfid", sender.get("afid").getAsLong());
            message.addProperty("timestamp", System.currentTimeMillis());
            message.addProperty("to", to);
            store.list("messages").add(message);
            Store.log("chat " + sender.get("afid") + " -> " + to + ": " + data.get("content"));
            return Reply.error(0, "success");
        });
        // -> bare {code, desc, messages, minMaxUserMsgID, minMaxDeviceMsgID}: the user's messages after the given id,
        // newest first (MessagePuller.doPull takes the first of a dialog's messages as its latest)
        server.on("message/pull", r -> {
            JsonObject user = store.sessionUser(r);
            long after = Long.parseLong(r.param("minMaxUserMsgID", "0"));
            List<JsonElement> messages = new ArrayList<>();
            long last = after;
            if (user != null) {
                for (JsonElement e : store.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("to").getAsLong() != user.get("afid").getAsLong() || m.get("msgID").getAsLong() <= after) continue;
                    messages.add(0, m);
                    last = Math.max(last, m.get("msgID").getAsLong());
                }
            }
            Store.log("pull for " + (user == null ? "no session" : user.get("afid")) + ": " + messages.size() + " message(s)");
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("desc", "success");
            body.add("messages", Reply.GSON.toJsonTree(messages));
            body.addProperty("minMaxUserMsgID", last);
            body.addProperty("minMaxDeviceMsgID", Long.parseLong(r.param("minMaxDeviceMsgID", "0")));
            return Reply.json(body);
        });
        server.on("message/bindFcmToken", r -> {
            JsonObject user = store.sessionUser(r);
            if (user != null) user.addProperty("fcmToken", r.param("token"));
            return Reply.error(0, "success");
        });
        // status for a chat partner (targetAfid), kept on the user
        server.on("message/settingUser", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(2005, "Please log in");
            if (!user.has("chatSettings")) user.add("chatSettings", new JsonObject());
            user.getAsJsonObject("chatSettings").addProperty(r.param("targetAfid", ""), r.intParam("status", 0));
            return Reply.error(0, "success");
        });
        server.on("log/batchUploadLogs", r -> {
            Store.log("logs uploaded: " + r.body.length + " bytes");
            return Reply.error(0, "success");
        });
    }
}
