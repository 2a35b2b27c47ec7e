/*
 * Reports a viewer's interactions in a live room to the server and keeps static state to limit
 * repeat reports. First-interaction reports of types 1 and 2 stop after a success. Daily reports
 * are capped at 15 per calendar day. Both report methods need an authenticated user and a
 * LiveRoomInfoManager instance, send the request on the io scheduler, and update the state in the
 * observer on the main thread. reset returns the flags and daily counters to their start values.
 */
package com.obrerel.ui.live.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 互动消息事件上报工具类
 */
public abstract class InteractiveReportUtils {
    /**
     * Cleared after a successful type 2 report. Both flags are checked for every type except 3, so
     * a success of either type 1 or type 2 stops further reports of both.
     */
    private static boolean canReportTypeTwo = true;
    private static boolean canReportTypeOne = true;
    /**
     * Epoch milliseconds of the last successful daily report; 0 means none yet.
     */
    private static long lastDailyReportTime;
    /**
     * Public, and not changed by reset or by any method in this class.
     */
    public static long lastTimestamp;
    /**
     * Successful daily reports counted on the day of lastDailyReportTime.
     */
    private static int dailyReportCount;

    static int getDailyReportCount() {
        return dailyReportCount;
    }

    static void setLastDailyReportTime(long time) {
        lastDailyReportTime = time;
    }

    static void setCanReportTypeOne(boolean canReportTypeOne) {
        InteractiveReportUtils.canReportTypeOne = canReportTypeOne;
    }

    static void setCanReportTypeTwo(boolean canReportTypeTwo) {
        InteractiveReportUtils.canReportTypeTwo = canReportTypeTwo;
    }

    static void setDailyReportCount(int dailyReportCount) {
        InteractiveReportUtils.dailyReportCount = dailyReportCount;
    }

    /**
     * Leaves lastTimestamp as it is.
     */
    public static void reset() {
        canReportTypeTwo = true;
        canReportTypeOne = true;
        lastDailyReportTime = 0;
        dailyReportCount = 0;
    }

    /**
     * 首次互动上报
     *
     * @param type 互动类型
     */
    public static void reportFirstInteractive(int type) {
        LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
        if (!UserSessionManager.getInstance().isAuthenticated() || roomInfoManager == null) {
            return;
        }

        // Type 3 skips the host check and both once-only flags, so it is sent on every call by a
        // logged-in user.
        if (type != 3) {
            //检查是否是当前用户是否是主播
            if (TextUtils.equals(roomInfoManager.getHostUserId(),
                    UserSessionManager.getInstance().getUidIfLoggedIn())) return;

            //检查是否已经上报过了
            if (!canReportTypeTwo) return;
            //检查是否已经上报过了
            if (!canReportTypeOne) return;
        }

        // Flags change only in onDone after a success; a failure or an exception leaves them set,
        // so a later call sends again.
        ApiManager.getMainApi()
                .firstInteractiveReport(type, roomInfoManager.getRoomId(), roomInfoManager.getLiveNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Only types 1 and 2 clear a flag; a successful report of any
                                // other type leaves the state unchanged.
                                if (type == 2) {
                                    InteractiveReportUtils.setCanReportTypeTwo(false);
                                } else if (type == 1) {
                                    InteractiveReportUtils.setCanReportTypeOne(false);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        //无需处理
                    }
                });
    }

    /**
     * 每日互动上报
     */
    public static void reportDailyUser() {
        LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
        if (!UserSessionManager.getInstance().isAuthenticated() || roomInfoManager == null) return;

        //一天最多上报15次
        if (lastDailyReportTime == 0 || !DateUtils.isToday(lastDailyReportTime)) {
            dailyReportCount = 0;
        } else if (dailyReportCount >= 15) return;

        ApiManager.getMainApi()
                .interactiveUserDay(roomInfoManager.getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        new StringBuilder().append("onDone: ").append(response.getData());
                        if (response.isSuccess()) {
                            // Time and count change only on success, so failed requests do not use
                            // up the 15 daily reports.
                            InteractiveReportUtils.setLastDailyReportTime(System.currentTimeMillis());
                            InteractiveReportUtils.setDailyReportCount(InteractiveReportUtils.getDailyReportCount() + 1);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        new StringBuilder().append("onException: ").append(e.getDesc());
                    }
                });
    }
}
