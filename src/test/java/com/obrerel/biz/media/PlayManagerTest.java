package com.obrerel.biz.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.afmobi.boomplayer.service.PlayerService;
import com.google.gson.Gson;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PlayManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void leave() throws Exception {
        TestBackend.leave();
    }

    @Test
    public void aListPlaysThroughThePlayerServiceAndTheQueueFollowsNextPreviousShuffleAndRepeat() throws IOException {
        Robolectric.buildService(PlayerService.class).create();
        List<Item> tracks = Arrays.asList(track("1", "A"), track("2", "B"), track("3", "C"));

        PlayCheckerTempBean result = PlayManager.getInstance().playList(tracks, Playlist.TRACKS_LIST_OTHER, null, null);
        idle();
        Playlist queue = PlayManager.getInstance().getCurrentPlaylist();
        PlaybackControl engine = PlayManager.getInstance().getFallbackEngine();
        assertEquals(0, result.getResult());
        assertEquals("A", name(queue.getSelectedTrack()));
        assertTrue(engine.isPlaying());

        engine.next();
        idle();
        assertEquals("B", name(queue.getSelectedTrack()));
        // previous within the first seconds of a track goes back one track
        engine.setMute(true);
        idle();
        assertEquals("A", name(queue.getSelectedTrack()));

        engine.reset();
        assertTrue(queue.isShufflePlayMode());
        assertEquals("A", name(queue.getSelectedTrack()));
        assertEquals(3, queue.size());
        engine.reset();
        assertEquals(Arrays.asList("A", "B", "C"), names(queue));

        // repeat cycles: all -> one -> none -> all
        engine.start();
        assertEquals(Playlist.PLAY_MODE_LOOP_SINGLE, queue.getLoopPlayMode());
        engine.start();
        assertEquals(Playlist.PLAY_MODE_NON_LOOP, queue.getLoopPlayMode());
        engine.start();
        assertEquals(Playlist.PLAY_MODE_LOOP, queue.getLoopPlayMode());
    }

    @Test
    public void atTheEndOfATrackRepeatOneReplaysItAndAPlayerErrorSkipsToTheNextTrack() throws IOException {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildService(PlayerService.class).create();
        List<Item> tracks = Arrays.asList(track("1", "A"), track("2", "B"), track("3", "C"));
        PlayManager.getInstance().playList(tracks, Playlist.TRACKS_LIST_OTHER, null, null);
        idle();
        Playlist queue = PlayManager.getInstance().getCurrentPlaylist();
        PlaybackControl engine = PlayManager.getInstance().getFallbackEngine();

        engine.start();
        assertEquals(Playlist.PLAY_MODE_LOOP_SINGLE, queue.getLoopPlayMode());
        players.get(players.size() - 1).invokeCompletionListener();
        idle();
        assertEquals("A", name(queue.getSelectedTrack()));
        assertTrue(engine.isPlaying());

        engine.start();
        engine.start();
        assertEquals(Playlist.PLAY_MODE_LOOP, queue.getLoopPlayMode());
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle();
        assertEquals("B", name(queue.getSelectedTrack()));
        assertTrue(engine.isPlaying());
    }

    @Test
    public void aTrackThePlayerCannotOpenIsSkippedToTheNextTrack() throws IOException {
        Robolectric.buildService(PlayerService.class).create();
        MusicFile unreadable = track("1", "A");
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable.getFilePath()), new IOException("unreadable"));
        PlayManager.getInstance().playList(Arrays.asList(unreadable, track("2", "B")), Playlist.TRACKS_LIST_OTHER, null, null);
        idle();
        assertEquals("B", name(PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack()));
        assertTrue(PlayManager.getInstance().getFallbackEngine().isPlaying());
    }

    @Test
    public void aTrackRemovedFromTheShuffledQueueStaysRemovedWhenShuffleIsTurnedOff() throws IOException {
        Robolectric.buildService(PlayerService.class).create();
        List<String> order = Arrays.asList("A", "B", "C", "D", "E", "F");
        List<Item> tracks = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            tracks.add(track(String.valueOf(i + 1), order.get(i)));
        }
        PlayManager.getInstance().playList(tracks, Playlist.TRACKS_LIST_OTHER, null, null);
        idle();
        Playlist queue = PlayManager.getInstance().getCurrentPlaylist();
        PlaybackControl engine = PlayManager.getInstance().getFallbackEngine();
        // a position that shuffling gave another track than the unshuffled order has there, not the playing one
        int position = -1;
        while (position < 0) {
            engine.reset();
            for (int i = 1; i < order.size(); i++) {
                String shown = names(queue).get(i);
                if (!shown.equals(order.get(i)) && !shown.equals("A")) {
                    position = i;
                }
            }
            if (position < 0) {
                engine.reset();
            }
        }
        String removed = names(queue).get(position);

        PlayManager.getInstance().removeQueueItem(position, false);
        idle();
        engine.reset();
        List<String> expected = new ArrayList<>(order);
        expected.remove(removed);
        assertEquals(expected, names(queue));
    }

    @Test
    public void aTrackPlayedFromOutsideTheQueueGoesRightAfterTheCurrentOneAndPlaysOnce() throws IOException {
        Robolectric.buildService(PlayerService.class).create();
        PlayManager.getInstance().playList(Arrays.asList(track("1", "A"), track("2", "B"), track("3", "C")),
                Playlist.TRACKS_LIST_OTHER, null, null);
        idle();
        Playlist queue = PlayManager.getInstance().getCurrentPlaylist();

        MusicFile extra = track("9", "D");
        assertEquals(0, PlayManager.getInstance().playMusic(extra, null).getResult());
        idle();
        assertEquals(Arrays.asList("A", "D", "B", "C"), names(queue));
        assertEquals("D", name(queue.getSelectedTrack()));
        assertTrue(PlayManager.getInstance().getFallbackEngine().isPlaying());

        // the track that is already current is not added again
        assertEquals(0, PlayManager.getInstance().playMusic(extra, null).getResult());
        idle();
        assertEquals(Arrays.asList("A", "D", "B", "C"), names(queue));
        assertEquals("D", name(queue.getSelectedTrack()));
    }

    @Test
    public void anOnlineSongIsPreparedFromTheStreamOnTheServersSourceHost() throws Exception {
        StubServer server = TestBackend.start();
        String stream = server.url() + "music/file/1002.wav";
        final List<String> fetched = new ArrayList<>();
        // The device's decoder: reads the stream and takes its length from the WAV header.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            assertEquals(DataSource.toDataSource(stream), source);
            try (java.io.InputStream in = open(stream)) {
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(in.readAllBytes()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                fetched.add(stream);
                return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Robolectric.buildService(PlayerService.class).create();
        MusicFile song = new Gson().fromJson(server.store.find("songs", "musicID", "1002"), MusicFile.class);

        assertEquals(0, PlayManager.getInstance().playMusic(song, null).getResult());
        idle();
        assertEquals(Arrays.asList(stream), fetched);
        assertTrue(PlayManager.getInstance().getFallbackEngine().isPlaying());
    }

    @Test
    public void withACacheSizeChosenASongPlaysThroughTheCacheAndIsSavedWholeInItsDirectory() throws Exception {
        StubServer server = TestBackend.start();
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000); // free storage
        app.prefs.AppSettings.putInt("music_cache_size", 256);
        final List<String> opened = new ArrayList<>();
        // The device's decoder reads what it is given: here the cache's local address
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
            try (java.io.InputStream in = new java.net.URL(address).openStream()) {
                opened.add(address);
                return new ShadowMediaPlayer.MediaInfo(in.readAllBytes().length > 44 ? 20_000 : 0, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        Robolectric.buildService(PlayerService.class).create();
        MusicFile song = new Gson().fromJson(server.store.find("songs", "musicID", "1001"), MusicFile.class);

        PlayManager.getInstance().playMusic(song, null);
        idle();
        File saved = new File(com.obrerel.util.FileCacheUtils.getSavedDir(org.robolectric.RuntimeEnvironment.getApplication()), "1001.bp");
        for (int i = 0; i < 50 && !saved.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(opened.get(0).startsWith("http://127.0.0.1:"));
        assertEquals(320044, saved.length());
        app.prefs.AppSettings.putInt("music_cache_size", 0);
        MediaCacheManager.releaseProxy();
    }

    /** Reads a URL as the device does, trusting the CAs its store holds now (the server's among them). */
    private static java.io.InputStream open(String url) throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(
                javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection connection = (javax.net.ssl.HttpsURLConnection) new java.net.URL(url).openConnection();
        connection.setSSLSocketFactory(tls.getSocketFactory());
        return connection.getInputStream();
    }

    private MusicFile track(String id, String name) throws IOException {
        File file = folder.newFile(name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(180_000, 0));
        return new MusicFile(id, name, file.getPath());
    }

    private static List<String> names(Playlist queue) {
        List<String> names = new ArrayList<>();
        for (Item item : queue.getItemList()) {
            names.add(name(item));
        }
        return names;
    }

    private static String name(Item item) {
        return ((MusicFile) item).getName();
    }

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
