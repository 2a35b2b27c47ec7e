/*
 * A dismissible carousel of operation buoys inside a live room. setData builds a fresh adapter and
 * page listener for each list. It reports an impression the first time each bean's page is
 * selected, and on click it opens the bean's link, either in a dialog hosted by the given fragment
 * or in a web activity. When the view is registered as a lifecycle observer, autoplay restarts on
 * resume and stops on pause. Once the close button is tapped, every later setData call keeps the
 * view hidden.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.ui.account.view.banner.Banner;
import com.obrerel.ui.account.view.banner.indicator.CircleIndicator;
import com.obrerel.ui.live.adapter.LiveBuoyBannerAdapter;
import com.obrerel.ui.live.adapter.LiveBuoyBannerViewHolder;
import com.obrerel.ui.live.dialog.LiveWebViewBuoyOperationDialog;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.LiveResourceActivityBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.belnelin.drarelia.R;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import ui.pager.OnPageChangeListener;

import java.util.HashMap;
import java.util.List;

public class LiveBuoyOperationView extends FrameLayout implements LifecycleEventObserver {

    private Banner banner;

    /**
     * Set only by the close button and never reset, so after dismissal every setData call keeps
     * the view GONE.
     */
    private boolean dismissed;

    /**
     * The page listener from the most recent setData call; pageForwarder delegates to it.
     */
    private OnPageChangeListener pageListener;

    /**
     * Added to the banner only once. Swapping pageListener changes the target of page events
     * without stacking a new listener on each setData call.
     */
    private final OnPageChangeListener pageForwarder = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LiveBuoyOperationView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBuoyOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBuoyOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated layout becomes a child of this frame.
        LayoutInflater.from(context).inflate(R.layout.view_live_buoy_operation, this, true);
        bindViews();
    }

    private void bindViews() {
        banner = findViewById(R.id.banner);
        ImageView ivLeaveRoom = findViewById(R.id.iv_close);
        ivLeaveRoom.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Only hides the view. The dismissed flag is what stops a later setData from showing it again.
     */
    private void onCloseClicked(View view) {
        dismissed = true;
        setVisibility(View.GONE);
    }

    private void openLink(Fragment fragment, boolean openLinkByDialog, LantaRenDelegate manager, String url) {
        if (openLinkByDialog) {
            // The dialog path needs the context to be a FragmentActivity; otherwise the click
            // opens nothing.
            if (getContext() instanceof FragmentActivity) {
                LiveWebViewBuoyOperationDialog.showInFragment(fragment, url);
            }
        } else {
            // Otherwise the link is sent to the web activity under the extra key
            // "uwnc_web_key_url".
            Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", url);
            getContext().startActivity(intent);
        }
    }


    /**
     * Records the scene source, opens the link, logs the click with its 1-based rank, then asks
     * the preload manager to preload the same link.
     */
    private void onBuoyClicked(Fragment fragment, boolean openLinkByDialog, LantaRenDelegate manager, String source, LiveResourceActivityBean resourcePositionBean, int position) {

        SourceSetSingleton.getInstance().setSourceSet("drarelia", "ResourcePosition_SceneGuide");

        String link = resourcePositionBean.getLink();
        openLink(fragment, openLinkByDialog, manager, link);
        trackClick(manager, source, link, resourcePositionBean.getId(), position);
        LiveWebViewPreloadManager.getInstance().preloadUrl(link);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // On resume the banner is stopped and then started again; on pause it is only stopped. A
        // null banner is ignored in both cases.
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

    public void setData(Fragment fragment,
                        List<LiveResourceActivityBean> resourcePositionBeanList,
                        boolean openLinkByDialog,
                        String source,
                        LantaRenDelegate manager) {
        // Hides the view and returns early for a null banner, a null or empty list, or after
        // dismissal. In these cases the adapter and listener from the previous call stay in place.
        if (banner == null || resourcePositionBeanList == null || resourcePositionBeanList.size() <= 0 || dismissed) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // A new adapter is created on every call. Each page holder's bannerView receives its bean
        // cast to LiveResourceActivityBean.
        LiveBuoyBannerAdapter adapter = new LiveBuoyBannerAdapter(resourcePositionBeanList) {
            @Override
            public void bindView(Object holder, Object data, int position, int pageSize) {
                ((LiveBuoyBannerViewHolder) holder).bannerView.setData((LiveResourceActivityBean) data);
            }
        };

        OnPageChangeListener listener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //上报曝光数据
                if (adapter != null && adapter.getItemCount() > position) {
                    LiveResourceActivityBean bean = (LiveResourceActivityBean) adapter.getItem(position);
                    if (bean != null && !bean.isReport()) {
                        try {
                            bean.setReport(true);
                            trackImpress(manager, source, bean.getLink(), bean.getId(), position);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // pageListener is null only before the first setData call that passes the guard, so
        // pageForwarder is added exactly once.
        if (pageListener == null) {
            banner.addOnPageChangeListener(pageForwarder);
        }
        pageListener = listener;
        banner.setAdapter(adapter);
        // The circle indicator and the 5000 ms autoplay interval are applied again on each call.
        banner.setIndicator(new CircleIndicator(getContext())).setLoopTime(5000L);
        //手动触发一次曝光
        listener.onPageSelected(0);

        // The click position is passed through as the index, and trackClick turns it into rank
        // position + 1.
        banner.setOnBannerListener((data, pos) -> onBuoyClicked(fragment, openLinkByDialog, manager, source, (LiveResourceActivityBean) data, pos));
    }

    /**
     * Room ids are added only when both the manager and its room info are present. resource_id and
     * resource_type are always added, and rank is the index plus 1.
     */
    private void trackClick(LantaRenDelegate manager, String source, String link, int actId, int index) {
        HashMap<String, String> extras = new HashMap<>();
        if (manager != null && manager.getRoomInfo() != null) {
            extras.put("live_id", String.valueOf(manager.getRoomInfo().getLiveId()));
            extras.put("room_id", String.valueOf(manager.getRoomInfo().getRoomId()));
            extras.put("room_number", String.valueOf(manager.getRoomInfo().getRoomNumber()));
        }
        extras.put("resource_id", String.valueOf(actId));
        extras.put("resource_type", "operate");
        LiveEventTracker.getInstance().logClick(EventParamsBuilder.create()
                .setSource(source)
                .putAll(extras)
                .put("resource_link", link)
                .put("rank", String.valueOf(index + 1))
                .build("resource_buoy_click", 3));
    }

    /**
     * Builds the same parameters as trackClick, but sends them as "resource_buoy_impress" through
     * logImpress.
     */
    private void trackImpress(LantaRenDelegate manager, String source, String link, int actId, int index) {
        HashMap<String, String> extras = new HashMap<>();
        if (manager != null && manager.getRoomInfo() != null) {
            extras.put("live_id", String.valueOf(manager.getRoomInfo().getLiveId()));
            extras.put("room_id", String.valueOf(manager.getRoomInfo().getRoomId()));
            extras.put("room_number", String.valueOf(manager.getRoomInfo().getRoomNumber()));
        }
        extras.put("resource_id", String.valueOf(actId));
        extras.put("resource_type", "operate");
        LiveEventTracker.getInstance().logImpress(EventParamsBuilder.create()
                .setSource(source)
                .putAll(extras)
                .put("resource_link", link)
                .put("rank", String.valueOf(index + 1))
                .build("resource_buoy_impress", 3));
    }
}
