/*
 * Binds an incoming picture message. The adapter that created the holder draws the picture through
 * its buildPicture, the sender avatar is loaded through ItemCache, and the sending and failed
 * indicators follow the chat status. Tapping the avatar opens the sender's profile.
 */
package com.obrerel.ui.message.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.image.ImageLoader;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.NavigationUtils;
import com.belnelin.drarelia.R;

public class CustomIncomingPictureViewHolder extends BaseViewHolderEx {

  private final ImageView imgPic;
  private final ImageView circleImageView;
  private final ImageButton messageSending;
  private final ImageButton ib_message_fail;
  /**
   * The owning adapter is kept so that each bind can hand the picture loading for imgPic to it.
   */
  private MessageChatDetailAdapter messageChatDetailAdapter;

  public CustomIncomingPictureViewHolder(
      View itemView, MessageChatDetailAdapter messageChatDetailAdapter) {
    super(itemView);
    this.messageChatDetailAdapter = messageChatDetailAdapter;
    imgPic = itemView.findViewById(R.id.imgPicture);
    circleImageView = itemView.findViewById(R.id.messageUserAvatar);
    messageSending = itemView.findViewById(R.id.sending_message);
    ib_message_fail = itemView.findViewById(R.id.message_fail);
  }

  public static View getIncomingImageView(Context context) {
    return View.inflate(context, R.layout.item_custom_incoming_pic_message, null);
  }

  public void onBind(Chat chat, Context context) {
    messageChatDetailAdapter.buildPicture(chat, imgPic);
    ImageLoader.setImage(
        circleImageView,
        ItemCache.getInstance().getFullUrl(chat.getSender().getAvatar()),
        R.drawable.icon_user_default);
    // Both indicators are hidden first, so a recycled holder drops the previous message's state.
    // Any status other than 0 or 2 shows neither indicator.
    messageSending.setVisibility(View.GONE);
    ib_message_fail.setVisibility(View.GONE);
    // 0: sending, 2: failed
    if (chat.getStatus() == 0) {
      messageSending.setVisibility(View.VISIBLE);
    } else if (chat.getStatus() == 2) {
      ib_message_fail.setVisibility(View.VISIBLE);
    }
    // The listener is set again on every bind, so it captures the sender of the chat currently
    // bound.
    circleImageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NavigationUtils.openUserProfile(
                context, "" + chat.getSender().getAfid(), "", null);
          }
        });
  }
}
