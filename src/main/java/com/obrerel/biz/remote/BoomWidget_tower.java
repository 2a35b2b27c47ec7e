/*
 * Drives the home-screen player widget: it paints each widget from the current track and state of
 * PlayManager's fallback engine, and it turns button taps into broadcasts back to itself. Widget
 * ids live in the static widgetIds set, which updateWidgets and registerWidgetIds fill and
 * onDeleted empties. handleAction, refreshAllWidgets and updateTrackInfo walk that set, build a
 * fresh RemoteViews per id, rebind the click intents and push the result through pushWidgetUpdate.
 * Transport taps pass through IdGenerator.isThrottled, open the app when no service of this
 * package is running, and otherwise call the engine directly.
 */
package com.obrerel.biz.remote;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.afmobi.boomplayer.service.PlayerService;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.custom.AppWidgetCoverTarget;
import com.obrerel.lib.util.StringCipher;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.AlbumArtCache;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.IdGenerator;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.FmPlaylistHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.analytics2.EvlTracker;

public class BoomWidget_tower extends AppWidgetProvider {

    /**
     * Same string as AppWidgetManager.ACTION_APPWIDGET_UPDATE. onReceive matches it to refill
     * widgetIds before super.onReceive dispatches the update to onUpdate.
     */
    public final String updateAction = "android.appwidget.action.APPWIDGET_UPDATE";

    /**
     * Gates cover loading in refreshAllWidgets; while false, that method redraws buttons and
     * progress without requesting album art.
     */
    private static boolean showAlbumArt = false;
    private static int updateCounter = 0;

    /**
     * Raw set of boxed widget ids, shared by every receiver instance because a new provider object
     * may handle each broadcast; duplicates collapse. It is held only in memory, so after the
     * process restarts it is empty until registerWidgetIds or updateWidgets refills it, which
     * onReceive checks for before it handles the boom_widget_* actions.
     */
    public static Set widgetIds=new HashSet();
    /**
     * Index of the chosen background, shared by all widgets. -1 means none has been chosen yet,
     * and updateBackground then leaves the image alone. Each switch tap steps it modulo 3: -1 → 0
     * (half), then 1 (full), then 2 (zero), then back to 0.
     */
    public static int backgroundIndex = -1;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    public static boolean hasWidgets(Set widgetIds) {
        Iterator it = widgetIds.iterator();
        return it.hasNext();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Set.remove takes an Object, so each int is boxed to an Integer and matches the boxed ids
        // added elsewhere.
        for (int appWidgetId : appWidgetIds) {
            widgetIds.remove(appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Starts the player service first, which only happens when the system already lists a
        // placed widget, then paints the given ids.
        BoomWidgetStarter.startWidgetService(context);

        updateWidgets(context, appWidgetManager, appWidgetIds);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            // Custom action that only refills widgetIds from AppWidgetManager; nothing is redrawn
            // here.
            if (action.equals("android.appwidget.action.REFRESH_IDSET")) {
                registerWidgetIds(context);
            } else if (action.equals("boom_jump_next")) {
                // Each transport tap first patches the playlist's source tracking data, so
                // playback started here carries a play page, a module and, when the source was
                // init_default, the desktop-widget source.
                syncSourceEvtData();
                playNext(context);
            } else if (action.equals("boom_jump_prev")) {
                syncSourceEvtData();
                playPrevious(context);
            } else if (action.equals("boom_play_pause")) {
                syncSourceEvtData();
                playOrPause(context);
            } else if (action.equals("boom_play_loop")) {
                // The play-order tap skips the source sync and goes straight to the engine.
                togglePlayOrder(context);
            } else if (action.equals(updateAction)) {
                registerWidgetIds(context);
            } else if (action.equals("boom_widget_play_intent")
                    || action.equals("boom_widget_pause_intent")
                    || action.equals("boom_widget_play_loop_intent")
                    || action.equals("boom_widget_switch_bg_intent")
                    || action.equals("boom_widget_refresh_intent")) {

                // An empty set means the ids were lost, for example after a process restart. The
                // set is refilled, then every widget is repainted with the ids from a second
                // registerWidgetIds call before the action is applied.
                if (widgetIds.size() <= 0) {
                    registerWidgetIds(context);
                    updateWidgets(context, AppWidgetManager.getInstance(context), registerWidgetIds(context));
                }
                handleAction(context, intent);
            }
        }
        // Always forwarded, so the base class still routes the standard widget broadcasts,
        // including the update action above, to onUpdate, onDeleted and onEnabled.
        super.onReceive(context, intent);
    }


    /**
     * When the service runs, this calls the engine's reset and then logs a click event named after
     * the playlist's shuffle mode as it stands after that call.
     */
    private void togglePlayOrder(Context context) {
        if (IdGenerator.isThrottled()) {
            return;
        }
        if (!isServiceRunning(context)) {
            launchApp(context);
        } else {
            getPlayer().reset();
            sendPlayOrderEvent();
        }
    }

    /**
     * Applies one boom_widget_* action to every known widget. pushWidgetUpdate sends a whole new
     * RemoteViews, so each pass rebinds the click intents, and each case sets only the views that
     * action changes.
     */
    private void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        boolean playing = false;
        Iterator it = widgetIds.iterator();
        Item track = BoomWidget_tower.getCurrentTrack();
        if ("boom_widget_switch_bg_intent".equals(action)) {
            // Stepped once, before the loop, so every widget gets the same background.
            backgroundIndex = (backgroundIndex + 1) % 3;
        }
        // The isRestart extra, which defaults to false, decides the play/pause drawable in the
        // play case, and in the refresh case while the engine is playing.
        playing = intent.getBooleanExtra("isRestart", false);

        while (it.hasNext()) {
            int appWidgetId = (Integer) it.next();
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.boom_widget_layout);
            bindClickIntents(context, rv, track);
            switch (action) {
                case "boom_widget_refresh_intent":
                    setTrackText(track, rv, context);
                    loadAlbumArt(context, track, rv, appWidgetId);
                    setPlayOrderIcon(track, rv);
                    if (getPlayer().isPlaying()) {
                        setPlayPauseIcon(rv, playing);
                    } else {
                        setPauseIcon(rv);
                    }
                    break;
                case "boom_widget_pause_intent":
                    setPauseIcon(rv);
                    break;
                case "boom_widget_play_intent":
                    int queueIndex = getPlayer().getQueueIndex();
                    setTrackText(track, rv, context);
                    loadAlbumArt(context, track, rv, appWidgetId);
                    setPlayPauseIcon(rv, playing);
                    applyPlaybackMode(rv, queueIndex);
                    break;
                case "boom_widget_switch_bg_intent":
                    updateBackground(context, intent, rv, false);
                    break;
                case "boom_widget_play_loop_intent":
                    setPlayOrderIcon(track, rv);
                    break;
            }
            pushWidgetUpdate(context, appWidgetId, rv);
        }
    }

    /**
     * Maps backgroundIndex to a drawable for widget_bg_img: 0 is half, 1 is full and 2 is zero. -1
     * or any other value sets nothing.
     */
    private void updateBackground(Context context, Intent intent, RemoteViews rv, boolean flag) {
        String id=backgroundIndex+"";
        if (backgroundIndex == 0) {
            rv.setImageViewResource(R.id.widget_bg_img, R.drawable.bg_widget_half);
        } else if (backgroundIndex == 1) {
            rv.setImageViewResource(R.id.widget_bg_img, R.drawable.bg_widget_full);
        } else if (backgroundIndex == 2) {
            rv.setImageViewResource(R.id.widget_bg_img, R.drawable.bg_widget_zero);
        }
    }

    /**
     * Repaints the controls and progress on every known widget without touching the track text.
     * The cover is requested only when showAlbumArt is set, and only after the views were already
     * pushed.
     */
    public static void refreshAllWidgets(Context context) {
        if (widgetIds != null && widgetIds.size() > 0) {
            Item track = BoomWidget_tower.getCurrentTrack();
            Iterator it = widgetIds.iterator();
            int queueIndex = BoomWidget_tower.getPlayer().getQueueIndex();
            while (it.hasNext()) {
                int appWidgetId = (Integer) it.next();
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.boom_widget_layout);
                bindClickIntents(context, rv, track);
                applyPlaybackMode(rv, queueIndex);
                setProgress(track, rv);
                // Playing → setPlayPauseIcon(rv, false) → icon_widget_start; paused →
                // icon_widget_pause.
                if (PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                    setPlayPauseIcon(rv, false);
                } else {
                    setPauseIcon(rv);
                }
                pushWidgetUpdate(context, appWidgetId, rv);
                if (showAlbumArt) {
                    loadAlbumArt(context, track, rv, appWidgetId);
                }
            }
        }
    }

    /**
     * Full repaint of every known widget: text, progress, controls and cover, then the play-state
     * drawable.
     */
    public static void updateTrackInfo(Context context) {
        if (widgetIds != null && widgetIds.size() > 0) {
            Iterator it = widgetIds.iterator();
            Item track = BoomWidget_tower.getCurrentTrack();
            int queueIndex = BoomWidget_tower.getPlayer().getQueueIndex();
            while (it.hasNext()) {
                // A one-element array because loadAlbumArt takes varargs ids; each widget gets its
                // own cover target for its own id.
                int[] ids = new int[1];
                int appWidgetId = ids[0] = (Integer) it.next();
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.boom_widget_layout);
                bindClickIntents(context, rv, track);
                applyPlaybackMode(rv, queueIndex);
                setProgress(track, rv);
                setTrackText(track, rv, context);
                loadAlbumArt(context, track, rv, ids);
                if (PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                    setPlayPauseIcon(rv, false);
                    pushWidgetUpdate(context, appWidgetId, rv);
                    continue;
                }
                setPauseIcon(rv);
                pushWidgetUpdate(context, appWidgetId, rv);
            }
        }
    }

    private static void applyPlaybackMode(RemoteViews remoteViews, int playbackMode) {
    }

    /**
     * The play-order button gets a click intent only when a track exists and no FM playlist is
     * active; otherwise passing null removes any earlier handler. The other four buttons are
     * always bound.
     */
    private static void bindClickIntents(Context context, RemoteViews rv, Item track) {
        getPlayer();
        if (track != null && !FmPlaylistHelper.hasFmPlaylist()) {
            rv.setOnClickPendingIntent(R.id.playOrderButton, buildActionIntent(context, "boom_play_loop"));
        } else {
            rv.setOnClickPendingIntent(R.id.playOrderButton, null);
        }
        rv.setOnClickPendingIntent(R.id.widget_change_bg, buildActionIntent(context, "boom_widget_switch_bg_intent"));
        rv.setOnClickPendingIntent(R.id.prevButton, buildActionIntent(context, "boom_jump_prev"));
        rv.setOnClickPendingIntent(R.id.playPauseButton, buildActionIntent(context, "boom_play_pause"));
        rv.setOnClickPendingIntent(R.id.nextButton, buildActionIntent(context, "boom_jump_next"));
    }

    /**
     * All buttons use request code 0 and flags 0. The PendingIntents stay distinct because their
     * intents differ in action, which Intent.filterEquals compares.
     */
    private static PendingIntent buildActionIntent(Context context, String nextAction) {
        Intent intent = new Intent(context, BoomWidget_tower.class);
        intent.setAction(nextAction);
        return CommonUtils.getBroadcastPendingIntent(context, 0, intent, 0);
    }


    /**
     * With playing true, it shows icon_widget_start when the current playlist has a selected track
     * and icon_widget_pause otherwise. With playing false, it always shows icon_widget_start.
     */
    private static void setPlayPauseIcon(RemoteViews rv, boolean playing) {
        if (playing) {
            updateCounter = 0;
            Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
            if (playlist != null) {
                if (playlist.getSelectedTrack() != null) {
                    rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(true));
                } else {
                    rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(false));
                }
            } else {
                rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(false));
            }
        } else {
            rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(true));
        }
    }

    private static void setPauseIcon(RemoteViews rv) {
        rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(false));
    }

    private static int getPlayPauseIcon(boolean isShowStop) {
        return isShowStop ? R.drawable.icon_widget_start : R.drawable.icon_widget_pause;
    }


    /**
     * With no track, the default name and artist strings are shown. A MusicFile takes its artist
     * from the artist object's name, then the plain artist string, then the default. An Episode
     * takes its author's name, else the default. Any other Item type leaves both texts unset.
     */
    private static void setTrackText(Item track, RemoteViews rv, Context context) {

        if (track == null) {
            rv.setTextViewText(R.id.tv_songName, context.getString(R.string.notification_default_name));
            rv.setTextViewText(R.id.tv_songer, context.getString(R.string.notification_default_artist));
        } else if (track instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) track;
            rv.setTextViewText(R.id.tv_songName, musicFile.getName());
            if (musicFile.getBeArtist() != null && musicFile.getBeArtist().getName() != null)
                rv.setTextViewText(R.id.tv_songer, musicFile.getBeArtist().getName());
            else if (!TextUtils.isEmpty(musicFile.getArtist())) {
                rv.setTextViewText(R.id.tv_songer, musicFile.getArtist(
                ));
            } else {
                rv.setTextViewText(R.id.tv_songer,
                        context.getString(R.string.notification_default_artist));
            }
        } else if (track instanceof Episode) {
            Episode episode = (Episode) track;
            rv.setTextViewText(R.id.tv_songName, episode.getTitle());
            if (episode.getBeAuthor() != null) {
                rv.setTextViewText(R.id.tv_songer, episode.getBeAuthor().getName());
            } else {
                rv.setTextViewText(R.id.tv_songer, context.getString(R.string.notification_default_artist));
            }
        }
    }

    /**
     * Null when there is no current playlist or it has no selected track.
     */
    public static Item getCurrentTrack() {
        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        return playlist != null ? playlist.getSelectedTrack() : null;
    }

    /**
     * The bar's max is duration / 1000, and the engine position is used unscaled. A MusicFile
     * duration is used as is, while an Episode's is multiplied by 1000, so a MusicFile of 180000
     * and an Episode of 180 both give a max of 180. Other Item types give a max of 0; no track
     * gives 100 with progress 0.
     */
    private static void setProgress(Item track, RemoteViews rv) {
        if (track == null) {
            rv.setProgressBar(R.id.play_progressbar, 100, 0, false);
        } else {
            int duration = 0;
            if (track instanceof MusicFile) {
                duration = ((MusicFile) track).getDuration();
            } else if (track instanceof Episode) {
                duration = ((Episode) track).getDuration() * 1000;
            }

            int progress = PlayManager.getInstance().getFallbackEngine().getPosition();
            rv.setProgressBar(R.id.play_progressbar, duration / 1000, progress, false);
        }
    }

    /**
     * Only a missing track resets the bar to 0 of 100; with a track, the bar is left as the layout
     * defines it.
     */
    private void resetProgress(RemoteViews rv, Item track) {
        if (track == null) {
            rv.setProgressBar(R.id.play_progressbar, 100, 0, false);
        }
    }

    /**
     * Any failure for one id is dropped, so the callers' loops move on to the next widget.
     */
    public static void pushWidgetUpdate(Context context, int appWidgetId, RemoteViews rv) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        try {
            mgr.updateAppWidget(appWidgetId, rv);
        } catch (Exception ignore) {
        }
    }

    /**
     * The launch intent from PackageManager carries FLAG_ACTIVITY_NEW_TASK, which starting an
     * activity from a receiver's context needs. The service start that follows depends on
     * widgetIds being non-empty.
     */
    private void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        startPlayerService(context);
    }

    /**
     * A throttled tap returns before anything else, including tracking. Otherwise the source is
     * tracked whether the app was opened or the engine advanced.
     */
    private void playNext(Context context) {
        if (IdGenerator.isThrottled()) {
            return;
        }
        if (!isServiceRunning(context)) {
            launchApp(context);
        } else {
            getPlayer().next();
        }
        EvlTracker.getInstance().trackActSource("BoomWidget");
    }

    private void playPrevious(Context context) {
        if (IdGenerator.isThrottled()) {
            return;
        }
        if (!isServiceRunning(context)) {
            launchApp(context);
        } else {
            getPlayer().setMute(true);
        }
        EvlTracker.getInstance().trackActSource("BoomWidget");
    }

    /**
     * If the engine is playing, it pauses and posts false. Otherwise it calls setShuffle(false),
     * tracks the source and posts true. The boolean goes to listeners of the
     * notification_broadcast_action_ad_music_play_or_pause bus key.
     */
    private void playOrPause(Context context) {
        if (IdGenerator.isThrottled()) {
            return;
        }
        if (!isServiceRunning(context)) {
            launchApp(context);
        } else {
            boolean play = false;
            if (getPlayer().isPlaying()) {
                getPlayer().pause();
            } else {
                play = true;
                getPlayer().setShuffle(false);
                EvlTracker.getInstance().trackActSource("BoomWidget");
            }
            LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(play);
        }
    }

    /**
     * The shuffle drawable shows shuffle on only when a track exists, no FM playlist is active and
     * the current playlist is in shuffle mode.
     */
    private void setPlayOrderIcon(Item track, RemoteViews rv) {
        if (track == null || FmPlaylistHelper.hasFmPlaylist()) {
            rv.setImageViewResource(R.id.playOrderButton, FormatUtils.getShuffleIcon(false));
        } else {
            Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
            rv.setImageViewResource(R.id.playOrderButton, FormatUtils.getShuffleIcon(playlist != null && playlist.isShufflePlayMode()));
        }
    }

    /**
     * True if any running service belongs to this package, not necessarily PlayerService. The loop
     * does not stop at the first match, which does not change the result.
     */
    private boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
            if (context.getPackageName().equals(serviceInfo.service.getPackageName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    private static PlaybackControl getPlayer() {
        return PlayManager.getInstance().getFallbackEngine();
    }

    /**
     * BoomWidgetStarter asks AppWidgetManager, but this checks the in-memory widgetIds set, so it
     * starts nothing while that set is empty. Start failures are swallowed.
     */
    public void startPlayerService(Context context) {
        Intent intent = new Intent(StringCipher.resolve("widget_startup"));
        intent.setClass(context, PlayerService.class);
        if (hasWidgets(widgetIds))
            try {
                MusicApplication.getInstance().startPlayerService(intent);
            } catch (Exception ignored) {
            }
    }

    /**
     * Adds each id to widgetIds and paints it from scratch. Every iteration passes the whole
     * appWidgetIds array to loadAlbumArt, so each cover request targets all ids of the call. The
     * base onUpdate runs last, with its failures swallowed.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        if (appWidgetManager != null && appWidgetIds.length > 0) {

            for (int appWidgetId : appWidgetIds) {
                widgetIds.add(appWidgetId);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.boom_widget_layout);
                Item track = BoomWidget_tower.getCurrentTrack();
                bindClickIntents(context, rv, track);
                resetProgress(rv, track);
                setTrackText(track, rv, context);
                setPlayOrderIcon(track, rv);
                loadAlbumArt(context, track, rv, appWidgetIds);
                // Here playing → icon_widget_start and paused → icon_widget_pause, the same
                // mapping refreshAllWidgets uses.
                if (PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                    rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(true));
                } else {
                    rv.setImageViewResource(R.id.playPauseButton, getPlayPauseIcon(false));
                }
                pushWidgetUpdate(context, appWidgetId, rv);
            }

            try {
                super.onUpdate(context, appWidgetManager, appWidgetIds);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Ensures the playlist's SourceEvtData names a play page and module: if either is empty, both
     * get the external-control defaults. A play source of init_default is replaced by the
     * desktop-widget source, published to SourceSetSingleton and attached to the playlist. With no
     * playlist, the defaults land on a fresh object that is not stored.
     */
    private void syncSourceEvtData() {
        SourceEvtData sourceEvtData = null;
        if (getPlayer().getPlaylist() != null) {
            sourceEvtData = getPlayer().getPlaylist().getSourceEvtData();
        }
        if (sourceEvtData == null) {
            sourceEvtData = new SourceEvtData();
        }
        if (TextUtils.isEmpty(sourceEvtData.getPlayPage()) || TextUtils.isEmpty(sourceEvtData.getPlayModule1())) {
            sourceEvtData.setPlayPage("external_turnup_player");
            sourceEvtData.setPlayModule1("external_control");
        }
        if (TextUtils.equals(sourceEvtData.getPlaySource(), "init_default")) {
            sourceEvtData.setPlaySource("externalControl_desktopWidget");
            sourceEvtData.setPlayPage("external_turnup_player");
            sourceEvtData.setPlayModule1("external_control");
            SourceSetSingleton.getInstance().setSourceSet(sourceEvtData.getPlayPage(), sourceEvtData.getPlayModule1());
            if (getPlayer().getPlaylist() != null) {
                getPlayer().getPlaylist().setSourceEvtData(sourceEvtData);
            }
        }
    }

    private void sendPlayOrderEvent() {
        Playlist playlist = PlayManager.getInstance().getFallbackEngine().getPlaylist();
        // The shuffle mode is read after togglePlayOrder's reset call returns, so the event names
        // the mode as it stands then.
        String playOrderEvent = (null != playlist && playlist.isShufflePlayMode()) ? "SHUFFLEMODE_CLICK"
                : "ORDERMODE_CLICK";
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setNetworkType(NetworkUtils2.getNetworkType2());
        evtData.setClickSource("DESKTOPCOMPONENTS");
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData(playOrderEvent, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Loads a square cover whose side comes from notify_widget_tower_w. A Bitmap cover goes
     * through loadRoundedImageWithCache; anything else goes through loadRoundedImage with default_col_icon as the fallback.
     * The views are applied to every id in appWidgetIds.
     */
    private static void loadAlbumArt(Context context, final Item item, final RemoteViews rv,
                                     final int... appWidgetIds) {
        Resources res = context.getResources();
        int width = res.getDimensionPixelSize(R.dimen.notify_widget_tower_w);
        int height = width;

        AppWidgetCoverTarget target = new AppWidgetCoverTarget(context, width, height, R.id.albumArtButton,
                rv, appWidgetIds);
        Object cover = AlbumArtCache.getCover(item, "_200_200.");
        if (cover instanceof Bitmap) {
            ImageLoader.loadRoundedImageWithCache(context, target, cover, 3, null, width, true);
        } else {
            ImageLoader.loadRoundedImage(context, target, cover, 3, R.drawable.default_col_icon, width);
        }
    }


    /**
     * Adds every id the system lists for this provider to widgetIds and returns the array. It
     * removes no stale ids, which is onDeleted's job, and any exception yields null.
     */
    private int[] registerWidgetIds(Context context) {
        try {
            ComponentName appWidget = new ComponentName(context, BoomWidget_tower.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(appWidget);
            if (appWidgetIds != null) {
                for (int i = 0; i < appWidgetIds.length; i++) {
                    widgetIds.add(appWidgetIds[i]);
                }
            }
            return appWidgetIds;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

}
