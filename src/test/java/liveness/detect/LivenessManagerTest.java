package liveness.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.view.AndroidToJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class LivenessManagerTest {

    @Test
    public void theFaceCheckPageCommandEndsWithTheLicenceRefusalAndTellsTheUser() throws Exception {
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

        // a live page asks for a face check with the vendor's host (here the licence server stand-in)
        StubServer server = StubServer.start();
        UWNCWebActivity web = Robolectric.buildActivity(UWNCWebActivity.class,
                new Intent().putExtra("uwnc_web_key_url", "https://m.musicsite.example/live/verify")).setup().get();
        WebView webView = web.findViewById(com.belnelin.drarelia.R.id.bp_webView);
        ((AndroidToJs) shadowOf(webView).getJavascriptInterface("UWNC")).callNative("{\"ncmd\":\"LiveStartFaceIDDetect\",\"nparams\":"
                + "{\"config\":{\"bizToken\":\"biz-9\",\"host\":\"" + server.url() + "\",\"language\":\"en\",\"verticalDetection\":1},"
                + "\"url\":\"https://m.musicsite.example/live/verified\",\"livenessId\":\"l-9\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());

        // the licence server refuses: the session ends with it, the page closes and the user is told
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
        String refused = ExitReason.INVALID_BUNDLE_ID.message;
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains(refused)) {
            assertTrue("no message", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
