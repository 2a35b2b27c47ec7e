package liveness.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivenessManagerTest {

    @Test
    public void startOpensTheLoadingPageWhichReportsTheRefusedLicenceAndCloses() throws Exception {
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

        // a phone with cameras whose user gave the app the camera; the licence server is the backend stand-in's
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA");
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})}; // an installed app is signed
        StubServer server = StubServer.start();
        LivenessConfig config = new LivenessConfig();
        config.setSessionId("biz-token-1");
        config.setLicense("https://" + server.host());
        config.setRetryCount(1);
        LivenessManager.getInstance().start(app, config, callback);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());

        // the engine stand-in loads and its licence request is refused: the caller hears why
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
        for (long end = System.currentTimeMillis() + 10000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ExitReason.INVALID_BUNDLE_ID.code + " " + ExitReason.INVALID_BUNDLE_ID.message, errors.get(0));
        assertEquals(1, errors.size());
        assertTrue(page.isFinishing());

        // mode 3 brings its licence in configData: data that holds none is reported by the error's short description
        errors.clear();
        config.setSessionId("0123456789abcdef0123456789abcdef");
        config.setRotation(3);
        config.setVideoPath("bm90LWEtbGljZW5jZQ==");
        LivenessManager.getInstance().start(app, config, callback);
        Robolectric.buildActivity(LoadingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        for (long end = System.currentTimeMillis() + 10000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1005 {org.json.JSONException: End of input at character 0 of }", errors.get(0));
    }
}
