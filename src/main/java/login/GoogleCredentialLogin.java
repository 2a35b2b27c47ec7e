package login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.h_2;
import androidx.credentials.i_2;
import androidx.credentials.j_2;
import androidx.credentials.k_2;
import androidx.credentials.o0_2;
import androidx.credentials.p0;
import androidx.credentials.q0_2;

import com.obrerel.common.base.MusicApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleCredentialLogin {

    private SocialLoginCallback callback;
    private String requestTag;

    /**
     * Clears stored credential state; null arguments and any failure, synchronous or reported, are
     * ignored.
     */
    private void clearCredentials(j_2 manager, Executor executor) {
        if (manager == null || executor == null) {
            return;
        }
        androidx.credentials.a_2 clearRequest = new androidx.credentials.a_2();
        try {
            manager.a(clearRequest, new CancellationSignal(), executor, new k_2<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {
                }

                @Override
                public void a(ClearCredentialException e) {
                    new StringBuilder().append("clearCredentialState onError : ").append(e);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only on SUCCESS or when the check throws; otherwise false, showing a resolution
     * dialog only when asked and the error is user-resolvable.
     */
    public boolean isGooglePlayAvailable(Activity activity, boolean showDialog) {
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int status = availability.isGooglePlayServicesAvailable(activity);
            if (status == ConnectionResult.SUCCESS) {
                return true;
            }
            if (showDialog && availability.isUserResolvableError(status)) {
                Dialog errorDialog = availability.getErrorDialog(activity, status, 11113);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
            return false;
        } catch (Exception ignored) {
            // A failing check counts as available, so sign-in is still attempted.
            return true;
        }
    }

    private void notifyFailure(Exception exception) {
        if (callback != null) {
            callback.onError(requestTag, exception);
        }
    }

    public void handleCredentialResponse(q0_2 result) {
        h_2 credential = result.a();
        // Success needs this credential class and the Google ID token type; parse failures report
        // their exception, anything else reports null.
        if (credential instanceof o0_2) {
            if (TextUtils.equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", credential.getType())) {
                try {
                    GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                    // Without a callback set, the token is dropped.
                    if (callback != null) {
                        callback.onSuccess(requestTag, googleCredential.getIdToken());
                    }
                } catch (Exception e) {
                    notifyFailure(e);
                }
                return;
            }
        }
        notifyFailure(null);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Stores the callback and tag used by every later result; it must run before requestSignIn or
     * results are dropped. loginButton is unused.
     */
    public void setCallback(Activity activity, View loginButton, SocialLoginCallback socialCallback, String loginType) {
        this.callback = socialCallback;
        this.requestTag = loginType;
    }

    public void requestSignIn(final Activity activity) {
        p0 request = new p0.a_2()
                .a(new GetSignInWithGoogleOption.Builder(
                        MusicApplication.getInstance().getString(R.string.google_client_id)
                ).build())
                .b();
        try {
            final j_2 manager = i_2.a(MusicApplication.getInstance());
            final Executor executor = Executors.newSingleThreadExecutor();
            manager.b(activity, request, new CancellationSignal(), executor, new k_2<q0_2, GetCredentialException>() {
                @Override
                public void onResult(q0_2 result) {
                    // The response is only handled while the activity is valid; credentials are
                    // cleared either way.
                    if (!ImageLoader.isContextInvalid(activity)) {
                        handleCredentialResponse(result);
                    }
                    clearCredentials(manager, executor);
                }

                @Override
                public void a(GetCredentialException exception) {
                    new StringBuilder().append("getCredentialAsync: ").append(exception);
                    // A user cancellation is reported as onError with a null exception.
                    notifyFailure(exception instanceof GetCredentialCancellationException ? null : exception);
                }
            });
        } catch (Exception exception) {
            // Synchronous failures are reported with a null exception.
            notifyFailure(null);
        }
    }
}
