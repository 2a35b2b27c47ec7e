package com.obrerel.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belnelin.drarelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.live.home.LantaRenListFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.obrerel.common.base.MusicApplication.class)
public class DrareLiaActivityTest {

    private static View waitForVisible(DrareLiaActivity activity, int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) return view;
            Thread.sleep(50);
        }
        return activity.findViewById(id);
    }

    @Test
    public void roomListShowsTheErrorStateAndRetriesFromIt() throws Exception {
        DrareLiaActivity activity = Robolectric.buildActivity(DrareLiaActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                instanceof LantaRenListFragment);

        // No server answers the hot-room list: the error state offers a retry.
        View retry = waitForVisible(activity, R.id.refresh);
        assertNotNull(retry);
        assertTrue(retry.isShown());
        View errorView = activity.findViewById(R.id.error_tx);

        retry.performClick();
        assertEquals(View.INVISIBLE, ((View) errorView.getParent()).getVisibility());
        assertTrue(waitForVisible(activity, R.id.refresh).isShown());
    }

    @Test
    public void aRecreatedScreenKeepsOneRoomListAndOnePlayBar() {
        // A rotation: the fragment manager brings back the list and the play bar it held.
        DrareLiaActivity activity = Robolectric.buildActivity(DrareLiaActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0, bars = 0;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LantaRenListFragment) lists++;
            if (f instanceof ui.live.playbar.PlayCtrlBarFragment) bars++;
        }
        assertEquals(1, lists);
        assertEquals(1, bars);
    }
}
