/*
 * Binder implementation of the AIDL RemoteService called by outside clients. addTrack, insertTrack
 * and setSource encode the ID list with ByteCodec and fetch music metadata through ApiManager on
 * the io scheduler. addTrack and insertTrack then start playback through PlayManager, while
 * setSource reports the tracks as JSON. Results, empty lists and API errors reach clients only
 * through the RemoteListener attached by setListener, which broadcasts via the callbacks list this
 * class shares. The control methods act on PlayManager's fallback engine and return silently when
 * it is null.
 */
package app.notification;

import android.os.RemoteCallbackList;

import aidl.RemoteCallback;

import app.prefs.AppSettings;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ByteCodec;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.MusicListBean;
import com.obrerel.net.ResultException;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RemoteStub extends aidl.RemoteService.Stub {

    /**
     * Null until setListener runs; each report checks for null, so results that arrive before a
     * listener is attached are dropped.
     */
    private RemoteListener listener;
    /**
     * RemoteCallbackList drops callbacks whose client process has died; RemoteListener reads this
     * list on every broadcast.
     */
    final RemoteCallbackList<aidl.RemoteCallback> callbacks = new RemoteCallbackList();


    /**
     * internalIDList must be non-null because getBytes is called on it. Both subscribeOn and
     * observeOn use the io scheduler, so the observer methods, including the call into
     * PlayManager, run on an io thread.
     */
    private void playMusicList(String internalIDList, String playInternalID, boolean isAppend) {
        internalIDList = ByteCodec.encode(internalIDList.getBytes());
        ApiManager.getApi().getMusicsForMosaix(internalIDList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver() {

                    protected void onMusicList(MusicListBean musicListBean) {
                        List<Music> musicList = musicListBean.getMusics();
                        // An empty result is reported as error 8 with a localized message, but
                        // only when a listener is attached.
                        if (musicList.size() == 0 && null != listener) {
                            listener.onError(8,
                                    MusicApplication.getInstance().getString(R.string.song_egional_copyright_issues));
                            return;
                        }

                        // Playback starts at the track whose ID matches playInternalID, or at
                        // index 0 if none matches; for IDs [a, b, c] with playInternalID b,
                        // position is 1.
                        int position = 0;
                        for (int i = 0; i < musicList.size(); i++) {
                            Music music = musicList.get(i);
                            if (music.getMusicID().equals(playInternalID)) {
                                position = i;
                                break;
                            }
                        }
                        // When appending, the old items go after the new ones, so position still
                        // points at the right track. removeAll with the part past index 2000 trims
                        // the list; for 30 new plus 1990 old, the last 20 entries go, along with
                        // any equal elements earlier in the list.
                        List itemList = MusicFile.newMusicFiles(musicList);
                        if (isAppend) {
                            List itemList_old = PlayManager.getInstance().getCurrentPlaylist().getItemList();
                            if (itemList_old != null && itemList_old.size() > 0) {
                                itemList.addAll(itemList_old);
                                if (itemList.size() > 2000) {
                                    itemList.removeAll(itemList.subList(2000, itemList.size()));
                                }
                            }
                        }
                        // Labels the play source as an external control page and module.
                        SourceEvtData evtData = new SourceEvtData();
                        evtData.setPlayPage("external_turnup_player");
                        evtData.setPlayModule1("external_control");
                        // Sets the start index and turns off ad triggering; the remaining fields
                        // are fixed values passed to playWithParam.
                        PlayParamBean playParamBean = new PlayParamBean();
                        playParamBean.setSelected(position);
                        playParamBean.setTrackListType(0);
                        playParamBean.setOkResultHandler(-1);
                        playParamBean.setOnlyForPremiumHanlder(-1);
                        playParamBean.setTriggerAd(false);
                        playParamBean.setSourceEvtData(evtData);
                        PlayManager.getInstance().playWithParam(itemList, playParamBean);
                    }

                    @Override
                    protected void onDone(Object data) {
                        // ApiObserver hands over the response as Object; it is cast and passed to
                        // onMusicList.
                        MusicListBean musicListBean = (MusicListBean) data;
                        onMusicList(musicListBean);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (null != listener) {
                            listener.onError(e.getCode(), e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }
                });
    }


    @Override
    public void registerCallback(RemoteCallback callback) {
        if(callback != null) {
            int n = this.callbacks.beginBroadcast();

            while(n-- > 0) {
                try {
                    this.callbacks.unregister(this.callbacks.getBroadcastItem(n));
                } catch(Exception e) {}
            }

            this.callbacks.finishBroadcast();
            this.callbacks.register(callback);
        }

    }

    @Override
    public void insertTrack(String internalIDList, String playInternalID) {
        new StringBuilder().append("RemoteStub.playAndAppend() internalIDList = ").append(internalIDList)
                .append(", playInternalID = ").append(playInternalID);
        if (null == internalIDList || internalIDList.equals("null")) {
            PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
            if (playbackControl == null) return;
            if (playbackControl.isPlaying()) {
                playbackControl.pause();
            } else {
                playbackControl.setShuffle(false);
            }
            return;
        }
        playMusicList(internalIDList, playInternalID, true);
    }


    /**
     * Returns the live list, not a copy; RemoteListener.dispatch broadcasts over it.
     */
    public RemoteCallbackList getCallbacks() {
        return callbacks;
    }


    public void setListener(RemoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
        if (playbackControl == null) return;
        playbackControl.start();
    }

    @Override
    public void stop() {
        PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
        if (playbackControl == null) return;
        playbackControl.setMute(true);
    }

    @Override
    public void setSource(String internalIDList) {
        new StringBuilder().append("RemoteStub.getTrackList() internalIDList = ").append(internalIDList);

        if (null == internalIDList) return;
        internalIDList = ByteCodec.encode(internalIDList.getBytes());
        ApiManager.getApi().getMusicsForMosaix(internalIDList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver() {

                    protected void onMusicList(MusicListBean musicListBean) {
                        List<Music> musicList = musicListBean.getMusics();
                        if (musicList.size() == 0 && null != listener) {
                            listener.onError(8, MusicApplication.getInstance().getResources().getString(R.string.song_egional_copyright_issues));
                            return;
                        }

                        List<TrackInfo> trackInfoList = new ArrayList<>();
                        for (Music music: musicList) {
                            trackInfoList.add(TrackInfoUtils.toTrackInfo(music));
                        }

                        if (null != listener) {
                            String json = new Gson().toJson(trackInfoList);
                            listener.onTrackList(json);
                        }
                    }

                    @Override
                    protected void onDone(Object data) {
                        MusicListBean musicListBean = (MusicListBean) data;
                        onMusicList(musicListBean);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (null != listener) {
                            listener.onError(e.getCode(), e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }
                });
    }

    @Override
    public String getCurrentTrack() {
        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        Item musicFile = null;
        if (null != playlist) {
            musicFile = playlist.getSelectedTrack();
        }
        return TrackInfoUtils.toPlayerInfoJson(musicFile);
    }

    @Override
    public void next() {
        PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
        if (playbackControl == null) return;
        playbackControl.next();
    }

    @Override
    public boolean isPlaying() {
        if(AppConfig.mode == 0){
            return AppSettings.getBoolean("private_policy_and_eula",false);
        }
        return false;
    }

    @Override
    public void addTrack(String internalIDList, String playInternalID) {
        new StringBuilder().append("RemoteStub.play() internalIDList = ").append(internalIDList)
                .append(", playInternalID = ").append(playInternalID);
        if (null == internalIDList || internalIDList.equals("null")) {
            PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
            if (playbackControl == null) return;
            if (playbackControl.isPlaying()) {
                playbackControl.pause();
            } else {
                playbackControl.setShuffle(false);
            }
            return;
        }
        playMusicList(internalIDList, playInternalID, false);
    }

    @Override
    public void unregisterCallback(RemoteCallback callback) {
        if(callback != null) {
            this.callbacks.unregister(callback);
        }
    }




}
