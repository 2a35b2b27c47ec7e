/*
 * Google sign-in through Credential Manager. setCallback stores the callback and its tag;
 * requestSignIn then asks for a Sign in with Google credential. Results arrive on a single
 * background executor, where handleCredentialResponse accepts only a Google ID token credential
 * and passes the token to onSuccess; every other outcome goes through notifyFailure. After each
 * successful result the stored credential state is cleared. isGooglePlayAvailable is a separate
 * check and may show a resolution dialog.
 */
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
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;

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

    /**
     * One static single-thread executor is shared by all instances, so callbacks run one at a time
     * on a background thread rather than the main thread.
     */
    private static final Executor SIGN_IN_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Null until setCallback runs; while null, every result is dropped silently.
     */
    private SocialLoginCallback callback;
    private String requestTag;

    private void clearCredentials(CredentialManager manager, Executor executor) {
        // Does nothing when either argument is null; any exception from the request is swallowed,
        // and a successful clear triggers no action.
        if (manager == null || executor == null) {
            return;
        }
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        try {
            manager.clearCredentialStateAsync(clearRequest, new CancellationSignal(), executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {
                }

                @Override
                public void onError(ClearCredentialException e) {
                    new StringBuilder().append("clearCredentialState onError : ").append(e);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only on SUCCESS. Otherwise it may show the error dialog, whose result comes
     * back with request code 11113, and then returns false. If the check itself throws, it returns
     * true, so an undetermined status does not block sign-in.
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
            return true;
        }
    }

    /**
     * The exception may be null. Cancellations, credentials of the wrong type and failures to
     * start the request all arrive as onError with null.
     */
    private void notifyFailure(Exception exception) {
        if (callback != null) {
            callback.onError(requestTag, exception);
        }
    }

    public void handleCredentialResponse(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        if (credential instanceof CustomCredential) {
            // TextUtils.equals is null-safe, so a credential with a null type simply falls through
            // to failure.
            if (TextUtils.equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", credential.getType())) {
                try {
                    // A parse failure of the credential data reaches the callback as onError
                    // carrying that exception.
                    GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                    if (callback != null) {
                        callback.onSuccess(requestTag, googleCredential.getIdToken());
                    }
                } catch (Exception e) {
                    notifyFailure(e);
                }
                // Returning here limits the final null failure to credentials that are not Google
                // ID tokens.
                return;
            }
        }
        notifyFailure(null);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setCallback(Activity activity, View loginButton, SocialLoginCallback socialCallback, String loginType) {
        // Both values are used by every later report, so this must run before requestSignIn.
        this.callback = socialCallback;
        this.requestTag = loginType;
    }

    public void requestSignIn(final Activity activity) {
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(new GetSignInWithGoogleOption.Builder(
                        MusicApplication.getInstance().getString(R.string.google_client_id)
                ).build())
                .build();
        try {
            // The manager is built from the application context, while the activity is passed to
            // getCredentialAsync separately to host the sign-in UI.
            final CredentialManager manager = CredentialManager.create(MusicApplication.getInstance());
            final Executor executor = SIGN_IN_EXECUTOR;
            manager.getCredentialAsync(activity, request, new CancellationSignal(), executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onResult(GetCredentialResponse result) {
                    // If the activity is no longer usable, the result is dropped without notifying
                    // the callback, but the credential state is still cleared.
                    if (!ImageLoader.isContextInvalid(activity)) {
                        handleCredentialResponse(result);
                    }
                    clearCredentials(manager, executor);
                }

                @Override
                public void onError(GetCredentialException exception) {
                    new StringBuilder().append("getCredentialAsync: ").append(exception);
                    // A user cancellation is reported as a null exception, the same way as other
                    // null failures.
                    notifyFailure(exception instanceof GetCredentialCancellationException ? null : exception);
                }
            });
        } catch (Exception exception) {
            // A synchronous failure while starting the request is reported with a null exception.
            notifyFailure(null);
        }
    }
}
