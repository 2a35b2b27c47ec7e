/*
 * Binds PK-end team members into avatar rows in which only the last row is treated differently.
 * That row shows the iv_top marker and passes false as the last portrait argument, while every
 * other row hides the marker and passes true.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LivePkEndInfo;
import com.obrerel.ui.live.widget.RightMoonView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.List;

public class LivePkEndMemberAdapter extends BaseCommonAdapter<LivePkEndInfo.TeamMember> {

    private final Context mContext;

    public LivePkEndMemberAdapter(Context context, List<LivePkEndInfo.TeamMember> data) {
        super(R.layout.item_pk_end_member, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolderEx baseViewHolder, LivePkEndInfo.TeamMember item) {
        ImageView iv_top = baseViewHolder.getView(R.id.iv_top);
        RightMoonView iv_user_portrait = baseViewHolder.getView(R.id.iv_user_portrait);

        // With 4 items, only layoutPosition 3 shows the marker. INVISIBLE, unlike GONE, keeps the
        // marker's space on the other rows.
        iv_top.setVisibility(baseViewHolder.layoutPosition() == (getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);

        // The "_120_120." size suffix is appended by ImageUrlUtils before ItemCache turns the path
        // into a full address.
        String imageUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSize(item.iconMagicUrl, "_120_120."));
        // Every row is drawn with 5dp and 1.5f. The boolean is true for every row except the last.
        iv_user_portrait.setImageBitmap(imageUrl, CommonUtils.dpToPx(5.0F), 1.5f, baseViewHolder.layoutPosition() != (getItemCount() - 1));

    }

}
