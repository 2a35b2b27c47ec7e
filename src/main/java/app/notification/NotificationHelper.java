/*
 * Builds and keeps up the ongoing media-style playback notification, and answers its action
 * buttons. registerControlReceiver must run first. It registers a permission-guarded broadcast
 * receiver for the prev, next, play/pause, play-mode, favourite, download and exit actions, and
 * creates the PendingIntents the buttons carry; until then those fields are null. showNotification
 * and showNotificationInBackground hand work to an RxJava io thread, where showNotificationSafely
 * obtains the NotificationManager and buildAndPostNotification assembles buttons, cover, channel
 * and content intent, posts the notification under id 667667 or hands it to the service over
 * LiveEventBus, and updates the media session. The static fields are shared across these paths:
 * currentItem is the item the receiver downloads or favourites, while lastCoverSource and
 * bitmapCache supply a cover while a new one loads.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.afmobi.boomplayer.service.PlayerService;
import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.PlayingTrackUtils;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.kit.custom.CoverImageTarget;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.SyncMusicItemBean;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.AlbumArtCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveShowBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.MediaSessionManager;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;

/**
 * Holds only static state and methods; being abstract, it cannot be instantiated directly.
 */
public abstract class NotificationHelper {
    /**
     * Item shown by the latest buildAndPostNotification, assigned at its very end. The receiver's
     * download and favourite actions act on it, and the next build compares against it to decide
     * whether to refresh the session playback state.
     */
    public static Item currentItem = null;
    /**
     * Cover source last shown. Its toString is the bitmapCache key for a fallback cover while a
     * new source is still loading.
     */
    public static Object lastCoverSource = null;
    /**
     * Raw map from a cover source's toString to its cover; values are cast to Bitmap when read
     * during a build.
     */
    public static ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
    /**
     * Track length written to the session DURATION metadata outside a live room; this class only
     * reads it, so callers keep it current.
     */
    public static long duration = 0;
    /**
     * Read through getPlaying, set by the two setters, and cleared by the stop methods when the
     * player was not playing.
     */
    private static boolean playing = false;
    /**
     * Broadcast PendingIntents for the buttons, all created in registerControlReceiver and null
     * until it runs.
     */
    private static PendingIntent prevIntent = null;

    /**
     * Its action is not in the receiver's filter, so disabled buttons fire a broadcast that never
     * reaches controlReceiver.
     */
    private static PendingIntent emptyIntent = null;

    private static PendingIntent playPauseIntent = null;

    private static PendingIntent nextIntent = null;

    private static PendingIntent favIntent = null;

    private static PendingIntent downloadIntent = null;

    /**
     * Holds the most recently registered receiver; each registerControlReceiver call replaces it.
     */
    private static BroadcastReceiver controlReceiver = null;
    /**
     * Fetched lazily in showNotificationSafely; the stop methods skip cancel while it is still
     * null.
     */
    private static NotificationManager notificationManager = null;

    /**
     * Same effect as setPlayingState, with package-private access.
     */
    static void setPlaying(boolean value) {
        playing = value;
    }

    /**
     * Package-private alias of getCurrentPlayer, used from inside the receiver.
     */
    static PlaybackControl getPlayer() {
        return getCurrentPlayer();
    }

    /**
     * Synchronous variant that runs on the calling thread; exceptions are swallowed by
     * showNotificationSafely.
     */
    static void showNotificationNow(Item item, int state, TelephonyManager telephonyManager, boolean startForeground, boolean postNotification, Bitmap bitmap) {
        showNotificationSafely(item, state, telephonyManager, startForeground, postNotification, bitmap);
    }

    /**
     * The player is touched only when it is playing: pause true pauses it and false stops it.
     * Otherwise the playing flag is cleared directly. Either way the service is asked over
     * LiveEventBus to leave the foreground, and id 667667 is cancelled.
     */
    public static void stopPlaybackNotification(boolean pause) {
        PlaybackControl currentPlayer = getCurrentPlayer();
        boolean wasPlaying = false;
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            wasPlaying = true;
        }
        if (wasPlaying) {
            if (pause) {
                currentPlayer.pause();
            } else {
                currentPlayer.stop();
            }
        } else {
            playing = false;
        }
        LiveEventBus.get("notification_service_stop_foreground").post(null);
        try {
            NotificationManager manager = notificationManager;
            if (manager != null) {
                // Same id as the notify calls in buildAndPostNotification, so this removes the
                // playback notification.
                manager.cancel(667667);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Like stopPlaybackNotification, but it always stops rather than pauses and calls
     * stopForegroundService directly. Every step sits in one try, so an exception skips the steps
     * after it.
     */
    public static void stopPlaybackService(PlayerService playerService) {
        try {
            PlaybackControl currentPlayer = getCurrentPlayer();
            boolean wasPlaying = false;
            if (currentPlayer != null && currentPlayer.isPlaying()) {
                wasPlaying = true;
            }
            if (wasPlaying) {
                currentPlayer.stop();
            } else {
                playing = false;
            }
            if (playerService != null) {
                playerService.stopForegroundService();
            }
            NotificationManager manager = notificationManager;
            if (manager != null) {
                manager.cancel(667667);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes no preset bitmap, so the cover comes from the caches or from an async load.
     */
    public static void showNotification(Item item, int state, TelephonyManager telephonyManager, boolean startForeground, boolean postNotification) {
        showNotificationInBackground(item, state, telephonyManager, startForeground, postNotification, null);
    }

    /**
     * Returns at once and runs the build on RxJava's io scheduler. The subscribe has no error
     * callback, but showNotificationSafely catches exceptions first. Separate calls may run on
     * different pool threads.
     */
    public static void showNotificationInBackground(Item item, int state, TelephonyManager telephonyManager, boolean startForeground, boolean postNotification, Bitmap bitmap) {
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) {
                NotificationHelper.showNotificationNow(item, state, telephonyManager, startForeground, postNotification, bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    // Media session actions supported by the notification controls
    private static long getPlaybackActions() {
        return 1918L;
    }

    /**
     * The receiver and the button builders both use PlayManager's fallback engine as the player.
     */
    private static PlaybackControl getCurrentPlayer() {
        return PlayManager.getInstance().getFallbackEngine();
    }

    /**
     * Must run before any notification is built, because the buttons carry the PendingIntents
     * created at the end. Each call registers a new receiver object and overwrites the stored
     * reference.
     */
    public static void registerControlReceiver(Context context) {
        // Seven actions are listed; notification.broadcast.empty is not, which is what makes
        // emptyIntent inert here.
        IntentFilter intentFilter = new IntentFilter("notification.broadcast.filter.prev");
        intentFilter.addAction("notification.broadcast.filter.next");
        intentFilter.addAction("notification.broadcast.filter.exit");
        intentFilter.addAction("notification.broadcast.filter.play_pause");
        intentFilter.addAction("notification.broadcast.filter.play_mode");
        intentFilter.addAction("notification.broadcast.filter.fav");
        intentFilter.addAction("notification.broadcast.filter.download");
        controlReceiver = new BroadcastReceiver() {

            // Epoch milliseconds of the last accepted action; 0 means none yet.
            private long lastClickTime = 0;

            // Ignores actions arriving within 500 ms of the previous one
            private boolean isDoubleClick() {
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = this.lastClickTime;
                // Example: actions at 1000 ms and 1300 ms give a gap of 300, so the second is
                // rejected and lastClickTime stays 1000. An action at 1600 ms (gap 600) is then
                // accepted and recorded. A zero gap or a clock moving backwards counts as
                // accepted.
                if (currentTimeMillis - lastTime > 0 && currentTimeMillis - lastTime < 500) {
                    return true;
                }
                this.lastClickTime = currentTimeMillis;
                return false;
            }

            // Returns early with no playlist. Otherwise it defaults page and module when either is
            // empty. When the source is init_default, it relabels the record as the notification
            // bar, pushes page and module into SourceSetSingleton and writes the record back to
            // the playlist.
            private void updateSourceEvtData() {
                Playlist playlist = getPlayer().getPlaylist();
                if (playlist == null) {
                    return;
                }
                SourceEvtData sourceEvtData = playlist.getSourceEvtData();
                if (sourceEvtData == null) {
                    sourceEvtData = new SourceEvtData();
                }
                if (TextUtils.isEmpty(sourceEvtData.getPlayPage()) || TextUtils.isEmpty(sourceEvtData.getPlayModule1())) {
                    sourceEvtData.setPlayPage("external_turnup_player");
                    sourceEvtData.setPlayModule1("external_control");
                }
                if (TextUtils.equals(sourceEvtData.getPlaySource(), "init_default")) {
                    sourceEvtData.setPlaySource("externalControl_notificationBar");
                    sourceEvtData.setPlayPage("external_turnup_player");
                    sourceEvtData.setPlayModule1("external_control");
                    SourceSetSingleton.getInstance().setSourceSet(sourceEvtData.getPlayPage(), sourceEvtData.getPlayModule1());
                    // Only this branch stores the record on the playlist, so a freshly created
                    // record is kept only when it reaches here.
                    getPlayer().getPlaylist().setSourceEvtData(sourceEvtData);
                }
            }

            private void trackSource() {
                EvlTracker.getInstance().trackActSource("Notification_Bar_Player");
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                new StringBuilder().append(" 收到了通知栏的广播: ").append(intent.getAction());
                // The calling uid must map to this app's package, and the permission check must
                // not return -1 (PERMISSION_DENIED); otherwise the broadcast is ignored.
                String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
                if (nameForUid == null || !nameForUid.equals(context.getPackageName()) || context.checkCallingOrSelfPermission("com.belnelin.drarelia.permission.PlAYCONTROL") == -1) {
                    return;
                }
                // Exit is handled before the init check and does not return. Once init is
                // complete, it then goes through the debounce, matches no later action and returns
                // in the final branch.
                if ("notification.broadcast.filter.exit".equals(intent.getAction())) {
                    NotificationHelper.setPlaying(true);
                    NotificationHelper.stopPlaybackNotification(true);
                }
                // Every action except exit is dropped until app initialisation completes.
                if (MusicApplicationInitor.getInstance().isInitCompleted()) {
                    // Previous is handled before isDoubleClick, so it is not debounced; like next,
                    // play/pause and favourite, it is ignored while a live room shows.
                    if ("notification.broadcast.filter.prev".equals(intent.getAction())) {
                        if (LiveRoomState.getInstance().hasShowInfo()) {
                            return;
                        }
                        updateSourceEvtData();
                        getPlayer().setMute(true);
                        trackSource();
                        return;
                    }
                    // From here on, download, next, play/pause, play-mode and favourite are
                    // debounced by the 500 ms window.
                    if (isDoubleClick()) {
                        return;
                    }
                    // Queues the song the notification shows; the download worker fetches it.
                    if ("notification.broadcast.filter.download".equals(intent.getAction())) {
                        // Only a MusicFile is queued, under a random UUID id and the song's
                        // current quality; any other currentItem makes the tap a no-op.
                        if (NotificationHelper.currentItem instanceof MusicFile) {
                            MusicFile song = (MusicFile) NotificationHelper.currentItem;
                            DownloadManager2.getInstance().addDownload(new DownloadFile(java.util.UUID.randomUUID().toString(),
                                    null, null, 0, song, song.getCurQuality(true)));
                            EvlTracker.getInstance().trackActSource("Notification_Bar_Player");
                        }
                        return;
                    }
                    if ("notification.broadcast.filter.next".equals(intent.getAction())) {
                        if (LiveRoomState.getInstance().hasShowInfo()) {
                            return;
                        }
                        updateSourceEvtData();
                        getPlayer().next();
                        trackSource();
                        return;
                    }
                    if ("notification.broadcast.filter.play_pause".equals(intent.getAction())) {
                        if (LiveRoomState.getInstance().hasShowInfo()) {
                            return;
                        }
                        // Pauses when the player is playing; otherwise it fills the source record,
                        // turns shuffle off and tracks the source. The bus then gets the resulting
                        // state: false after a pause, true otherwise.
                        boolean nowPlaying = true;
                        if (getPlayer().isPlaying()) {
                            getPlayer().pause();
                            nowPlaying = false;
                        } else {
                            updateSourceEvtData();
                            getPlayer().setShuffle(false);
                            trackSource();
                        }
                        LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(Boolean.valueOf(nowPlaying));
                        return;
                    }
                    // Only play_mode falls through to start() below; favourite and any unmatched
                    // action return inside this branch.
                    if (!"notification.broadcast.filter.play_mode".equals(intent.getAction())) {
                        if ("notification.broadcast.filter.fav".equals(intent.getAction())) {
                            if (LiveRoomState.getInstance().hasShowInfo()) {
                                return;
                            }
                            Item item = NotificationHelper.currentItem;
                            // Favourite applies only to a non-null item that is not a local
                            // MusicFile and is not playing externally. Items of other types pass
                            // the local check.
                            if ((item instanceof MusicFile ? !((MusicFile) item).isLocal() : true) && NotificationHelper.currentItem != null && !PlayingTrackUtils.isPlayingExternally(NotificationHelper.currentItem.getItemID())) {
                                // A signed-out user gets a sign-up toast, and a missing favourite
                                // cache makes the tap a no-op.
                                if (!UserSessionManager.getInstance().isAuthenticated()) {
                                    ToastUtils2.showToastByResId(R.string.sign_up_or_login);
                                    return;
                                } else {
                                    if (UserSessionManager.getInstance().getFavoriteCache() == null) {
                                        return;
                                    }
                                    UserSessionManager.getInstance().getFavoriteCache().toggleFavorite(NotificationHelper.currentItem);
                                    // The state after toggling is read back and announced on the
                                    // bus as T when the item is now a favourite and F when it is
                                    // not.
                                    if (UserSessionManager.getInstance().getFavoriteCache().isFavorite(NotificationHelper.currentItem.getItemID(), NotificationHelper.currentItem.getBeanType())) {
                                        LiveEventBus.get("notification_broadcast_music_like", SyncMusicItemBean.class).post(new SyncMusicItemBean(NotificationHelper.currentItem.getItemID(), -1, -1, -1, "T"));
                                        return;
                                    } else {
                                        LiveEventBus.get("notification_broadcast_music_like", SyncMusicItemBean.class).post(new SyncMusicItemBean(NotificationHelper.currentItem.getItemID(), -1, -1, -1, "F"));
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    }
                    getPlayer().start();
                }
            }
        };
        // Registered on the application context with the same permission, so senders must hold it
        // as well. From API 33 the receiver is marked exported (Context.RECEIVER_EXPORTED).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MusicApplication.getInstance().registerReceiver(controlReceiver, intentFilter, "com.belnelin.drarelia.permission.PlAYCONTROL", null, Context.RECEIVER_EXPORTED);
        } else {
            MusicApplication.getInstance().registerReceiver(controlReceiver, intentFilter, "com.belnelin.drarelia.permission.PlAYCONTROL", null);
        }
        Intent prevActionIntent = new Intent("notification.broadcast.filter.prev");
        Intent playPauseActionIntent = new Intent("notification.broadcast.filter.play_pause");
        Intent nextActionIntent = new Intent("notification.broadcast.filter.next");
        new Intent("notification.broadcast.filter.exit");
        Intent favActionIntent = new Intent("notification.broadcast.filter.fav");
        new Intent("notification.broadcast.filter.play_mode");
        // Every PendingIntent uses request code 0 and flags 0. They stay distinct because
        // PendingIntent matching compares the intent action, and each action differs.
        prevIntent = CommonUtils.getBroadcastPendingIntent(context, 0, prevActionIntent, 0);
        emptyIntent = CommonUtils.getBroadcastPendingIntent(context, 0, new Intent("notification.broadcast.empty"), 0);
        playPauseIntent = CommonUtils.getBroadcastPendingIntent(context, 0, playPauseActionIntent, 0);
        nextIntent = CommonUtils.getBroadcastPendingIntent(context, 0, nextActionIntent, 0);
        favIntent = CommonUtils.getBroadcastPendingIntent(context, 0, favActionIntent, 0);
        downloadIntent = CommonUtils.getBroadcastPendingIntent(context, 0, new Intent("notification.broadcast.filter.download"), 0);
    }

    /**
     * Requires notificationManager, set by showNotificationSafely, and the PendingIntents from
     * registerControlReceiver. It builds the notification, posts or hands it off, and then updates
     * session metadata and state in that order.
     */
    private static void buildAndPostNotification(Context context, Item item, int state, boolean reserved, boolean startForeground, boolean postNotification, Bitmap bitmap) {
        // Channel id Playback Control, the same channel that is created below on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MusicApplication.getInstance(), "Playback Control");
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        PendingIntent activityPendingIntent;
        // Before initialisation finishes, a tap opens ControllerActivity in a new, cleared task
        // instead of the launcher MainActivity.
        if (MusicApplicationInitor.getInstance().isInitCompleted()) {
            Intent intent = new Intent(context, (Class<?>) MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            activityPendingIntent = CommonUtils.getActivityPendingIntent(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent controllerIntent = new Intent(context, (Class<?>) ControllerActivity.class);
            controllerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityPendingIntent = CommonUtils.getActivityPendingIntent(context, 100, controllerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String roomName;
        String hostName;
        String artistName;
        // In a live room the room and its host; otherwise the track's name and artist.
        if (LiveRoomState.getInstance().hasShowInfo()) {
            LiveShowBean liveShowBean = LiveRoomState.getInstance().getLiveShowBean();
            roomName = liveShowBean.getRoomName();
            hostName = liveShowBean.getHostName();
            artistName = liveShowBean.getHostName();
        } else {
            // Only Music items yield track info. Any other item leaves title and text null and the
            // artist empty.
            TrackInfo trackInfo = item instanceof Music ? TrackInfoUtils.toTrackInfo((Music) item) : null;
            artistName = trackInfo == null ? "" : trackInfo.artistName;
            roomName = trackInfo == null ? null : trackInfo.trackName;
            hostName = trackInfo == null ? null : trackInfo.artistName;
        }
        String manufacturer = Build.MANUFACTURER;
        manufacturer.toLowerCase(Locale.getDefault()).contains("huawei");
        addDownloadAction(context, builder, item);
        PlaybackControl fallbackEngine = PlayManager.getInstance().getFallbackEngine();
        if (fallbackEngine != null) {
            fallbackEngine.getQueueIndex();
        }
        // Buttons are added in the order download, previous, play/pause, next, favourite. A null
        // item is passed as state 5, which greys out previous, play/pause and next and points them
        // at emptyIntent.
        addPrevNextAction(item == null ? 5 : state, context, builder, false, false);
        addPlayPauseAction(context, builder, item == null ? 5 : state, fallbackEngine != null && fallbackEngine.isPlaying());
        addPrevNextAction(item == null ? 5 : state, context, builder, false, true);
        addFavoriteAction(context, builder);
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // Compact view shows indices 1, 2 and 3, which are previous, play/pause and next when the
        // download button holds index 0.
        mediaStyle.setShowActionsInCompactView(1, 2, 3);
        mediaStyle.setMediaSession(MediaSessionManager.getInstance().getSessionToken2());
        int sdkInt = Build.VERSION.SDK_INT;
        // The channel is created once and reused, with IMPORTANCE_LOW, and the sound is cleared so
        // updates stay silent.
        if (sdkInt >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("Playback Control") == null) {
                NotificationChannel channel = new NotificationChannel("Playback Control", "Playback Control", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId("Playback Control");
        }
        manufacturer.toLowerCase(Locale.getDefault()).contains("huawei");
        builder.setStyle(mediaStyle);
        // PRIORITY_MAX is used on pre-channel devices where the channel importance does not apply.
        builder.setSmallIcon(R.drawable.icon_ntf_small).setPriority(NotificationCompat.PRIORITY_MAX);
        // Put in group play and never marked as a group summary.
        builder.setGroupSummary(false).setGroup("play");
        // In a live room, a tap reopens the current room through LantaRenActivity with a
        // one-element room list at position 0.
        if (LiveRoomState.getInstance().hasShowInfo()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(LiveRoomState.getInstance().getRoomCode());
            Intent roomIntent = new Intent(context, (Class<?>) LantaRenActivity.class);
            roomIntent.putStringArrayListExtra("KEY_ROOM_IDS", arrayList);
            roomIntent.putExtra("KEY_IS_CREATE", false);
            roomIntent.putExtra("KEY_ROOM_LIST_POSITION", 0);
            roomIntent.putExtra("KEY_CREATE_ROOM_SHARE_TYPE", -1);
            roomIntent.putExtra("KEY_HOST_JOIN_ROOM_AGAIN", true);
            roomIntent.putExtra("live_end_visit_type", 0);
            builder.setContentIntent(CommonUtils.getActivityPendingIntent(context, 100, roomIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            builder.setContentIntent(activityPendingIntent);
        }
        builder.setContentTitle(roomName).setContentText(hostName);
        // State 5 skips the cover block entirely: no large icon is set and lastCoverSource keeps
        // its old value.
        if (state != 5) {
            // Pixel size handed to the async rounded-image load below.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.notification_cover_w);
            Object coverSource;
            if (LiveRoomState.getInstance().hasShowInfo()) {
                LiveShowBean liveShowBean = LiveRoomState.getInstance().getLiveShowBean();
                // Live covers use the theme picture resized with the _200_200. suffix. Tracks ask
                // AlbumArtCache with _320_320., which may return a Bitmap or some other source
                // object.
                coverSource = ItemCache.getInstance().getImageUrl(ImageUrlUtils.getResizedUrl(liveShowBean.getThemePictureUrl(), "_200_200."));
            } else {
                coverSource = AlbumArtCache.getCover(item, "_320_320.");
            }
            // Cover choice in order: a Bitmap source, then the caller's bitmap, then bitmapCache
            // under the source's toString, then the previous cover or the default drawable while
            // loading. Example: an uncached URL with no bitmap argument shows lastCoverSource's
            // cached bitmap and starts loading the URL.
            if (coverSource instanceof Bitmap) {
                Bitmap coverBitmap = (Bitmap) coverSource;
                builder.setLargeIcon(coverBitmap);
                metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", coverBitmap);
            } else if (bitmap == null) {
                Bitmap coverBitmap;
                if (coverSource != null) {
                    coverBitmap = (Bitmap) bitmapCache.get(coverSource.toString());
                } else {
                    coverBitmap = null;
                }
                if (coverBitmap != null) {
                    builder.setLargeIcon(coverBitmap);
                    metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", coverBitmap);
                } else {
                    // Show the previous cover or a placeholder while the new one loads
                    CoverImageTarget coverImageTarget = new CoverImageTarget();
                    coverImageTarget.setCacheKey(coverSource);
                    Object previousSource = lastCoverSource;
                    if (previousSource != null) {
                        coverBitmap = (Bitmap) bitmapCache.get(previousSource.toString());
                    }
                    // A null item always gets the default drawable, even when an earlier cover is
                    // cached.
                    if (coverBitmap == null || item == null) {
                        coverBitmap = BitmapUtils.decodeResource(context, R.drawable.icon_live_default_img);
                    }
                    builder.setLargeIcon(coverBitmap);
                    metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", coverBitmap);
                    lastCoverSource = coverSource;
                    // Loads asynchronously into a target keyed by coverSource, with
                    // icon_live_default_img as the placeholder; this build does not wait for it.
                    ImageLoader.loadRoundedImage(context, coverImageTarget, coverSource, 0, R.drawable.icon_live_default_img, dimensionPixelSize);
                }
            } else {
                builder.setLargeIcon(bitmap);
                metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
            }
            lastCoverSource = coverSource;
        }
        Notification build = builder.build();
        // With FLAG_NO_CLEAR a swipe or "clear all" does not remove it.
        build.flags |= Notification.FLAG_NO_CLEAR;
        // On O and later the two flags act independently: startForeground hands the notification
        // to the service over the bus, and postNotification notifies id 667667. Before O nothing
        // is shown without startForeground, and notify runs only if posting to the bus throws.
        if (sdkInt >= Build.VERSION_CODES.O) {
            if (startForeground) {
                try {
                    LiveEventBus.get("notification_service_start_foreground").post(build);
                } catch (Exception ignored) {
                }
            }
            if (postNotification) {
                try {
                    notificationManager.notify(667667, build);
                } catch (Exception ignored2) {
                }
            }
        } else if (startForeground) {
            try {
                LiveEventBus.get("notification_service_start_foreground").post(build);
            } catch (Exception ignored3) {
                if (postNotification) {
                    try {
                        notificationManager.notify(667667, build);
                    } catch (Exception ignored4) {
                    }
                }
            }
        }
        // Live rooms report a duration of 0; tracks report the static duration field.
        if (LiveRoomState.getInstance().hasShowInfo()) {
            metadataBuilder.putLong("android.media.metadata.DURATION", 0L);
        } else {
            metadataBuilder.putLong("android.media.metadata.DURATION", duration);
        }
        // Artist, title and display title follow the text chosen above; in a live room the artist
        // is the host name.
        metadataBuilder.putString("android.media.metadata.ARTIST", artistName);
        metadataBuilder.putString("android.media.metadata.MEDIA_ID", "");
        metadataBuilder.putString("android.media.metadata.TITLE", roomName);
        metadataBuilder.putText("android.media.metadata.DISPLAY_TITLE", roomName);
        MediaSessionManager.getInstance().getMediaSession().setMetadata(metadataBuilder.build());
        Item previousItem = currentItem;
        // The session playback state is refreshed only when the item id changes or either item is
        // null. Play/pause on the same item leaves it unchanged here.
        if (previousItem == null || item == null || !TextUtils.equals(item.getItemID(), previousItem.getItemID())) {
            // Example: showing item A twice leaves the state alone, while A then B, or any build
            // with a null item on either side, rebuilds it with position 0, speed 0 and the
            // actions mask.
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setState(PlayManager.getInstance().getFallbackEngine().isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, 0L, 0.0f);
            stateBuilder.setActions(getPlaybackActions());
            MediaSessionManager.getInstance().getMediaSession().setPlaybackState(stateBuilder.build());
        }
        // Assigned last, so the comparison above still sees the previously shown item.
        currentItem = item;
    }

    /**
     * Returns the flag kept by the setters and stop methods; nothing in this class derives it from
     * the player.
     */
    public static boolean getPlaying() {
        return playing;
    }

    /**
     * Adds one button in every case except a non-null item, outside a live room, that is neither a
     * MusicFile nor an Episode.
     */
    private static void addDownloadAction(Context context, NotificationCompat.Builder builder, Item item) {
        if (LiveRoomState.getInstance().hasShowInfo()) {
            builder.addAction(R.drawable.icon_ntf_download_no, context.getResources().getString(R.string.download), emptyIntent);
            return;
        }
        if (item == null) {
            builder.addAction(R.drawable.icon_ntf_download_no, context.getResources().getString(R.string.download), null);
            return;
        }
        if (item instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) item;
            boolean isPlatform = musicFile.isPlatform();
            // A cached Music record, when present, overrides the file's own platform flag.
            Music music = LocalMediaCacheManager.getInstance().getMusic(musicFile.getMusicID());
            if (music != null) {
                isPlatform = music.isPlatform();
            }
            // A non-platform track gets the disabled icon. A platform track not yet pending gets
            // the ready icon wired to downloadIntent, and a pending one shows the in-progress icon
            // with emptyIntent.
            if (!isPlatform) {
                builder.addAction(R.drawable.icon_ntf_download_no, context.getResources().getString(R.string.download), emptyIntent);
            } else if (!DownloadManager2.getInstance().containsPendingFile(musicFile.getMusicID(), "MUSIC")) {
                builder.addAction(R.drawable.icon_ntf_download_ok, context.getResources().getString(R.string.download), downloadIntent);
            } else {
                builder.addAction(R.drawable.icon_ntf_download_ing, context.getResources().getString(R.string.download), emptyIntent);
            }
        } else if (item instanceof Episode) {
            Episode episode = (Episode) item;
            LocalMediaCacheManager.getInstance().getEpisode(episode.getEpisodeID());
            // Episodes pick the ready or in-progress icon by their pending status under the
            // EPISODE type.
            if (!DownloadManager2.getInstance().containsPendingFile(episode.getEpisodeID(), "EPISODE")) {
                builder.addAction(R.drawable.icon_ntf_download_ok, context.getResources().getString(R.string.download), emptyIntent);
            } else {
                builder.addAction(R.drawable.icon_ntf_download_ing, context.getResources().getString(R.string.download), emptyIntent);
            }
        }
    }

    public static void setPlayingState(boolean value) {
        playing = value;
    }

    /**
     * Chooses the icon from the playlist's selected track, not from the item passed to the build,
     * and adds nothing when there is no playlist.
     */
    private static void addFavoriteAction(Context context, NotificationCompat.Builder builder) {
        if (LiveRoomState.getInstance().hasShowInfo()) {
            builder.addAction(R.drawable.icon_ntf_like_not, context.getResources().getString(R.string.favorite), emptyIntent);
            return;
        }
        if (getCurrentPlayer().getPlaylist() == null) {
            return;
        }
        Item selectedTrack = getCurrentPlayer().getPlaylist().getSelectedTrack();
        if (selectedTrack instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) selectedTrack;
            boolean isPlatform = musicFile.isPlatform();
            Music music = LocalMediaCacheManager.getInstance().getMusic(musicFile.getMusicID());
            if (music != null) {
                isPlatform = music.isPlatform();
            }
            if (!isPlatform) {
                builder.addAction(R.drawable.icon_ntf_like_not, context.getResources().getString(R.string.favorite), emptyIntent);
                return;
            }
        }
        // Without a track, a login or a favourite cache, the plain icon still carries favIntent,
        // so a tap reaches the receiver, which shows the sign-up toast to a signed-out user.
        if (selectedTrack == null || !UserSessionManager.getInstance().isAuthenticated() || UserSessionManager.getInstance().getFavoriteCache() == null) {
            builder.addAction(R.drawable.icon_ntf_like_no, context.getResources().getString(R.string.favorite), favIntent);
        } else {
            if (UserSessionManager.getInstance().getFavoriteCache().isFavorite(selectedTrack.getItemID(), selectedTrack.getBeanType())) {
                builder.addAction(R.drawable.icon_ntf_like, context.getResources().getString(R.string.favorite), favIntent);
            } else {
                builder.addAction(R.drawable.icon_ntf_like_no, context.getResources().getString(R.string.favorite), favIntent);
            }
        }
    }

    /**
     * Caches the NotificationManager on first use and then builds; any Exception from either step
     * is caught and dropped.
     */
    private static void showNotificationSafely(Item item, int state, TelephonyManager telephonyManager, boolean startForeground, boolean postNotification, Bitmap bitmap) {
        try {
            Context context = MusicApplication.getInstance();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            buildAndPostNotification(context, item, state, false, startForeground, postNotification, bitmap);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Disabled in a live room or for state 5. Otherwise it shows pause while the engine plays and
     * play when it does not, and both fire playPauseIntent.
     */
    private static void addPlayPauseAction(Context context, NotificationCompat.Builder builder, int state, boolean isPlaying) {
        if (LiveRoomState.getInstance().hasShowInfo()) {
            builder.addAction(R.drawable.icon_ntf_play_no, context.getResources().getString(R.string.play), emptyIntent);
        } else if (state == 5) {
            builder.addAction(R.drawable.icon_ntf_play_no, context.getResources().getString(R.string.play), emptyIntent);
        } else if (isPlaying) {
            builder.addAction(R.drawable.icon_ntf_pause, context.getResources().getString(R.string.pause), playPauseIntent);
        } else {
            builder.addAction(R.drawable.icon_ntf_play, context.getResources().getString(R.string.play), playPauseIntent);
        }
    }

    /**
     * Adds one button: previous when isNext is false, next when it is true. A live room or state 5
     * gives the greyed icon with emptyIntent; disabled alone also greys the icon and swaps in
     * emptyIntent.
     */
    private static void addPrevNextAction(int state, Context context, NotificationCompat.Builder builder, boolean disabled, boolean isNext) {
        int nextIcon = (disabled || LiveRoomState.getInstance().hasShowInfo() || state == 5) ? R.drawable.icon_ntf_next_no : R.drawable.icon_ntf_next;
        int prevIcon = (disabled || LiveRoomState.getInstance().hasShowInfo() || state == 5) ? R.drawable.icon_ntf_pre_no : R.drawable.icon_ntf_pre;
        if (LiveRoomState.getInstance().hasShowInfo() || state == 5) {
            if (!isNext) {
                builder.addAction(prevIcon, context.getResources().getString(R.string.previous), emptyIntent);
                return;
            } else {
                builder.addAction(nextIcon, context.getResources().getString(R.string.next), emptyIntent);
                return;
            }
        }
        if (!isNext) {
            builder.addAction(prevIcon, context.getResources().getString(R.string.previous), disabled ? emptyIntent : prevIntent);
        } else {
            builder.addAction(nextIcon, context.getResources().getString(R.string.next), disabled ? emptyIntent : nextIntent);
        }
    }
}
