/*
 * Measures how long a session stays in a room and reports it to analytics. start resets the
 * tracker, keeps the room, and starts a one-second Timer whose ticks are counted on the main
 * thread. Every 60th second reports 60 seconds through trackRtcDuration. stop reports the
 * remainder, then a room-leave event with the total seconds, the room position and room
 * identifiers, and finally resets. For example, a 150-second session reports 60, 60 and then 30,
 * and the leave event carries 150.
 */
package com.obrerel.ui.live.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import analytics.LiveEventTracker;

public class LantaRenDurationTracker {

    private Timer timer;
    private LantaRenBean.LantaRen room;
    private static volatile LantaRenDurationTracker instance;
    private int elapsedSeconds;
    private boolean active;
    private int roomPosition;
    /**
     * Ticks are posted from the timer thread, so elapsedSeconds is changed only on the main
     * thread.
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

    private LantaRenDurationTracker() {

    }

    /**
     * roomPosition is not cleared here, so it carries over to the next session until set again.
     */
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

    public static LantaRenDurationTracker getInstance() {
        if (instance == null) {
            synchronized (LantaRenDurationTracker.class) {
                if (instance == null) {
                    instance = new LantaRenDurationTracker();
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
        LiveEventTracker.getInstance().trackRtcDuration(durationSeconds, params);
    }

    public String getLiveIdText() {
        return ObjectUtils.isNull(room) ?  "" : room.getLiveId() + "";
    }

    public String getRoomIdText() {
        return ObjectUtils.isNull(room) ?  "" : room.getRoomId();
    }

    public String getRoomNumberText() {
        return ObjectUtils.isNotNull(room) ? room.getRoomLiveNumber() + "" : "";
    }

    public void reportRoomStats() {
        if (room != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("room_position", roomPosition + "");
            params.put("evt_duration", elapsedSeconds + "");
            params.put("live_id", getLiveIdText());
            params.put("room_id", getRoomIdText());
            params.put("room_number", getRoomNumberText());
            // Sends "1" for a locked room and an empty string otherwise.
            params.put("is_lock", room.isHasRoomLock() ? "1" : "");
            LiveEventTracker.getInstance().trackRoomLeave(params);
        }
    }


    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
    }

    public void start(LantaRenBean.LantaRen room) {
        // Cancels any session still running, without reporting it.
        reset();
        this.room = room;
        active = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(Message.obtain());
            }
        }, 0, 1000);
    }


    public void stop() {
        // Does nothing unless start has run since the last reset.
        if (!active) {
            return;
        }

        if (elapsedSeconds > 0) {
            // Reports only the seconds left since the last full minute, since every complete
            // minute was already sent by the tick handler.
            reportDuration(elapsedSeconds % 60);
        }
        reportRoomStats();
        reset();
    }
}
