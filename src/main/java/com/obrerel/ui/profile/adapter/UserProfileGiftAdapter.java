/*
 * Renders one cell of a profile gift grid: the gift's name, a 200x200 icon, and the count the
 * profile holds, looked up in giftInfo by gift id. Held gifts get the user_profile_gift_p
 * background and an icon in full color; missing ones show x0, the user_profile_gift_n background
 * and a grayscale icon. When the pager marks the grid clickable, tapping a cell opens
 * GiftSendDialog for the profile user, and the profile is reloaded through
 * UserProfileActivity.loadProfile when the dialog's callback runs.
 */
package com.obrerel.ui.profile.adapter;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.dialog.GiftSendDialog;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.util.List;
import java.util.Map;

import skin.SkinHelper;

public class UserProfileGiftAdapter extends TrackPointAdapter<GiftBean> {

    /**
     * Maps a gift id string to its count; an absent key means the gift is not held.
     */
    private Map<String, Integer> giftInfo;
    private boolean isClickable;

    private UserProfileActivity context;


    public UserProfileGiftAdapter(UserProfileActivity context, List<GiftBean> data, Map<String, Integer> giftInfo, boolean isClickable) {
        super(R.layout.user_profile_gift_item, data);
        this.context = context;
        this.giftInfo = giftInfo;
        this.isClickable = isClickable;
    }

    @Override
    protected void convert(BaseViewHolderEx holder, GiftBean gift) {
        super.convert(holder, gift);
        SkinHelper.getInstance().applySkin(holder.itemView());

        ImageView iv_gift_bg = (ImageView) holder.getViewOrNull(R.id.iv_gift_bg);
        ImageView iv_gift_icon = (ImageView) holder.getViewOrNull(R.id.iv_gift_icon);
        TextView tv_gift_name = (TextView) holder.getViewOrNull(R.id.tv_gift_name);
        TextView tv_gift_num = (TextView) holder.getViewOrNull(R.id.tv_gift_num);

        tv_gift_name.setText(gift.getName());
        // Adds the _200_200. size suffix, then resolves the path through ItemCache.getApiUrl;
        // gift_icon is the placeholder.
        String url = ImageUrlUtils.addSizeSuffix(gift.getIcon(), "_200_200.");
        url = ItemCache.getInstance().getApiUrl(url);
        ImageLoader.setImageSized(iv_gift_icon, url, R.drawable.gift_icon, 0);

        boolean gotGift=false;
        // The key is the gift id as a string to match giftInfo's keys; for example, id 15 looks up
        // "15".
        String key=gift.getGiftId()+"";
        if(giftInfo.get(key)!=null){
            gotGift=true;
            // Shows "x", the short-formatted count and a trailing space.
            tv_gift_num.setText("x"+FormatUtils.formatShortNumber(giftInfo.get(key).intValue()) +" ");
            iv_gift_bg.setBackgroundResource(R.drawable.user_profile_gift_p);
            // A transparent SRC_ATOP filter replaces the grayscale filter that a recycled cell may
            // still carry.
            iv_gift_icon.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        }else{
            gotGift=false;

            tv_gift_num.setText("x"+FormatUtils.formatShortNumber(0L) +" ");
            iv_gift_bg.setBackgroundResource(R.drawable.user_profile_gift_n);
            // Gifts not received yet are shown in grayscale
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            iv_gift_icon.setColorFilter(filter);
        }

        if (NetworkUtils2.alwaysFalse()) {
            iv_gift_bg.setVisibility(View.INVISIBLE);
        }
        // isClickable is fixed per adapter, so either every cell of a grid gets a listener or none
        // does.
        if(isClickable){
            // Copied into a final local so the listener keeps the held state seen at bind time.
            final boolean ownGift=gotGift;
            holder.itemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped so that one tap opens one dialog.
                    if (CommonUtils.isQuickClick()) {
                        return;
                    }
                    GiftSendDialog.newInstance(context.getProfileUserId(), gift, ownGift, new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the profile once the dialog runs its callback.
                            context.loadProfile();
                        }
                    }).showDialog(context.getSupportFragmentManager());
                }
            });
        }
    }
}
