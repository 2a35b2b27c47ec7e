/*
 * Shows a floating cashier button on the app's activities for users the server marks as
 * white-listed, and polls the server to keep it current. The constructor registers activity
 * lifecycle callbacks, so each resumed activity gets the float attached to its decor view. It also
 * subscribes to an order-number event that restarts the fetch. fetchFloatData requests the bean on
 * an io thread and handles it on the main thread, storing it, attaching the view to the top
 * activity and arming a one-shot Timer that fetches again after intervalTime seconds, which forms
 * the polling loop. reset tears down the view, the timer and any in-flight request.
 */
package com.obrerel.ui.live.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.LiveCashierFloatBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.LiveCashierFloatView;
import com.obrerel.ui.mall.control.WebManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.core.ActivityStack;
import app.live.LiveTxManager;
import app.prefs.AppSettings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import java.util.Timer;
import java.util.TimerTask;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveCashierFloatManager {

    /**
     * Double-checked locking with a volatile field so that only one manager, and so only one set
     * of lifecycle callbacks and event observer, exists.
     */
    private static volatile LiveCashierFloatManager instance;

    /**
     * A single view instance that is moved from one activity's decor view to the next, so its
     * state carries across screens.
     */
    private LiveCashierFloatView floatView;
    /**
     * The last successful response; set to null when the user is neither white-listed nor a coin
     * seller, which makes the query methods below return false.
     */
    private LiveCashierFloatBean floatBean;
    /**
     * Seconds until the next fetch; 0 or less stops the polling loop in scheduleAutoRefresh.
     */
    private long intervalTime;
    private Timer refreshTimer;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Guards against overlapping requests; cleared in onDone, in onException and by reset.
     */
    boolean isRequesting = false;

    private LiveCashierFloatManager() {
        registerLifecycleCallbacks();
        LiveTxManager.getInstance();
        // An observeForever observer is not tied to any lifecycle, so this listener lasts as long
        // as the singleton.
        LiveEventBus.get("live_to_refresh_cashier_order_num", String.class).observeForever(data -> {
            onOrderNumRefresh(data);
        });
    }

    public static LiveCashierFloatManager getInstance() {
        if (instance == null) {
            synchronized (LiveCashierFloatManager.class) {
                if (instance == null) {
                    instance = new LiveCashierFloatManager();
                }
            }
        }
        return instance;
    }

    private void fetchFloatData() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            // Logging out tears everything down but leaves floatBean as it was.
            reset();
            return;
        }
        // A call made while a request is in flight is dropped; the pending response re-arms the
        // timer itself.
        if (isRequesting) return;
        isRequesting = true;
        ApiManager.getMainApi().getLiveCashierFloatData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.obrerel.common.network.api.ApiObserver<BaseResponse<LiveCashierFloatBean>>() {

                    @Override
                    protected void onException(ResultException e) {
                        isRequesting = false;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the Disposable lets reset() cancel an in-flight request through
                        // disposables.clear().
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveCashierFloatBean> response) {
                        isRequesting = false;
                        // Neither this return nor onException re-arms the one-shot timer, so
                        // polling resumes only through restartFetch, refreshIfWhiteListed or the
                        // order-number event.
                        if (response == null || !response.isSuccess()) return;

                        floatBean = response.data;

                        if (floatBean == null || !floatBean.isInWhiteList()) {
                            reset();
                            // Coin sellers outside the white list keep polling without a float view
                            if (isCoinSellerStatus()) {
                                // isCoinSellerStatus() already proved floatBean non-null, so this
                                // read cannot hit a null bean.
                                intervalTime = floatBean.getIntervalTime();
                                scheduleAutoRefresh();
                            } else {
                                floatBean = null;
                            }
                            // Posted on both branches so that listeners re-read the cashier status
                            // queries after every successful response.
                            LiveEventBus.get("live_refresh_cashier_status").post("");
                            return;
                        }

                        intervalTime = floatBean.getIntervalTime();

                        // The top activity may be null or ineligible; attachFloatView then returns
                        // and the view is attached on the next resume.
                        attachFloatView(ActivityStack.getInstance().getTopActivity());
                        scheduleAutoRefresh();
                        LiveEventBus.get("live_refresh_cashier_status").post("");
                    }
                });
    }

    /**
     * Only activities whose class name contains "obrerel" get the float, and only while the bean
     * is white-listed.
     */
    private boolean isActivityEligible(Activity activity) {
        if (!activity.getClass().getName().contains("obrerel")) {
            return false;
        }
        if (floatBean == null) {
            return false;
        }
        return floatBean.isInWhiteList();
    }

    private void onOrderNumRefresh(String sendDateTime) {
        restartFetch();
    }

    private void onFloatClick(View view) {
        openCoinChooser();
    }

    private void removeFloatView() {
        try {
            if (floatView != null && floatView.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
        } catch (Exception ignored) {
        }
    }

    private void attachFloatView(Activity activity) {
        try {
            // Adding a view to a finishing or destroyed activity would be lost, so the attach
            // waits for the next resumed activity.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

            if (!isActivityEligible(activity)) return;

            ViewGroup decorView = null;
            if (activity.getWindow() != null
                    && activity.getWindow().getDecorView() != null
                    && activity.getWindow().getDecorView() instanceof ViewGroup) {
                decorView = (ViewGroup) activity.getWindow().getDecorView();
            }
            if (decorView == null) return;

            // The view is built only once; later calls reuse it and only refresh its data.
            if (floatView == null && floatBean != null) {
                floatView = new LiveCashierFloatView(MusicApplication.getApplication2());

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        DisplayUtils.dpToPx(48.0F),
                        DisplayUtils.dpToPx(48.0F)
                );
                floatView.setLayoutParams(layoutParams);
                // For example, if 48dp is 144px and 16dp is 48px on a 1080px-wide decor view,
                // defaultX = 1080 - 144 - 48 = 888; saved coordinates in AppSettings take
                // precedence over both defaults.
                int defaultX = decorView.getWidth() - DisplayUtils.dpToPx(48.0F) - DisplayUtils.dpToPx(16.0F);
                int defaultY = DisplayUtils.dpToPx(222.0F);
                int x = AppSettings.getInt("live_cashier_float_view_x", defaultX);
                int y = AppSettings.getInt("live_cashier_float_view_y", defaultY);
                floatView.setX(x);
                floatView.setY(y);

                floatView.initBounds(activity);
                floatView.setData(floatBean);
                floatView.setOnClickListener(v -> onFloatClick(v));
            }

            // Already shown on this activity, so only the data is refreshed, which avoids adding
            // the same child twice.
            if (decorView.indexOfChild(floatView) != -1) {
                floatView.setData(floatBean);
                return;
            }

            // Detach from previous parent if needed
            removeFloatView();
            decorView.addView(floatView);

        } catch (Exception e) {
            // Any failure while attaching resets the whole float rather than leaving a
            // half-attached view.
            reset();
        }
    }

    private void registerLifecycleCallbacks() {
        MusicApplication.getApplication2().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume re-attaches the shared view to the new foreground activity, so the
                // float follows the user between screens.
                attachFloatView(activity);
            }

        });
    }

    private void scheduleAutoRefresh() {
        // Cancelling first keeps at most one pending timer.
        cancelRefreshTimer();
        if (intervalTime <= 0) return;

        // A cancelled java.util.Timer cannot schedule again, so each cycle creates a new one.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; the fetch is moved to the main thread,
                // where the response handling and view work also run.
                AndroidSchedulers.mainThread().scheduleDirect(() -> fetchFloatData());
            }
        }, intervalTime * 1000L);
    }


    public void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * floatBean is kept, so isCoinSellerStatus and the other queries still reflect the last
     * response after a reset.
     */
    public void reset() {
        removeFloatView();
        cancelRefreshTimer();
        intervalTime = 0;
        floatView = null;
        // Disposing pending requests means their onDone never runs, which is why isRequesting is
        // cleared here by hand.
        disposables.clear();
        isRequesting = false;
    }

    /** True while the float is attached to a screen. */
    public boolean isFloatShowing() {
        return floatView != null && floatView.isAttachedToWindow();
    }

    public boolean hasPendingOrders() {
        // isCoinSellerStatus() returns false for a null bean, so the short-circuit keeps
        // getNeedHandelOrderNum() from running on null.
        return isCoinSellerStatus() && floatBean.getNeedHandelOrderNum() > 0;
    }

    public boolean isWhiteListWithOrders() {
        return floatBean != null && floatBean.isInWhiteList() && floatBean.getNeedHandelOrderNum() > 0;
    }

    public boolean isCoinSellerStatus() {
        return floatBean != null && floatBean.isCoinSellerStatus();
    }

    public void openCoinChooser() {
        // Differs from openCoinChooserPlain only by the added visit_source and type query
        // parameters.
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=2&version=1&visit_source=website&type=bcoinClient#/coinChoosePage";
        WebManager.openUwncWebUrl(ActivityStack.getInstance().getTopActivity(), url, null);
    }

    public void openCoinChooserPlain() {
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=2&version=1#/coinChoosePage";
        WebManager.openUwncWebUrl(ActivityStack.getInstance().getTopActivity(), url, null);
    }

    public void refreshIfWhiteListed() {
        if (floatBean != null && floatBean.isInWhiteList()) {
            restartFetch();
        }
    }

    public void restartFetch() {
        // Cancelling first avoids a second fetch from a timer that is already armed; if a request
        // is in flight, fetchFloatData skips, and that request re-arms the timer.
        cancelRefreshTimer();
        fetchFloatData();
    }
}
