package liveness.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvemex.csg.lv5.sdk.R;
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

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import server.Store;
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
        // its close control shows its icon
        assertTrue(((ImageView) ((ViewGroup) page.findViewById(R.id.rl_loading_close)).getChildAt(0)).getDrawable() != null);
        for (long end = System.currentTimeMillis() + 10000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ExitReason.INVALID_BUNDLE_ID.code + " " + ExitReason.INVALID_BUNDLE_ID.message, errors.get(0));
        assertEquals(1, errors.size());
        assertTrue(page.isFinishing());

        // mode 3 brings its licence and config in configData, sealed for its biz token: it goes on to the licence
        // server, which refuses it as it refused mode 0
        errors.clear();
        long logged = Store.LOG.length();
        config.setSessionId("0123456789abcdef0123456789abcdef");
        config.setRotation(3);
        config.setVideoPath(sealed("NMPWRQTSVUyBADCFNMPWRQTSVUyBADCF", "{\"liveness_config\":{\"liveness_type\":1}}"));
        LivenessManager.getInstance().start(app, config, callback);
        Robolectric.buildActivity(LoadingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        for (long end = System.currentTimeMillis() + 10000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ExitReason.INVALID_BUNDLE_ID.code + " " + ExitReason.INVALID_BUNDLE_ID.message, errors.get(0));
        String log = new String(Files.readAllBytes(Store.LOG.toPath()));
        assertTrue(log.substring((int) logged).contains("licence refused for biz_token 0123456789abcdef0123456789abcdef"));
    }

    /** Text sealed as the FaceDelta stand-in opens it: "FDS1", then the text XORed with SHA-256(key, block). */
    private static String sealed(String key, String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = Arrays.copyOf("FDS1".getBytes(StandardCharsets.US_ASCII), 4 + plain.length);
        for (int i = 0; i < plain.length; i++) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(key.getBytes(StandardCharsets.UTF_8));
            out[4 + i] = (byte) (plain[i] ^ sha.digest(ByteBuffer.allocate(4).putInt(i / 32).array())[i % 32]);
        }
        return Base64.getEncoder().encodeToString(out);
    }
}
