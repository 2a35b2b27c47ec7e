/*
 * Binds one PK record team member to a single avatar image. LivePkRecordAdapter builds one of
 * these adapters for each avatar row it fills.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LivePkRecord;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

public class LivePkRecordMemberAdapter extends BaseCommonAdapter<LivePkRecord.TeamMember> {

    private final Context mContext;

    public LivePkRecordMemberAdapter(Context context, List<LivePkRecord.TeamMember> data) {
        super(R.layout.item_pk_record_member, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolderEx baseViewHolder, LivePkRecord.TeamMember item) {
        ShapeableImageView iv_user_portrait = baseViewHolder.getView(R.id.iv_user_portrait);
        // The "_120_120." suffix is appended before ItemCache.getFullUrl resolves the address. The
        // default seat head drawable goes to ImageLoader as the third argument.
        String iconMagicUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSize(item.iconMagicUrl, "_120_120."));
        ImageLoader.setImage(iv_user_portrait, iconMagicUrl, R.drawable.icon_live_seat_default_user_head);
    }

}
