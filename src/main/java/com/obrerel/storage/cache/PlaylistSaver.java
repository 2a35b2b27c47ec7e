/*
 * Saves the current playlist on an RxJava io thread. It builds a copy of the playlist, hands it to
 * PlaylistDatabase as the record with id "1", then stores the selected index in AppSettings. The
 * copy is made inside the background task, so it reflects the playlist when the task runs, not
 * when savePlaylist was called.
 */
package com.obrerel.storage.cache;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.obrerel.biz.media.Playlist;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import app.prefs.AppSettings;
import io.reactivex.functions.Consumer;

public class PlaylistSaver {

    public void savePlaylist(final Playlist playlist) {
        if (playlist == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {

                // The item list goes into a new ArrayList, so later additions or removals on the
                // source list do not change what is serialized; the items themselves are shared.
                Playlist copyPlayList = new Playlist(new ArrayList<>(playlist.getItemList())
                        , playlist.getSelected(), playlist.getLoopPlayMode(), playlist.isShufflePlayMode(), playlist.getPlayListType());
                copyPlayList.setSourceEvtData(playlist.getSourceEvtData());
                copyPlayList.setPlayFm(playlist.isPlayFm());
                PlaylistDatabase.getInstance().replacePlaylist(copyPlayList, "1");
                AppSettings.putInt("preferences_key_playlist_selected", playlist.getSelected());
                new StringBuilder().append("savePlayList: ").append(System.currentTimeMillis() - time);
                // Only onComplete is emitted, so the success consumer never runs; an exception
                // thrown in this task reaches the error consumer, which ignores it.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            public void onSuccess(Integer t) {

            }

            @Override
            public void accept(Object o) {
                onSuccess((Integer) o);
            }
        }, new Consumer() {
            public void onError(Throwable e) {

            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

}
