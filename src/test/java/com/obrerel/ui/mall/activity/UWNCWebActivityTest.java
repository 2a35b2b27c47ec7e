package com.obrerel.ui.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belnelin.drarelia.R;
import com.galviza.gcd.sdk.CashierDesk;
import com.galviza.gcd.sdk.config.ConfigCenter;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.view.AndroidToJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class UWNCWebActivityTest {

    private static String order(String sessionId) {
        return "{\"ncmd\":\"CallUpJalrevoSDKSub\",\"nparams\":{\"orderAmount\":25,\"orderNo\":\"order-9\","
                + "\"productName\":\"VIP\",\"sdkSessionId\":\"" + sessionId + "\",\"payToken\":\"t-1\"}}";
    }

    private static WebView open(String url) throws Exception {
        UWNCWebActivity activity = Robolectric.buildActivity(UWNCWebActivity.class,
                new Intent().putExtra("uwnc_web_key_url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.bp_webView);
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); // the subscription centre waits for the cashier to be set up
            shadowOf(Looper.getMainLooper()).idle();
        }
        return webView;
    }

    private static void pageCalls(WebView webView, String body) {
        ((AndroidToJs) shadowOf(webView).getJavascriptInterface("UWNC")).callNative(body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSubscriptionCentreHandsItsOrderToTheCashierDesk() throws Exception {
        String url = "https://m.musicsite.example/SubCenter/index.html";
        WebView webView = open(url);
        assertEquals(url + "?bp_lan=en", shadowOf(webView).getLastLoadedUrl());

        // the merchant app id that the native key manager gives (it answers none here)
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(MusicApplication.getInstance(), builder);
        pageCalls(webView, order("s-1"));
        assertEquals(2500, ConfigCenter.get().orderAmount);
        assertEquals("s-1", ConfigCenter.get().sdkSessionId);
    }

    @Test
    public void aPageOffTheAppsHostsCannotStartAPayment() throws Exception {
        WebView webView = open("https://m.elsewhere.example/SubCenter/index.html");
        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        CashierDesk.init(MusicApplication.getInstance(), builder);
        pageCalls(webView, order("s-2"));
        assertNotEquals("s-2", ConfigCenter.get().sdkSessionId);
    }
}
