package com.obrerel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.ui.login.InputPasswordActivityTest;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.SkinSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class SettingActivityTest {

    @Test
    public void theRowsShowTheAccountOpenTheirScreensAndLogoutEndsTheSessionEvenOffline() throws Exception {
        User user = new User();
        user.setPhone("8012345678");
        user.setPhoneCountrycode("234");
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "8012345678", "byPhone", "234", 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("+234 8012345678", ((TextView) activity.findViewById(R.id.tv_with_phone)).getText().toString());

        activity.findViewById(R.id.tv_theme).performClick();
        assertEquals(SkinSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the app id and client token that the manifest's com.facebook.sdk meta-data give (not in it yet)
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        activity.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_log_out).performClick();
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void logoutEndsTheSessionWhenTheUserLeftBeforeTheAnswer() throws Exception {
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", new User(), "8012345678", "byPhone", "234", 0);
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = page.get();
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        activity.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_log_out).performClick();
        // a tap beside the panel, then back, before the server answers
        dialog.findViewById(R.id.rl_root).performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        InputPasswordActivityTest.waitUntil(() -> !UserSessionManager.getInstance().isLoggedIn());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        page.destroy();
    }

    @Test
    public void theYearAndDayWheelsChangeTheirOwnPartOfTheDate() {
        ActivityController<UserTimePickerActivity> page = Robolectric.buildActivity(UserTimePickerActivity.class).setup();
        UserTimePickerActivity picker = page.get();
        ViewGroup wheels = picker.findViewById(R.id.wheelview_container);
        ViewGroup row = (ViewGroup) wheels.getChildAt(wheels.getChildCount() - 1);
        NumberPicker year = (NumberPicker) row.getChildAt(0);
        NumberPicker month = (NumberPicker) row.getChildAt(2);
        NumberPicker day = (NumberPicker) row.getChildAt(4);
        TextView start = picker.findViewById(R.id.start_tx);
        int was = year.getValue();
        year.setValue(was - 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, was, was - 1);
        assertEquals((was - 1) + "-" + month.getValue() + "-" + day.getValue(), start.getText().toString());

        int first = day.getMinValue();
        day.setValue(first);
        shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getMaxValue(), first);
        assertEquals((was - 1) + "-" + month.getValue() + "-0" + first, start.getText().toString());
        page.destroy();
    }

    @Test
    public void theCountryRowOpensThePickerAndItsChoiceReachesTheServer() throws Exception {
        StubServer server = TestBackend.start();
        JsonObject ada = server.store.find("users", "userName", "ada");
        String sid = server.store.newSession(ada.get("afid").getAsLong());
        User user = new User();
        user.setPhone("8031234567");
        user.setPhoneCountrycode("234");
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), sid, user, "8031234567", "byPhone", "234", 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.rl_change_country).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountrySelectActivity.class.getName(), pick.getComponent().getClassName());
        CountrySelectActivity picker = Robolectric.buildActivity(CountrySelectActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.country_list_view);
        int tanzania = -1;
        for (int i = 0; i < list.getAdapter().getCount() && tanzania < 0; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txtCN);
            if (name != null && "Tanzania".equals(name.getText().toString())) tanzania = i;
        }
        shadowOf(list).performItemClick(tanzania);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        long deadline = System.currentTimeMillis() + 20000;
        while (!"Tanzania".contentEquals(((TextView) activity.findViewById(R.id.tv_country_value)).getText())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Tanzania", ((TextView) activity.findViewById(R.id.tv_country_value)).getText().toString());
        // the chosen country is the account's own; its phone (+234) still logs in
        assertEquals("TZ", ada.get("countryCode").getAsString());
        assertEquals("234", ada.get("phoneCountryCode").getAsString());
        assertNotNull(ApiManager.getApi().phoneLogin("8031234567", "234", EncryptUtil.encode("secret1"), "F", null, null, "")
                .blockingFirst().getSessionID());
    }

    @Test
    public void cronetStaysOnEachTimeItsProviderInstalls() throws Exception {
        java.lang.reflect.Method installed = ApiManager.class.getDeclaredMethod("onCronetInstalled", boolean.class,
                com.google.android.gms.tasks.Task.class);
        installed.setAccessible(true);
        try {
            // a few milliseconds apart
            for (int i = 0; i < 20; i++) {
                installed.invoke(null, true, com.google.android.gms.tasks.Tasks.forResult(null));
                assertTrue(ApiManager.cronetEnabled);
                Thread.sleep(1);
            }
        } finally {
            installed.invoke(null, false, com.google.android.gms.tasks.Tasks.forResult(null));
        }
    }

    @After
    public void backOnTheAppsOwnHostsSignedOut() {
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        UserSessionManager.getInstance().logout(true, false);
        AppSettings.putString("baseconfig_hosts", "");
        MusicApplication.hostsData = null;
        ApiHosts.switchEnvironment(0);
    }

    @Test
    public void aboutShowsTheVersionWithTheManifestsBuildNumber() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0 (1)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
