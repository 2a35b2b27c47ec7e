/*
 * Renders one wish gift in the banner: its icon, its name and its progress toward the target. A
 * null bean leaves the view as it was.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageLoader;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.belnelin.drarelia.R;

public class LiveHostWishBannerItemView extends ConstraintLayout {

    private TextView nameText;
    private ImageView giftIcon;
    private TextView countText;

    public LiveHostWishBannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHostWishBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostWishBannerItemView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_live_host_wish_banner_item, this, true);
        findViews();
    }

    private void findViews() {
        nameText = findViewById(R.id.tv_gift_name);
        giftIcon = findViewById(R.id.iv_gift);
        countText = findViewById(R.id.tv_count);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(LiveHostWishGiftBean giftBean) {
        if (giftBean != null) {
            // The icon URL is first given the "_200_200." size suffix, then resolved through
            // ItemCache; a placeholder shows until the image loads.
            String icon =
                    ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(giftBean.getIcon(), "_200_200."));
            ImageLoader.setImage(giftIcon, icon, R.drawable.icon_live_gifts_place);
            nameText.setText(giftBean.getName());
            // Progress caps the received side at the target and adds "+": 12 received of 10 shows
            // "10+/10", 7 of 10 shows "7/10", and 10 of 10 shows "10/10".
            String wishProcess =
                    giftBean.getReceiveCount() > giftBean.getWishCount()
                            ? (giftBean.getWishCount() + "+/" + giftBean.getWishCount())
                            : (giftBean.getReceiveCount() + "/" + giftBean.getWishCount());
            countText.setText(wishProcess);
        }
    }
}
