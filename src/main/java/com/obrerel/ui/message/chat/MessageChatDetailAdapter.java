package com.obrerel.ui.message.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import app.live.listener.ChatImageListener;

/**
 * The rows of one conversation, newest first (the list is laid out reversed): date dividers,
 * text, pictures, shared cards, and a prompt for chats this version cannot show.
 */
public class MessageChatDetailAdapter extends RecyclerView.Adapter<BaseViewHolderEx> {

    private static final int TYPE_DATE = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_LAYOUT = 3;
    private static final int TYPE_OTHER = 4;

    public interface ItemClickListener {
        void onItemClick(Chat data);
    }

    /** Asked before a failed picture is sent again; it also does the sending. */
    public ChatImageListener blackCallback;

    private final List<Chat> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private long lastLoadTime;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Older rows go after the ones shown, i.e. above them on screen. */
    public void addOldData(List chats) {
        if (chats == null || chats.isEmpty()) return;
        int start = data.size();
        data.addAll(chats);
        notifyItemRangeInserted(start, chats.size());
    }

    /** Newer rows go first, i.e. next to the input. */
    public void addNewData(List chats) {
        if (chats == null || chats.isEmpty()) return;
        data.addAll(0, chats);
        notifyItemRangeInserted(0, chats.size());
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * While a picture uploads (percent below 100) its row shows the sending mark; the row keeps
     * no percent of its own.
     */
    public void setUploadProgress(Chat chat, int percent) {
        int position = indexOf(chat);
        if (position < 0 || percent >= 100) return;
        Chat row = data.get(position);
        if (row.getStatus() != 0) {
            row.setStatus(0);
            notifyItemChanged(position);
        }
    }

    /**
     * Copies the status of chat to the row with the same reference and redraws it.
     * Returns the row's position, or -1 when no row has that reference.
     */
    public int updateStatus(Chat chat) {
        int position = indexOf(chat);
        if (position < 0) return -1;
        data.get(position).setStatus(chat.getStatus());
        notifyItemChanged(position);
        return position;
    }

    /**
     * Redraws the rows when the screen comes back, so that the date dividers ("today" shows only
     * the time) follow the current day.
     */
    public void loadLastTime() {
        if (lastLoadTime != 0 && !data.isEmpty()) notifyDataSetChanged();
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Shows the first source of a picture chat: the local file while it exists (a picture sent
     * from this phone), else the stored picture.
     */
    public void buildPicture(Chat chat, ImageView imageView) {
        JsonObject source = firstSource(chat);
        if (source == null) {
            ImageLoader.setImage(imageView, null, 0);
            return;
        }
        String localPath = getString(source, "localPath");
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.setImage(imageView, new File(localPath), 0);
        } else {
            ImageLoader.setImage(imageView, ItemCache.getInstance().getFullUrl(getString(source, "sourceID")), 0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = data.get(position);
        String metadata = chat.getMetadata();
        if ("METADATA_DATE".equals(metadata)) return TYPE_DATE;
        if ("text".equals(metadata)) return TYPE_TEXT;
        if ("img".equals(metadata)) return TYPE_PICTURE;
        if (metadata != null && metadata.startsWith("deeplink")) return TYPE_LAYOUT;
        return TYPE_OTHER;
    }

    @NonNull
    @Override
    public BaseViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        BaseViewHolderEx holder;
        switch (viewType) {
            case TYPE_DATE:
                view = CustomDateMessageViewHolder.getDateMessageView(parent.getContext());
                holder = new CustomDateMessageViewHolder(view);
                break;
            case TYPE_TEXT:
                view = CustomIncomingTextMessageViewHolder.getIncomingTextView(parent.getContext());
                holder = new CustomIncomingTextMessageViewHolder(view);
                break;
            case TYPE_PICTURE:
                view = CustomIncomingPictureViewHolder.getIncomingImageView(parent.getContext());
                holder = new CustomIncomingPictureViewHolder(view, this);
                break;
            case TYPE_LAYOUT:
                view = CustomIncomingLayoutMessageViewHolder.getIncomingLayoutView(parent.getContext());
                holder = new CustomIncomingLayoutMessageViewHolder(view);
                break;
            default:
                view = CustomOtherMessageViewHolder.getOtherMessageView(parent.getContext());
                holder = new CustomOtherMessageViewHolder(view);
                break;
        }
        // The rows are inflated without a parent, so they get the list's width here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderEx holder, int position) {
        Chat chat = data.get(position);
        if (holder instanceof CustomDateMessageViewHolder) {
            ((CustomDateMessageViewHolder) holder).onBind(chat, holder.itemView.getContext());
            return;
        } else if (holder instanceof CustomIncomingTextMessageViewHolder) {
            ((CustomIncomingTextMessageViewHolder) holder).onBind(chat, holder.itemView.getContext());
        } else if (holder instanceof CustomIncomingPictureViewHolder) {
            ((CustomIncomingPictureViewHolder) holder).onBind(chat, holder.itemView.getContext());
        } else if (holder instanceof CustomIncomingLayoutMessageViewHolder) {
            ((CustomIncomingLayoutMessageViewHolder) holder).onBind(chat, holder.itemView.getContext());
        } else if (holder instanceof CustomOtherMessageViewHolder) {
            ((CustomOtherMessageViewHolder) holder).onBind(chat, holder.itemView.getContext());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture of mine that failed to send (2) or never started (-1) is sent again.
                if ("img".equals(chat.getMetadata()) && chat.isSendedByMe()
                        && (chat.getStatus() == 2 || chat.getStatus() == -1)) {
                    resendPicture(chat);
                    return;
                }
                if (itemClickListener != null) itemClickListener.onItemClick(chat);
            }
        });
    }

    private void resendPicture(Chat chat) {
        if (blackCallback == null || !blackCallback.canSend()) return;
        JsonObject source = firstSource(chat);
        if (source == null) return;
        ImageItem imageItem = new ImageItem();
        imageItem.path = getString(source, "localPath");
        if (TextUtils.isEmpty(imageItem.path) || !new File(imageItem.path).exists()) return;
        imageItem.width = source.has("width") ? source.get("width").getAsInt() : 0;
        imageItem.height = source.has("height") ? source.get("height").getAsInt() : 0;
        chat.setStatus(0);
        updateStatus(chat);
        blackCallback.onImageSent(imageItem, chat);
    }

    private int indexOf(Chat chat) {
        if (chat == null || chat.getMsgReference() == null) return -1;
        for (int i = 0; i < data.size(); i++) {
            Chat item = data.get(i);
            // Date dividers have no reference; a text row split off a card shares the card's, so
            // the metadata must match too.
            if (chat.getMsgReference().equals(item.getMsgReference())
                    && TextUtils.equals(chat.getMetadata(), item.getMetadata())) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject firstSource(Chat chat) {
        JsonObject chatData = chat.getChatData();
        if (chatData == null || !chatData.has("sources") || !chatData.get("sources").isJsonArray()) {
            return null;
        }
        JsonArray sources = chatData.getAsJsonArray("sources");
        if (sources.size() == 0 || !sources.get(0).isJsonObject()) return null;
        return sources.get(0).getAsJsonObject();
    }

    private static String getString(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
