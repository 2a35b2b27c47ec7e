/*
 * Small round tab that cycles through a list of live-room notifications, showing each item's
 * avatar in turn and forwarding taps on the current one to a LivingTabListener. showNextItem
 * advances currentIndex, loads the avatar and reports a one-time impression. It then reposts
 * itself on the handler every five seconds, so the rotation continues until the list is empty or
 * resetState removes the pending callbacks. stopLiving tells the listener and then resets the
 * wave, animation, list and index. Both posted runnables reach the view through weak references,
 * so a pending post does not keep the view alive.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import aa.LivingTabListener;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.drarelia.common.view.WaveView;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveNotifyItem;

import com.drarelia.base.utils.ImageLoader;

import com.drarelia.base.utils.ImageUrlHelper;

import j9.HandlerProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.LiveEventTracker;

import com.obrerel.lib.util.ImageUrlUtils;

public class LiveNotifyTabView extends FrameLayout {
    public List<LiveNotifyItem> itemList;

    public LiveNotifyTabView(Context context) {
        this(context, null);
    }

    public LiveNotifyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotifyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_notify_tab, this, true);
        initViews();
    }

    public final void initViews() {
        waveView = findViewById(R.id.wave_view);
        avatarImage = findViewById(R.id.user_avatar_biv);
        livingAnimation = findViewById(R.id.living_lav);
        itemList = new ArrayList<>();
        stopLivingRunnable = new StopLivingRunnable(this);
        nextItemRunnable = new NextItemRunnable(this);
        setOnClickListener(this::onTabClick);
    }

    private void onTabClick(View v) {
        if (livingTabListener != null && itemList != null && itemList.size() > 0) {
            // Before the first showNextItem, currentIndex is -1, and -1 % n is -1 in Java, so the
            // range check drops taps until an item has been shown.
            int index = currentIndex % itemList.size();
            if (index >= 0 && index < itemList.size()) {
                reportItemClick(itemList.get(index));
                livingTabListener.onItemClick(itemList.get(index));
            }
        }
    }

    public void setLivingTabListener(LivingTabListener listener) {
        this.livingTabListener = listener;
    }

    /**
     * Uses the same modulo mapping as a tap and returns null while the list is empty or nothing
     * has been shown yet.
     */
    public LiveNotifyItem getCurrentItem() {
        if (itemList != null && itemList.size() > 0) {
            int index = currentIndex % itemList.size();
            if (index >= 0 && index < itemList.size()) {
                return itemList.get(index);
            }
        }
        return null;
    }

    /**
     * This index only grows between resets; each reader maps it onto the list with a modulo.
     */
    public int currentIndex = -1;
    public final Handler handler = HandlerProvider.get();
    public int lastIndex = -1;
    public WaveView waveView;
    public ImageView avatarImage;
    public LottieAnimationView livingAnimation;
    public LivingTabListener livingTabListener;
    public StopLivingRunnable stopLivingRunnable;
    public NextItemRunnable nextItemRunnable;

    public static class StopLivingRunnable implements Runnable {
        public WeakReference<LiveNotifyTabView> viewRef;

        public StopLivingRunnable(LiveNotifyTabView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // The view may be collected while the callback waits in the handler queue, in which
            // case the post does nothing.
            if (viewRef.get() != null) {
                viewRef.get().stopLiving();
            }
        }
    }

    public static class NextItemRunnable implements Runnable {
        public WeakReference<LiveNotifyTabView> viewRef;

        public NextItemRunnable(LiveNotifyTabView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef.get() != null) {
                viewRef.get().showNextItem();
            }
        }
    }

    public final void loadAvatar(String avatar) {
        if (avatar != null && avatarImage != null) {
            // Requests a size-suffixed variant of the avatar URL, with the default head drawable
            // as the placeholder.
            String imageUrl = ImageUrlHelper.getInstance().getImageUrl(ImageUrlUtils.addSizeSuffix(avatar, "_120_120."));
            ImageLoader.loadImage(avatarImage, imageUrl, R.drawable.icon_live_default_user_head);
        }
    }

    public final void showNextItem() {
        // An empty list returns without posting, which ends the rotation until something calls
        // showNextItem again.
        if (itemList.size() == 0) {
            return;
        }
        currentIndex++;
        // With three items, successive calls give indexes 0, 1, 2, 0, 1.
        int index = currentIndex % itemList.size();
        if (index < itemList.size()) {
            LiveNotifyItem item = itemList.get(index);
            if (item != null) {
                loadAvatar(item.getAvatar());
            }
            if (handler != null) {
                // Each call posts the next step, which makes this a self-scheduling loop driven by
                // nextItemRunnable.
                handler.postDelayed(nextItemRunnable, 5000L);
            }
            reportItemShow(item);
        }
    }

    public final void reportItemShow(LiveNotifyItem item) {
        // handleShowEvent is stored on the item itself, so an item already marked is not reported
        // again on later rounds.
        if (item == null || item.isHandleShowEvent()) {
            return;
        }
        item.setHandleShowEvent(true);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("room_id", String.valueOf(item.getRoomId()));
        reportMap.put("live_id", String.valueOf(item.getLiveId()));
        reportMap.put("room_number", String.valueOf(item.getRoomLiveNumber()));
        // The fixed resource id and type are the same ones that reportItemClick sends.
        reportMap.put("resource_id", String.valueOf(100001));
        reportMap.put("resource_type", "operate");

        LiveEventTracker.getInstance().trackInappImpress(reportMap);
    }

    public final void stopLiving() {
        if (livingTabListener != null) {
            livingTabListener.onStopLiving();
        }
        resetState();
    }

    /**
     * Also clears itemList and sets currentIndex back to -1, so the next showNextItem starts from
     * the first item of whatever list is supplied.
     */
    public void resetState() {
        if (waveView != null) {
            waveView.stop();
        }
        if (livingAnimation != null) {
            livingAnimation.pauseAnimation();
        }
        if (handler != null) {
            handler.removeCallbacks(nextItemRunnable);
            handler.removeCallbacks(stopLivingRunnable);
        }
        if (itemList != null) {
            itemList.clear();
        }
        currentIndex = -1;
    }

    public final void reportItemClick(LiveNotifyItem item) {
        if (item == null) {
            return;
        }
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("room_id", String.valueOf(item.getRoomId()));
        reportMap.put("live_id", String.valueOf(item.getLiveId()));
        reportMap.put("room_number", String.valueOf(item.getRoomLiveNumber()));
        reportMap.put("resource_id", String.valueOf(100001));
        reportMap.put("resource_type", "operate");

        LiveEventTracker.getInstance().trackInappClick(reportMap);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wM = MeasureSpec.getMode(widthMeasureSpec);
        int wS = MeasureSpec.getSize(widthMeasureSpec);
        int hM = MeasureSpec.getMode(heightMeasureSpec);
        int hS = MeasureSpec.getSize(heightMeasureSpec);
        int widthPX = SizeUtils.dp2px(22.0F);
        int heightPX = SizeUtils.dp2px(22.0F);
        // wrap_content sides are measured, children included, at exactly 22dp.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthPX, MeasureSpec.EXACTLY);
        }
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPX, MeasureSpec.EXACTLY);
        }
        // A side with a fixed or match_parent size keeps its incoming spec unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
