/*
 * An in-app banner inviting the user into a live room: it inflates its layout, binds the child
 * views once, and fills them from a notification bean in setData. The join button records a click
 * event, asks LiveAppPushManager to load the room detail and then dismisses the banner. The close
 * button asks the manager to reset the push. The wave animation started in setData keeps running
 * until stopWaveAnimation is called.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveAppPushManager;
import com.obrerel.ui.live.model.bean.LiveAppNotificationBean;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class LiveAppPushView extends FrameLayout {
    private WaveView waveView;
    private ImageView avatarView;
    private TextView topicView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView joinButton;
    private ImageView closeButton;

    public LiveAppPushView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAppPushView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAppPushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_app_push, this, true);
        bindViews();
    }

    private void bindViews() {
        waveView = findViewById(R.id.wv_living_bg);
        avatarView = findViewById(R.id.iv_user_portrait);
        topicView = findViewById(R.id.tv_type);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        joinButton = findViewById(R.id.tv_join);
        closeButton = findViewById(R.id.iv_close);
    }

    public void stopWaveAnimation() {
        if (waveView != null) {
            waveView.clearWaves();
            waveView.stop();
        }
    }

    public void setData(LiveAppNotificationBean bean) {
        // A null bean hides the banner and leaves the previous texts and listeners in place.
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        waveView.start();
        // Started here and told not to clear itself when detached, so stopping it is left to
        // stopWaveAnimation.
        waveView.setNeedDetachedFromWindowClear(false);
        waveView.setColor(getResources().getColor(R.color.color_00FFFF));
        // The avatar path gets the _120_120. size suffix before ItemCache expands it to a full
        // URL.
        String coverUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(bean.getAvatar(), "_120_120."));
        ImageLoader.setImage(avatarView, coverUrl, R.drawable.icon_live_default_user_head);
        topicView.setText(bean.getTopic());
        titleView.setText(bean.getTitle());
        subTitleView.setText(bean.getSubTitle());

        // The listeners capture this bean and each setData call replaces them, so a click always
        // uses the latest data.
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> liveEvent = new HashMap<>();
                liveEvent.put("room_id",String.valueOf(bean.getRoomId()));
                liveEvent.put("live_id",String.valueOf(bean.getLiveId()));
                liveEvent.put("room_number",String.valueOf(bean.getRoomLiveNumber()));
                // resource_id is the fixed value 100001 for every banner.
                liveEvent.put("resource_id",String.valueOf(100001));
                liveEvent.put("resource_type","operate");
                LiveEventTracker.getInstance().trackInappClick(liveEvent);
                // The room detail load is requested before the banner is dismissed.
                LiveAppPushManager.getInstance().loadRoomDetail(String.valueOf(bean.getRoomId()),true);
                LiveAppPushManager.getInstance().dismiss();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAppPushManager.getInstance().resetPush();
            }
        });
    }
}
