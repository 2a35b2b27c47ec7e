package com.afmobi.boomplayer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackListener;
import com.obrerel.biz.media.PlayerImpl;
import com.obrerel.lib.util.EncryptUtil;

import app.audio.AudioFocusHelper;
import app.audio.AudioFocusManager;
import app.notification.NotificationHelper;
import app.notification.RemoteListener;
import app.notification.RemoteStub;
import app.playercontrol.RemoteCommandStub;

/**
 * The playback service that MusicApplication.startPlayerService starts. It owns the PlayerImpl that
 * PlayManager drives, carries out the actions that PlayManager sends while it has no player yet
 * ("prev", "play", "next", "bind_listener", "seek"), and keeps the playback notification in the
 * foreground through the events that NotificationHelper posts. Other apps bind to it: an intent
 * with the action "app.playkit.CommandService" gets the RemoteCommandStub, any other the RemoteStub.
 */
public class PlayerService extends Service {
    private PlayerImpl player;
    private RemoteStub remoteStub;
    private RemoteCommandStub commandStub;

    private final Observer<Object> startForegroundObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object notification) {
            if (notification instanceof Notification) {
                try {
                    startForeground(667667, (Notification) notification);
                } catch (Exception ignored) {
                }
            }
        }
    };

    private final Observer<Object> stopForegroundObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            stopForegroundService();
        }
    };

    private final Observer<Object> remoteEngineObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            if (player != null) {
                player.setListener(PlayManager.getInstance().getRemoteEngine());
            }
        }
    };

    private final Observer<Object> closeAudioFocusObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            AudioFocusManager.getInstance().abandonFocus();
            AudioFocusHelper.getInstance().abandonFocus();
        }
    };

    private final Observer<Object> closeSelfObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            NotificationHelper.stopPlaybackService(PlayerService.this);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new PlayerImpl();
        PlaybackListener listener = PlayManager.getInstance().getRemoteEngine();
        if (listener != null) {
            player.setListener(listener);
        }
        PlayManager.getInstance().setPlayer(player);
        LiveEventBus.get("notification_service_start_foreground").observeForever(startForegroundObserver);
        LiveEventBus.get("notification_service_stop_foreground").observeForever(stopForegroundObserver);
        LiveEventBus.get("play_service_set_remote_engine").observeForever(remoteEngineObserver);
        LiveEventBus.get("play_service_close_audiofocus").observeForever(closeAudioFocusObserver);
        LiveEventBus.get("play_service_close_self").observeForever(closeSelfObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action) || player == null) {
            return START_STICKY;
        }
        if (TextUtils.equals(action, EncryptUtil.encrypt("bind_listener"))) {
            player.setListener(PlayManager.getInstance().getRemoteEngine());
        } else if (TextUtils.equals(action, EncryptUtil.encrypt("prev"))) {
            player.setMute(true);
        } else if (TextUtils.equals(action, EncryptUtil.encrypt("play"))) {
            player.setShuffle(false);
        } else if (TextUtils.equals(action, EncryptUtil.encrypt("next"))) {
            player.next();
        } else if ("seek".equals(action)) {
            player.seekTo(intent.getIntExtra("seek_point", 0));
        }
        return START_STICKY;
    }

    /** Leaves the foreground and removes the playback notification that startForeground showed. */
    public void stopForegroundService() {
        try {
            stopForeground(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && "app.playkit.CommandService".equals(intent.getAction())) {
            if (commandStub == null) {
                commandStub = new RemoteCommandStub();
            }
            return commandStub;
        }
        if (remoteStub == null) {
            remoteStub = new RemoteStub();
            new RemoteListener(remoteStub);
        }
        return remoteStub;
    }

    @Override
    public void onDestroy() {
        LiveEventBus.get("notification_service_start_foreground").removeObserver(startForegroundObserver);
        LiveEventBus.get("notification_service_stop_foreground").removeObserver(stopForegroundObserver);
        LiveEventBus.get("play_service_set_remote_engine").removeObserver(remoteEngineObserver);
        LiveEventBus.get("play_service_close_audiofocus").removeObserver(closeAudioFocusObserver);
        LiveEventBus.get("play_service_close_self").removeObserver(closeSelfObserver);
        stopForegroundService();
        super.onDestroy();
    }
}
