package com.obrerel.biz.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afmobi.boomplayer.service.PlayerService;
import com.belnelin.drarelia.R;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class BoomWidget_towerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPlacedWidgetStartsThePlayerServiceAndShowsTheCurrentTrack() {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildService(PlayerService.class).create();
        PlayManager.getInstance().playList(Collections.singletonList(new MusicFile("5", "Widget song", "/sdcard/w.mp3")),
                Playlist.TRACKS_LIST_OTHER, null, null);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);

        int id = shadowOf(manager).createWidget(BoomWidget_tower.class, R.layout.boom_widget_layout);
        ShadowLooper.idleMainLooper();

        View view = shadowOf(manager).getViewFor(id);
        assertEquals("Widget song", ((TextView) view.findViewById(R.id.tv_songName)).getText().toString());
        assertEquals(app.getString(R.string.notification_default_artist),
                ((TextView) view.findViewById(R.id.tv_songer)).getText().toString());
        assertTrue(BoomWidget_tower.widgetIds.contains(id));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theNextButtonOpensTheAppWhileNoPlayerRunsAndSkipsTheTrackWhileOneDoesWhichTheWidgetShows() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // the ids of the widgets an earlier test placed: a cover load for them would update a widget this test has not
        BoomWidget_tower.widgetIds.clear();
        Robolectric.buildService(PlayerService.class).create();
        PlayManager.getInstance().playList(Arrays.asList(track("1", "A"), track("2", "B")),
                Playlist.TRACKS_LIST_OTHER, null, null);
        ShadowLooper.idleMainLooper();
        Playlist queue = PlayManager.getInstance().getCurrentPlaylist();
        BoomWidget_tower widget = new BoomWidget_tower();

        widget.onReceive(app, new Intent("boom_jump_next"));
        assertEquals(ControllerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("A", ((MusicFile) queue.getSelectedTrack()).getName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(BoomWidget_tower.class, R.layout.boom_widget_layout);
        Thread.sleep(600); // taps closer than 500 ms are dropped
        shadowOf(manager).getViewFor(id).findViewById(R.id.nextButton).performClick();
        for (int i = 0; i < 20 && !"B".equals(songShown(manager, id)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("B", ((MusicFile) queue.getSelectedTrack()).getName());
        // the player's start of the track redraws the widget
        assertEquals("B", songShown(manager, id));
    }

    private static String songShown(AppWidgetManager manager, int id) {
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tv_songName)).getText().toString();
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
}
