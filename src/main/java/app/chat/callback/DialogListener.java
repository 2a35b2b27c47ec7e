/*
 * Callback that receives an updated message list, typed as a raw List.
 */
package app.chat.callback;

import java.util.List;

public interface DialogListener {
    void onMessageUpdate(List messages);
}
