/*
 * Binder service that lets other apps drive playback and query player state. onTransact first
 * checks the caller's permission, then the generated stub calls executeCommand or
 * executeCheckedCommand, which adds a login gate; both route through dispatchCommand, which maps
 * the integer command id to a handler and reports a CommandResult to the caller's EventCallback
 * through sendResult. Queries and play-from-JSON run on the binder thread, while five transport
 * ids are posted to a static Handler and acknowledged before they run. setCallback keeps one
 * long-lived callback registered with PlayerEventBroadcaster for state events.
 */
package app.playercontrol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.BPSDKPlayBean;
import com.obrerel.model.BPSDKQueryMusicBean;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.util.UserUtils;
import com.google.gson.Gson;

import app.analytics2.EvlTracker;
import app.notification.NotificationHelper;
import app.notification.TrackInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.playkit.CommandService;
import app.playkit.EventCallback;

/**
 * 播放音乐的远程命令代理
 *
 */
public class RemoteCommandStub extends CommandService.Stub {

    private Gson gson = new Gson();
    private EventCallback callback;

    /**
     * Builds the reply JSON from the result fields and omits an empty desc or data, so
     * successResult(null) yields {"code":"0"} and playerNotReadyResult yields code "1280" with its
     * desc. Nothing is sent for a null callback, and a RemoteException from a dead caller is
     * ignored.
     */
    private void sendResult(EventCallback callback, String code, String desc, String data) {
        if (callback != null) {
            Map<String, String> param = new HashMap();
            param.put("code", code);
            if (!TextUtils.isEmpty(desc))
                param.put("desc", desc);
            if (!TextUtils.isEmpty(data))
                param.put("data", data);

            JSONObject localData = new JSONObject(param);
            try {
                callback.onEvent("event_callback_cmd_execute_result", localData.toString());
            } catch (RemoteException re) {
            }
        }
    }

    /**
     * Treats a non-empty value from UserUtils.getImei as logged in; executeCheckedCommand refuses
     * every command otherwise.
     */
    private boolean isLoggedIn() {

        return !TextUtils.isEmpty(UserUtils.getImei());
    }

    private CommandResult checkPlayerReady() {
        PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
        if (playbackControl == null) {
            return playerNotReadyResult();
        } else {
            return successResult(null);
        }
    }

    /**
     * Returns code "1280" when the player is absent or no track is selected; otherwise code "0"
     * with the track serialized by TrackInfoUtils.toPlayerInfoJson as data.
     */
    private CommandResult getCurrentTrackInfo() {
        PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
        if (playbackControl == null) {
            return playerNotReadyResult();
        } else {
            Playlist playlist = playbackControl.getPlaylist();
            Item selectedItem = playlist.getSelectedTrack();
            if (selectedItem != null) {
                String data = TrackInfoUtils.toPlayerInfoJson(selectedItem);
                return new CommandResult(String.valueOf(0), null, data);
            } else {
                return selectedTrackNullResult();
            }
        }
    }

    private CommandResult getPlayingState() {
        PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
        if (playbackControl == null) {
            return playerNotReadyResult();
        } else {
            boolean isPlaying = playbackControl.isPlaying();
            // The data string is "true" or "false".
            return successResult(String.valueOf(isPlaying));
        }
    }

    /**
     * Parses a BPSDKPlayBean, decrypts the three source ids of every track in place, then starts
     * playback at bean.index. A missing channel falls back to "Other". Any exception, such as
     * malformed JSON or a null song, becomes code "1280" with the exception message as desc.
     */
    private CommandResult playMusicFromJson(String data) {
        try {
            PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
            if (playbackControl == null) {
                return playerNotReadyResult();
            }
            // Runs before parsing, so the source set is recorded even when the JSON later fails.
            SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "external_control");
            BPSDKPlayBean bean = gson.fromJson(data, BPSDKPlayBean.class);
            List<MusicFile> musicList = bean.song.musics;
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                music.setMdSourceID(EncryptUtil.decrypt(music.getMdSourceID()));
                music.setHdSourceID(EncryptUtil.decrypt(music.getHdSourceID()));
                music.setLdSourceID(EncryptUtil.decrypt(music.getLdSourceID()));
            }
            String channel = "Other";
            if (!TextUtils.isEmpty(bean.channel)) {
                channel = bean.channel;
            }

            SourceEvtData sourceEvtData = new SourceEvtData(channel, channel);
            PlayParamBean param = new PlayParamBean();
            param.setSelected(bean.index);
            param.setTrackListType(0);
            param.setSourceEvtData(sourceEvtData);
            param.setOkResultHandler(-1);
            param.setOnlyForPremiumHanlder(-1);
            param.setTriggerAd(false);
            PlayManager.getInstance().playWithParam(musicList, param);

            EvlTracker.getInstance().trackActSource("ThirdPart");
            return successResult(null);
        } catch (Exception e) {
            return errorResult(e.getMessage());
        }
    }

    /**
     * Maps each requested id to 1 when LocalMediaCacheManager reports it stored and 0 otherwise,
     * so {"musicIDs":["a","b"]} with only "a" stored returns {"a":1,"b":0}. Repeated ids collapse
     * into one key, and a null id list throws inside the try and becomes code "1280".
     */
    private CommandResult queryDownloadStatus(String data) {
        try {
            BPSDKQueryMusicBean bean = gson.fromJson(data, BPSDKQueryMusicBean.class);
            List<String> musicIDs = bean.musicIDs;
            Map<String, Integer> result = new HashMap();
            for (String mid : musicIDs) {
                result.put(mid, LocalMediaCacheManager.getInstance().isMusicInStore(mid) ? 1 : 0);
            }
            return successResult(gson.toJson(result));
        } catch (Exception e) {
            return errorResult(e.getMessage());
        }
    }

    /**
     * Code 1280 is shared by this, selectedTrackNullResult and playerNotReadyResult, so callers
     * can tell them apart only by desc.
     */
    private CommandResult errorResult(String desc) {
        return new CommandResult(String.valueOf(1280), desc, null);
    }

    private CommandResult versionUnsupportedResult() {
        return new CommandResult(String.valueOf(515), "current Obrerel version don't support this command, please upgrade", null);
    }

    private CommandResult launchFirstResult() {
        return new CommandResult(String.valueOf(514), "launch Obrerel first", null);
    }

    private CommandResult selectedTrackNullResult() {
        return new CommandResult(String.valueOf(1280), "selectedTrack is null", null);
    }

    private CommandResult playerNotReadyResult() {
        return new CommandResult(String.valueOf(1280), "playerEngine does not exist", null);
    }

    private CommandResult successResult(String data) {
        return new CommandResult(String.valueOf(0), null, data);
    }

    /**
     * Every branch calls sendResult exactly once; an id matching no branch gets code "515".
     */
    private void dispatchCommand(int commandId, String commandParam, EventCallback callback) {
        if (commandId == 784) {
            CommandResult result = playMusicFromJson(commandParam);
            sendResult(callback, result.code, result.desc, result.data);
        } else if (commandId == 789 ||
                commandId == 788 ||
                commandId == 787 ||
                commandId == 786 ||
                commandId == 785) {
            // 播放控制命令交给主线程处理
            commandHandler.sendEmptyMessage(commandId);
            // Success is reported as soon as the message is queued, before the handler runs, so
            // the reply does not say whether the action took effect or whether a player existed.
            CommandResult result = successResult(null);
            sendResult(callback, result.code, result.desc, result.data);
        } else if (commandId == 848) {
            CommandResult result = getPlayingState();
            sendResult(callback, result.code, result.desc, result.data);
        } else if (commandId == 849) {
            CommandResult result = checkPlayerReady();
            sendResult(callback, result.code, result.desc, result.data);
        } else if (commandId == 850) {
            CommandResult result = getCurrentTrackInfo();
            sendResult(callback, result.code, result.desc, result.data);
        } else if (commandId == 851) {
            CommandResult result = queryDownloadStatus(commandParam);
            sendResult(callback, result.code, result.desc, result.data);
        } else {
            CommandResult result = versionUnsupportedResult();
            sendResult(callback, result.code, result.desc, result.data);
        }

    }


    /**
     * Callers that are not logged in get code "514" and the command is not dispatched.
     */
    @Override
    public void executeCheckedCommand(int commandId, String commandParam, EventCallback callback) {
        if (!isLoggedIn()) {

            CommandResult result = launchFirstResult();

            sendResult(callback, result.code, result.desc, result.data);

        } else {
            dispatchCommand(commandId, commandParam, callback);
        }

    }

    @Override
    public void executeCommand(int commandId, String commandParam, EventCallback callbackKey) {
        dispatchCommand(commandId, commandParam, callbackKey);
    }


    /**
     * A caller lacking the permission gets false, so the transaction is not processed. When the
     * application context is null the permission check is skipped. Any exception from the
     * generated stub is rethrown as UnsupportedOperationException carrying only the original
     * message.
     */
    @Override
    public boolean onTransact(int arg2, Parcel data, Parcel reply, int arg4) {
        Context context = MusicApplication.getApplication2();
        if (null != context) {
            if (context.checkCallingOrSelfPermission("com.afmobi.boomplayer.permission.BPSDKPLAYKIT") == PackageManager.PERMISSION_DENIED)
                return false;
            int uid = Binder.getCallingUid();
            Binder.getCallingPid();
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            String packageName = null;
            if (packageNames != null && packageNames.length > 0) {
                packageName = packageNames[0];
            }
            if (!TextUtils.isEmpty(packageName)) {
                // 仅检查包名，不拦截调用
                packageName.startsWith("com.");
            }
        }
        try {
            return super.onTransact(arg2, data, reply, arg4);
        } catch (Exception e) {
            throw new UnsupportedOperationException(e.getMessage());
        }
    }

    /**
     * Unregisters the previous callback before registering the new one, so at most one callback
     * from this stub stays registered; passing null just removes the current one.
     */
    @Override
    public void setCallback(EventCallback callback2) {
        if (this.callback != null) {
            PlayerEventBroadcaster.getInstance().unregisterCallback(callback);
        }
        this.callback = callback2;
        if (this.callback != null) {
            PlayerEventBroadcaster.getInstance().registerCallback(callback);
        }

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, and
     * that thread needs a Looper at that moment.
     */
    private static Handler commandHandler = new CommandHandler();

    /**
     * Runs the queued transport commands on the handler's thread; each action fetches the
     * PlaybackControl itself and returns quietly when no player exists.
     */
    private static class CommandHandler extends Handler {


        private void skipToNext() {
            PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
            if (playbackControl == null)
                return;
            playbackControl.next();

            EvlTracker.getInstance().trackActSource("ThirdPart");
        }

        /**
         * Calls pause only while playing, so a pause sent to a stopped player does nothing.
         */
        private void pausePlayback() {
            PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
            if (playbackControl == null)
                return;
            if (!playbackControl.isPlaying())
                return;
            playbackControl.pause();
        }

        /**
         * Only clears mute on the current player and records the third-party source.
         */
        private void restartTrack() {
            PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
            if (playbackControl == null)
                return;
            playbackControl.setMute(false);

            EvlTracker.getInstance().trackActSource("ThirdPart");
        }

        /**
         * Clears shuffle and records the source only when nothing is playing; while playing it
         * does nothing.
         */
        private void startPlayback() {
            PlaybackControl playbackControl = PlayManager.getInstance().getPlaybackControl();
            if (playbackControl == null)
                return;
            if (!playbackControl.isPlaying()) {
                playbackControl.setShuffle(false);
                EvlTracker.getInstance().trackActSource("ThirdPart");
            }
        }

        /**
         * Touches only notification state, without looking up the player, so it runs even when no
         * player exists.
         */
        private void applyPlayerFlags() {
            NotificationHelper.setPlayingState(true);
            NotificationHelper.stopPlaybackNotification(false);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 785:
                    pausePlayback();
                    break;
                case 786:
                    skipToNext();
                    break;
                case 787:
                    restartTrack();
                    break;
                case 788:
                    startPlayback();
                    break;
                case 789:
                    applyPlayerFlags();
                    break;
                default:
                    break;
            }
        }
    }


}
