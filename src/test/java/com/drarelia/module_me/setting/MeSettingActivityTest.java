package com.drarelia.module_me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drarelia.activity.MainActivity;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.lib_login.login.LoginActivity;
import com.drarelia.lib_login.login.bind.phone.BindPhoneActivity;
import com.drarelia.module.me.R;
import com.drarelia.module_me.setting.about.MeAboutUsActivity;
import com.drarelia.module_me.setting.account.MeSettingAccountActivity;
import com.drarelia.module_me.setting.more.MeSettingAccountMoreActivity;
import com.obrerel.model.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import user.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.drarelia.app.AppApplication.class)
public class MeSettingActivityTest {

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
        // ARouter keeps the first test's Application; the next test's Application inits it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Clicks the view (past the double-tap guard) and answers the screen it started. */
    private static String click(Activity activity, int id) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String rightText(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_item_right)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void settingScreensOpenFromMe() {
        User user = new User();
        user.setAfid(12345L);
        user.setUserName("Ada");
        UserManager.getInstance().login("session-1", user, "phone", null);

        MainActivity main = open(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(com.drarelia.app.R.id.tl2)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MeSettingActivity.class.getName(), click(main, R.id.btn_setting));

        MeSettingActivity setting = open(MeSettingActivity.class);
        assertEquals("Ada", rightText(setting, R.id.siv_user));
        assertEquals("Log out", ((TextView) setting.findViewById(R.id.tv_logout)).getText().toString());
        assertEquals("V1.0", rightText(setting, R.id.siv_update));
        assertEquals(MeSettingAccountActivity.class.getName(), click(setting, R.id.siv_user));
        assertEquals(MeAboutUsActivity.class.getName(), click(setting, R.id.siv_about_us));

        MeSettingAccountActivity account = open(MeSettingAccountActivity.class);
        assertEquals("12345", rightText(account, R.id.siv_boom_id));
        assertEquals(BindPhoneActivity.class.getName(), click(account, R.id.siv_phone));
        assertEquals(MeSettingAccountMoreActivity.class.getName(), click(account, R.id.siv_more));

        MeAboutUsActivity about = open(MeAboutUsActivity.class);
        assertEquals("V1.0(18)", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(UWNCWebActivity.class.getName(), click(about, R.id.siv_policy));

        MeSettingAccountMoreActivity more = open(MeSettingAccountMoreActivity.class);
        assertEquals(UWNCWebActivity.class.getName(), click(more, R.id.siv_delete));
    }

    @Test
    public void guestIsSentToLogin() {
        MeSettingActivity setting = open(MeSettingActivity.class);
        assertEquals("Log in now", rightText(setting, R.id.siv_user));
        assertEquals("Log in", ((TextView) setting.findViewById(R.id.tv_logout)).getText().toString());
        assertEquals(LoginActivity.class.getName(), click(setting, R.id.siv_user));
        assertEquals(LoginActivity.class.getName(), click(setting, R.id.tv_logout));
    }

    @Test
    public void accountRowsHaveTitles() {
        MeSettingAccountActivity account = open(MeSettingAccountActivity.class);
        int[] rows = {R.id.siv_boom_id, R.id.siv_phone, R.id.siv_email, R.id.siv_change_password, R.id.siv_more};
        String[] titles = {"ID", "Phone", "Email", "Change password", "More"};
        for (int i = 0; i < rows.length; i++) {
            TextView name = account.findViewById(rows[i]).findViewById(R.id.tv_item_name);
            assertEquals(titles[i], name.getText().toString());
            assertEquals(android.view.View.VISIBLE, name.getVisibility());
        }
    }
}
