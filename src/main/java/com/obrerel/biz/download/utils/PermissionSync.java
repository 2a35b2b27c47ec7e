/*
 * Keeps the permission and CP id values of downloaded files, play history and the current playlist
 * in line with the server, and opens subscription prompts or stops playback when an item is
 * denied. markSyncReady starts syncAllPermissions once all three load flags are set.
 * syncAllPermissions gathers platform music and episode IDs and sends the songs that have a CP id,
 * plus the episodes, through applyPermissionSync in one request. Songs without a CP id go to
 * syncMusicInfoInBatches, whose results pile up in musicInfoMap and are applied by
 * applyCachedPermissions after the last batch ends. checkEpisodePermission and
 * refreshMusicPermission re-check a single item and act only if it is the selected track.
 */
package com.obrerel.biz.download.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayChecker;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.sub.SubscribePageUtil.TrackPoint;
import com.obrerel.biz.sub.VIPGuideDialogFragment;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.SyncItemPermissionBean;
import com.obrerel.model.net.SyncMusicInfoBean;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.HistoryPlaylistCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.WebLauncher;
import com.obrerel.lib.util.ByteCodec;
import com.google.gson.Gson;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import app.analytics2.EvlTracker;
import app.core.ActivityStack;
import app.database.DownloadDatabase;
import io.reactivex.functions.Function;
import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.prefs.AppSettings;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.stats.CounterSet;

/**
 * Holds only static members, so all flags, batch counters and the cached info map are shared by
 * every caller in the process.
 */
public abstract class PermissionSync {

    /**
     * The three load flags are only ever set to true in this class; markSyncReady needs all three
     * before it syncs.
     */
    private static boolean libraryLoaded;
    private static boolean playlistLoaded;
    private static boolean episodeLoaded;
    /**
     * Volatile because it is written from the dialog button callbacks and the package setter and
     * read by the dialog methods; while true it blocks the guide dialog, the free mode popup and
     * the subscribe page.
     */
    private static volatile boolean vipGuideDisabled;

    /**
     * Music ID to server info, filled by the batch observers under the class lock; nothing here
     * clears it, so entries from earlier runs stay and are applied again.
     */
    private static Map<String, SyncMusicInfoBean> musicInfoMap;
    /**
     * Number of batches in the current run that have finished, counting both success and error;
     * reset to zero when a new run starts.
     */
    private static AtomicInteger completedBatches = new AtomicInteger(0);
    /**
     * Batch count of the current run; the completion that brings completedBatches up to this value
     * triggers applyCachedPermissions.
     */
    private static int totalBatches = 0;
    /**
     * Holds the in-flight batch subscriptions so that starting a new run can cancel the previous
     * one.
     */
    private static CompositeDisposable syncDisposable;

    /**
     * Skips to the next track when the given item is the selected track of the playing playlist.
     */
    static void skipTrackIfCurrent(String itemId) {
        // A paused or stopped player is left alone even if its selected track matches.
        if (!PlayManager.getInstance().getFallbackEngine().isPlaying()) return;
        if (PlayManager.getInstance().getCurrentPlaylist() == null) return;
        // TextUtils.equals is null-tolerant, so a selected track with a null ID only matches a
        // null itemId.
        Item item = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
        if (item != null && TextUtils.equals(item.getItemID(), itemId)) {
            PlayManager.getInstance().getFallbackEngine().next();
        }
    }

    /**
     * Package entry point used by the batch observer once every batch of a run has finished.
     */
    static void refreshPermissions() {
        applyCachedPermissions();
    }

    /**
     * Applies musicInfoMap in three passes: finished downloads, play history, then the current
     * playlist. It does nothing until at least one batch has delivered data.
     */
    private static void applyCachedPermissions() {
        if (musicInfoMap == null) return;
        Map<String, Integer> updatedFilePerm = new HashMap<>();
        // Each finished music download with a cached entry always gets the server CP id.
        // Shared-scan files are changed in memory and collected for one bulk database update,
        // while other files are persisted one by one even when the permission did not change.
        for (DownloadFile df :
                DownloadManager2.getInstance().getFinishedMusicFiles()) {
            MusicFile music = df.getMusicFile();
            if (music == null) continue;
            String musicId = music.getMusicID();
            SyncMusicInfoBean info = musicInfoMap.get(musicId);
            if (info == null) continue;
            int remotePerm = info.getPermission();
            // The CP id is stored as its string form whatever type getCpID returns.
            String remoteCpId = String.valueOf(info.getCpID());
            music.setCpID(remoteCpId);
            if (music.isSharedScan()) {
                // A shared-scan file already marked as synced with the same permission is skipped,
                // so it is not rewritten. Example: synced flag true, local 1, remote 1 is skipped;
                // remote 2 sets the flag, updates the permission and is added to updatedFilePerm.
                if (music.isSharedPermissionSync() && remotePerm == music.getPermission()) {
                    continue;
                }
                music.setSharedPermissionSync(true);
                music.setPermission(remotePerm);
                updatedFilePerm.put(musicId, remotePerm);
            } else {
                music.setPermission(remotePerm);
                DownloadManager2.getInstance().persistFile(df);
            }
        }
        // One database call for all shared-scan changes, made only when at least one changed.
        if (!updatedFilePerm.isEmpty()) {
            DownloadDatabase.getInstance().updateDownloadScanPermissions(updatedFilePerm);
        }
        // History entries are changed in place, and the list is written back through
        // replaceHistory only if at least one entry had a cached match.
        HistoryPlaylistCache hpc = ItemCache.getInstance().getHistoryPlaylistCache();
        LinkedList<MusicFile> history = hpc != null ? hpc.getHistory() : null;
        if (history != null && !history.isEmpty()) {
            boolean updated = false;
            for (MusicFile item : history) {
                if (item == null) continue;
                String musicId = item.getMusicID();
                SyncMusicInfoBean info = musicInfoMap.get(musicId);
                if (info == null) continue;
                item.setPermission(info.getPermission());
                item.setCpID(String.valueOf(info.getCpID()));
                updated = true;
            }
            if (updated) {
                ItemCache.getInstance().getHistoryPlaylistCache().replaceHistory(history);
            }
        }

        Playlist p = PlayManager.getInstance().getCurrentPlaylist();
        List<Item> playlist = p != null ? p.getItemList() : null;
        if (playlist != null && !playlist.isEmpty()) {
            boolean hasUpdatePlaylist = false;
            List<Item> delPlaylist = new ArrayList<>();
            // The check mode passed to PlayChecker is 1 for a library playlist and 3 for any other
            // playlist type.
            int type =
                    Playlist.isLibraryList(p.getPlayListType())
                            ? 1
                            : 3;
            for (Item temp : playlist) {
                if (temp == null) continue;
                // Only Music entries are checked here; episodes in the playlist are left
                // unchanged.
                if (temp instanceof Music) {

                    Music music = (Music) temp;
                    String musicId = music.getMusicID();
                    SyncMusicInfoBean info = musicInfoMap.get(musicId);
                    if (info == null) continue;
                    music.setPermission(info.getPermission());
                    music.setCpID(String.valueOf(info.getCpID()));
                    // The permission check runs on a MusicFile built from the playlist item after
                    // the new permission and CP id have been copied onto it.
                    int result =
                            PlayChecker.getItemResult(
                                    MusicFile.newMusicFile(music), type);
                    // Result 0 keeps the item, and -2 also keeps it in the list. Any other
                    // non-zero result skips the track if it is playing and queues it for removal;
                    // for example, -1 removes it.
                    if (result != 0 && result != -2) {
                        skipTrackIfCurrent(musicId);
                        delPlaylist.add(temp);
                    }
                    // Set for every song with a cached entry, even when its permission is
                    // unchanged, so the playlist is saved after any match.
                    hasUpdatePlaylist = true;
                }
            }
            new StringBuilder().append("CP - hasUpdatePlaylist: ").append(hasUpdatePlaylist);
            // With no removals the updated playlist is saved to the other cache; otherwise the
            // denied items are removed through PlayManager in place of that save.
            if (hasUpdatePlaylist) {
                if (delPlaylist.isEmpty()) {
                    new StringBuilder().append("refreshCacheDataByCpId save: ").append(delPlaylist.size());
                    ItemCache.getInstance().getOtherCache().savePlaylist(p);
                } else {
                    new StringBuilder().append("refreshCacheDataByCpId:delPlaylist ").append(delPlaylist.size());
                    PlayManager.getInstance().removeItems(delPlaylist);
                }
            }
        }
    }

    /**
     * Shows the VIP guide dialog without a dismiss listener.
     */
    public static void showVipGuide(
            final int message, final String eventName, TrackPoint trackPoint) {
        showVipGuideDialog(message, eventName, null, trackPoint);
    }

    /**
     * Shows the subscription guide on the top activity. message is a string resource ID used both
     * as the title and to pick the subscribe page type when the main button is pressed.
     */
    public static void showVipGuideDialog(
            final int message,
            final String eventName,
            VIPGuideDialogFragment.DismissListener dismissListener,
            TrackPoint trackPoint) {
        Context topActivity = ActivityStack.getInstance().getTopActivity();
        FragmentManager fm = null;
        if (topActivity instanceof FragmentActivity) {
            fm = ((FragmentActivity) topActivity).getSupportFragmentManager();
        }
        // Any of these conditions aborts without showing anything or changing state: a guide
        // already showing, guides disabled, no FragmentActivity on top, the web launcher enabled,
        // an invalid context, the app in the background, ControllerActivity on top, or a fragment
        // already attached under the vip_guide_dialog tag.
        if (AppConfig.vipGuideShowing
                || vipGuideDisabled
                || fm == null
                || WebLauncher.getInstance().isEnabled()
                || ImageLoader.isContextInvalid(topActivity)
                || !MusicApplication.getInstance().isInForeground()
                || topActivity instanceof ControllerActivity
                || fm.findFragmentByTag("vip_guide_dialog") != null) {
            return;
        }

        VIPGuideDialogFragment fragment =
                VIPGuideDialogFragment.newInstance(9)
                        .setTitleText(topActivity.getResources().getString(message))
                        .setMainButton(
                                R.string.subscribe_now,
                                new VIPGuideDialogFragment.ActionListener() {
                                    @Override
                                    public void onAction(VIPGuideDialogFragment fragment) {
                                        EvlTracker.getInstance()
                                                .trackClickWithFlag(eventName + "_CLICK", true);
                                        // Pressing the main button clears both flags so that later
                                        // guides can appear again.
                                        vipGuideDisabled = false;
                                        AppConfig.vipGuideShowing = false;
                                        // The title resource picks the page type: subsintplay
                                        // gives 1, submultplay 2, subsintdown 3 and submultdown
                                        // 19. Any other message keeps 0, which opens the default
                                        // page without the track point.
                                        int type = 0;
                                        if (R.string.subsintplay == message) {
                                            type = 1;
                                        } else if (R.string.submultplay == message) {
                                            type = 2;
                                        } else if (R.string.subsintdown == message) {
                                            type = 3;
                                        } else if (R.string.submultdown == message) {
                                            type = 19;
                                        }
                                        if (type == 0) {
                                            NavigationUtils.openSubscribePageDefault(
                                                    ActivityStack.getInstance().getTopActivity(), 0);
                                        } else {
                                            NavigationUtils.openSubscribePageDefault(
                                                    ActivityStack.getInstance().getTopActivity(),
                                                    type,
                                                    trackPoint);
                                        }
                                    }
                                })
                        .setCloseListener(
                                new VIPGuideDialogFragment.ActionListener() {
                                    @Override
                                    public void onAction(VIPGuideDialogFragment fragment) {
                                        // Closing also clears both flags; without this
                                        // AppConfig.vipGuideShowing would stay true and the guard
                                        // above would block every later guide.
                                        vipGuideDisabled = false;
                                        AppConfig.vipGuideShowing = false;
                                    }
                                });
        // dismissListener is null when the call comes through showVipGuide.
        fragment.setDismissListener(dismissListener);
        // The top activity is looked up again here instead of reusing the one the guards checked.
        fragment.showGuide(ActivityStack.getInstance().getTopActivity());
        // Set after showing; in this class only the button and close listeners above reset it.
        AppConfig.vipGuideShowing = true;
        // The impression event reuses eventName with an _IMPRESS suffix, matching the _CLICK
        // suffix of the button event.
        EvlTracker.getInstance().trackImpressWithFlag(eventName + "_IMPRESS", true);
    }

    /**
     * A zero or negative changeCount, or any failed guard, clears AppConfig.vipGuideShowing and
     * returns.
     */
    public static void showFreeModePopup(int changeCount, Item tempItem) {
        if (changeCount <= 0) {
            AppConfig.vipGuideShowing = false;
            return;
        }
        Context topActivity = ActivityStack.getInstance().getTopActivity();
        FragmentManager fm = null;
        if (topActivity instanceof FragmentActivity) {
            fm = ((FragmentActivity) topActivity).getSupportFragmentManager();
        }
        // Unlike showVipGuideDialog, these guards do not check AppConfig.vipGuideShowing, the web
        // launcher or an existing guide fragment.
        if (vipGuideDisabled
                || fm == null
                || !MusicApplication.getInstance().isInForeground()
                || topActivity instanceof ControllerActivity
                || ImageLoader.isContextInvalid(topActivity)) {
            AppConfig.vipGuideShowing = false;
            return;
        }
        // Picks singular or plural wording: a count of 1 gives "1 song" and "is", a count of 3
        // gives "3 songs" and "are".
        String message;
        if (changeCount == 1)
            message = topActivity.getString(R.string.free_mode_popupsubc_atp, "1 song", "is");
        else
            message =
                    topActivity.getString(
                            R.string.free_mode_popupsubc_atp, changeCount + " songs", "are");
    }

    /**
     * Opens subscribe page type 15 for the top activity and passes dc through, provided the same
     * guards as the guide dialog pass. Music items return before the page opens, so only other
     * item types reach it.
     */
    public static void showSubscribeForItem(Item changedItem, int dc) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        boolean isController;
        // The guard checks run inside a try, so any exception raised by them ends the call
        // quietly.
        try {
            FragmentManager fm = null;
            if (activity instanceof FragmentActivity) {
                fm = ((FragmentActivity) activity).getSupportFragmentManager();
            }
            if (AppConfig.vipGuideShowing
                    || vipGuideDisabled
                    || fm == null
                    || WebLauncher.getInstance().isEnabled()
                    || ImageLoader.isContextInvalid(activity)
                    || !MusicApplication.getInstance().isInForeground()) {
                return;
            }
            isController = activity instanceof ControllerActivity;
        } catch (Exception e) {
            return;
        }
        if (isController) {
            return;
        }
        if (changedItem instanceof Music) {
            return;
        }

        // The track point carries the item ID and bean type to the subscribe page.
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.setItemID(changedItem.getItemID());
        trackPoint.setItemType(changedItem.getBeanType());
        NavigationUtils.openSubscribePage(
                activity,
                15,
                dc,
                trackPoint);
    }

    /**
     * Sends the array as JSON, encoded with ByteCodec, in the first request argument; a null or
     * empty array sends nothing. The response is handled on an io thread, and errors are ignored.
     */
    public static void syncItemPermissions(JSONArray array) {
        if (array == null || array.length() == 0) return;
        String items = array.toString();
        items = ByteCodec.encode(items.getBytes());
        ApiManager.getApi().syncItemPermission(items, null, null, null, null, null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<SyncItemPermissionBean>() {
            @Override
            public void onNext(SyncItemPermissionBean syncItemPermissionBean) {
                // Each returned music ID that has a finished download gets the new permission and
                // the synced flag in memory.
                Map<String, Integer> map = syncItemPermissionBean.getMusics();
                if (map != null && !map.isEmpty()) {
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        DownloadFile downloadFile = DownloadManager2.getInstance().getFinishedDownloadFile(entry.getKey(), "MUSIC");
                        if (downloadFile != null) {
                            MusicFile flac = downloadFile.getMusicFile();
                            if (flac != null) {
                                flac.setPermission(entry.getValue());
                                flac.setSharedPermissionSync(true);
                            }
                        }
                    }
                    // The database update takes the whole response map, including IDs that matched
                    // no finished download in the loop above.
                    DownloadDatabase.getInstance().updateDownloadScanPermissions(map);
                    // Listeners learn of the change through DownloadEventNotifier, using a
                    // CounterSet whose flag count has been incremented once.
                    CounterSet counterSet = new CounterSet();
                    counterSet.incrementFlagCount();
                    DownloadEventNotifier.notifyLocalCacheChanged(counterSet);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests music info in batches of 200; the cached permissions are applied once every batch
     * has finished, whether it succeeded or failed.
     */
    private static void syncMusicInfoInBatches(List<Music> musics) {
        // cancel
        if (syncDisposable != null) {
            // Disposing the previous run cancels its pending requests so their results no longer
            // arrive; any exception here is ignored.
            try {
                syncDisposable.dispose();
                syncDisposable.clear();
            } catch (Exception e) {

            }
        }
        syncDisposable = new CompositeDisposable();
        // Reset before any new batch subscribes, so no completion from this run can count against
        // old numbers.
        completedBatches.set(0);
        List<List<Music>> batches = new ArrayList<>();
        // Splits the list into subList views of at most 200. Example: 450 songs give ranges
        // [0,200), [200,400) and [400,450), so totalBatches is 3. An empty list gives no batches,
        // no request and no apply.
        for (int i = 0; i < musics.size(); i += 200) {
            batches.add(musics.subList(i, Math.min(musics.size(), i + 200)));
        }
        // Set before the first subscribe so that each completion compares against the final count.
        totalBatches = batches.size();
        for (int i = 0; i < batches.size(); i++) {
            List<Music> batch = batches.get(i);

            List<String> musicIds = new ArrayList<>();
            for (int j = 0; j < batch.size(); j++) {
                musicIds.add(batch.get(j).getItemID());
            }
            // Each batch is sent as a JSON array of item IDs, encoded with ByteCodec.
            String items = new Gson().toJson(musicIds);
            items = ByteCodec.encode(items.getBytes());
            // No observeOn, so callbacks run on io threads and may overlap; that is why the merge
            // below is locked and the counter is atomic.
            ApiManager.getApi().syncMusicInfo(items).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseBean>() {
                Disposable d;

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Registered in the shared composite so that the next run can cancel this
                    // request.
                    d = disposable;
                    if (PermissionSync.getSyncDisposable() != null) {
                        PermissionSync.getSyncDisposable().add(d);
                    }
                }

                @Override
                public void onNext(BaseBean map) {
                    if (PermissionSync.getSyncDisposable() != null) {
                        // delete removes the finished subscription from the composite without
                        // disposing it.
                        PermissionSync.getSyncDisposable().delete(d);
                    }
                    // Batches finishing on different io threads would otherwise put into the
                    // HashMap at the same time; the map is created lazily on the first response.
                    synchronized (PermissionSync.class) {
                        if (musicInfoMap == null) {
                            musicInfoMap = new HashMap<>();
                        }
                        // The response data is cast to a map from music ID to info and merged, so
                        // later batches add to or overwrite earlier entries.
                        musicInfoMap.putAll((Map<String, SyncMusicInfoBean>) map.data);
                    }
                    // incrementAndGet gives each completion a distinct count, so only one callback
                    // reaches totalBatches. For 3 batches the counts are 1, 2 and 3, and only the
                    // third applies.
                    int current = completedBatches.incrementAndGet();
                    if (current == totalBatches) {
                        if (PermissionSync.getSyncDisposable() != null) {
                            PermissionSync.getSyncDisposable().dispose();
                            PermissionSync.getSyncDisposable().clear();
                            PermissionSync.setSyncDisposable(null);
                        }
                        // Applies the cached info on the io thread that finished last.
                        PermissionSync.refreshPermissions();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (PermissionSync.getSyncDisposable() != null) {
                        PermissionSync.getSyncDisposable().delete(d);
                    }
                    // Failed batches count as finished too, so one error does not block the apply
                    // step; their songs keep whatever entries earlier runs left.
                    int current = completedBatches.incrementAndGet();
                    if (current == totalBatches) {
                        if (PermissionSync.getSyncDisposable() != null) {
                            PermissionSync.getSyncDisposable().dispose();
                            PermissionSync.getSyncDisposable().clear();
                            PermissionSync.setSyncDisposable(null);
                        }
                        PermissionSync.refreshPermissions();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Asks the server for one episode's permission using the sixth request argument. The map step
     * runs on an io thread and the observer runs on the main thread.
     */
    public static void checkEpisodePermission(final Episode episode) {
        if (episode == null) return;
        final String episodeID = episode.getEpisodeID();
        ApiManager.getApi().syncItemPermission(null, null, null, null, null, episodeID).map(
                new Function<SyncItemPermissionBean, Boolean>() {
                    @Override
                    public Boolean apply(SyncItemPermissionBean data) {
                        Map<String, Integer> episodeMap = data.getEpisodes();

                        // False when the response has no entry for this episode, so the observer
                        // does nothing.
                        if (episodeMap == null
                                || episodeMap.size() == 0
                                || !episodeMap.containsKey(episodeID)) {
                            return false;
                        }
                        DownloadFile file =
                                DownloadManager2.getInstance()
                                        .getFinishedDownloadFile(
                                                episodeID, "EPISODE");
                        // Without a finished download, the passed episode is compared and updated.
                        // With one, the download's episode is compared, updated and persisted.
                        // True is returned only when the permission actually changed.
                        if (file == null) {
                            if(episodeMap.get(episodeID)==episode.getPermission()) return false;
                            episode.setPermission(episodeMap.get(episodeID));
                            return true;
                        } else {
                            if(episodeMap.get(episodeID)==file.getEpisode().getPermission()) return false;
                            file.getEpisode().setPermission(episodeMap.get(episodeID));
                            DownloadManager2.getInstance().persistFile(file);
                            return true;
                        }
                    }
                }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The player is acted on only when the permission changed and this
                                // episode is the selected track.
                                if(!aBoolean) return;
                                if (PlayManager.getInstance().getCurrentPlaylist() == null) return;
                                if(PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack()==null)return;
                                String itemID = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack().getItemID();
                                if(!episodeID.equals(itemID)) return;
                                // Prefers the local media cache copy and falls back to the passed
                                // episode.
                                Episode playingEpisode = LocalMediaCacheManager.getInstance().getEpisode(episodeID);
                                playingEpisode = playingEpisode == null? episode:playingEpisode;
                                int result = PlayChecker.getItemResult(playingEpisode, 3);

                                // Any denial is reported as a failed play, with the permission as
                                // errorCode and the check result as errorMessage, under the
                                // current playlist's source data.
                                if (result != 0) {
                                    HashMap<String, String> errStat = new HashMap<>();
                                    errStat.put("errorCode", playingEpisode.getPermission() + "");
                                    errStat.put("errorMessage", result + "");
                                    errStat.put("errorDomain", "BPAudioPermissionFail");
                                    SourceEvtData sourceEvtData = PlayManager.getInstance().getCurrentPlaylist()!=null?PlayManager.getInstance().getCurrentPlaylist().getSourceEvtData():new SourceEvtData();
                                    EvlTracker.getInstance().trackSongPlay(playingEpisode,sourceEvtData,errStat);
                                }
                                if (result != 0) {
                                    if (result == -2) {//DenyCode: No subscription
                                        // With no top activity the no-subscription case returns
                                        // before stopping playback.
                                        Activity ac = ActivityStack.getInstance().getTopActivity();
                                        if (ac == null) return;
                                        TrackPoint trackPoint = new TrackPoint();
                                        if (playingEpisode != null) {
                                            trackPoint.setItemID(playingEpisode.getItemID());
                                            trackPoint.setItemType(playingEpisode.getBeanType());
                                        }
                                        NavigationUtils.openSubscribePageDefault(ac, 15, trackPoint);
                                    } else if (result == -1) {//DenyCode: Subject to Regional Copyright
                                        Context context = ActivityStack.getInstance().getTopActivity();
                                        if (context != null) {
                                            ToastUtils2.showToast(
                                                    context.getString(R.string.song_egional_copyright_issues));
                                        }
                                    }
                                    // After any denial, playback stops only if the fallback engine
                                    // is currently playing.
                                    if (!PlayManager.getInstance().getFallbackEngine().isPlaying()) return;
                                    PlayManager
                                            .getInstance()
                                            .getFallbackEngine()
                                            .stop();
                                }
                            }
                        });
    }

    /**
     * Skips entirely only when the "started" setting is false and the network is restricted;
     * either condition alone does not stop the sync.
     */
    public static void syncAllPermissions() {
        if (!AppSettings.getBoolean("started", false)&&NetworkUtils2.isRestricted()) {
            return;
        }
        List<DownloadFile> finishedMusicFiles = DownloadManager2.getInstance().getFinishedMusicFiles();
        HashSet<String> platformMusic = null;
        HashSet<Music> noCpMusic = null;
        // Platform songs with a CP id are collected by ID string, and those without one are kept
        // as Music objects for the info sync. Non-platform songs are ignored.
        if (finishedMusicFiles != null && !finishedMusicFiles.isEmpty()) {
            platformMusic = new HashSet<>(finishedMusicFiles.size());
            noCpMusic = new HashSet<>(finishedMusicFiles.size());
            for (DownloadFile df : finishedMusicFiles) {
                Music music = df.getMusicFile();
                if (music == null || !music.isPlatform()) continue;
                if (TextUtils.isEmpty(music.getCpID())) {
                    noCpMusic.add(music);
                } else {
                    platformMusic.add(music.getMusicID());
                }
            }
        }
        // History is merged into the same two sets, creating each set if the download pass left it
        // null.
        if (ItemCache.getInstance().getHistoryPlaylistCache() != null) {
            List<MusicFile> history =
                    ItemCache.getInstance().getHistoryPlaylistCache().getHistory();
            if (history != null && !history.isEmpty()) {
                if (platformMusic == null) {
                    platformMusic = new HashSet<>(history.size());
                }
                if(noCpMusic == null){
                    noCpMusic = new HashSet<>(history.size());
                }
                for (MusicFile temp : history) {
                    if (temp == null || !temp.isPlatform()) continue;
                    if (TextUtils.isEmpty(temp.getCpID())) {
                        noCpMusic.add(temp);
                    } else {
                        platformMusic.add(temp.getMusicID());
                    }
                }
            }
        }

        HashSet<String> episodeSet = null;
        // Episode IDs come from every finished download that has an episode.
        List<DownloadFile> finishedFiles = DownloadManager2.getInstance().getFinishedFiles();
        if (finishedFiles != null && !finishedFiles.isEmpty()) {
            episodeSet = new HashSet<>(finishedFiles.size());
            for (DownloadFile df : finishedFiles) {
                Episode episode = df.getEpisode();
                if (episode == null) continue;
                episodeSet.add(episode.getEpisodeID());
            }
        }

        Playlist p = PlayManager.getInstance().getCurrentPlaylist();
        // A copy of the item list is iterated, so the live playlist is not walked while this code
        // runs.
        List<Item> copy = p != null ? new ArrayList<>(p.getItemList()) : null;
        if (copy != null) {
            for (Item tempItem : copy) {
                if (tempItem == null) continue;
                if (tempItem instanceof Music) {
                    Music music = (Music) tempItem;
                    if (!music.isPlatform()) continue;

                    if (platformMusic == null) platformMusic = new HashSet<>(copy.size());

                    if (TextUtils.isEmpty(music.getCpID())) {
                        if (noCpMusic == null) {
                            noCpMusic = new HashSet<>(copy.size());
                        }
                        noCpMusic.add(music);
                    } else {
                        platformMusic.add(tempItem.getItemID());
                    }

                } else if (tempItem instanceof Episode) {
                    // Playlist episodes join the download episodes; the set removes duplicate IDs.
                    if (episodeSet == null) episodeSet = new HashSet<>(copy.size());
                    episodeSet.add(tempItem.getItemID());
                }
            }
        }

        // Songs without a CP id are only sent to the batched info sync. applyPermissionSync gets
        // null for them, so its third request argument stays null.
        if (noCpMusic != null&&!noCpMusic.isEmpty()) {
            List<Music> needPayMusic = new ArrayList<>(noCpMusic);
            syncMusicInfoInBatches(needPayMusic);
        }

        // Returns early inside when both the music and episode sets are null or empty.
        applyPermissionSync(platformMusic,null,episodeSet);
    }

    /**
     * Flags accumulate across calls, and every call after all three are set starts a full sync
     * again. Example: (true, false, false) does nothing, then (false, true, true) triggers the
     * sync.
     */
    public static void markSyncReady(boolean library, boolean playlist, boolean episode) {
        if (library) libraryLoaded = true;
        if (playlist) playlistLoaded = true;
        if (episode) episodeLoaded = true;
        if (libraryLoaded && playlistLoaded && episodeLoaded) syncAllPermissions();
    }

    /**
     * Each non-empty set is sent as JSON encoded with ByteCodec, and empty or null sets are sent
     * as null. The response is handled on an io thread.
     */
    private static void applyPermissionSync(HashSet<String> musicIds,HashSet<Music> noCpMusic, HashSet<String> episodeIds) {
        if ((musicIds == null || musicIds.size() == 0) && (noCpMusic == null || noCpMusic.size() ==0 ) && (episodeIds == null || episodeIds.size() == 0)) return;
        Gson gson = new Gson();
        String musicString = musicIds != null && musicIds.size() > 0 ? ByteCodec.encode(gson.toJson(musicIds).getBytes()) : null;
        String episodeString = episodeIds != null && episodeIds.size() > 0 ? ByteCodec.encode(gson.toJson(episodeIds).getBytes()) : null;

        String zeroCpString = noCpMusic!=null&&noCpMusic.size()>0? ByteCodec.encode(gson.toJson(noCpMusic).getBytes()):null;

        ApiManager.getApi().syncItemPermission(musicString, null, zeroCpString, null, episodeString, null).subscribeOn(Schedulers.io()).subscribe(new Observer<SyncItemPermissionBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SyncItemPermissionBean syncItemPermissionBean) {
                Map<String, Integer> musicsMap = syncItemPermissionBean.getMusics();

                HashMap<String, Object> updatedMusic = new HashMap<>();
                HashMap<String, Object> updatedEpisode = new HashMap<>();
                boolean hasUpdatePlaylist = false;
                // Shared-scan downloads follow the same skip rule as applyCachedPermissions. Other
                // downloads are persisted only when the permission differs, and those objects are
                // recorded in updatedMusic by ID.
                if (musicsMap != null && !musicsMap.isEmpty()) {
                    HashMap<String, Integer> updatedFilePerm = new HashMap<>();
                    for (DownloadFile df :
                            DownloadManager2.getInstance().getFinishedMusicFiles()) {
                        MusicFile music = df.getMusicFile();
                        if (music == null) continue;
                        String musicId = music.getMusicID();
                        Integer remotePerm = musicsMap.get(musicId);
                        if (remotePerm == null) continue;
                        if (music.isSharedScan()) {

                            if (music.isSharedPermissionSync() && remotePerm == music.getPermission()) {
                                continue;
                            }
                            music.setSharedPermissionSync(true);
                            music.setPermission(remotePerm);
                            updatedFilePerm.put(musicId, remotePerm);
                        } else {
                            if (remotePerm != music.getPermission()) {
                                music.setPermission(remotePerm);
                                updatedMusic.put(music.getMusicID(), music);
                                DownloadManager2.getInstance().persistFile(df);
                            }
                        }
                    }
                    // Called even when no shared-scan file changed.
                    DownloadDatabase.getInstance().updateDownloadScanPermissions(updatedFilePerm);
                    HistoryPlaylistCache hpc = ItemCache.getInstance().getHistoryPlaylistCache();
                    LinkedList<MusicFile> history = hpc != null ? hpc.getHistory() : null;
                    if (history != null && !history.isEmpty()) {
                        boolean updated = false;
                        for (MusicFile item : history) {
                            if (item == null) continue;
                            String musicId = item.getMusicID();
                            // A history entry counts as changed if it is the very object updated
                            // in the download pass, or if the response gives its ID a different
                            // permission.
                            boolean isChanged =
                                    updatedMusic.get(musicId) == item
                                            || (musicsMap.get(musicId) != null
                                            && musicsMap.get(musicId) != item.getPermission());
                            if (isChanged) {
                                if(musicsMap.get(musicId)==null){
                                    updatedMusic.put(musicId, item);
                                }else {
                                    item.setPermission(musicsMap.get(musicId));
                                    updatedMusic.put(musicId, item);
                                }
                            }else {
                                continue;
                            }
                            updated = true;
                        }
                        if (updated) {
                            ItemCache.getInstance().getHistoryPlaylistCache().replaceHistory(history);
                        }
                    }
                }

                // Only finished episode downloads whose permission differs are updated, persisted
                // and recorded in updatedEpisode.
                Map<String, Integer> episodesMap = syncItemPermissionBean.getEpisodes();
                if (episodesMap != null) {
                    for (DownloadFile df :
                            DownloadManager2.getInstance().getFinishedFiles()) {
                        Episode episode = df.getEpisode();
                        if (episode == null) continue;
                        String episodeId = episode.getEpisodeID();
                        Integer remotePerm = episodesMap.get(episodeId);
                        if (remotePerm == null) continue;
                        if (remotePerm != episode.getPermission()) {
                            episode.setPermission(remotePerm);
                            DownloadManager2.getInstance().persistFile(df);
                            updatedEpisode.put(episodeId, episode);
                        }
                    }
                }

                Playlist p = PlayManager.getInstance().getCurrentPlaylist();
                List<Item> playlist = p != null ? p.getItemList() : null;

                if (playlist != null && !playlist.isEmpty()) {
                    // The check mode is 1 for a library playlist and 3 otherwise, as in
                    // applyCachedPermissions.
                    int type =
                            Playlist.isLibraryList(p.getPlayListType())
                                    ? 1
                                    : 3;
                    List<Item> delPlaylist = new ArrayList<>();
                    for (Item temp : playlist) {
                        if (temp == null) continue;
                        if (temp instanceof Music) {
                            Music music = (Music) temp;
                            String musicId = music.getMusicID();
                            Integer remotePerm =
                                    musicsMap != null ? musicsMap.get(musicId) : null;
                            // A song whose permission differs in the response is updated and
                            // checked. Result 0 or -2 keeps it, and any other result skips it if
                            // playing and queues it for removal.
                            if (remotePerm != null && remotePerm != music.getPermission()) {
                                music.setPermission(remotePerm);
                                int result =
                                        PlayChecker.getItemResult(
                                                MusicFile.newMusicFile(music), type);
                                if(result!=0){
                                    if (result != -2) {
                                        skipTrackIfCurrent(musicId);
                                        delPlaylist.add(temp);
                                    }
                                }
                            } else {
                                // A song with no new permission is checked only if it is the same
                                // object that the download pass updated; any other song is skipped
                                // without marking the playlist changed.
                                if (updatedMusic.get(musicId) != music) continue;
                                int result =
                                        PlayChecker.getItemResult(
                                                MusicFile.newMusicFile(music), type);
                                if (result != 0 && result != -2) {
                                    skipTrackIfCurrent(musicId);
                                    delPlaylist.add(temp);
                                }
                            }
                            hasUpdatePlaylist = true;

                        } else if (temp instanceof Episode) {
                            Episode episode = (Episode) temp;
                            String episodeId = episode.getEpisodeID();
                            Integer remotePerm =
                                    episodesMap != null ? episodesMap.get(episodeId) : null;
                            // Episodes follow the same rules as songs, except that any non-zero
                            // result removes them, including -2.
                            if (remotePerm != null && remotePerm != episode.getPermission()) {
                                episode.setPermission(remotePerm);
                                int result = PlayChecker.getItemResult(episode, type);
                                if (result != 0) {
                                    skipTrackIfCurrent(episodeId);
                                    delPlaylist.add(temp);
                                }
                            } else {
                                if (updatedEpisode.get(episodeId) != episode)
                                    continue;
                                if (PlayChecker.getItemResult(episode, type) != 0) {
                                    skipTrackIfCurrent(episodeId);
                                    delPlaylist.add(temp);
                                }
                            }
                            hasUpdatePlaylist = true;
                        }
                    }
                    new StringBuilder().append("Permission - hasUpdatePlaylist: ").append(hasUpdatePlaylist);
                    // As in applyCachedPermissions, the playlist is saved when nothing was
                    // removed, and the denied items are removed otherwise.
                    if (hasUpdatePlaylist) {
                        if (delPlaylist.isEmpty()) {
                            new StringBuilder().append("Permission -savePlayList: ").append(delPlaylist.size());
                            ItemCache.getInstance().getOtherCache().savePlaylist(p);
                        } else {
                            new StringBuilder().append("Permission - Permission: ").append(delPlaylist.size());
                            PlayManager.getInstance().removeItems(delPlaylist);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Re-syncs one platform song through the music info request; non-platform and null songs send
     * nothing.
     */
    public static void refreshMusicPermission(Music music) {
        if (music == null || !music.isPlatform()) return;
        final String musicId = music.getMusicID();
        List<String> musicIds = new ArrayList<>();
        musicIds.add(musicId);
        String fobidenMusics = ByteCodec.encode(new Gson().toJson(musicIds).getBytes());
        ApiManager.getApi().syncMusicInfo(fobidenMusics).map(
                new Function<BaseBean, Boolean>() {
                    @Override
                    public Boolean apply(BaseBean baseBean) {
                        // This local map shadows the static cache, so the response is not merged
                        // into musicInfoMap.
                        Map<String, SyncMusicInfoBean> musicInfoMap = (Map<String, SyncMusicInfoBean>) baseBean.data;
                        if (musicInfoMap == null) return false;
                        // The passed song gets the server CP id and permission. A finished
                        // download copy is overwritten and persisted as well. True is returned
                        // whenever the ID is present, even if nothing changed.
                        for (Map.Entry<String, SyncMusicInfoBean> entry : musicInfoMap.entrySet()) {
                            if (entry.getKey().equals(music.getMusicID())) {
                                music.setCpID(entry.getValue().getCpID() + "");
                                if (entry.getValue().getPermission() != music.getPermission()) {
                                    music.setPermission(entry.getValue().getPermission());
                                }
                                DownloadFile downloadFile = DownloadManager2.getInstance().getFinishedDownloadFile(musicId, "MUSIC");
                                if (downloadFile != null) {
                                    downloadFile.getMusicFile().setPermission(entry.getValue().getPermission());
                                    downloadFile.getMusicFile().setCpID(entry.getValue().getCpID() + "");
                                    DownloadManager2.getInstance().persistFile(downloadFile);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The player is acted on only when the ID was found and the song is still
                        // the selected track.
                        if(!aBoolean)return;
                        if (PlayManager.getInstance().getCurrentPlaylist() == null) return;
                        if(PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack()==null)return;
                        String itemID = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack().getItemID();
                        if(!musicId.equals(itemID)) return;
                        Music playingMusic = LocalMediaCacheManager.getInstance().getMusic(musicId);
                        // Prefers the local media cache copy and otherwise checks a MusicFile
                        // built from the updated song.
                        playingMusic = playingMusic == null? MusicFile.newMusicFile(music):playingMusic;

                        int result = PlayChecker.getItemResult(playingMusic, 3);
                        if(result == 0) return;
                        if (result == -2) {//DenyCode: No subscription
                            showSubscribeForItem(playingMusic, -99);
                        } else if (result == -7) {
                            TrackPoint trackPoint = new TrackPoint();
                            trackPoint.setItemType("MUSIC");
                            trackPoint.setItemID(musicId);
                        } else if (result == -1) {//DenyCode: Subject to Regional Copyright
                            ToastUtils2.showToast(
                                    MusicApplication.getInstance().getResources().getString(R.string.song_egional_copyright_issues));
                            PlayManager.getInstance().removeQueueItem(PlayManager.getInstance().getCurrentPlaylist().getSelected(), false);
                        }

                        // Every non-zero result is reported as a failed play, with the same fields
                        // as the episode path.
                        if (result != 0) {
                            HashMap<String, String> errStat = new HashMap<>();
                            errStat.put("errorCode", playingMusic.getPermission() + "");
                            errStat.put("errorMessage", result + "");
                            errStat.put("errorDomain", "BPAudioPermissionFail");
                            SourceEvtData sourceEvtData = PlayManager.getInstance().getCurrentPlaylist()!=null?PlayManager.getInstance().getCurrentPlaylist().getSourceEvtData():new SourceEvtData();
                            EvlTracker.getInstance().trackSongPlay(playingMusic,sourceEvtData,errStat);
                        }
                        // Compares against whatever is selected now, so after the removal above it
                        // skips only if this ID is still selected and playing.
                        PermissionSync.skipTrackIfCurrent(itemID);
                    }
                });
    }

    /**
     * Package-level accessors for the shared state; the batch observers use getSyncDisposable and
     * setSyncDisposable to release the composite after the last batch.
     */
    static CompositeDisposable getSyncDisposable() {
        return syncDisposable;
    }

    static int getTotalBatches() {
        return totalBatches;
    }

    static Map<String, SyncMusicInfoBean> getMusicInfoMap() {
        return musicInfoMap;
    }

    static AtomicInteger getCompletedBatches() {
        return completedBatches;
    }

    static void setSyncDisposable(CompositeDisposable syncDisposable2) {
        syncDisposable = syncDisposable2;
    }

    /**
     * Lets package code block or re-allow the guide dialog, the free mode popup and the subscribe
     * page.
     */
    static void setVipGuideDisabled(boolean b) {
        vipGuideDisabled = b;
    }

    /**
     * Replaces the cached info map that applyCachedPermissions reads; passing null makes it return
     * without changes.
     */
    static void setMusicInfoMap(Map<String, SyncMusicInfoBean> map) {
        musicInfoMap = map;
    }
}
