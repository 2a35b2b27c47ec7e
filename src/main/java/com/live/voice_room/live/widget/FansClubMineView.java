/*
 * Shows the current user's fan club row: avatar, nickname, points and level, with a level icon
 * loaded as the background of the level text. setData fills the row, or hides it when given
 * nothing. Avatar and level taps go to the listener set through setFansLevelClickListener,
 * together with the stored owner's user id. The child views are looked up once after inflation,
 * and taps do nothing until both a listener and owner info are present.
 */
package com.live.voice_room.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.module.room.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.live.voice_room.live.model.FanMemberInfo;

import com.drarelia.base.utils.ImageLoader;

import com.drarelia.base.utils.ImageUrlHelper;

import fansclub.FansClubActions;

import com.obrerel.lib.util.ImageUrlUtils;

public class FansClubMineView extends ConstraintLayout {
    public View rootView;
    public ImageView avatarView;
    public TextView nameView, pointsView, levelView;

    public FansClubMineView(Context context) {
        this(context, null);
    }

    public FansClubMineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansClubMineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Receives action code 0 for a level tap and 1 for an avatar tap, each with the owner's user
     * id.
     */
    public FansClubActions.OnFansClickListener clickListener;
    public FanMemberInfo.OwnerInfo ownerInfo;

    public void setFansLevelClickListener(FansClubActions.OnFansClickListener listener) {
        clickListener = listener;
    }

    private void onLevelClick(View view) {
        if (clickListener != null && ownerInfo != null) {
            String id = ownerInfo.getUserId();
            clickListener.onAction(0, id);
        }
    }


    private void onAvatarClick(View view) {
        if (clickListener != null && ownerInfo != null) {
            String id = ownerInfo.getUserId();
            clickListener.onAction(1, id);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setData(FanMemberInfo.OwnerInfo ownerInfo) {
        // With no owner info the whole row is GONE and the stored ownerInfo field is not replaced.
        if (ObjectUtils.isEmpty(ownerInfo)) {
            setContentVisible(false);
            return;
        }
        this.ownerInfo = ownerInfo;
        setContentVisible(true);
        nameView.setText(ownerInfo.getNickName());
        // Points are formatted with grouping and no decimals, e.g. 12345 gives "12,345 Points" in
        // a locale that groups with commas.
        pointsView.setText(NumberUtils.format(ownerInfo.getPoints(), true, 0) + " Points");
        // Concatenating with an empty string makes a String, so setText treats the level as text
        // whatever type getLevel returns.
        levelView.setText(ownerInfo.getLevel() + "");
        String avatarMagicUrl = ownerInfo.getIconMagicUrl();
        // The size suffix is appended first, and ImageUrlHelper then resolves the final URL from
        // the result.
        String url = ImageUrlHelper.getInstance().resolveUrl(ImageUrlUtils.appendSizeSuffix(avatarMagicUrl, "_80_80."));
        ImageLoader.loadImage(avatarView, url, R.drawable.icon_live_default_user_head);
        //等级图标
        String manLevelUrl = ownerInfo.getIcon();
        // Without a level icon, levelView's background is left unchanged.
        if (ObjectUtils.isNotEmpty(manLevelUrl)) {
            //加载网络图片之后进行处理
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Drawable drawable = ImageUtils.bitmap2Drawable(resource);
                    levelView.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };
            String mLevelUrl = ImageUrlHelper.getInstance().resolveUrl(ImageUrlUtils.appendSizeSuffix(manLevelUrl, "_24_24."));
            ImageLoader.loadBitmap(getContext(), mLevelUrl, 0, target);
        }
    }


    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so rootView
        // is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_club_list_mine, this);
        findViews();
    }

    @SuppressLint("CheckResult")
    public final void findViews() {
        avatarView = rootView.findViewById(R.id.iv_fans_avatar);
        nameView = rootView.findViewById(R.id.tv_fans_user_name);
        pointsView = rootView.findViewById(R.id.tv_fans_point);
        levelView = rootView.findViewById(R.id.fans_level);
        // The listener and ownerInfo are checked when the tap happens, so
        // setFansLevelClickListener can be called before or after setData.
        avatarView.setOnClickListener(this::onAvatarClick);
        levelView.setOnClickListener(this::onLevelClick);
    }


    /**
     * Returns this so calls can be chained.
     */
    public FansClubMineView setContentVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }
}
