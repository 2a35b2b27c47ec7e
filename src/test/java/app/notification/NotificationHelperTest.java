package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.afmobi.boomplayer.service.PlayerService;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.biz.download.utils.DownloadFailedEvent;
import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.kit.function.ErrorHandler;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.MusicFile;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.equalizer.activity.AudioEffectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class NotificationHelperTest {

    @After
    public void leave() throws Exception {
        io.reactivex.plugins.RxJavaPlugins.reset();
        TestBackend.leave();
    }

    @Test
    public void thePlayerServiceShowsThePlaybackNotificationInTheForegroundAndDropsItOnStop() {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.showNotificationNow(new MusicFile("7", "Song", "/sdcard/song.mp3"), 1, null, true, true, null);
        ShadowLooper.idleMainLooper();

        ShadowService shadowService = shadowOf(service);
        Notification shown = shadowService.getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(667667, shadowService.getLastForegroundNotificationId());
        assertEquals("Playback Control", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
        // download, previous, play/pause, next, favourite
        assertEquals(5, shown.actions.length);
        assertNotNull(shadowOf(manager).getNotification(667667));

        NotificationHelper.stopPlaybackNotification(true);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowService.isForegroundStopped());
        assertNull(shadowOf(manager).getNotification(667667));
    }

    @Test
    public void aStartingTrackPostsTheNotificationWithItsNameAndItsPlayPauseButtonPausesAndResumes() throws Exception {
        java.io.File file = java.io.File.createTempFile("song", ".mp3");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180_000, 0));
        NotificationManager manager = startApp();

        PlayManager.getInstance().playMusic(new MusicFile("8", "Evening Tide", file.getPath()), null);
        idle();
        Notification shown = shadowOf(manager).getNotification(667667);
        assertNotNull(shown);
        assertEquals("Evening Tide", shadowOf(shown).getContentTitle().toString());
        assertNotNull(shadowOf(shown).getContentText());

        // the play/pause button: index 2 of download, previous, play/pause, next, favourite
        shown.actions[2].actionIntent.send();
        idle();
        assertFalse(PlayManager.getInstance().getFallbackEngine().isPlaying());
        Thread.sleep(600);
        shadowOf(manager).getNotification(667667).actions[2].actionIntent.send();
        idle();
        assertTrue(PlayManager.getInstance().getFallbackEngine().isPlaying());
    }

    private static void signInAsAda(StubServer server) {
        User user = new User();
        user.afid = 777001;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), server.store.newSession(777001), user,
                "0801", "byPhone", "234", 0);
    }

    @Test
    public void theNotificationsDownloadButtonSavesTheSongFromTheServerAndListsIt() throws Exception {
        StubServer server = TestBackend.start();
        NotificationManager manager = startApp();
        signInAsAda(server);
        MusicFile song = new Gson().fromJson(server.store.find("songs", "musicID", "1001"), MusicFile.class);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                server.url() + "music/file/1001.wav"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        PlayManager.getInstance().playMusic(song, null);
        idle();

        // download, previous, play/pause, next, favourite
        shadowOf(manager).getNotification(667667).actions[0].actionIntent.send();
        DownloadFile saved = null;
        for (int i = 0; i < 50 && saved == null; i++) {
            idle();
            saved = DownloadManager2.getInstance().getFinishedDownloadFile("1001", "MUSIC");
        }
        assertNotNull(saved);
        assertEquals(320044, new java.io.File(saved.getDownloadedFilePath()).length());
        assertNotNull(LocalMediaCacheManager.getInstance().getMusic("1001"));
        // the next tests in this JVM share the download database
        app.database.DownloadDatabase.getInstance().getDatabase().delete("download_record", "downloadID=?",
                new String[]{saved.getDownloadID()});
    }

    @Test
    public void aSongTheServerRefusesToDownloadGetsTheSubscribersOnlyGuide() throws Exception {
        StubServer server = TestBackend.start();
        NotificationManager manager = startApp();
        signInAsAda(server);
        // a screen of the app in the foreground
        AudioEffectActivity screen = Robolectric.buildActivity(AudioEffectActivity.class).setup().get();
        List<DownloadFailedEvent> failed = new ArrayList<>();
        LiveEventBus.get("notification_download_failed", DownloadFailedEvent.class).observeForever(failed::add);
        MusicFile song = new Gson().fromJson(server.store.find("songs", "musicID", "1003"), MusicFile.class);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                server.url() + "music/file/1003.wav"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        PlayManager.getInstance().playMusic(song, null);
        idle();

        shadowOf(manager).getNotification(667667).actions[0].actionIntent.send();
        for (int i = 0; i < 50 && failed.isEmpty(); i++) idle();
        ErrorHandler.handleDownloadError(failed.get(0));
        idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("vip_guide_dialog"));
    }

    @Test
    public void loggingOutWithNothingPlayedPostsNoPlaybackNotification() throws Exception {
        StubServer server = TestBackend.start();
        NotificationManager manager = startAppWithNothingPlayed();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        User user = new User();
        user.afid = 777003;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), server.store.newSession(777003), user,
                "0802", "byPhone", "255", 0);
        idle();

        UserSessionManager.getInstance().logout(true, false);
        idle();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNull(shown == null ? null : String.valueOf(shadowOf(shown).getContentTitle()), shown);
    }

    @Test
    public void signingInWithNothingPlayedPostsNoPlaybackNotification() throws Exception {
        StubServer server = TestBackend.start();
        NotificationManager manager = startAppWithNothingPlayed();
        manager.cancelAll();
        // Home on screen, its window focused: it observes the sign-in
        Robolectric.buildActivity(com.obrerel.ui.main.MainActivity.class).setup().get().onWindowFocusChanged(true);
        idle();

        signInAsAda(server);
        idle();
        Notification shown = shadowOf(manager).getNotification(667667);
        assertNull(shown == null ? null : String.valueOf(shadowOf(shown).getContentTitle()), shown);
    }

    @Test
    public void aRemoteClientHearsTheShuffleSwitchOfThePlayer() throws Exception {
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        android.os.Binder binder = new android.os.Binder();
        aidl.RemoteCallback client = (aidl.RemoteCallback) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{aidl.RemoteCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) return binder;
                    heard.add(method.getName() + java.util.Arrays.toString(args));
                    return null;
                });
        RemoteStub stub = new RemoteStub();
        RemoteListener listener = new RemoteListener(stub);
        stub.registerCallback(client);

        // what PlayerImpl.reset reports when shuffle is switched on
        listener.onBuffering(true);
        com.obrerel.ui.login.InputPasswordActivityTest.waitUntil(() -> !heard.isEmpty());
        listener.release();
        assertEquals(java.util.Arrays.asList("onDurationChanged[1]"), heard);
    }

    /** The app's start with no track selected (what an earlier test played is stopped and its list cleared). */
    private static NotificationManager startAppWithNothingPlayed() throws Exception {
        NotificationManager manager = startApp();
        PlayManager.getInstance().getFallbackEngine().stop();
        if (PlayManager.getInstance().getCurrentPlaylist() != null) {
            PlayManager.getInstance().getCurrentPlaylist().clearList();
        }
        idle();
        return manager;
    }

    /** The app's start, as the splash runs it once the permissions are granted. */
    private static NotificationManager startApp() throws Exception {
        TestBackend.deviceSetUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO", "com.belnelin.drarelia.permission.PlAYCONTROL");
        // background work runs in the test's thread, in order
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        // each test is a new process: the app's start runs again for its application
        for (String flag : new String[]{"initStarted", "initCompleted"}) {
            java.lang.reflect.Field started = MusicApplicationInitor.class.getDeclaredField(flag);
            started.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) started.get(MusicApplicationInitor.getInstance())).set(false);
        }
        MusicApplicationInitor.getInstance().startInitAsync();
        Robolectric.buildService(PlayerService.class).create();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 20 && !MusicApplicationInitor.getInstance().isInitCompleted(); i++) idle();
        return manager;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (android.os.Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != android.os.Looper.getMainLooper()) shadowOf(looper).idle();
            }
        }
    }
}
