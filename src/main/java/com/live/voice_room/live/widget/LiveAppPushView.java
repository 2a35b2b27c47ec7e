/*
 * Shows a live-room push card with a pulsing wave and lets the user join the pushed room or close
 * the card. setData hides the view when given null; otherwise it starts the wave, fills the
 * avatar, topic, title and subtitle, and binds the join and close buttons to LivePushManager.
 * releaseWave stops the wave that setData started.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelia.base.utils.ImageUrlHelper;

import com.drarelia.common.view.WaveView;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveAppNotificationBean;

import com.drarelia.base.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import push.LivePushManager;

import analytics.LiveEventTracker;

import com.obrerel.lib.util.ImageUrlUtils;

public class LiveAppPushView extends FrameLayout {

    public WaveView waveView;
    public ImageView avatarImage;
    public TextView typeText;
    public TextView titleText;
    public TextView subTitleText;
    public TextView joinButton;
    public ImageView closeImage;
    public LiveAppPushView(Context context) {
        this(context, null);
    }

    public LiveAppPushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAppPushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_app_push, this, true);

        initViews();
    }

    public final void initViews() {
        waveView = findViewById(R.id.wv_living_bg);
        avatarImage = findViewById(R.id.iv_user_portrait);
        typeText = findViewById(R.id.tv_type);
        titleText = findViewById(R.id.tv_title);
        subTitleText = findViewById(R.id.tv_sub_title);
        joinButton = findViewById(R.id.tv_join);
        closeImage = findViewById(R.id.iv_close);
    }

    /**
     * Clears and stops the wave that setData starts. Nothing else in this class stops it.
     */
    public void releaseWave() {
        if (waveView != null) {
            waveView.clearWaves();
            waveView.stop();
        }
    }

    public void setData(LiveAppNotificationBean bean) {
        // A null bean only hides the view. The wave and the click handlers keep whatever state an
        // earlier call left.
        if (bean == null) {
            setVisibility(View.GONE);
            return;
        }

        waveView.start();
        waveView.setNeedDetachedFromWindowClear(false);
        waveView.setColor(getResources().getColor(R.color.color_00FFFF));

        // The avatar address gets the suffix appended before ImageUrlHelper resolves it, and the
        // default head drawable is shown as the placeholder.
        String cover = ImageUrlHelper.getInstance().getImageUrl(ImageUrlUtils.appendSuffix(bean.getAvatar(), "_120_120."));
        ImageLoader.load(avatarImage, cover, R.drawable.icon_live_default_user_head);
        typeText.setText(bean.getTopic());
        titleText.setText(bean.getTitle());
        subTitleText.setText(bean.getSubTitle());
        // Records the click with the room id, live id, room number, a fixed resource id of 100001
        // and the type "operate", then enters the room through LivePushManager and hides the push.
        // The bean from this call is captured, so each setData call replaces the target.
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("room_id", String.valueOf(bean.getRoomId())); // 房间号
                map.put("live_id", String.valueOf(bean.getLiveId()));
                map.put("room_number", String.valueOf(bean.getRoomLiveNumber())); //房间靓号
                map.put("resource_id", String.valueOf(100001)); // 点位id
                map.put("resource_type", "operate"); // 点位类型
                LiveEventTracker.getInstance().trackRoomClick(map);
                LivePushManager.getInstance().enterRoom(String.valueOf(bean.getRoomId()), true);
                LivePushManager.getInstance().hide();
            }
        });
        // Closing goes through LivePushManager rather than hiding this view directly.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePushManager.getInstance().close();
            }
        });

    }



}
