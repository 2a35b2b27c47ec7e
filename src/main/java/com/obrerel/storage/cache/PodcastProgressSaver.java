/*
 * Persists podcast playback positions and announces each one as a PodcastProgress on the
 * LiveEventBus channel "podcast_play.progress.changed.action". saveCurrentPodcastProgress reads
 * the fallback engine's selected track and position on an io thread. savePodcastProgress writes a
 * caller-supplied position on the calling thread. Both write through
 * PlaylistDatabase.updatePodcastProgress before posting, so listeners receive the event after the
 * write has been attempted.
 */
package com.obrerel.storage.cache;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.model.Item;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.PodcastProgress;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;

public abstract class PodcastProgressSaver {


    public static void saveCurrentPodcastProgress(){
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
                // A missing engine, a missing playlist or a selected track that is not an Episode
                // ends the task without writing or posting.
                if (playbackControl == null) {
                    e.onComplete();
                    return;
                }
                Playlist playlist = playbackControl.getPlaylist();
                if (playlist == null) {
                    e.onComplete();
                    return;
                }
                Item item = playlist.getSelectedTrack();
                if (item instanceof Episode) {
                    // getPosition is read here and again for the event, so both reflect the engine
                    // at nearly the same moment.
                    PlaylistDatabase.getInstance().updatePodcastProgress((Episode) item, playbackControl.getPosition());
                    PodcastProgress podcastProgress = new PodcastProgress();
                    podcastProgress.setProgress(playbackControl.getPosition());
                    podcastProgress.setEpisode((Episode) item);
                    podcastProgress.setEpisodeID(item.getItemID());
                    LiveEventBus.get("podcast_play.progress.changed.action").post(podcastProgress);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs synchronously, so the database write happens on whatever thread calls it; episode must
     * be non-null.
     */
    public static void savePodcastProgress(Episode episode, int progress){
        PlaylistDatabase.getInstance().updatePodcastProgress(episode, progress);
        PodcastProgress podcastProgress = new PodcastProgress();
        podcastProgress.setProgress(progress);
        podcastProgress.setEpisode(episode);
        podcastProgress.setEpisodeID(episode.getItemID());
        LiveEventBus.get("podcast_play.progress.changed.action").post(podcastProgress);
    }

}
