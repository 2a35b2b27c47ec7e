/*
 * Shows lucky-draw winners as rows of avatar, user name and won coin count, using one fixed row
 * layout.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.image.ImageLoader;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveLuckyResultBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveResultAdapter extends BaseCommonAdapter<LiveLuckyResultBean.Result> {
    public int type;
    private final Context mContext;

    public LiveResultAdapter(Context context, List<LiveLuckyResultBean.Result> data) {
        super(R.layout.item_luck_results, data);
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolderEx helper, LiveLuckyResultBean.Result item) {
        ShapeableImageView iv_user_portrait = helper.getView(R.id.iv_user_portrait);
        View v_head_stroke= helper.getView(R.id.v_head_stroke);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_coins = helper.getView(R.id.tv_coins);
        // The avatar path gets a 120x120 size suffix and is resolved to a full URL; the default
        // seat head shows while loading or on failure.
        ImageLoader.setImage(iv_user_portrait,
                ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(item.avatar, "_120_120." )),
                R.drawable.icon_live_seat_default_user_head);
        tv_name.setText(item.username);
        // Winning coins render with a leading "x" and a trailing space, e.g. 30 becomes "x30 ".
        tv_coins.setText("x" + item.winningBCoins+" ");
    }

}
