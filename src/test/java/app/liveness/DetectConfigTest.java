package app.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.megvii.lv5.ColorMode;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FileResult;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;

import liveness.detect.LivenessCallback;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectConfigTest {

    @Test
    public void theStoredLivenessConfigGivesTheDetectSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // nothing stored yet: the defaults
        DetectConfig empty = DetectUtils.getDetectConfig(app);
        assertEquals(7, empty.livenessType);
        assertArrayEquals(new int[]{640, 480}, empty.previewSize);

        SharedPrefsUtils.put(app, "face_liveness_config", "{\"liveness_type\":3,\"hd_image_enabled\":1,"
                + "\"show_close_button\":false,\"egg_width_big\":0.8,\"distance_threshold_12\":0.25,"
                + "\"top_tips_text\":\"Hold still\",\"preview_size\":[1280,720],\"color_sequences\":[[\"red\",\"blue\"]],"
                + "\"color_mode\":1,\"frames_per_color\":\"many\",\"mirror_retry_mode\":null}");
        DetectConfig config = DetectUtils.getDetectConfig(app);
        assertEquals(3, config.livenessType);
        assertTrue(config.hdImageEnabled);
        assertFalse(config.showCloseButton);
        assertEquals(0.8F, config.eggWidthBig, 0F);
        assertEquals(0.25F, config.distanceThreshold12, 0F);
        assertEquals("Hold still", config.topTipsText);
        assertArrayEquals(new int[]{1280, 720}, config.previewSize);
        assertEquals("blue", config.colorSequences[0][1]);
        assertEquals(ColorMode.RANDOM, config.colorMode);
        // values of the wrong kind and keys not sent keep the defaults
        assertEquals(3, config.framesPerColor);
        assertEquals(2, config.mirrorRetryMode);
        assertEquals(90, config.hdImageQuality);
        // the camera is asked for the configured preview size
        assertArrayEquals(new int[]{1280, 720}, DetectUtils.getInstance(app).getCameraSize());
    }

    @Test
    public void aFinishedSessionHandsOnItsSavedFiles() {
        List<String> got = new ArrayList<>();
        LivenessRouter router = new LivenessRouter();
        router.callback = new LivenessCallback() {
            @Override
            public void onResult(int biz, String msg, String msgStatus) {
                got.add("result " + biz);
            }

            @Override
            public void onError(int status, String msg) {
            }

            @Override
            public void onStatus(String msg) {
                got.add(msg);
            }

            @Override
            public void onFileSaved(MegliveLocalFileInfo info) {
                got.add(info.getScreenFilePath());
            }
        };
        CallbackSession session = new CallbackSession();
        session.session = router;
        FileResult files = new FileResult();
        files.filePath = "/data/detect.mp4";
        files.screenFilePath = "/data/screen.mp4";
        session.onResult(ExitReason.LIVENESS_FINISH, "token", files, new byte[0], null);
        assertEquals(Arrays.asList("/data/detect.mp4", "/data/screen.mp4", "result 1000"), got);
    }

    @Test
    public void aPlainFileContentWithABracketKeepsTheFileEntries() throws Exception {
        List<SafeConfigBean.FilesBean> files = SafeConfigParser.parseFiles(new JSONObject(
                "{\"files\":[{\"type\":\"f\",\"path\":\"/a\",\"content\":\"see [notes]\"},"
                        + "{\"type\":\"f\",\"path\":\"/b\",\"content\":[\"x\",\"y\"]}]}"));
        assertEquals(2, files.size());
        assertEquals("/b", files.get(1).getPath());
        assertEquals(Arrays.asList("x", "y"), files.get(1).getContent());
    }
}
