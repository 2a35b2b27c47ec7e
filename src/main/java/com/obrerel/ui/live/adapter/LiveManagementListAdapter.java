/*
 * Lists users on a live room management page in one of two modes, admins or blacklisted users. The
 * mode is fixed when the adapter is constructed, and the current viewer's role is read from
 * LiveRoomState on each bind. Together they decide whether the remove button appears. Taps on that
 * button reach the child click listener.
 */
package com.obrerel.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveManagementListBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;

/**
 * des: 直播间管理页列表Adapter
 */
public class LiveManagementListAdapter extends BaseCommonAdapter<LiveManagementListBean> implements LoadMoreModule {
    public static final int DATA_MODE_ADMIN = 0;
    public static final int DATA_MODE_BLACK_LIST = 1;

    /**
     * Set from the constructor and read on every bind; rows already on screen keep their remove
     * visibility until they are rebound.
     */
    public int mDataMode;

    public LiveManagementListAdapter(int dataMode) {
        super(R.layout.item_live_management_list);
        mDataMode = dataMode;
        addChildClickViewIds(R.id.tv_remove);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveManagementListBean item) {
        // A null item leaves the holder exactly as it was last bound.
        if (ObjectUtils.isNull(item)) {
            return;
        }
        holder.setText(R.id.tv_nickname, item.getUserName());
        String avatarUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSizeSuffix(item.getIconMagicUrl(), "_80_80."));
        ImageLoader.setImage((ImageView) holder.getView(R.id.iv_user_portrait), avatarUrl, R.drawable.icon_live_default_user_head);
        // In admin mode only the room host sees remove; in blacklist mode the host or a moderator
        // does. Every other case, including an unknown mode value, makes the button gone so that
        // it takes no space.
        if (mDataMode == DATA_MODE_ADMIN && LiveRoomState.getInstance().isRoomHost()) {
            holder.setVisible(R.id.tv_remove, true);
        } else if (mDataMode == DATA_MODE_BLACK_LIST && (LiveRoomState.getInstance().isRoomHost() || LiveRoomState.getInstance().isModerator())) {
            holder.setVisible(R.id.tv_remove, true);
        } else {
            holder.setGone(R.id.tv_remove, true);
        }
    }
}
