package com.dalmedor.boomplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.ui.login.InputPhoneOrEmailActivity;
import com.obrerel.util.LoginGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserLoginGuideTest {

    /** A new user, after the terms and the permissions: the login guide shows and leads to the phone step. */
    @Test
    public void newUserGetsTheLoginGuideWhichOpensThePhoneStep() throws Exception {
        MusicApplication application = TestBackend.deviceSetUp();
        shadowOf(application.getSystemService(AppOpsManager.class))
                .setMode(92, Process.myUid(), application.getPackageName(), AppOpsManager.MODE_ERRORED);

        ControllerActivity splash = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle(1);
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.iv_check).performClick();
        terms.findViewById(R.id.bt_ok).performClick();
        idle(1);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(application).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(application).clearNextStartedActivities();
        splash.onRequestPermissionsResult(198, asked, granted);

        Dialog guide = null;
        for (int i = 0; i < 30 && !(guide instanceof LoginGuideDialog); i++) {
            idle(0);
            guide = ShadowDialog.getLatestDialog();
        }
        assertTrue(guide instanceof LoginGuideDialog);
        assertTrue(guide.isShowing());
        png(guide.getWindow().getDecorView(), "login-guide");

        guide.findViewById(R.id.llLoginPhone).performClick(); // without the agreement tick: refused
        assertEquals(null, shadowOf(application).getNextStartedActivity());
        guide.findViewById(R.id.agree_check_box).performClick();
        guide.findViewById(R.id.llLoginPhone).performClick();
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(InputPhoneOrEmailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The app's start-up work, as the splash starts it (its services, the queue of follow requests). */
    public static void startApp() throws Exception {
        TestBackend.deviceSetUp();
        MusicApplicationInitor.getInstance().startInitAsync();
        for (int i = 0; i < 100 && !MusicApplicationInitor.getInstance().isInitCompleted(); i++) idle(0);
    }

    public static void png(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle(int seconds) throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }
}
