/*
 * Callback for an action on one Chat with a message, and chat-list updates.
 */
package app.chat.callback;

import com.obrerel.storage.db.Chat;

import java.util.List;

public interface ChatListener {
    void onChatAction(Chat chat, int action, String message);

    void onChatListUpdated(List<Chat> chats);
}
