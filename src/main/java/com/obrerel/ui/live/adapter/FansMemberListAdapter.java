/*
 * Lists fan club members in three row kinds, chosen by each item's getItemType: a header with the
 * member count, member rows, and a bottom row that binds nothing. A member row shows the name,
 * formatted points, level badge and avatar, and passes taps on the badge or avatar to the listener
 * as a click type plus the member's user id. The badge's layout background is stored on the view
 * when the holder is created and put back on every bind, then replaced by the icon image once it
 * loads. This way a recycled row does not keep another member's badge.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.FanMemberInfo;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import java.util.List;

public class FansMemberListAdapter extends BaseMultiItemQuickAdapter<FanMemberInfo.MemberInfos, BaseViewHolder> {
    /**
     * These values must match what MemberInfos.getItemType returns; the constructor maps each one
     * to its layout.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_TOP = 2;

    private FansLevelClickListener mFansLevelClickListener;

    /**
     * Sent as the first argument of onLevelClick so the listener can tell a badge tap from an
     * avatar tap.
     */
    public static final int CLICK_TYPE_LEVEL = 0;
    public static final int CLICK_TYPE_HEAD = 1;

    public FansMemberListAdapter(@Nullable List<FanMemberInfo.MemberInfos> data) {
        super(data);
        addItemType(TYPE_ITEM, R.layout.layout_fans_member_item);
        addItemType(TYPE_BOTTOM, R.layout.layout_live_fans_member_bottom);
        addItemType(TYPE_TOP, R.layout.layout_live_fans_member_number);
    }

    /**
     * May stay null; each click lambda checks it when tapped, so taps are ignored until a listener
     * is set.
     */
    public void setFansLevelClickListener(FansLevelClickListener mFansLevelClickListener) {
        this.mFansLevelClickListener = mFansLevelClickListener;
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Keeps the badge's background from the layout, for rows whose member has no icon.
        if (viewType == TYPE_ITEM) {
            TextView fansLevel = viewHolder.getView(R.id.fans_level);
            // The badge's own id serves as the tag key, and the stored drawable is what convert
            // restores.
            fansLevel.setTag(R.id.fans_level, fansLevel.getBackground());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, FanMemberInfo.MemberInfos item) {
        switch(item.getItemType()){
            case TYPE_ITEM:
                TextView fansUserName = helper.getView(R.id.tv_fans_user_name);
                TextView fansPoint = helper.getView(R.id.tv_fans_point);
                TextView fansLevel = helper.getView(R.id.fans_level);
                ShapeableImageView fansIv = helper.getView(R.id.iv_fans_avatar);
                fansUserName.setText(item.getNickName());
                // Formatted with grouping and no decimals, so 12345 points show as "12,345" in an
                // English locale, followed by the localized points label.
                fansPoint.setText(NumberUtils.format(item.getPoints(),true,0)+" "+getContext().getString(R.string.Live_lorderio_guide_join_points));
                // Adding "" makes the level number into text, so level 7 shows "7".
                fansLevel.setText(""+item.getLevel());
                // Both lambdas capture this item, so each bind replaces the listeners with ones
                // for the member now in the row.
                fansLevel.setOnClickListener(v -> {
                    if(mFansLevelClickListener != null){
                        mFansLevelClickListener.onLevelClick(CLICK_TYPE_LEVEL,item.getUserId());
                    }
                });
                fansIv.setOnClickListener(v -> {
                    if(mFansLevelClickListener != null){
                        mFansLevelClickListener.onLevelClick(CLICK_TYPE_HEAD,item.getUserId());
                    }
                });
                String icon = item.getIcon();
                // The badge background loads only when an icon is present, requested with the
                // 24x24 size suffix. Without an icon the layout's background is put back.
                fansLevel.setBackground((Drawable) fansLevel.getTag(R.id.fans_level));
                if(ObjectUtils.isNotEmpty(icon)){
                    // ItemCache turns the sized icon path into a full URL. The target turns the
                    // loaded bitmap into a Drawable and sets it as the badge background, and
                    // onLoadCleared leaves the current background as it is.
                    ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSize(icon, "_24_24.")), 0, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable bg = ImageUtils.bitmap2Drawable(resource);
                            fansLevel.setBackground(bg);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                // The avatar comes from getIconMagicUrl at the 80x80 size, with the default head
                // drawable as placeholder.
                ImageLoader.setImage((ImageView) helper.getView(R.id.iv_fans_avatar),
                        ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSize(item.getIconMagicUrl(), "_80_80.")),
                        R.drawable.icon_live_default_user_head);
                break;
            case TYPE_BOTTOM:
                break;
            case TYPE_TOP:
                // Header rows read only getMemberSize, so 1500 shows as the members label, a
                // colon, then "1,500".
                TextView fansMember = helper.getView(R.id.tv_fans_member);
                fansMember.setText(String.format("%s: %s",getContext().getString(R.string.Live_lorderio_guide_join_members),
                        NumberUtils.format(item.getMemberSize(),true,0)));
                break;
        }
    }

    /**
     * The type is CLICK_TYPE_LEVEL for a badge tap or CLICK_TYPE_HEAD for an avatar tap.
     */
    public interface  FansLevelClickListener{
        void onLevelClick(int type,String userId);
    }
}
