/*
 * Binds PK-end sponsors into rows with an avatar, a name and a head stroke. The placeholder image
 * depends on whether a user is present, and the stroke drawable depends on the public type field.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LivePkEndInfo;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

public class LivePkEndSponsorAdapter extends BaseCommonAdapter<LivePkEndInfo.TeamMember> {

    private final Context mContext;
    /**
     * Set by the caller; 0 selects the pk_a stroke and any other value selects pk_b. Changing it
     * affects only rows bound afterwards, because convert reads it at bind time.
     */
    public int type;

    public LivePkEndSponsorAdapter(Context context, List<LivePkEndInfo.TeamMember> data) {
        super(R.layout.item_pk_end_sponsor, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolderEx baseViewHolder, LivePkEndInfo.TeamMember item) {
        ShapeableImageView iv_user_portrait = baseViewHolder.getView(R.id.iv_user_portrait);
        View findViewById = baseViewHolder.getView(R.id.v_head_stroke);
        TextView iv_user_name = baseViewHolder.getView(R.id.tv_name);

        String imageUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSize(item.iconMagicUrl, "_120_120."));
        // A userId of 0 marks an entry with no sponsor. It is loaded with the
        // icon_no_one_sponsored drawable as the third argument, while real users get the default
        // seat head drawable.
        if (item.userId == 0) {
            ImageLoader.setImage(iv_user_portrait, imageUrl, R.drawable.icon_no_one_sponsored);
        } else {
            ImageLoader.setImage(iv_user_portrait, imageUrl, R.drawable.icon_live_seat_default_user_head);
        }
        iv_user_name.setText(item.userName);
        if (type == 0) {
            findViewById.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_a);
        } else {
            findViewById.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_b);
        }
    }
}
