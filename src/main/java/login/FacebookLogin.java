package login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * handleActivityResult and login both check AppConfig.sdkReady first; either init callback sets
 * it.
 */
public class FacebookLogin {
    private CallbackManager callbackManager;
    private long lastAttemptTime = 0L;

    /**
     * Handles the result of the login attempt.
     *
     * @param loginResult The LoginResult containing the login outcome and access token.
     * @param loginType   The type of login.
     * @param callback    The SocialLoginCallback to return results.
     */
    private void handleLoginResult(LoginResult loginResult, String loginType, SocialLoginCallback callback) {
        // Assumes a successful result always carries an access token.
        String accessToken = loginResult.getAccessToken().getToken();
        callback.onSuccess(loginType, accessToken);
    }

    /**
     * Callback method for FacebookSdk.sdkInitialize when initialization completes.
     *
     */
    private static void markSdkInitialized() {
        AppConfig.sdkReady = true;
    }

    /**
     * Handles the activity result from the Facebook login process.
     *
     * @param requestCode The request code passed to startActivityForResult.
     * @param resultCode  The result code returned by the child activity.
     * @param data        An intent, which can be used to return information.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the SDK is ready, the result is not forwarded: this only starts initialization
        // and returns.
        if (!AppConfig.sdkReady) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FacebookLogin::markSdkInitialized);
            return;
        }

        // Results arriving before login() created a CallbackManager are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback method for FacebookSdk.sdkInitialize when initialization completes.
     *
     */
    private static void markSdkReady() {
        AppConfig.sdkReady = true;
    }

    /**
     * Registers the callback for the Facebook login result.
     *
     * @param context       The context of the activity.
     * @param loginButton   Not used.
     * @param callback      The callback to return the login result.
     * @param loginType     The type of login.
     */
    public void login(Activity context, View loginButton, SocialLoginCallback callback, String loginType) {
        // If the SDK is not ready, this only starts initialization; no callback is registered, so
        // login must be called again once sdkReady is true.
        if (!AppConfig.sdkReady) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FacebookLogin::markSdkReady);
            return;
        }

        // A fresh CallbackManager per call replaces the previous one, so only the latest
        // registration receives activity results.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult, loginType, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel(loginType);
            }

            @Override
            public void onError(FacebookException exception) {
                callback.onError(loginType, exception);
            }
        });
    }
}
