/*
 * Shares a ShareContent to the Facebook feed through the Facebook SDK's ShareDialog, gated behind
 * a Facebook login. initShareDialog must have run with the SDK initialized to create the callback
 * manager and the dialog. share then builds photo or link content, registers a login callback and
 * starts a login, and the dialog is shown only after the login succeeds. Results from the SDK's
 * screens come back through onActivityResult into the callback manager, which drives both the
 * login callback and the dialog's result callback. Initialization state is shared through the
 * global AppConfig.facebookSdkInitialized flag.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

/**
 * Share option for Facebook feed posts. The dialog and callback manager exist once initShareDialog
 * ran and the SDK is initialized.
 */
public class FacebookShareHandler extends ShareOption {
    /**
     * Created together with shareDialog in initShareDialog and null until then, so
     * onActivityResult and share depend on that call having completed with the SDK ready.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Host for both the share dialog and the login flow; stored by initShareDialog.
     */
    Activity activity;

    public FacebookShareHandler(int requestCode) {
        super(requestCode);
    }

    @Override
    public String getShareTag() {
        return "FACEBOOK";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the SDK is uninitialized this result reaches no callback; the call only starts
        // initialization, which sets the flag when it finishes.
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), this::onSdkReadyForResult);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onSdkReadyForResult() {
        AppConfig.facebookSdkInitialized = true;
    }

    @Override
    public void release() {
    }

    @Override
    public void share(ShareContent shareContent, String source) {
        super.share(shareContent, source);
        // A first share while the SDK is uninitialized posts nothing; it only starts
        // initialization, so the user has to share again once the flag is set.
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), this::onSdkReadyForShare);
        } else if (ShareDialog.canShow(ShareLinkContent.class)) {
            com.facebook.share.model.ShareContent shareContentFB = null;
            // An image takes priority over the URL unless the share type is "link", and
            // getShareType must be non-null whenever an image is present. With no image and an
            // empty URL, nothing is shared and no listener is called.
            if (image != null && !shareContent.getShareType().equals("link")) {
                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();

                shareContentFB = new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build();
            } else if (!TextUtils.isEmpty(shareContent.getUrl())) {
                shareContentFB = new ShareLinkContent.Builder().setContentUrl(buildShareUri(shareContent.getUrl())).build();
            } else {
                return;
            }

            final com.facebook.share.model.ShareContent cs = shareContentFB;
            LoginManager.getInstance().registerCallback(callbackManager
                    , new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // The outcome of the dialog itself is reported by the callback that
                            // initShareDialog registered on the same callback manager.
                            shareDialog.show(cs);

                        }

                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onCancel(requestCode);
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if (listener != null) {
                                listener.onError(requestCode);
                            }

                            ToastUtil.showToast(error.getMessage());
                        }
                    });
            // Starts the login with only the public_profile read permission. Its result arrives
            // through onActivityResult and the callback manager.
            LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
        }
    }

    /**
     * Callback for initialization started from initShareDialog; it reruns that method, which now
     * takes the initialized branch and builds the dialog for the stored activity.
     */
    private void onSdkReadyForLogin() {
        AppConfig.facebookSdkInitialized = true;
        initShareDialog(activity);
    }

    private void onSdkReadyForShare() {
        AppConfig.facebookSdkInitialized = true;
    }

    /**
     * With the SDK uninitialized it starts initialization, whose callback sets the dialog up for
     * the same activity.
     */
    public void initShareDialog(Activity activity) {
        this.activity = activity;
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), this::onSdkReadyForLogin);
            return;
        }
        // Each call creates a fresh callback manager. The dialog callback below is registered on
        // it, and so are the login callbacks from later shares.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (listener != null) {
                    listener.onSuccess(requestCode, source);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(requestCode);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (listener != null) {
                    listener.onError(requestCode);
                }
            }
        });
    }
}
