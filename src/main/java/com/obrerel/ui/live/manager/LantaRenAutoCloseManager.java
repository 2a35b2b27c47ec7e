/*
 * Ends live-room sessions that are left running while the app is in the background.
 * onEnterBackground posts up to two delayed Runnables on the application handler. Non-host viewers
 * get autoCloseTask after autoCloseDelay seconds. Hosts of audio-media rooms get backgroundTask
 * after backgroundTimeout seconds, and their local video is also muted and the start time
 * recorded. onEnterForeground removes both Runnables and, for such hosts, reports the time spent
 * in the background and unmutes. Each task re-checks its conditions when it fires, because the
 * room may have changed during the delay.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.jeremyliao.liveeventbus.LiveEventBus;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.core.ActivityStack;
import app.live.home.LiveInitializer;
import app.live.state.LiveRoomState;

public class LantaRenAutoCloseManager {

    private static volatile LantaRenAutoCloseManager instance;

    /**
     * In seconds; 180 is the default, and setBackgroundTimeout falls back to it for zero or
     * negative input.
     */
    private long backgroundTimeout = 180;

    /**
     * In seconds; the default 0 keeps canAutoClose false, which disables viewer auto-close.
     */
    private long autoCloseDelay;
    /**
     * The Runnables are created once so that removeCallbacks in onEnterForeground matches exactly
     * the instances that were posted.
     */
    private Runnable autoCloseTask;

    private Runnable backgroundTask;
    private long backgroundStartTime;

    private LantaRenAutoCloseManager() {
        autoCloseTask = () -> onAutoCloseTimeout();
        backgroundTask = () -> onBackgroundTimeout();
    }

    private void onAutoCloseTimeout() {
        try {
            if (canAutoClose()) {
                // A user holding a seat index above 0 is never auto-closed.
                if (LiveRoomInfoManager.getInstance().getCurrentUserSeatIndex() > 0)
                    return;
                // When the room activity is open, the close is signalled through the event bus
                // instead of leaving the room directly.
                if (ActivityStack.getInstance().isActivityOpen(LantaRenActivity.class.getName())) {
                    LiveEventBus.get("live_back_home_user_close_time").post("");
                } else
                    LiveRoomState.getInstance().leaveRoom(null, false, this.getClass().getSimpleName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the host's room only if the delegate's fragment is still added and not detached;
     * otherwise the call would target a fragment no longer on screen.
     */
    private void onBackgroundTimeout() {
        try {
            if (LiveRoomState.getInstance().isRoomHost()
                    && LiveRoomState.getInstance().hasRoomCode()
                    && LiveRoomState.getInstance().isAudioMedia()) {
                LantaRenDelegate delegate = LiveRoomState.getInstance().getDelegate();
                if (delegate != null
                        && delegate.getFragment() != null
                        && delegate.getFragment().isAdded()
                        && !delegate.getFragment().isDetached()) {
                    LiveEventTracker.getInstance().trackHostStreamer(
                            0L,
                            EventParamsBuilder.create().build("host_autoClose_trigger", 3)
                    );
                    delegate.getFragment().closeVideoRoom();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static LantaRenAutoCloseManager getInstance() {
        if (instance == null) {
            synchronized (LantaRenAutoCloseManager.class) {
                if (instance == null) {
                    instance = new LantaRenAutoCloseManager();
                }
            }
        }
        return instance;
    }

    private boolean canAutoClose() {
        try {
            // Requires the app to be in the background, a positive delay, a supported device, a
            // room code and a non-host user; any exception counts as false.
            return !MusicApplication.getInstance().isInForeground() && autoCloseDelay > 0 && LiveInitializer.getInstance().checkDeviceSupported(false) && LiveRoomState.getInstance().hasRoomCode() && !LiveRoomState.getInstance().isRoomHost();
        } catch (Exception e) {
            return false;
        }
    }

    public void setBackgroundTimeout(long timeoutSeconds) {
        this.backgroundTimeout = timeoutSeconds <= 0 ? 180 : timeoutSeconds;
    }

    /**
     * The int is widened into the long field, so large values are kept.
     */
    public void setAutoCloseDelay(int autoCloseDelay) {
        this.autoCloseDelay = autoCloseDelay;
    }

    public void onEnterBackground() {
        if (canAutoClose()) {
            // For example, a delay of 30 posts the task to run after 30 * 1000 = 30000 ms.
            MusicApplication.getHandler().postDelayed(autoCloseTask, autoCloseDelay * 1000L);
        }

        if (LiveRoomState.getInstance().isRoomHost()
                && LiveRoomState.getInstance().hasRoomCode()
                && LiveRoomState.getInstance().isAudioMedia()) {
            // Read back in onEnterForeground to compute how long the host was away.
            backgroundStartTime = System.currentTimeMillis();
            LiveEventTracker.getInstance().trackHostStreamer(
                    0L,
                    EventParamsBuilder.create().build("host_Background_enter", 3)
            );
            // With the default 180 seconds, the room closes after 180000 ms unless
            // onEnterForeground removes the task first.
            MusicApplication.getHandler().postDelayed(backgroundTask, backgroundTimeout * 1000L);
            LantaRenDelegate delegate = LiveRoomState.getInstance().getDelegate();
            if (delegate != null) {
                delegate.muteLocalVideo(true);
            }
        }
    }

    public void onEnterForeground() {
        try {
            // removeCallbacks drops every pending post of each Runnable and does nothing if none
            // is pending, so calling it unconditionally is harmless.
            MusicApplication.getHandler().removeCallbacks(autoCloseTask);
            MusicApplication.getHandler().removeCallbacks(backgroundTask);

            if (LiveRoomState.getInstance().isRoomHost()
                    && LiveRoomState.getInstance().hasRoomCode()
                    && LiveRoomState.getInstance().isAudioMedia()) {
                // Time spent in the background, in seconds
                long durationSeconds = (System.currentTimeMillis() - backgroundStartTime) / 1000;
                LiveEventTracker.getInstance().trackHostStreamer(
                        durationSeconds,
                        EventParamsBuilder.create().build("host_foreGround_recover", 3)
                );
                LantaRenDelegate delegate = LiveRoomState.getInstance().getDelegate();
                if (delegate != null) {
                    delegate.muteLocalVideo(false);
                }
            }
        } catch (Exception e) {
        }
    }
}
