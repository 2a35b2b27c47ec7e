/*
 * Image-sending callback: canSend gates sending, and onImageSent reports the ImageItem sent in a
 * Chat.
 */
package app.live.listener;

import com.obrerel.storage.db.Chat;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

public interface ChatImageListener {

    boolean canSend();

    void onImageSent(ImageItem imageItem, Chat chat);
}
