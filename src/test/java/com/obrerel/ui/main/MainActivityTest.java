package com.obrerel.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class MainActivityTest {

    @Test
    public void diag() throws Exception {
        MusicApplication application = (MusicApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234");
        meta.putString("com.facebook.sdk.ClientToken", "token");
        meta.putInt("com.google.android.gms.version", 12451000);
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = meta;
        ShadowEnvironment.addExternalDir("sdcard");
        User user = new User();
        user.afid = 1001;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "0801", "byPhone", "234", 0);
        MusicApplicationInitor.getInstance().startInitAsync();
        for (int i = 0; i < 30 && !MusicApplicationInitor.getInstance().isInitCompleted(); i++) {
            Thread.sleep(100);
        }
        System.out.println("DIAG init=" + MusicApplicationInitor.getInstance().isInitCompleted());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        System.out.println("DIAG finishing=" + main.isFinishing() + " next=" + shadowOf(application).getNextStartedActivity());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("DIAG frag " + f + " added=" + f.isAdded() + " hidden=" + f.isHidden() + " view=" + f.getView());
        }
        ViewGroup tabs = main.findViewById(R.id.homeBottomTabLayout);
        System.out.println("DIAG tabs=" + tabs + " n=" + (tabs == null ? -1 : tabs.getChildCount()));
        for (int t = 0; tabs != null && t < tabs.getChildCount(); t++) {
            try {
                tabs.getChildAt(t).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            } catch (Throwable e) {
                System.out.println("DIAG click " + t + " threw");
                e.printStackTrace(System.out);
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                System.out.println("DIAG tab " + t + " frag " + f.getClass().getSimpleName() + " added=" + f.isAdded() + " hidden=" + f.isHidden() + " view=" + (f.getView() != null));
            }
        }
    }
}
