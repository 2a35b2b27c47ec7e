package com.obrerel.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.JsResult;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerel.common.base.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.UrlConnectionResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class WebDialogAndFetchTest {

    @Test
    public void aConfirmDialogClosedWithBackAnswersThePageWithCancel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewCommonFragment fragment = new WebViewCommonFragment();
        fragment.onAttach((Context) activity);
        JsResult result = new JsResult(null);

        assertTrue(fragment.webChromeClient.onJsConfirm(null, "https://example.com/", "Leave?", result));
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void anErrorStatusWithoutAnErrorBodyGivesTheStatusInTheMessage() throws Exception {
        HttpURLConnection connection = new HttpURLConnection(new URL("https://example.com/anim.json")) {
            @Override
            public int getResponseCode() {
                return 404;
            }

            @Override
            public InputStream getErrorStream() {
                return null;
            }

            @Override
            public void disconnect() {}

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() throws IOException {}
        };

        assertEquals("Unable to fetch https://example.com/anim.json. Failed with 404\n",
                new UrlConnectionResponse(connection).getErrorMessage());
    }
}
