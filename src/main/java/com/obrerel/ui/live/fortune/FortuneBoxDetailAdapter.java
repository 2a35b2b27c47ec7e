/*
 * Binds one row of a fortune box claim list: the user's avatar, loaded with a default head image
 * as placeholder, the user name and the bcoin amount.
 */
package com.obrerel.ui.live.fortune;

import android.view.View;
import android.widget.TextView;

import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxDetail;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;

import java.util.List;

public class FortuneBoxDetailAdapter extends TrackPointAdapter<LiveFortuneBoxDetail.Item> implements View.OnClickListener{
    public FortuneBoxDetailAdapter(List<LiveFortuneBoxDetail.Item> data) {
        super(R.layout.fortune_box_claim_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolderEx helper, LiveFortuneBoxDetail.Item item) {
        super.convert(helper, item);

        RoundImageView iv_user_icon = (RoundImageView) helper.getViewOrNull(R.id.iv_user_icon);
        TextView tv_name = (TextView) helper.getViewOrNull(R.id.tv_name);
        TextView tv_bcoins = (TextView) helper.getViewOrNull(R.id.tv_bcoins);

        // ItemCache resolves the avatar path to a full URL before loading.
        ImageLoader.setImage(iv_user_icon, ItemCache.getInstance().getApiUrl(item.getAvatar()), R.drawable.icon_live_default_user_head);
        tv_name.setText(item.getUserName());
        // The amount is placed into the bcoins_num string using the locale that
        // FormatUtils.resolveLocale picks for this context.
        tv_bcoins.setText(String.format(FormatUtils.resolveLocale(getContext()), getContext().getString(R.string.bcoins_num), item.getBcoin()));
    }

    @Override
    public void onClick(View v) {

    }
}
