/*
 * Measures how long the current user stays in a session and reports each full minute, and then the
 * remainder, through trackMicDuration. start acts only for the uid of the current user: it ends
 * any previous session, resets, and starts a one-second Timer whose ticks are counted on the main
 * thread. stop ends the session for that same uid and reports the seconds past the last full
 * minute. Unlike the room tracker, it sends no leave event.
 */
package com.obrerel.ui.live.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import analytics.LiveEventTracker;

public class LiveRoomDurationTracker {

    private Timer timer;
    private LantaRenBean.LantaRen room;
    private static volatile LiveRoomDurationTracker instance;
    private int elapsedSeconds;
    private boolean active;
    /**
     * The timer thread only posts messages, so elapsedSeconds changes only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            elapsedSeconds++;
            if (elapsedSeconds > 0 && elapsedSeconds % 60 == 0) {
                reportDuration(60);
            }
            return false;
        }
    });

    private LiveRoomDurationTracker() {

    }

    private void reset() {
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
        active = false;
        room = null;
    }

    public static LiveRoomDurationTracker getInstance() {
        if (instance == null) {
            synchronized (LiveRoomDurationTracker.class) {
                if (instance == null) {
                    instance = new LiveRoomDurationTracker();
                }
            }
        }
        return instance;
    }

    private void reportDuration(int durationSeconds) {
        HashMap<String, String> params = new HashMap<>();
        if (room != null) {
            params.put("live_id", getLiveIdText());
            params.put("room_id", getRoomIdText());
            params.put("room_number", getRoomNumberText());
        }
        LiveEventTracker.getInstance().trackMicDuration(durationSeconds, params);
    }

    public String getLiveIdText() {
        return ObjectUtils.isNull(room) ? "" : room.getLiveId() + "";
    }

    public String getRoomIdText() {
        return ObjectUtils.isNull(room) ? "" : room.getRoomId();
    }

    public String getRoomNumberText() {
        return ObjectUtils.isNotNull(room) ? room.getRoomLiveNumber() + "" : "";
    }

    /**
     * reset clears the room, and start resets, so call this after start for the room fields to
     * appear in reports.
     */
    public void setRoom(LantaRenBean.LantaRen room) {
        this.room = room;
    }

    public void start(String uid) {
        // A uid that is empty or belongs to someone else does not start a session.
        if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, LiveUserInfoManager.getCurrentUserId())) {
            // Reports and closes any session still running before the new one starts.
            stop(uid);
            reset();
            active = true;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(Message.obtain());
                }
            }, 0, 1000);
        }
    }


    public void stop(String uid) {
        // A call that finds no active session, or carries no uid, ends the session without
        // reporting; a call carrying another uid leaves the session running.
        if (!active || TextUtils.isEmpty(uid)) {
            reset();
            return;
        }
        if (!TextUtils.equals(uid, LiveUserInfoManager.getCurrentUserId())) {
            return;
        }
        if (elapsedSeconds > 0) {
            // Example: stopping after 150 seconds reports 30, because 60 and 120 were already
            // reported by the tick handler.
            reportDuration(elapsedSeconds % 60);
        }
        reset();
    }
}
