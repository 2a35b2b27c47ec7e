/*
 * Tells RecyclerView's DiffUtil how to compare online-user entries. Identity is the user id.
 * Content is the user id together with nickname and avatar URL.
 */
package com.obrerel.ui.live.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.drarelia.common.entity.RoomOnlineUserBean;

public class RoomUserDiffCallback extends DiffUtil.ItemCallback<RoomOnlineUserBean.UserBean> {
    @Override
    public boolean areItemsTheSame(@NonNull RoomOnlineUserBean.UserBean oldItem, @NonNull RoomOnlineUserBean.UserBean newItem) {
        // Matching user ids make two entries the same row even if their other fields differ. A
        // null id on the old item throws.
        return oldItem.getUserId().equals(newItem.getUserId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull RoomOnlineUserBean.UserBean oldItem, @NonNull RoomOnlineUserBean.UserBean newItem) {
        // Any difference in nickname or icon URL triggers a rebind. Each getter on the old item
        // must be non-null, because equals is called on it.
        return oldItem.getUserId().equals(newItem.getUserId())&&
                oldItem.getNickName().equals(newItem.getNickName())&&
                oldItem.getIconMagicUrl().equals(newItem.getIconMagicUrl())&&
                oldItem.getUserId().equals(newItem.getUserId());
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull RoomOnlineUserBean.UserBean oldItem, @NonNull RoomOnlineUserBean.UserBean newItem) {
        // The superclass returns null, so changed rows are rebound in full, without a partial
        // payload.
        return super.getChangePayload(oldItem, newItem);
    }
}
