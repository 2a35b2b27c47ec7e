/*
 * Keeps an FM-mode playlist topped up by fetching more tracks from the server when playback nears
 * its end. loadFmMusic checks the current playlist and the fmLoading flag, sends the request on
 * the io scheduler and handles the reply on the main thread. There the anonymous observer appends
 * the tracks and clears the flag. hasFmPlaylist answers separately, by inspecting the fallback
 * engine's playlist rather than the current one.
 */
package com.obrerel.util;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.MusicListBean;
import com.obrerel.net.ResultException;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public abstract class FmPlaylistHelper {

    /**
     * Set while an FM fetch is in flight, so loadFmMusic starts one request at a time. It is
     * cleared when the request fails or its result has been handled.
     */
    private static boolean fmLoading;

    static void setFmLoading(boolean fmLoading1) {
        fmLoading = fmLoading1;
    }

    public static boolean hasFmPlaylist() {
        PlaybackControl controller = PlayManager.getInstance().getFallbackEngine();
        if (controller == null) return false;
        Playlist p = controller.getPlaylist();
        return p != null && p.getItemList() != null && p.getItemList().size() > 0 && p.isPlayFm();
    }

    public static void loadFmMusic() {
        Playlist currentList = PlayManager.getInstance().getCurrentPlaylist();
        if (currentList != null && !currentList.isEmpty() && currentList.isPlayFm() && !fmLoading) {
            int position = currentList.getSelected();
            // Fetch only when fewer than two items remain from the selected index: size 10 with
            // selected 8 gives 2 and returns, while selected 9 gives 1 and fetches.
            if (currentList.size() - position >= 2) {
                return;
            }
            // Set before subscribing, so a second call arriving before the reply does not start
            // another request.
            fmLoading = true;
            ApiManager.getApi().getFm()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        protected void onDone(Object o) {
                            handleMusicList((MusicListBean) o);
                        }

                        @Override
                        protected void onException(ResultException e) {
                            FmPlaylistHelper.setFmLoading(false);
                        }

                        protected void handleMusicList(MusicListBean musicListBean) {
                            Playlist list = PlayManager.getInstance().getCurrentPlaylist();
                            List<Music> musics = musicListBean.getMusics();
                            // The playlist may have left FM mode while the request ran; then the
                            // reply is dropped, but the flag is still cleared so a later call can
                            // fetch again.
                            if (musics == null || musics.size() == 0 || !list.isPlayFm()) {
                                setFmLoading(false);
                                return;
                            }
                            List<MusicFile> pushMusic = MusicFile.newMusicFiles(musics);
                            PlayManager.getInstance().getCurrentPlaylist().addPlayListAddAll(pushMusic);
                            PlayManager.getInstance().getCurrentPlaylist().setPlayFm(true);
                            setFmLoading(false);
                        }
                    });
        }
    }

}
