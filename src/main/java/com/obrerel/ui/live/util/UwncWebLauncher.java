/*
 * Runs a liveness session and then opens a web page with that session's token appended.
 * openWebWithToken does nothing without a config that has a session id. In onResult the token is
 * added as a "token" query parameter. The URL is opened in UWNCWebActivity under the extra
 * "uwnc_web_key_url", and the calling activity is finished.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtil;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import app.image.ImageLoader;
import liveness.detect.LivenessCallback;
import liveness.detect.LivenessConfig;
import liveness.detect.LivenessManager;

import okhttp3.HttpUrl;

public abstract class UwncWebLauncher {
    public static void openWebWithToken(Context context, LivenessConfig livenessConfig, String urlString) {
        if (livenessConfig == null || TextUtils.isEmpty(livenessConfig.getSessionId())){
            return;
        }

        // The session is started with the application instance. The given context is only used
        // later, to open the page and finish.
        LivenessManager.getInstance().start(MusicApplication.getInstance(), livenessConfig, new LivenessCallback() {
            @Override
            public void onResult(int resultCode, String message, String token) {
                // resultCode and message are not checked. Any result goes on to add the token as
                // given. Every failure inside is swallowed.
                try {
                    if (TextUtils.isEmpty(urlString)){
                        return;
                    }
                    // A blank or unparsable URL returns before anything is opened. In that case
                    // the calling activity is not finished.
                    HttpUrl httpUrl = HttpUrl.parse(urlString);
                    if (httpUrl == null){
                        return;
                    }

                    // HttpUrl's builder percent-encodes the token and keeps any query parameters
                    // already in the URL.
                    String webUrlWithToken = httpUrl.newBuilder().addQueryParameter("token", token).toString();

                    // Only an Activity that is still valid can start the page and be finished. Any
                    // other context ends the callback without doing either.
                    if (context instanceof Activity) {
                        if (ImageLoader.isContextInvalid(context)) {
                            return;
                        }
                    } else {
                        return;
                    }

                    if (!TextUtils.isEmpty(webUrlWithToken)) {
                        Intent intent = new Intent(context, UWNCWebActivity.class);
                        intent.putExtra("uwnc_web_key_url", webUrlWithToken);
                        context.startActivity(intent);
                    }
                    ((Activity) context).finish();
                } catch (Exception ignore) {

                }
            }

            // A session that ends without a result (the licence refused, the user left) opens
            // nothing and tells the user why; 1000 and 1006 are a finish and a status, no error.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode != 1000 && errorCode != 1006) {
                    ToastUtil.show(MusicApplication.getInstance().getString(R.string.liveness_session_ended, errorMessage));
                }
            }

            @Override
            public void onStatus(String message) {

            }

            @Override
            public void onFileSaved(MegliveLocalFileInfo megliveLocalFileInfo) {

            }
        });
    }
}
