package router;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drarelia.lib_login.login.LoginActivity;
import com.drarelia.module_me.setting.MeSettingActivity;
import com.live.voice_room.live.CreateRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.drarelia.app.AppApplication.class)
public class AppRoutesTest {

    private static String open(String path) {
        ARouter.getInstance().build(path).navigation();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        // ARouter keeps the first test's Application; the next test's Application inits it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void routesOpenTheirScreens() {
        assertEquals(LoginActivity.class.getName(), open("/login/main"));
        assertEquals(MeSettingActivity.class.getName(), open("/me/setting"));
        assertEquals(CreateRoomActivity.class.getName(), open("/voice_room/create"));
    }
}
