/*
 * Shows a user's room-entry banner: a medal row, the name, an 80x80-sized avatar and an animated
 * halo around it. setData is the only entry point and updates each part on its own. Name and
 * avatar stay unchanged when their inputs are empty, while the medal row and the halo are re-set
 * on every call.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import java.util.List;

import app.image.ImageLoader;

public class RoomEnterView extends ConstraintLayout {

    private View rootView;
    private ShapeableImageView headImage;
    private LiveMedalListView medalListView;
    private TextView nameText;
    private CommonLottieView haloView;

    public RoomEnterView(@NonNull Context context) {
        this(context, null);
    }

    public RoomEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomEnterView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_enter, this);
        bindViews();
    }

    private void bindViews() {
        headImage = rootView.findViewById(R.id.image_head);
        medalListView = rootView.findViewById(R.id.live_listView);
        nameText = rootView.findViewById(R.id.tv_name);
        // rootView is this view itself, since the layout was inflated into it, so this lookup
        // searches the same tree as the others.
        haloView = findViewById(R.id.avatar_halo_iv);
        haloView.setCanJust(true);
    }

    /**
     * A failed halo load hides the halo instead of leaving an empty frame.
     */
    private void onAvatarLoadFailed(Throwable throwable) {
        haloView.setVisibility(INVISIBLE);
    }

    /**
     * Hides the halo first, so a null halo or a failed load ends invisible. A non-null halo is
     * turned into a full URL, shown, tagged with that URL, and plays only while
     * AppConfig.animationsEnabled is set.
     */
    private void loadAvatarHalo(String halo) {
        haloView.setVisibility(INVISIBLE);
        final String url = ItemCache.getInstance().getFullUrl(halo);
        haloView.setFailureListener(this::onAvatarLoadFailed);
        if (halo != null) {
            haloView.setVisibility(VISIBLE);
            haloView.setAnimationFromUrl(url);
            haloView.setTag(url);
            if (AppConfig.animationsEnabled) {
                haloView.playAnimation();
            }
        } else {
            haloView.pauseAnimation();
            haloView.setVisibility(INVISIBLE);
        }
    }

    public void setData(
            List<LiveMedalListBean> medalList,
            String name,
            String headUrl,
            String channleTag,
            String halo) {
        // An empty or missing medal list hides the row entirely rather than showing it blank.
        if (ObjectUtils.isNotEmptyList(medalList)) {
            medalListView.setVisibility(VISIBLE);
            medalListView.setMedalSize(1, 0);
            medalListView.setMaxWrapWidth(300);
            medalListView.setMedalList(medalList, channleTag);
        } else {
            medalListView.setVisibility(GONE);
        }

        if (ObjectUtils.isNotEmpty(name)) {
            if (nameText != null) {
                nameText.setText(name);
            }
        }

        if (ObjectUtils.isNotEmpty(headUrl)) {
            if (headImage != null) {
                // The avatar URL first gets the 80x80 size suffix, then is expanded to a full URL,
                // with the default head drawable as placeholder.
                String fullUrl =
                        ItemCache.getInstance().getFullUrl(ImageUrlUtils.applySize(headUrl, "_80_80."));
                ImageLoader.setImage(headImage, fullUrl, R.drawable.icon_live_default_user_head);
            }
        }
        loadAvatarHalo(halo);
    }
}
