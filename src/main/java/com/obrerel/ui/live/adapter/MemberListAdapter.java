/*
 * Binds online room members to rows with nickname, portrait and, only when a context was given,
 * the B-coin each member has sent. Load-more paging is enabled through LoadMoreModule.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

public class MemberListAdapter extends BaseCommonAdapter<RoomOnlineUserBean.UserBean> implements LoadMoreModule {
    /**
     * Used only as a switch: it is non-null only after the three-argument constructor, which turns
     * on the sent-coin text.
     */
    private Context mContext;

    /**
     * With this constructor mContext stays null, so tv_gift_count is never set by convert.
     */
    public MemberListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MemberListAdapter(Context context,int layoutResId, @Nullable List<RoomOnlineUserBean.UserBean> data) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holderEx, RoomOnlineUserBean.UserBean itemBean) {
        if (ObjectUtils.isNull(itemBean)) return;
        holderEx.setText(R.id.tv_member_name,itemBean.getNickName());
        // Without a context the gift count view keeps whatever the layout or an earlier binding
        // put there.
        if (ObjectUtils.isNotNull(mContext)){
            holderEx.setText(R.id.tv_gift_count,itemBean.getSentBCoin() + "");
        }

        ImageLoader.setImage((ImageView) holderEx.getView(R.id.iv_member_portrait), ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(itemBean.getIconMagicUrl(),"_80_80.")), R.drawable.icon_live_default_user_head);
    }
}
