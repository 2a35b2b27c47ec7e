package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrerel.common.base.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PlayTimerTest {

    @Test
    public void theSleepTimerCountsDownEachSecondAndAResetStopsIt() {
        final List<Long> ticks = new ArrayList<>();
        final int[] stops = {0};
        PlayTimer timer = PlayTimer.getInstance();
        timer.addListener(new PlayTimer.TimerListener() {
            @Override
            public void onTick(long remaining) {
                ticks.add(remaining);
            }

            @Override
            public void onStop() {
                stops[0]++;
            }
        });
        timer.setRunning(true);
        timer.start(60);
        shadowOf(Looper.getMainLooper()).idle();
        sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ticks.size());
        assertTrue(ticks.get(0) <= 60 && ticks.get(0) >= 58);
        assertTrue(ticks.get(1) < ticks.get(0));

        timer.reset();
        assertEquals(1, stops[0]);
        assertFalse(timer.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, ticks.size());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
