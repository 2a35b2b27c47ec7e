/*
 * Keeps the app-wide queue state in one lazily created instance: the current queue, an auto-play
 * queue of similar tracks, and four recent-queue history slots, each written to the playlist store
 * under its own key by the methods that fill it. changeQueue runs on the write thread. It first
 * shifts the history slots, then installs the new current queue, empties the auto-play queue and,
 * if auto-play is on, fetches similar tracks for the new queue. addToQueue splits inserted items
 * between the current and auto-play queues by position, and the auto-play switch is persisted in
 * app settings.
 */
package com.obrerel.biz.media;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.core.ThreadDispatcher;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.prefs.AppSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class PlayQueueManager {

    /**
     * The current queue, saved as current_queue; null until setCurrentQueueList runs.
     */
    private Playlist autoPlay;
    /**
     * recentQueue1 to recentQueue4 are history slots from newest to oldest, each saved as
     * recent_queueN.
     */
    private Playlist recentQueue2;
    /**
     * changeQueue resets this to 0, and each history slot that receives content adds one.
     */
    private int currentIndex = -1;
    private Playlist recentQueue4;
    private Playlist recentQueue3;
    private boolean autoPlaySwitch;
    /**
     * Similar tracks queued after the current queue; replaced by loadSimilarMusics and changed
     * under this instance's lock.
     */
    private Playlist autoPlayQueue;
    private Playlist recentQueue1;

    private PlayQueueManager() {
        autoPlaySwitch = AppSettings.getBoolean("auto_play_switch", false);
    }

    /**
     * A null or empty source leaves the target unchanged, possibly null, and adds nothing to
     * currentIndex. Otherwise the target is created if needed, its list cleared in place, filled
     * from the source and saved under cacheKey.
     */
    private Playlist refreshQueue(Playlist targetQueue, Playlist sourceQueue, String cacheKey, boolean incrementIndex) {
        if (hasItems(sourceQueue)) {
            targetQueue = clearPlaylist(targetQueue);
            targetQueue.setSourceEvtData(sourceQueue.getSourceEvtData());
            targetQueue.addPlayListAddAll((List) sourceQueue.getItemList());
            PlaylistCacheHelper.saveQueue(targetQueue, cacheKey);

            if (incrementIndex) {
                ++currentIndex;
            }
        }
        return targetQueue;
    }

    private Playlist clearPlaylist(Playlist playlist) {
        if (playlist == null) {
            playlist = new Playlist();
        }
        List list = playlist.getItemList();
        if (list != null) {
            list.clear();
        }
        return playlist;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the instance is
     * built lazily and only once.
     */
    private abstract static class InstanceHolder {
        private static final PlayQueueManager INSTANCE = new PlayQueueManager();

        static PlayQueueManager getInstance() {
            return INSTANCE;
        }
    }

    public static PlayQueueManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private boolean hasItems(Playlist playlist) {
        if (playlist == null) {
            return false;
        }
        List list = playlist.getItemList();
        return list != null && !list.isEmpty();
    }


    /**
     * Positions run across the current queue and then the auto-play queue, and items go after the
     * given position. With auto-play on, a current queue of 5 and an auto-play queue of 3:
     * position 2 inserts at current index 3, position 6 gives i = 1 and inserts at auto-play index
     * 2, and position 7 or more appends there. With auto-play off, the last index or beyond
     * appends. The current queue must already exist.
     */
    public synchronized void addToQueue(int position, ArrayList<Item> items) {
        if (autoPlaySwitch) {
            //自动播放
            if (position < getCurrentQueueSize()) {
                //添加到正在播放队列中间
                autoPlay.getItemList().addAll(position + 1, items);
                PlaylistCacheHelper.saveQueue(autoPlay, "current_queue");
            } else {
                //添加到自动播放队列中
                if (autoPlayQueue == null || autoPlayQueue.isEmpty()) {
                    //自动播放队列为空，则添加到正在播放队列中
                    autoPlay.getItemList().addAll(items);
                    PlaylistCacheHelper.saveQueue(autoPlay, "current_queue");
                } else {
                    int i = position - getCurrentQueueSize();
                    if (i < autoPlayQueue.getItemList().size() - 1) {
                        //添加到自动播放队列中间
                        autoPlayQueue.getItemList().addAll(i + 1, items);
                    } else {
                        //添加到自动播放队列尾部
                        autoPlayQueue.getItemList().addAll(items);
                    }
                    PlaylistCacheHelper.saveQueue(autoPlayQueue, "auto_play");
                }
            }
        } else {
            //未开启自动播放，添加到正在播放队列中
            if (position < getCurrentQueueSize() - 1) {
                //添加到正在播放队列中间
                autoPlay.getItemList().addAll(position + 1, items);
            } else {
                //添加到正在播放队列尾部
                autoPlay.getItemList().addAll(items);
            }
            PlaylistCacheHelper.saveQueue(autoPlay, "current_queue");
        }
    }

    public Playlist getAutoPlayList() {
        return autoPlayQueue;
    }


    public Playlist getCurrentQueueList() {
        if (autoPlay != null) {
            new StringBuilder().append("getCurrentQueueList: currentQueueList size=").append(autoPlay.size());
        }
        return autoPlay;
    }


    public int getCurrentQueueSize() {
        // 0 when there is no current queue or it is empty.
        return autoPlay != null && !autoPlay.isEmpty() ? autoPlay.getItemList().size() : 0;
    }


    public boolean isAutoPlayEnabled() {
        return autoPlaySwitch;
    }


    /**
     * Sends up to 30 distinct platform music IDs as one comma-separated string. They come from the
     * current queue's source playlist when shuffle is on, else from its item list. With no such ID
     * it returns before ever calling the observer.
     */
    public void loadSimilarMusics(ApiObserver observer) {
        LinkedHashSet musicIds = new LinkedHashSet();
        if (autoPlay != null && !autoPlay.isEmpty()) {
            for (Item item : autoPlay.isShufflePlayMode() ? autoPlay.getSourcePlaylist() : autoPlay.getItemList()) {
                if (item instanceof MusicFile) {
                    MusicFile music = (MusicFile) item;
                    if (music.isPlatform()) {
                        musicIds.add(music.getMusicID());
                        if (musicIds.size() >= 30) {
                            break;
                        }
                    }
                }
            }
        }
        if (musicIds.isEmpty())
            return;
        Iterator iterator = musicIds.iterator();
        int index = 0;
        StringBuilder idsBuilder=new StringBuilder();
        while (iterator.hasNext()) {
            idsBuilder.append((String)iterator.next());
            if (index < musicIds.size() - 1) idsBuilder.append(",");
            index++;
        }
        ApiManager.getApi().getSimilarMusicsForQueue(idsBuilder.toString()).doOnNext(new Consumer<BaseResponse<List<MusicFile>>>() {
                    @Override
                    public void accept(BaseResponse<List<MusicFile>> baseResponse) {
                        List<MusicFile> data = baseResponse.getData();
                        if (data != null && !data.isEmpty()) {
                            for (MusicFile musicFile : data) {
                                musicFile.setPlaySource("autoplay");
                                musicFile.setPlayModule1("autoplay");
                                musicFile.setPlayContainer("songs_direct");

                                musicFile.setDownloadContainer("songs_direct");
                                musicFile.setDownloadSource("autoplay");
                                musicFile.setDownloadModule1("autoplay");

                            }
                        }
                        // Locked like addToQueue. The new list replaces autoPlayQueue rather than
                        // extending it, and the same tracks are appended to the fallback engine's
                        // playlist.
                        synchronized (PlayQueueManager.this) {
                            Playlist autoPlayList = new Playlist();
                            autoPlayList.addPlayListAddAll(data);

                            autoPlayQueue = autoPlayList;
                            Playlist mPlayList = PlayManager.getInstance().getFallbackEngine().getPlaylist();
                            if (mPlayList != null) {
                                mPlayList.addPlayListByAutoPlay(data);
                            }
                            PlaylistCacheHelper.saveQueue(autoPlayList, "auto_play");
                        }

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<List<MusicFile>>>() {
                    @Override
                    protected void onDone(BaseResponse<List<MusicFile>> baseResponse) {
                        // Without an observer, a null event is posted on
                        // play_similar_musics_forQueue instead.
                        if (observer != null) {
                            observer.onNext(baseResponse.data);
                            observer.onComplete();
                        } else {
                            LiveEventBus.get("play_similar_musics_forQueue", String.class).post(null);
                        }
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        // The observer still gets an empty list and completion on failure.
                        ToastUtils2.showToast(exception.getDesc());
                        if (observer != null) {
                            observer.onNext(new ArrayList());
                            observer.onComplete();
                        }
                    }
                });
    }


    /**
     * Turning auto-play off also drops the player's auto-play list; turning it on loads nothing
     * until the next changeQueue or loadSimilarMusics call.
     */
    public void setAutoPlay(boolean enabled) {
        autoPlaySwitch = enabled;
        //保存开启/关闭自动播放
        AppSettings.putBoolean("auto_play_switch", enabled);
        //关闭时清除自动播放
        if (!autoPlaySwitch) {
            PlayManager.getInstance().removeAutoPlayList();
        }
    }


    public void setCurrentQueueList(Playlist playlist) {
        // Stores a new Playlist rather than the caller's instance, copying the given one's items,
        // selection, loop and shuffle modes, type, event data and FM flag.
        Playlist newPlaylist = new Playlist(new ArrayList<MusicFile>(), playlist.getSelected(), playlist.getLoopPlayMode(), playlist.isShufflePlayMode(), playlist.getPlayListType());
        newPlaylist.addPlayListAddAll(playlist.getItemList());
        newPlaylist.setSourceEvtData(playlist.getSourceEvtData());
        newPlaylist.setPlayFm(playlist.isPlayFm());

        autoPlay = newPlaylist;
        PlaylistCacheHelper.saveQueue(autoPlay, "current_queue");

        new StringBuilder().append("setCurrentQueueList: recentQueue1 =").append(recentQueue1);
        new StringBuilder().append("setCurrentQueueList: recentQueue2 =").append(recentQueue2);
        new StringBuilder().append("setCurrentQueueList: recentQueue3 =").append(recentQueue3);
        new StringBuilder().append("setCurrentQueueList: recentQueue4 =").append(recentQueue4);
    }

    /**
     * Posts the work to the write thread and returns at once. A positive queueSlot shifts slots 1
     * to queueSlot down one place and copies the current queue into slot 1; values above 4 shift
     * nothing. Otherwise, unless clearCurrentQueue is set or the current queue is empty, all four
     * slots shift.
     */
    public void changeQueue(final Playlist playlist, final boolean clearCurrentQueue, final int queueSlot) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                if (queueSlot > 0) {
                    switch (queueSlot) {
                        case 1:
                            recentQueue1 = refreshQueue(recentQueue1, autoPlay, "recent_queue1", false);
                            break;
                        case 2:
                            // Slots are refreshed oldest first, so each reads its newer neighbour
                            // before that neighbour is overwritten.
                            recentQueue2 = refreshQueue(recentQueue2, recentQueue1, "recent_queue2", false);
                            recentQueue1 = refreshQueue(recentQueue1, autoPlay, "recent_queue1", false);
                            break;
                        case 3:
                            recentQueue3 = refreshQueue(recentQueue3, recentQueue2, "recent_queue3", false);
                            recentQueue2 = refreshQueue(recentQueue2, recentQueue1, "recent_queue2", false);
                            recentQueue1 = refreshQueue(recentQueue1, autoPlay, "recent_queue1", false);
                            break;
                        case 4:
                            recentQueue4 = refreshQueue(recentQueue4, recentQueue3, "recent_queue4", false);
                            recentQueue3 = refreshQueue(recentQueue3, recentQueue2, "recent_queue3", false);
                            recentQueue2 = refreshQueue(recentQueue2, recentQueue1, "recent_queue2", false);
                            recentQueue1 = refreshQueue(recentQueue1, autoPlay, "recent_queue1", false);
                            break;
                    }
                } else if (!clearCurrentQueue && autoPlay != null && !autoPlay.isEmpty()) {
                    currentIndex = 0;
                    // Example: with only slot 1 and the current queue filled, slots 4 and 3 keep
                    // their contents, slots 2 and 1 refresh, and currentIndex ends at 2.
                    recentQueue4 = refreshQueue(recentQueue4, recentQueue3, "recent_queue4", true);
                    recentQueue3 = refreshQueue(recentQueue3, recentQueue2, "recent_queue3", true);
                    recentQueue2 = refreshQueue(recentQueue2, recentQueue1, "recent_queue2", true);
                    recentQueue1 = refreshQueue(recentQueue1, autoPlay, "recent_queue1", true);
                }
                // Must follow the shift, since slot 1 copies the outgoing current queue.
                setCurrentQueueList(playlist);
                synchronized (PlayQueueManager.this) {
                    if (autoPlayQueue != null) {
                        autoPlayQueue.clearList();
                    }
                }
                // No observer is passed, so the result is posted on the event bus.
                if (autoPlaySwitch) {
                    loadSimilarMusics(null);
                }
            }
        });
    }
}
