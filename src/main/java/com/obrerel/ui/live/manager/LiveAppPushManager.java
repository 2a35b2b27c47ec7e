/*
 * Shows an in-app live-room notification as a banner over the resumed app screen, and polls the
 * server for new ones. setAutoDismissSeconds starts the cycle. fetchLivingNotification requests a
 * notification and re-arms a Timer that fetches again after autoDismissSeconds; on success it
 * replaces the current banner. showPushView runs after a fetch and, once registerActivityCallbacks
 * has run, on every resumed activity; it moves the single pushView into that activity's decor
 * view. Creating the view starts a countdown that calls dismiss. loadRoomDetail opens a room, its
 * first recommendation, or its end page.
 */
package com.obrerel.ui.live.manager;

import android.app.Activity;
import android.view.ViewGroup;

import app.core.ActivityStack;
import analytics.LiveEventTracker;
import io.reactivex.Observable;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.ModifyLordeRioActivity;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveAppNotificationBean;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.widget.LiveAppPushView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtils2;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveAppPushManager {
    /**
     * Delay between polls in seconds; zero or less stops polling and also blocks showing.
     */
    private long autoDismissSeconds;
    /**
     * Banner lifetime in seconds; shouldShowPush requires it to be above zero.
     */
    private long displayDurationSeconds;
    private Timer dismissTimer;

    private LiveAppNotificationBean notificationBean;
    private LiveAppPushView pushView;

    /**
     * timerDisposables holds the banner countdown; requestDisposables holds the room-detail
     * request.
     */
    private final CompositeDisposable timerDisposables = new CompositeDisposable();
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * Volatile, so double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile LiveAppPushManager instance;

    /**
     * Set by a successful fetch and cleared by dismiss; shouldShowPush requires it.
     */
    private boolean pushVisible = false;

    private LiveAppPushManager() {

    }

    public static LiveAppPushManager getInstance() {
        if (instance == null) {
            synchronized (LiveAppPushManager.class) {
                if (instance == null) {
                    instance = new LiveAppPushManager();
                }
            }
        }
        return instance;
    }

    private void fetchLivingNotification() {
        ApiManager.getMainApi()
                .getLivingNotification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveAppNotificationBean>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveAppNotificationBean> response) {
                        // Re-armed on every outcome, so polling continues after failures, counted
                        // from when the response arrives.
                        restartDismissTimer();
                        if (response != null && response.isSuccess()) {
                            // dismiss nulls pushView first, so showPushView builds a fresh view
                            // with the new data instead of reusing the old one.
                            dismiss();
                            notificationBean = response.data;
                            pushVisible = true;
                            // If the top activity is excluded, the banner waits for the next
                            // resumed activity that passes shouldShowPush.
                            showPushView(ActivityStack.getInstance().getTopActivity());
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        restartDismissTimer();
                    }
                });
    }

    private void openRoomPage(LantaRenBean.LantaRen room) {
        if (room == null) return;

        Activity currentActivity = ActivityStack.getInstance().getTopActivity();

        if (currentActivity == null) return;

        // The host flag picks the owner or viewer type for the end page.
        LiveEndActivity.startLiveEndActivity(currentActivity, room.isRoomHostFlag()
                ? RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER, room, 1);
    }

    private void openLantaRenById(String roomId) {
        // Does nothing when lantaRenEnabled is false or there is no top activity.
        if (!AppConfig.lantaRenEnabled) return;
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();

        if (currentActivity == null) return;
        ArrayList<String> roomIds = new ArrayList<>();
        roomIds.add(roomId);

        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.setVisitSource("Banner");
        LantaRenActivity.startRoom(currentActivity, roomIds, false, -1, false, 1, 0, params);
    }

    private void reportPushShow() {
        // The flag lives on the notification object, so each notification is reported once, even
        // when the view moves between screens.
        if (notificationBean != null && !notificationBean.isHandleShowEvent()) {
            notificationBean.setHandleShowEvent(true);

            Map<String, String> map = new HashMap<>();
            map.put("room_id", String.valueOf(notificationBean.getRoomId()));
            map.put("live_id", String.valueOf(notificationBean.getLiveId()));
            map.put("room_number", String.valueOf(notificationBean.getRoomLiveNumber()));
            map.put("resource_id", String.valueOf(100001));
            map.put("resource_type", "operate");
            LiveEventTracker.getInstance().trackInappImpress(map);
        }
    }

    /**
     * Excludes the listed screens and any activity whose class name lacks "obrerel". Also needs
     * data, both durations above zero and pushVisible.
     */
    private boolean shouldShowPush(Activity activity) {
        if (activity instanceof LantaRenActivity
                || activity instanceof LiveEndActivity
                || activity instanceof ModifyLordeRioActivity
                || activity instanceof UWNCWebActivity
                || activity instanceof ControllerActivity) return false;

        if (!activity.getClass().getName().contains("obrerel")) {
            return false;
        }

        boolean showPush = notificationBean != null && autoDismissSeconds > 0 && displayDurationSeconds > 0;
        return showPush && pushVisible;

    }

    private static void onTimerTick(Long seconds) {
    }

    /**
     * Detaches the view from whatever parent holds it; any exception is swallowed.
     */
    private void removePushView() {
        try {
            if (pushView != null && pushView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pushView.getParent()).removeView(pushView);
            }
        } catch (Exception ignore) {

        }
    }

    private void showPushView(Activity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            if (!shouldShowPush(activity)) return;

            ViewGroup group = null;
            // The decor view is used so the banner sits on top of the whole window content.
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView() instanceof ViewGroup) {
                group = (ViewGroup) activity.getWindow().getDecorView();
            }
            if (group == null) return;

            // The view is built once per notification with the application context, so the same
            // view can move between activities. The countdown and impression start only here, so
            // changing screens does not restart them.
            if (pushView == null && notificationBean != null) {
                pushView = new LiveAppPushView(MusicApplication.getInstance().getApplicationContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pushView.setLayoutParams(layoutParams);
                pushView.setData(notificationBean);


                startPushCountdown();
                reportPushShow();
            }

            // -1 means the view is not a child of this activity's decor view.
            int childIndex = group.indexOfChild(pushView);

            //浮层不在当前页面时,移除后添加到当前页面
            if (childIndex == -1) {
                removePushView();
                group.addView(pushView);
            }
        }catch (Exception e){
            // Any failure while showing clears the banner and cancels the room request.
            resetPush();
        }
    }

    private void restartDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        // With zero or less, the old timer is cancelled and no new poll is scheduled.
        if (autoDismissSeconds <= 0) return;

        dismissTimer = new Timer();
        dismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; the request subscribes on io and delivers on the
                // main thread.
                fetchLivingNotification();
            }
        }, autoDismissSeconds * 1000);
    }

    private void startPushCountdown() {
        if (displayDurationSeconds <= 0) {
            displayDurationSeconds = 7;
        }
        // Clearing cancels any countdown still running from an earlier banner.
        timerDisposables.clear();

        // Emits a single value after displayDurationSeconds and then completes, which calls
        // dismiss; e.g. 7 removes the banner 7 seconds after it was created.
        Disposable disposable = Observable.intervalRange(0L, 1, displayDurationSeconds, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LiveAppPushManager::onTimerTick)
                .doOnComplete(this::dismiss)
                .subscribe();
        timerDisposables.add(disposable);
    }

    /**
     * Clears the data and visibility, so later resumes show nothing until the next fetch; the
     * polling Timer keeps running.
     */
    public void dismiss() {
        if (pushView != null) {
            pushView.stopWaveAnimation();
        }

        removePushView();
        pushView = null;
        pushVisible = false;
        notificationBean = null;
        timerDisposables.clear();
    }

    public void loadRoomDetail(String roomId, boolean jumpToRecommend) {
        // Clearing first cancels an earlier room request, including the nested request for a
        // recommended room.
        requestDisposables.clear();
        ApiManager.getMainApi()
                .roomDetail(roomId, "", LiveRoomUtils.buildCacheKey(roomId, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so that loadRoomDetail and resetPush can cancel this request.
                        requestDisposables.add(d);
                    }

                    @Override
                    protected void onDone(LantaRenBean roomInfoBeans) {
                        handleRoomBean(roomInfoBeans);
                    }

                    protected void handleRoomBean(LantaRenBean roomInfoBeans) {
                        if (roomInfoBeans == null || roomInfoBeans.getData() == null) {
                            // openRoomPage ignores null, so a missing response opens nothing.
                            openRoomPage(null);
                            return;
                        }
                        LantaRenBean.LantaRen data = roomInfoBeans.getData();

                        // Status 1 enters the live room by id; any other status leads to a
                        // recommendation or the end page.
                        if (data.getLiveStatus() == 1) {
                            openLantaRenById(roomId);
                        } else {
                            List<LantaRenBean.LantaRen> list = data.getRecommendRoomList();
                            if (list != null && !list.isEmpty()) {
                                LantaRenBean.LantaRen endRoom = list.get(0);
                                // The nested call passes false, so at most one hop is made; if
                                // that room is not live either, its own end page opens.
                                if (endRoom != null && jumpToRecommend) {
                                    ToastUtils2.showToast(MusicApplication.getInstance().getString(R.string.live_room_end_hint));
                                    loadRoomDetail(endRoom.getRoomId(), false);
                                } else {
                                    openRoomPage(data);
                                }
                            } else {
                                openRoomPage(data);
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        openRoomPage(null);
                    }

                });
    }

    public void registerActivityCallbacks() {
        // Each call registers one more callback, so repeated calls show the banner from several
        // callbacks.
        MusicApplication.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            @Override
            public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
                showPushView(activity);
            }
        });
    }

    public void resetPush() {
        // The polling Timer is not touched.
        dismiss();
        requestDisposables.clear();
    }

    public void setAutoDismissSeconds(long autoDismissSeconds) {
        this.autoDismissSeconds = autoDismissSeconds;
        // A value of zero or less does not cancel a Timer that is already scheduled: that poll
        // still runs, and its restart then stops.
        if(autoDismissSeconds > 0){
           fetchLivingNotification();
        }
    }

    public void setDisplayDurationSeconds(long displayDurationSeconds) {
        // Only stored; it takes effect at the next showPushView and countdown.
        this.displayDurationSeconds = displayDurationSeconds;
    }


}
