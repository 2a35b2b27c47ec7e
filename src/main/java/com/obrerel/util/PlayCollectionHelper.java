/*
 * Starts playback of an album or playlist from its ID and wires play buttons to it. playCollection
 * finds the Activity behind the Context, fetches the collection's tracks on an io thread and, on
 * the main thread, either only shows a toast (loadAll) or hands the tracks to PlayManager and
 * opens the play screen. bindPlayButton uses isPlayingRef to choose the icon and whether a click
 * toggles current playback or calls playCollection. The static disposables are cleared at the
 * start of each playCollection, so only the latest request delivers its result.
 */
package com.obrerel.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.model.podcast.Episode;
import com.obrerel.net.ResultException;
import com.obrerel.ui.mall.control.WebControl;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class PlayCollectionHelper {

    /**
     * Created on first use; each request is added to it through doOnSubscribe so that the next
     * call can dispose it.
     */
    public static io.reactivex.disposables.CompositeDisposable disposables;
    private static boolean loading = false;

    /**
     * onStart is called before the request only when loadAll is set and a callback is given.
     */
    public interface LoadingCallback {
        void onStart();
    }

    /**
     * onPlayed is called after a successful start from playCollection or after a resume from the
     * play button.
     */
    public interface PlayCallback {
        void onPlayed();
    }

    /**
     * 播放专辑/歌单
     *
     */
    public static void playCollection(Context context, String colID, boolean loadAll,
                                      SourceEvtData sourceEvtData,
                                      LoadingCallback loadingCallback, PlayCallback callback) {

        if (null == disposables) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        try {
            // Clearing disposes any earlier pending request, so its handleResult or onException
            // never runs.
            disposables.clear();
        } catch (Exception e) {
        }
        //从Context中获取Activity对象
        Activity activity = null;
        // Unwraps ContextWrapper layers until an Activity is found; an application context ends
        // the loop with activity null, and the method shows a toast and returns.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        //检测Activity是否合法
        if (activity == null) {
            ToastUtil.showToast("activity is null");
            return;
        }
        final Activity hostActivity = activity;
        // The network check applies only when loadAll has a callback; otherwise the request is
        // sent anyway and a failure reaches onException.
        if (loadAll && loadingCallback != null) {
            if (!DeviceUtil.isNetworkAvailable()) {
                ToastUtil.showToastByResId(R.string.prompt_network_error);
                return;
            }
            loading = true;
            loadingCallback.onStart();
        }
        //Activity是合法的，那么就调取接口，从服务器请求歌单数据
        WebControl.broadcastPlayStatus("0", colID, 1);
        // Runs the request on io and the handlers on the main thread, so they can show toasts and
        // start the play screen.
        ApiManager.getApi().getMusicsByColID(colID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposables::add).subscribe(new ApiObserver<DetailColBean>() {
            protected void handleResult(DetailColBean data) {
                //如果Activity已经被销毁了，就不应该再执行之后的操作了
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }

                List<Music> bookMusics = data.getMusics();
                // loadAll only shows a toast: colType 5 picks the album message and any other type
                // or a missing detail picks the playlist message; with no tracks nothing is shown.
                if (loadAll) {
                    //如果是加载完整专辑，则执行加载完整专辑的分支
                    if (null != bookMusics && bookMusics.size() > 0) {
                        ColDetail col = data.getDetailCol();
                        int colType = col != null ? col.getColType() : -1;
                        ToastUtil.showToastByResId(colType == 5 ?
                                R.string.album_have_been_downloaded : R.string.playlist_have_been_downloaded);
                    }
                } else {
                    //否则执行加载歌单的分支
                    ColDetail col = data.getDetailCol();
                    if (col == null) return;
                    WebControl.broadcastPlayStatus("0", "0", 1);
                    if (null != bookMusics && bookMusics.size() > 0) {
                        // The source page and module are recorded only when both are non-empty.
                        if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getPlayPage()) && !TextUtils.isEmpty(sourceEvtData.getPlayModule1())) {
                            SourceSetSingleton.getInstance().setSourceSet(sourceEvtData.getPlayPage(), sourceEvtData.getPlayModule1());
                        }
                        // Tracks become MusicFiles tagged with colID, which is what isPlayingRef
                        // later compares against the reference.
                        PlayCheckerTempBean result = PlayManager.getInstance().playListWithTrack(MusicFile.newMusicFiles(bookMusics, colID), 6, col, sourceEvtData);
                        //播放器实际操作后
                        switch (result.getResult()) {
                            case 0:
                                LogUtil.log("play succeed");
                                if (callback != null) {
                                    callback.onPlayed();
                                }
                                PlayManager.openPlayScreen(hostActivity, result);
                                break;
                            case -2:
                                LiveEventBus.get("notification_broadcast_action_search_play_error").post("notification_broadcast_action_search_play_error");
                                break;
                            case -1:
                                ToastUtil.showToastByResId(R.string.song_egional_copyright_issues);
                                LiveEventBus.get("notification_broadcast_action_search_play_error").post("notification_broadcast_action_search_play_error");
                                break;
                        }
                    } else {
                        ToastUtil.showToastByResId(R.string.no_song_tips);
                    }
                }
            }

            @Override
            protected void onDone(DetailColBean data) {
                handleResult(data);
            }


            // Errors are ignored once the Activity is gone; otherwise the status is reset and the
            // server's error description is shown.
            @Override
            protected void onException(ResultException e) {
                //如果Activity已经被销毁了，就不应该再执行之后的操作了
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }
                WebControl.broadcastPlayStatus("0", "0", 1);
                ToastUtil.showToast(e.getDesc());
            }
        });
    }

    public static void bindPlayButton(View view, String reference, SourceEvtData sourceEvtData, PlayCallback callback) {
        // playing is a snapshot taken at bind time; the icon and click behavior follow it until
        // the view is bound again.
        final boolean playing = isPlayingRef(reference);
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            if (playing) {
                // The pause icon shows only when this reference is the current one and the engine
                // is actually playing.
                if (PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                    iv.setImageResource(R.drawable.musichome_pause_icon);
                } else {
                    iv.setImageResource(R.drawable.musichome_play_icon);
                }
            } else {
                iv.setImageResource(R.drawable.musichome_play_icon);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            // A timestamp per listener: with clicks at 1000, 1200 and 1400 ms, the second is
            // ignored (200 ms elapsed) and the third is accepted (400 ms since 1000), since only
            // accepted clicks move the timestamp.
            long preClickTime = 0;

            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis() - preClickTime;
                if (nowTime > 0 && nowTime < 300) {
                    return;
                }
                preClickTime = System.currentTimeMillis();
                // Toggles the engine but does not change the icon, which keeps its bind-time
                // image.
                if (playing) {
                    PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
                    if (playbackControl.isPlaying()) {
                        playbackControl.pause();
                    } else {
                        // When paused, setShuffle(false) is the engine's play call: it resumes
                        // the current track where it stopped, and the callback is notified.
                        playbackControl.setShuffle(false);
                        if (callback != null) {
                            callback.onPlayed();
                        }
                    }
                } else {
                    // Another collection starts playing without loadAll and without a loading
                    // callback.
                    playCollection(view.getContext(), reference, false, sourceEvtData, null, callback);
                }
            }
        });
    }

    /**
     * Compares the current playlist's selected track with the reference: a MusicFile's collection
     * reference or an Episode's show ID; any other item type, or no playlist, gives false.
     */
    public static boolean isPlayingRef(String reference) {
        boolean playing = false;
        //判断当前正在播放的歌是否属于当前专辑
        Item item = null;
        if (PlayManager.getInstance().getCurrentPlaylist() != null) {
            item = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
        }
        if (item instanceof MusicFile) {
            playing = TextUtils.equals(((MusicFile) item).getRefrenceCol(), reference);
        } else if (item instanceof Episode) {
            playing = TextUtils.equals(((Episode) item).getBeShow().getShowID(), reference);
        }
        return playing;
    }

}
