package com.obrerel.ui.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.afmobi.boomplayer.service.PlayerService;
import com.belnelin.drarelia.R;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.MusicFile;
import com.galviza.gcd.sdk.CashierDesk;
import com.galviza.gcd.sdk.config.ConfigCenter;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.view.AndroidToJs;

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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.prefs.AppSettings;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class UWNCWebActivityTest {

    private static String order(String sessionId) {
        return "{\"ncmd\":\"CallUpJalrevoSDKSub\",\"nparams\":{\"orderAmount\":25,\"orderNo\":\"order-9\","
                + "\"productName\":\"VIP\",\"sdkSessionId\":\"" + sessionId + "\",\"payToken\":\"t-1\"}}";
    }

    private static WebView open(String url) throws Exception {
        UWNCWebActivity activity = Robolectric.buildActivity(UWNCWebActivity.class,
                new Intent().putExtra("uwnc_web_key_url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.bp_webView);
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); // the subscription centre waits for the cashier to be set up
            shadowOf(Looper.getMainLooper()).idle();
        }
        return webView;
    }

    private static void pageCalls(WebView webView, String body) {
        ((AndroidToJs) shadowOf(webView).getJavascriptInterface("UWNC")).callNative(body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSubscriptionCentreHandsItsOrderToTheCashierDesk() throws Exception {
        String url = "https://m.musicsite.example/SubCenter/index.html";
        WebView webView = open(url);
        assertEquals(url + "?bp_lan=en", shadowOf(webView).getLastLoadedUrl());

        // the merchant app id that the native key manager gives (it answers none here)
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(MusicApplication.getInstance(), builder);
        pageCalls(webView, order("s-1"));
        assertEquals(2500, ConfigCenter.get().orderAmount);
        assertEquals("s-1", ConfigCenter.get().sdkSessionId);
    }

    @Test
    public void aPageOffTheAppsHostsCannotStartAPayment() throws Exception {
        WebView webView = open("https://m.elsewhere.example/SubCenter/index.html");
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(MusicApplication.getInstance(), builder);
        pageCalls(webView, order("s-2"));
        assertNotEquals("s-2", ConfigCenter.get().sdkSessionId);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPageOnTheServersWebHostResumesAPausedTrack() throws Exception {
        StubServer server = TestBackend.start();
        Robolectric.buildService(PlayerService.class).create();
        File file = folder.newFile("A.mp3");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        PlayManager.getInstance().playList(Arrays.asList(new MusicFile("1", "A", file.getPath())), Playlist.TRACKS_LIST_OTHER, null, null);
        PlaybackControl engine = PlayManager.getInstance().getFallbackEngine();
        idleUntil(() -> engine.isPlaying() && engine.isPrepared());
        engine.pause();
        idleUntil(() -> !engine.isPlaying());
        assertFalse(engine.isPlaying());

        WebView webView = open(server.url() + "share/music/1");
        pageCalls(webView, "{\"ncmd\":\"MpResume\",\"nparams\":{}}");
        idleUntil(engine::isPlaying);
        assertTrue(engine.isPlaying());
        assertEquals("A", ((MusicFile) PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack()).getName());
    }

    @Test
    public void aPageLearnsWhetherItsSongIsTheSelectedTrack() throws Exception {
        Robolectric.buildService(PlayerService.class).create();
        File file = folder.newFile("B.mp3");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MusicFile track = new MusicFile("1001", "B", file.getPath());
        PlayManager.getInstance().playList(Arrays.asList(track), Playlist.TRACKS_LIST_OTHER, null, null);
        idleUntil(() -> PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack() != null);

        WebView webView = open("https://m.musicsite.example/share/song/1001");
        pageCalls(webView, "{\"ncmd\":\"MpIsCurrentMusic\",\"callbackWcmd\":\"isCurrent\",\"nparams\":{\"musicID\":"
                + track.getItemID() + "}}");
        idleUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("isCurrent"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\\\"result\\\":true"));
    }

    @Test
    public void aTitleColourWithoutAHashLeavesTheBarWhite() throws Exception {
        WebView webView = open("https://m.musicsite.example/SubCenter/index.html");
        pageCalls(webView, "{\"ncmd\":\"UpdateNavigation\",\"nparams\":{\"title\":\"Top\",\"titleColor\":\"ff0000\"}}");
        android.widget.TextView title = webView.getRootView().findViewById(R.id.tv_title);
        assertEquals("Top", title.getText().toString());
        assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void leftButtonsShowAgainAfterAnEmptyList() throws Exception {
        WebView webView = open("https://m.musicsite.example/SubCenter/index.html");
        pageCalls(webView, "{\"ncmd\":\"UpdateNavigation\",\"nparams\":{\"leftButtons\":[]}}");
        android.view.View left = webView.getRootView().findViewById(R.id.left_layout);
        assertEquals(android.view.View.GONE, left.getVisibility());
        pageCalls(webView, "{\"ncmd\":\"UpdateNavigation\",\"nparams\":{\"leftButtons\":[{\"style\":\"BACK\"}]}}");
        assertEquals(android.view.View.VISIBLE, left.getVisibility());
    }

    /** Runs the main and the player's loopers until the condition holds (at most 5 s). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
            }
        }
    }

    @After
    public void backOnTheAppsOwnHosts() {
        AppSettings.putString("baseconfig_hosts", "");
        MusicApplication.hostsData = null;
        ApiHosts.switchEnvironment(0);
    }
}
