/*
 * Binds each wish-list user to a row with nickname and portrait. Implementing LoadMoreModule lets
 * the list fetch further pages through the adapter's load-more support.
 */
package com.obrerel.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveWatchHostWishItemBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class LiveWatchHostWishUserListAdapter extends BaseCommonAdapter<LiveWatchHostWishItemBean> implements LoadMoreModule {
    public LiveWatchHostWishUserListAdapter() {
        super(R.layout.item_live_host_gift_wish_user_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holderEx, LiveWatchHostWishItemBean itemBean) {
        // A null item leaves the row's views as they were bound before.
        if (ObjectUtils.isNull(itemBean)) return;
        holderEx.setText(R.id.tv_nickname,itemBean.getUserName());
        // The icon path gets an "_80_80." size suffix and is resolved with getFullUrl, and the
        // default head drawable is passed for when no image is shown.
        ImageLoader.setImage((ImageView) holderEx.getView(R.id.iv_user_portrait), ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(itemBean.getIconMagicUrl(),"_80_80.")), R.drawable.icon_live_default_user_head);
    }
}
