/*
 * Binds gift cells from GiftBean items and uses countMap, set by the caller, to hold a count for
 * each gift id. A gift with a count above zero is drawn lit, with the count in tv_b_count and the
 * light background. Other gifts show x0, with the icon grayed by a zero-saturation color filter on
 * a hardware layer and the unlit background. The price, stock and expiry views are set first from
 * the gift's type and tab type, and tv_b_count is then overwritten with the count.
 */
package com.obrerel.ui.live.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import app.image.ImageLoader;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import java.util.HashMap;

public class GiftProfileAdapter extends BaseCommonAdapter<GiftBean> {

    /**
     * Public and may be null, which leaves every gift unlit; isLight looks keys up as the gift id
     * in decimal string form, such as "105".
     */
    public HashMap<String,Integer> countMap;

    public GiftProfileAdapter() {
        super(R.layout.item_gift_profile);
    }

    public boolean isLight(GiftBean item){
        // Builds the string key from getGiftId for both lookups; a null map, a missing key or a
        // count of 0 returns false.
        return countMap != null && countMap.get(""+item.getGiftId()) != null && countMap.get(""+item.getGiftId()) > 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, GiftBean item) {
        if(item.isEmpty()){
            // INVISIBLE keeps the cell's size, so an empty filler item still holds its slot in the
            // grid.
            helper.getView(R.id.cl_content).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.cl_content).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_gift_name,item.getName());
        // Type 1 or tab type 2 takes the priced path. A positive discount goes in tv_b_count with
        // the regular price in tv_discount_bcount, so discount 80 on bcoin 100 shows 80 and 100.
        if (item.getType() == 1 || item.getTabType() == 2){
            helper.setVisible(R.id.tv_count,false);
            helper.setGone(R.id.tv_item_expire, true);
            helper.setGone(R.id.ll_bcount, false );
            if(item.getDiscountBcoin() > 0){
                helper.setText(R.id.tv_b_count, String.valueOf(item.getDiscountBcoin()));
                helper.setGone(R.id.cl_discount_bcount, true);
                helper.setText(R.id.tv_discount_bcount, String.valueOf(item.getBcoin()));
            } else {
                helper.setText(R.id.tv_b_count, String.valueOf(item.getBcoin()));
                helper.setGone(R.id.cl_discount_bcount, true);
            }
        } else {
            // Other gifts hide the price block and write the available count into tv_count.
            helper.setGone(R.id.ll_bcount, true );
            if (item.getAvailableNum() >= 0) {
                helper.setText(R.id.tv_count, String.valueOf(item.getAvailableNum()));
                helper.setVisible(R.id.tv_count,false);
            } else {
                helper.setVisible(R.id.tv_count,false);
            }
            if (item.getExpiringNum() > 0){
                helper.setVisible(R.id.tv_item_expire, false);
                // The expiry string is given the expiring count and the hour as its two arguments,
                // for example "3" and "12".
                helper.setText(R.id.tv_item_expire, String.format(getContext().getString(R.string.Live_room_giftbox_disappear), String.valueOf(item.getExpiringNum()), String.valueOf(item.getHour())));
            } else {
                helper.setVisible(R.id.tv_item_expire, false);
            }
        }
        if(item.getType() == 2){
            helper.setVisible(R.id.tv_count,false);
        }
        if (isLight(item)) {
            helper.setText(R.id.tv_b_count,"x"+ FormatUtils.formatShortNumber((long) countMap.get(item.getGiftId()))+" ");
            Paint mPaint = new Paint();
            ColorMatrix mSatMatrix = new ColorMatrix();
            mSatMatrix.setSaturation(0);
            mPaint.setColorFilter(null);
            // A paint with no color filter on the layer removes the gray that a recycled cell may
            // still carry from an unlit bind.
            helper.getView(R.id.iv_gift).setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            helper.setBackgroundResource(R.id.cl_gift, R.drawable.bg_gift_item_light);
        } else {
            helper.setText(R.id.tv_b_count,"x"+FormatUtils.formatShortNumber(0L)+" ");
            Paint mPaint = new Paint();
            ColorMatrix mSatMatrix = new ColorMatrix();
            mSatMatrix.setSaturation(0);
            // A saturation of 0 makes the color matrix grayscale, so the icon is drawn in gray
            // through this paint on the hardware layer.
            ColorMatrixColorFilter mSatFilter = new ColorMatrixColorFilter(mSatMatrix);
            mPaint.setColorFilter(mSatFilter);
            helper.getView(R.id.iv_gift).setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            helper.setBackgroundResource(R.id.cl_gift,R.drawable.bg_gift_item_unlight);
        }

        helper.setGone(R.id.iv_lock,true);
        getItemPosition(item);
        // The icon is requested at 200x200, resolved through ItemCache.getApiUrl, with a
        // placeholder drawable while it loads.
        ImageLoader.setImageSized(helper.getView(R.id.iv_gift),ItemCache.getInstance().getApiUrl(ImageUrlUtils.withSize(item.getIcon(), "_200_200.")),R.drawable.icon_live_gifts_place,0);

    }
}
