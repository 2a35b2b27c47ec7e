package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.afmobi.boomplayer.service.PlayerService;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class NotificationHelperTest {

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
}
