/*
 * Shows the current user's own fan-club row: avatar, nickname, points and level badge, all filled
 * from one owner record. setData hides the view when the record is null; otherwise it shows the
 * view, fills the texts and starts loading the avatar and the level icon. Taps on the avatar and
 * on the level badge go to the same listener, told apart by a first argument of 1 or 0. Taps are
 * passed on only once both a listener and an owner are set.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageLoader;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.FansMemberListAdapter;
import com.obrerel.ui.live.model.FanMemberInfo;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

public class FansClubMineView extends ConstraintLayout {

    private View rootView;

    private ImageView avatarView;

    private TextView nameView;

    private TextView pointView;

    private TextView levelView;

    private FanMemberInfo.OwnerInfo owner;
    private FansMemberListAdapter.FansLevelClickListener levelClickListener;

    public FansClubMineView(@NonNull Context context) {
        this(context, null);
    }

    public FansClubMineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansClubMineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With this view as the root, the layout is attached here and inflate returns this view,
        // so rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_club_list_mine, this);
        bindViews();
    }

    private void bindViews() {
        avatarView = rootView.findViewById(R.id.iv_fans_avatar);
        nameView = rootView.findViewById(R.id.tv_fans_user_name);
        pointView = rootView.findViewById(R.id.tv_fans_point);
        levelView = rootView.findViewById(R.id.fans_level);
        avatarView.setOnClickListener(this::onAvatarClick);
        levelView.setOnClickListener(this::onLevelClick);
    }

    private void onAvatarClick(View view) {
        if (levelClickListener != null && owner != null) {
            String userId = owner.getUserId();
            // 1 marks an avatar tap; onLevelClick below passes 0 for the level badge.
            levelClickListener.onLevelClick(1, userId);
        }
    }

    private void onLevelClick(View view) {
        if (levelClickListener != null && owner != null) {
            String userId = owner.getUserId();
            levelClickListener.onLevelClick(0, userId);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public FansClubMineView setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
        return this;
    }

    @SuppressLint("SetTextI18n")
    public void setData(FanMemberInfo.OwnerInfo ownerInfo) {
        // A null record hides the view and leaves the earlier owner and texts in place.
        if (ObjectUtils.isNull(ownerInfo)) {
            setShown(false);
            return;
        }
        this.owner = ownerInfo;
        setShown(true);
        nameView.setText(ownerInfo.getNickName());
        // The SuppressLint above covers these concatenated texts; the points count is formatted by
        // NumberUtils, and " Points" is appended as a fixed English string.
        pointView.setText(NumberUtils.format(ownerInfo.getPoints(),true,0) + " Points");
        levelView.setText(ownerInfo.getLevel() + "");
        // The avatar URL gets an _80_80. size suffix, is made into a full URL by ItemCache, and
        // falls back to the default head.
        ImageLoader.setImage(avatarView, ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendImageSuffix(ownerInfo.getIconMagicUrl(), "_80_80.")), R.drawable.icon_live_default_user_head);
        String levelUrl = ownerInfo.getIcon();
        // The level icon, with an _24_24. suffix, is loaded only when a URL exists and becomes the
        // level text's background. With no URL, the background from earlier data is kept.
        if (ObjectUtils.isNotEmpty(levelUrl)) {
            // A placeholder id of 0 passes no placeholder, and onLoadCleared leaves the current
            // background as it is.
            ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendImageSuffix(levelUrl, "_24_24.")),0,new CustomTarget() {
                @Override
                public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                    Bitmap bitmap = (Bitmap) o;
                    Drawable drawable = ImageUtils.bitmap2Drawable(bitmap);
                    levelView.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    public void setFansLevelClickListener(FansMemberListAdapter.FansLevelClickListener listener) {
        this.levelClickListener = listener;
    }
}
