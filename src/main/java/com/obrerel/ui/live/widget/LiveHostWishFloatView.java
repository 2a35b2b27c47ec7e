/*
 * Shows the host's wish gifts as an auto-scrolling banner that opens the wish dialog on tap and
 * reports exposure and click events. setData either hides the view or fills the banner, building
 * the adapter and listeners on the first filled call and only swapping data after that. As a
 * LifecycleEventObserver, once registered, it stops the auto-scroll on pause and restarts it on
 * resume. setOnLeaderCCGameFlag can force the view hidden, and savedVisibility records what should
 * show once that flag clears.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.live.state.LiveRoomState;

import com.obrerel.ui.account.view.banner.Banner;
import com.obrerel.ui.live.adapter.LiveHostWishBannerAdapter;
import com.obrerel.ui.live.adapter.LiveHostWishBannerViewHolder;
import com.obrerel.ui.live.dialog.LiveHostGiftWishDialog;
import com.obrerel.ui.live.dialog.LiveWatchHostWishDialog;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.belnelin.drarelia.R;

import ui.pager.OnPageChangeListener;

public class LiveHostWishFloatView extends FrameLayout implements LifecycleEventObserver {

    private Banner banner;
    /**
     * Visibility that setData last asked for, or the visibility at the first game hide; restored
     * when the game flag clears. Starts as GONE.
     */
    private int savedVisibility = View.GONE;
    /**
     * True while setOnLeaderCCGameFlag(true) is in force; setData then keeps the view GONE.
     */
    private boolean hiddenByGame;

    public LiveHostWishFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHostWishFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostWishFloatView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_host_wish_float, this, true);
        findViews();
    }

    private void findViews() {
        banner = findViewById(R.id.banner);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // On resume the loop is restarted by stopping and then starting; on pause it is only
        // stopped.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (banner != null) {
                banner.stop();
                banner.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (banner != null) {
                banner.stop();
            }
        }
    }

    public void setData(Fragment fragment, LiveHostWishResponseBean wishResponseBean) {
        // A missing response, a state of 0 or an empty wish list hides the view and records GONE,
        // so clearing the game flag later keeps it hidden.
        if (banner == null
                || wishResponseBean == null
                || wishResponseBean.getState() == 0
                || wishResponseBean.getWishlist() == null
                || wishResponseBean.getWishlist().size() <= 0) {
            savedVisibility = View.GONE;
            setVisibility(View.GONE);
            return;
        }

        // VISIBLE is recorded even while a game hides the view, so clearing the flag shows the
        // banner.
        savedVisibility = View.VISIBLE;
        if (hiddenByGame) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // 不重新创建 adapter 列表
        if (banner.getAdapter() != null) {
            // Later calls only replace the data and restart the 5-second loop; the listeners from
            // the first call stay in place.
            banner.setLoopTime(5 * 1000L);
            banner.setFocusable(true);
            banner.setDatas(wishResponseBean.getWishlist());
            banner.stop();
            banner.start();
        } else {
            // 创建 adapter
            LiveHostWishBannerAdapter adapter =
                    new LiveHostWishBannerAdapter(wishResponseBean.getWishlist()) {

                        @Override
                        public void bindView(
                                Object o_fix, Object data, int position, int size_fix) {
                            bindItem(
                                    (LiveHostWishBannerViewHolder) o_fix,
                                    (LiveHostWishGiftBean) data,
                                    position,
                                    size_fix);
                        }

                        public void bindItem(
                                LiveHostWishBannerViewHolder holder,
                                LiveHostWishGiftBean data,
                                int position,
                                int size) {
                            holder.wishBannerView.setData(data);
                        }
                    };
            // Reports exposure when a page is selected, skipping positions past the adapter's item
            // count.
            OnPageChangeListener callback =
                    new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(
                                int position, float positionOffset, int positionOffsetPixels) {}

                        @Override
                        public void onPageSelected(int position) {
                            if (adapter != null && adapter.getItemCount() > position) {
                                LiveHostWishGiftBean giftBean =
                                        (LiveHostWishGiftBean) adapter.getItem(position);
                                // 曝光埋点
                                trackExposureEvent(position, giftBean);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {}
                    };
            // The callback is registered before the adapter, and below it is also called by hand,
            // so position 0 is reported without waiting for a page change.
            banner.addOnPageChangeListener(callback);
            banner.setAdapter(adapter);
            banner.setLoopTime(5 * 1000L);
            // The fragment from this first filled call is captured here and used for every later
            // tap, since later calls do not replace this listener.
            banner.setOnBannerListener(
                    (data, position) -> {
                        openWishDialog(fragment,(LiveHostWishGiftBean) data,position);
                    });

            // 曝光统计
            callback.onPageSelected(0);
            banner.stop();
            banner.start();
        }
    }

    /**
     * Each bean is reported at most once, because its report flag is set before sending. Rank is
     * 1-based, so position 0 is sent as "1". Any exception while tracking is swallowed.
     */
    private void trackExposureEvent(int position, LiveHostWishGiftBean giftBean) {
        try {
            if (giftBean != null && !giftBean.isReport()) {
                giftBean.setReport(true);
                LiveEventTracker.getInstance()
                        .trackBuoyImpress(
                                EventParamsBuilder.create()
                                        .put(
                                                "room_id",
                                                String.valueOf(
                                                        LiveRoomState.getInstance()
                                                                .getRoomCode()))
                                        .put(
                                                "room_number",
                                                String.valueOf(
                                                        LiveRoomState.getInstance().getLiveNumber()))
                                        .put("resource_id", String.valueOf(giftBean.getId()))
                                        .put("resource_type", "operate")
                                        .put("rank", String.valueOf(position + 1))
                                        .setSource("wishList")
                                        .build("resource_buoy_impress", 3));
            }

        } catch (Exception e) {

        }
    }


    /**
     * Host users get LiveHostGiftWishDialog and everyone else gets LiveWatchHostWishDialog, both
     * on the fragment's child fragment manager. The dialog opens even for a null bean, but the
     * click event (rank index + 1) is sent only when the bean is non-null.
     */
    private static void openWishDialog(Fragment fragment,LiveHostWishGiftBean giftBean,int index){
        // 打开心愿弹框
        if ( LiveRoomState.getInstance().isRoomHost()) {
            // 主播
            LiveHostGiftWishDialog wishDialog = LiveHostGiftWishDialog.newInstance();
            wishDialog.showDialog(fragment.getChildFragmentManager());
        } else {
            // 观看者
            LiveWatchHostWishDialog wishDialog = LiveWatchHostWishDialog.newInstance();
            wishDialog.showDialog(fragment.getChildFragmentManager());
        }
        if(giftBean!=null){
            LiveEventTracker.getInstance().trackBuoyClick(
                    EventParamsBuilder.create()
                            .put(
                                    "room_id",
                                    String.valueOf(LiveRoomState.getInstance().getRoomCode()))
                            .put(
                                    "room_number",
                                    String.valueOf(LiveRoomState.getInstance().getLiveNumber()))
                            .put("resource_id", String.valueOf(giftBean.getId()))
                            .put("resource_type", "operate")
                            .put("rank", String.valueOf(index + 1))
                            .setSource("wishList")
                            .build(
                                    "resource_buoy_click",
                                    3));
        }
    }

    public void setOnLeaderCCGameFlag(boolean show) {
        // The first hide saves the current visibility so clearing the flag can restore it.
        if (show){
            if (!hiddenByGame) {
                savedVisibility = getVisibility();
            }
            hiddenByGame = true;
            setVisibility(GONE);
        }else{
            // While the view is hidden, setData keeps updating savedVisibility, so clearing the
            // flag shows the latest result: hidden by the game, then given a wish list, then
            // cleared, the view becomes VISIBLE.
            hiddenByGame = false;
            setVisibility(savedVisibility);
        }
    }
}
