/*
 * Holds a Chat together with its ChatDialog; both are set once in the constructor and exposed only
 * through getters.
 */
package chat;

import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;

public class ChatPair {
    private Chat chat;
    private ChatDialog chatDialog;

    public ChatPair(Chat chat, ChatDialog chatDialog) {
        this.chat = chat;
        this.chatDialog = chatDialog;
    }

    public Chat getChat() {
        return chat;
    }

    public ChatDialog getChatDialog() {
        return chatDialog;
    }
}
