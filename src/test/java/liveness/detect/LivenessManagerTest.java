package liveness.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivenessManagerTest {

    @Test
    public void startOpensTheLoadingPageWhichReportsTheFailedSessionAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        LivenessCallback callback = new LivenessCallback() {
            public void onResult(int biz, String msg, String status) { errors.add("result " + biz); }
            public void onError(int status, String msg) { errors.add(status + " " + msg); }
            public void onStatus(String msg) { }
            public void onFileSaved(MegliveLocalFileInfo info) { }
        };

        // without a session id the caller hears ILLEGAL_PARAMETER and no page opens
        LivenessManager.getInstance().start(app, new LivenessConfig(), callback);
        assertEquals("1002 ILLEGAL_PARAMETER:{FaceLivenessConfig:bizToken}", errors.remove(0));
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());

        LivenessConfig config = new LivenessConfig();
        config.setSessionId("biz-token-1");
        config.setLicense("https://faceid.example.test");
        config.setRetryCount(1);
        LivenessManager.getInstance().start(app, config, callback);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());

        // the engine stand-in loads; its face model is not in the tree, so the session ends before
        // the licence request and the caller hears why
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(ExitReason.ILLEGAL_PARAMETER.code + " " + ExitReason.ILLEGAL_PARAMETER.message + ":{facelivemodel}", errors.get(0));
        assertEquals(1, errors.size());
        assertTrue(page.isFinishing());
    }
}
