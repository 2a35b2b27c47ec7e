/*
 * Callback for loaded ChatDialog lists and for an action code with a message on one dialog.
 */
package app.chat.callback;

import com.obrerel.storage.db.ChatDialog;

import java.util.List;

public interface MessageUiListener {
    void onChatsLoaded(List<ChatDialog> chats);

    void onDialogAction(ChatDialog dialog, int action, String message);
}
