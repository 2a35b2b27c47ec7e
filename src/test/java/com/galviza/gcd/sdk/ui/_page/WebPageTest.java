package com.galviza.gcd.sdk.ui._page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galviza.gcd.sdk.CashierDesk;
import com.galviza.gcd.sdk.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    @Test
    public void launchOpensTheGivenUrlInThePageWebView() {
        Application app = RuntimeEnvironment.getApplication();
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(Robolectric.buildActivity(Activity.class).setup().get(), builder);

        WebPage.launch(app, "https://h5.example.test/help");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        WebPage page = Robolectric.buildActivity(WebPage.class, started).setup().get();

        assertFalse(page.isFinishing());
        assertEquals("https://h5.example.test/help", Shadows.shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aPinSetOnAPageOpenedFromTheResultPageClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(Robolectric.buildActivity(Activity.class).setup().get(), builder);

        WebPage.launch(app, "https://h5.example.test/help", "ResultPage", null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        WebPage page = Robolectric.buildActivity(WebPage.class, started).setup().get();
        ((JsBridge) Shadows.shadowOf(page.mWebView).getJavascriptInterface("jalrevo")).setPinResult("ok");

        assertTrue(page.isFinishing());
    }
}
