/*
 * Tracks how many seconds the current user has accumulated today toward a list of timed gift
 * tasks, and raises a red-point flag when a task's time is met. startTimer resets state, fetches
 * the task list and, for an authenticated user, starts a one-second java.util.Timer. Each tick is
 * posted to a main-looper Handler, which counts the second, checks the current task against its
 * target of timeUnit × 60 seconds, saves "date_seconds" under a key tied to the user id, and
 * restarts everything when the day changes. The red-point value is posted on LiveEventBus, and
 * task lists go to one GiftTaskCallback listener.
 */
package com.obrerel.ui.live.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.prefs.AppSettings;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftTaskBean;
import com.obrerel.util.DateFormatUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GiftTaskManager {

    /**
     * elapsedSeconds is today's count for the current user; currentTaskIndex points into userTasks
     * at the task being timed.
     */
    private int elapsedSeconds, totalTasks, currentTaskIndex = 0;
    private Timer timer;
    /**
     * Holds ids completed since the last notify; notifyCompletedTasks empties it once the red
     * point is raised.
     */
    private List<Integer> completedTaskIds = new ArrayList<>();
    private List<GiftTaskBean.UserGiftTask> userTasks = new ArrayList<>();
    private boolean lastTaskReached, hasTaskRedPoint;
    private GiftTaskDialog.GiftTaskCallback listener;
    /**
     * The formatted day the count belongs to; a change from this value triggers a full restart.
     */
    private String currentDate = "";

    /**
     * The timer thread only posts messages, so counting, saving and the date check all run on the
     * main thread, in that order, for each tick.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            elapsedSeconds++;
            checkTaskProgress();
            saveElapsed();
            checkDateChange();
            return false;
        }
    });

    private void checkDateChange() {
        String date = DateFormatUtil.formatTime(System.currentTimeMillis());
        // The count was saved under the old date on this tick. After startTimer, initDate sets the
        // new date, the stored value no longer matches it, and the count starts again from 0.
        if (!TextUtils.isEmpty(currentDate) && (!TextUtils.equals(date,currentDate))) {
            // startTimer clears the listener through reset, so it is kept here and set again after
            // the restart.
            GiftTaskDialog.GiftTaskCallback current = listener;
            startTimer();
            setListener(current);
        }
    }


    private void checkTaskProgress() {
        // Once every task is complete the index equals the size, and later ticks only add time.
        if (userTasks.size() > currentTaskIndex) {
            GiftTaskBean.UserGiftTask task = userTasks.get(currentTaskIndex);
            // Completes once the count reaches the target: timeUnit 5 completes on tick 300, and a
            // count restored past the target completes on the next tick, as in loadUserTasks.
            if (elapsedSeconds >= task.getTimeUnit() * 60) {
                completedTaskIds.add(task.getTaskId());
                currentTaskIndex++;
                notifyCompletedTasks();
            }

            // With three tasks, the flag is set when the second task completes and the index moves
            // to 2; it stays set after the last task completes.
            if (currentTaskIndex == userTasks.size() - 1) {
                lastTaskReached = true;
            }
        }
    }

    private static abstract class InstanceHolder {
        private static final GiftTaskManager instance = new GiftTaskManager();

        static GiftTaskManager get() {
            return instance;
        }
    }

    public static GiftTaskManager getInstance() {
        return InstanceHolder.get();
    }

    private String giftTaskTimeKey() {
        // The user-id prefix gives each account its own stored counter.
        return UserSessionManager.getInstance().getUidIfLoggedIn() + "_gift_task_time";
    }

    private void loadElapsed() {
        try {
            String key = giftTaskTimeKey();
            String value = AppSettings.getString(key, "");
            if (!TextUtils.isEmpty(value)){
                String[] parts = value.split("_");
                // The stored value has the form date_seconds. It is restored only when the split
                // gives exactly two parts and the date equals today; for example, a value saved
                // today with 420 restores 420. Values from an earlier day, and parse failures,
                // leave the count unchanged.
                if (parts.length == 2 && TextUtils.equals(currentDate, parts[0])) {
                    elapsedSeconds = Integer.parseInt(parts[1]);
                }
            }
        } catch (Exception e) {

        }
    }

    private void initDate() {
        currentDate = DateFormatUtil.formatTime(System.currentTimeMillis());
        loadElapsed();
    }

    private GiftTaskManager() {
        // Restores today's saved count when the singleton is first used.
        initDate();
    }

    private void saveElapsed() {
        String key = giftTaskTimeKey();
        // Written on every tick, so a restart loses at most the last second.
        String info = currentDate +"_"+ elapsedSeconds;
        AppSettings.putString(key, info);
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }


    public void startTimer() {
        // reset also clears the listener, so callers must set it after this call; the load below
        // therefore only fetches.
        reset();
        loadUserTasks(true);
        if (UserSessionManager.getInstance().isAuthenticated()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // The delay of 0 makes the first tick immediate, adding one second to the restored
            // count at once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(Message.obtain());
                }
            }, 0, 1000);
        }
    }


    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void notifyCompletedTasks() {
        // Only authenticated users get the red point; the buffered ids are discarded once it is
        // raised.
        if (completedTaskIds.size() > 0 && UserSessionManager.getInstance().isAuthenticated()) {
            setTaskRedPoint(true);
            completedTaskIds.clear();
        }
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void loadUserTasks(boolean showRedPoint) {
        // Hands the cached list to the listener at once; the fresh list follows if the request
        // succeeds.
        if (listener != null) {
            listener.onTasksLoaded(userTasks, totalTasks);
        }
        // The request runs on an IO thread and the result is delivered on the main thread, the
        // same thread that runs the ticks that change these fields.
        ApiManager.getMainApi().getUserTaskList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftTaskBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftTaskBean> stringBaseRespone) {
                        if (stringBaseRespone == null || stringBaseRespone.data == null) {
                            return;
                        }

                        if (listener != null) {
                            listener.onTasksLoaded(stringBaseRespone.data.getUserGiftTasks(),stringBaseRespone.data.getTotal());
                        }
                        // The task list and total are replaced even for a user who is not
                        // authenticated; the scan below runs only for an authenticated one.
                        totalTasks = stringBaseRespone.data.getTotal();
                        userTasks.clear();
                        if (stringBaseRespone.data.getUserGiftTasks() != null) {
                            userTasks.addAll(stringBaseRespone.data.getUserGiftTasks());
                        }

                        if (!UserSessionManager.getInstance().isAuthenticated()) {
                            return;
                        }

                        if(stringBaseRespone.data.getUserGiftTasks()!=null){
                            // Example: statuses [1, -1, -1] with targets of 5, 10 and 20 minutes
                            // and 700 elapsed seconds. Index 1 becomes the current task, and 700 ≥
                            // 600 raises the red point.
                            boolean pendTag=true,hasRedPoint=false;
                            for (int i = 0,size = stringBaseRespone.data.getUserGiftTasks().size(); i < size; i++) {
                                GiftTaskBean.UserGiftTask task = stringBaseRespone.data.getUserGiftTasks().get(i);
                                if(task.getStatus()==-1){
                                    if(pendTag){
                                        // remember the first task with status -1 as the current one
                                        currentTaskIndex=i;
                                        pendTag=false;
                                    }

                                    // enough time has elapsed for this task, so the red point is shown
                                    if(elapsedSeconds>=task.getTimeUnit()*60){
                                        hasRedPoint=true;
                                    }
                                } else if(task.getStatus()==0) {
                                    hasRedPoint=true;
                                }

                                // The last task counts as reached only when its status is not -1
                                // and the elapsed count meets its target.
                                if(i == size - 1 && task.getStatus() >= 0){
                                    if(elapsedSeconds>=task.getTimeUnit()*60) {
                                        lastTaskReached = true;
                                    }
                                }
                            }

                            // This can only raise the red point; a result without a qualifying
                            // task never clears it here.
                            if(hasRedPoint && showRedPoint){
                                setTaskRedPoint(true);
                            }
                        } else {
                            userTasks.clear();
                            completedTaskIds.clear();
                            // With no task list from the server, timing starts again from the
                            // first task.
                            currentTaskIndex = 0;
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    public boolean hasTaskRedPointValue() {
        return hasTaskRedPoint;
    }

    public void setTaskRedPoint(boolean hasTaskRedPoint) {
        this.hasTaskRedPoint = hasTaskRedPoint;
        // Posts the new value under this bus key so that observers elsewhere can update.
        LiveEventBus.get("notification.live.task.red.point").post(hasTaskRedPoint);
    }

    public void reset() {
        // Removes tick messages already posted, so a stale tick cannot count after the reset.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.elapsedSeconds = 0;
        this.currentTaskIndex = 0;
        // initDate below sets the date back to today and reloads the saved count, so a reset
        // within the same day keeps the stored seconds.
        this.currentDate = null;
        this.listener = null;
        completedTaskIds.clear();
        userTasks.clear();
        hasTaskRedPoint = false;
        initDate();
    }

    public void setListener(GiftTaskDialog.GiftTaskCallback listener) {
        this.listener = listener;
    }
}
