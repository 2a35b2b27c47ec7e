/*
 * Entry banner for a room that shows a user's avatar, name and medal list. It inflates its layout
 * once and looks up the three child views, and setData then fills each one only when its value is
 * non-empty, leaving previous content in place otherwise.
 */
package com.live.voice_room.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.common.view.medal.LiveMedalListView;
import com.drarelia.module.room.R;
import com.google.android.material.imageview.ShapeableImageView;

import com.drarelia.base.utils.ImageLoader;
import com.drarelia.base.utils.ImageUrlHelper;

import java.util.List;

import com.obrerel.lib.util.ImageUrlUtils;

public class RoomEnterView extends ConstraintLayout {
    public View rootView;
    public LiveMedalListView medalListView;
    public ShapeableImageView headImage;
    public TextView nameText;

    public RoomEnterView(Context context) {
        this(context, null);
    }

    public RoomEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_enter, this);
        bindViews();
    }

    @SuppressLint("CheckResult")
    public final void bindViews() {
        headImage = rootView.findViewById(R.id.image_head);
        medalListView = rootView.findViewById(R.id.live_listView);
        nameText = rootView.findViewById(R.id.tv_name);
    }

    /**
     * @param medal    勋章集合
     * @param roomId   房间id
     * @param headUrl  头像
     * @param nickName 昵称
     */
    public void setData(List<LiveMedalListBean> medal, String nickName, String headUrl, String roomId) {
        // The medal size and maximum wrap width are set right before each list is applied, so they
        // are in effect whenever the list renders.
        if (ObjectUtils.isNotEmpty(medal)) {
            medalListView.setMedalSize(1, 0);
            medalListView.setMaxWrapWidth(150);
            medalListView.setMedalList(medal, roomId);
        }
        if (ObjectUtils.isNotEmpty(nickName)) {
            if (nameText != null) {
                nameText.setText(nickName);
            }
        }
        if (ObjectUtils.isNotEmpty(headUrl)) {
            if (headImage != null) {
                // The "_80_80." size suffix is added to the relative URL first, and the result is
                // then expanded to a full URL; the default head drawable is passed to the loader
                // with it.
                headUrl = ImageUrlHelper.getInstance().getFullUrl(ImageUrlUtils.withSizeSuffix(headUrl, "_80_80."));
                ImageLoader.loadImage(headImage, headUrl, R.drawable.icon_live_default_user_head);
            }
        }
    }
}
