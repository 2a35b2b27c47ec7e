package com.drarelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drarelia.app.R;
import com.drarelia.module_me.fragment.MineFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.live.voice_room.live.CreateRoomActivity;
import com.obrerel.model.User;

import home.HomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import user.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.drarelia.app.AppApplication.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
        // ARouter keeps the first test's Application; the next test's Application inits it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private static Fragment shown(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static void clickTab(MainActivity activity, int index) {
        CommonTabLayout tabs = activity.findViewById(R.id.tl2);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherShowsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp2);
        assertEquals(0, pager.getCurrentItem());
        Fragment home = shown(activity, HomeFragment.class);
        assertNotNull(home);
        assertTrue(home.isResumed());
        assertNotNull(home.getView().findViewById(R.id.home_go_live));
    }

    @Test
    public void meTabOpensOnlyWhenLoggedIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp2);
        CommonTabLayout tabs = activity.findViewById(R.id.tl2);

        clickTab(activity, 1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(shown(activity, MineFragment.class).isResumed());

        User user = new User();
        user.setAfid(12345L);
        user.setUserName("Ada");
        UserManager.getInstance().login("session-1", user, "phone", null);
        clickTab(activity, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentTab());
        MineFragment me = (MineFragment) shown(activity, MineFragment.class);
        assertNotNull(me);
        assertTrue(me.isResumed());
        assertNotNull(me.getView().findViewById(com.drarelia.module.me.R.id.btn_setting));
        assertFalse(shown(activity, HomeFragment.class).isResumed());

        UserManager.getInstance().logout();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void goLiveOpensRoomCreationForASignedInUser() {
        User user = new User();
        user.setAfid(12345L);
        UserManager.getInstance().login("session-1", user, "phone", null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button drops taps within 500 ms of the last one, counted from the clock's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown(activity, HomeFragment.class).getView().findViewById(R.id.home_go_live).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateRoomActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(CreateRoomActivity.class, next).setup().get().isFinishing());
    }
}
