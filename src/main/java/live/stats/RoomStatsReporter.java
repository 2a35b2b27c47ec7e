/*
 * Sends live-room statistics, with different reports for audience members and for the host.
 * bindRoom must run before the join event, because the scheduled tasks and startStayTimeTimer read
 * the room. On ON_JOIN_ROOM an audience member gets three reports: a 10-minute one-shot cumulative
 * report, a delayed location message, and a stay-time timer that fires up to three times. The host
 * instead counts messages through reportMessageCount and sends every fifth count. On ON_FINISH,
 * stopReporting cancels the pending runnables and the timer, and the reporter unregisters itself.
 */
package live.stats;

import android.text.TextUtils;

import app.liveroom.LiveRoomView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.lifecycle.RoomLifecycle;
import com.obrerel.ui.live.lifecycle.RoomLifecycleObserver;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.util.AppContextUtils;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import roomevent.RoomUserActionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class RoomStatsReporter implements RoomLifecycleObserver {
    /**
     * Used only by locationTask to send the location message, so it must be set by bindRoom before
     * that task runs.
     */
    private LiveRoomView messageSender;
    private LantaRenBean.LantaRen room;
    /**
     * Room id copied from the room in bindRoom; the cumulative and message-count reports read this
     * copy, while locationTask asks the room again.
     */
    private String roomId;
    /**
     * Running count of host messages; only stopReporting resets it to zero.
     */
    private int messageCount;
    /**
     * Handle for the stay-time timer; null or disposed means no timer is running, and
     * startStayTimeTimer creates one only then.
     */
    private Disposable statsSubscription;

    /**
     * Kept as one fixed instance so that removeCallbacks in addCumulativeTask and stopReporting
     * cancel exactly the runnable that was posted.
     */
    private final Runnable cumulativeTask = () -> reportCumulativeUsers();
    private final Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            // The room and sender are read when the task runs, not when it is posted, so a later
            // bindRoom changes what is sent.
            LiveChatroomLocationMessage msg = new LiveChatroomLocationMessage();
            msg.setType(3);
            messageSender.sendLocation(room.getRoomId(), msg);
        }
    };

    public RoomStatsReporter() {}

    // Audience members report their stay time every 5 minutes, at most 3 times.
    private void startStayTimeTimer() {
        // Reads room without a null check, so bindRoom must already have run.
        if (room.isRoomHostFlag()) return;
        // Prevents a second timer if the join event arrives again while the first is still active.
        if (statsSubscription == null || statsSubscription.isDisposed()) {
            // intervalRange(1, 3, 5, 5, MINUTES) emits ticks 1, 2 and 3 at 5, 10 and 15 minutes,
            // then completes, so each join sends at most three reports.
            statsSubscription =
                    Observable.intervalRange(1, 3, 5, 5, TimeUnit.MINUTES)
                            .subscribe(
                                    tick -> {
                                        LogUtil.info(
                                                "live_tag",
                                                "统计粉丝在直播间呆的时间 每5分钟上报一次，开始第"
                                                        + tick
                                                        + "次上报");
                                        reportFanStayTime();
                                    });
        }
    }

    private void scheduleLocationReport() {
        if (room.isRoomHostFlag()) return;
        // Removing before posting keeps a single pending instance, so a repeated join restarts the
        // delay rather than queuing a second message.
        AppContextUtils.removeCallbacks(locationTask);
        AppContextUtils.postDelayed(locationTask, LiveRoomConstants.longDelayMs);
    }

    private void reportFanStayTime() {
        if (ObjectUtils.isNull(this.room)) {
            return;
        }
        if (this.room.isRoomHostFlag()) {
            return;
        }

        // The id sent is the host's user id, not the room id.
        RoomOnlineUserBean.UserBean userInfo = this.room.getHostUserInfo();
        if (userInfo == null) {
            LogUtil.info("live_tag", "统计粉丝在直播间呆的时间 每5分钟上报一次，hostUserInfo 为null");
            return;
        }
        String hostId = userInfo.getUserId();
        if (TextUtils.isEmpty(hostId)) {
            LogUtil.info("live_tag", "统计粉丝在直播间呆的时间 每5分钟上报一次，hostId 为null");
            return;
        }
        ApiManager.getMainApi()
                .fanCountUserStayTime(hostId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<Boolean>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            protected void onDone(BaseResponse<Boolean> response) {
                                Boolean data = response.getData();
                                // Only an explicit TRUE counts as success; false or a null payload
                                // takes the failure log.
                                if (Boolean.TRUE.equals(data)) {
                                    LogUtil.info(
                                            "live_tag",
                                            "统计粉丝在直播间呆的时间 每5分钟上报一次，成功 hostId:"
                                                    + hostId);
                                } else {
                                    LogUtil.info(
                                            "live_tag",
                                            "统计粉丝在直播间呆的时间 每5分钟上报一次，失败 hostId:"
                                                    + hostId);
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                // Errors are only logged, and only when they carry a non-empty
                                // message; the report is not retried.
                                if (ObjectUtils.isNotNull(e)) {
                                    String msgText = e.getMessage();
                                    if (ObjectUtils.isNotEmpty(msgText)) {
                                        LogUtil.error(
                                                "统计粉丝在直播间呆的时间 每5分钟上报一次，失败 msg:"
                                                        + e.getMessage());
                                    }
                                }
                            }
                        });
    }

    private void reportCumulativeUsers() {
        if (ObjectUtils.isNull(this.room)) {
            return;
        }
        if (this.room.isRoomHostFlag()) {
            return;
        }
        // An empty room id skips the request silently.
        if (ObjectUtils.isEmpty(this.roomId)) return;
        ApiManager.getMainApi()
                .cumulativeTenUsers(this.roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<Boolean>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            protected void onDone(BaseResponse<Boolean> response) {
                                // Logs success on any completed response, without looking at its
                                // payload.
                                LogUtil.info(
                                        "live_tag",
                                        "打点上报成功(累计10分钟听众用户数量) roomId:" + roomId);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (ObjectUtils.isNotNull(e)) {
                                    String msgText = e.getMessage();
                                    if (ObjectUtils.isNotEmpty(msgText)) {
                                        LogUtil.error(e.getMessage());
                                    }
                                }
                            }
                        });
    }

    public void addCumulativeTask() {
        // 10 * 60 * 1000 = 600000 ms, or ten minutes; removing first means each call restarts the
        // countdown, so the task runs once per join.
        AppContextUtils.removeCallbacks(cumulativeTask);
        AppContextUtils.postDelayed(cumulativeTask, 10 * 60 * 1000L);
    }

    @Override
    public void onRoomEvent(RoomUserActionListener host, RoomLifecycle.Event event) {
        // Events other than join and finish are ignored.
        switch (event) {
            case ON_JOIN_ROOM:
                addCumulativeTask();
                scheduleLocationReport();
                startStayTimeTimer();
                break;
            case ON_FINISH:
                stopReporting();
                // Unregisters from the host lifecycle so that later events no longer reach this
                // reporter.
                host.getLifecycle().removeObserver(this);
                break;
        }
    }

    // The host reports the running message count on every fifth message.
    public void reportMessageCount() {

        if (ObjectUtils.isNull(this.room)) {
            return;
        }
        // Only the host counts; audience calls leave the counter untouched.
        if (!this.room.isRoomHostFlag()) {
            return;
        }
        // The counter is incremented before the check, so the 5th, 10th and 15th calls send the
        // totals 5, 10 and 15.
        messageCount++;
        if (messageCount % 5 == 0) {
            // With an empty room id the message is still counted, but the send is skipped.
            if (ObjectUtils.isEmpty(this.roomId)) return;
            ApiManager.getMainApi()
                    .countingRoomMessages(roomId, messageCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ApiObserver<BaseResponse>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                }

                                @Override
                                protected void onDone(BaseResponse response) {
                                    LogUtil.info(
                                            "live_tag",
                                            "打点上报成功(公屏累计发送消息数量)roomId:"
                                                    + roomId
                                                    + "  messageCount:"
                                                    + messageCount);
                                }

                                @Override
                                protected void onException(ResultException e) {
                                    if (ObjectUtils.isNotNull(e)) {
                                        String msgText = e.getMessage();
                                        if (ObjectUtils.isNotEmpty(msgText)) {
                                            LogUtil.error(e.getMessage());
                                        }
                                    }
                                }
                            });
        }
    }

    public void stopReporting() {
        // Resetting the count lets a reused reporter start from zero; room and roomId stay bound.
        messageCount = 0;

        AppContextUtils.removeCallbacks(locationTask);
        AppContextUtils.removeCallbacks(cumulativeTask);

        if (statsSubscription != null && !statsSubscription.isDisposed()) {
            LogUtil.info("live_tag", "统计粉丝在直播间呆的时间 每5分钟上报一次，页面退出, 释放任务");
            // Nulling the handle after dispose lets a later startStayTimeTimer create a fresh
            // timer.
            statsSubscription.dispose();
            statsSubscription = null;
        }
    }

    public void bindRoom(LantaRenBean.LantaRen room, LiveRoomView messageSender) {
        this.room = room;
        this.messageSender = messageSender;
        // room must be non-null here, because getRoomId is called on it directly.
        this.roomId = room.getRoomId();
    }
}
