package com.obrerel.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belnelin.drarelia.R;
import com.google.gson.JsonObject;
import com.obrerel.common.base.MusicApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class LiveFeedBackActivityTest {

    @Test
    public void feedbackReachesTheServerAndTheResultPageOpens() throws Exception {
        StubServer server = TestBackend.start();
        LiveFeedBackActivity activity = Robolectric.buildActivity(LiveFeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("The player skips a song");
        ((EditText) activity.findViewById(R.id.et_contact_info)).setText("ada@example.com");
        activity.findViewById(R.id.btn_submit).performClick();

        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveFeedBackResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject sent = server.store.find("feedback", "content", "The player skips a song");
        assertEquals("ada@example.com", sent.get("contact").getAsString());
    }

    @After
    public void backOnTheAppsOwnHosts() throws Exception {
        TestBackend.leave();
    }
}
