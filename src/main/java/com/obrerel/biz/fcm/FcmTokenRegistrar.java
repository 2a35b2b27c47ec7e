package com.obrerel.biz.fcm;

import android.text.TextUtils;

import app.prefs.AppSettings;
import com.obrerel.biz.download.msg.MsgDispatcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Keeps the FCM token in AppSettings along with a flag for whether it has been bound.
 */
public class FcmTokenRegistrar {

    private boolean syncing = false;

    /**
     * Building the singleton already starts a token fetch.
     */
    public FcmTokenRegistrar() {
        fetchToken();
    }

    private static abstract class InstanceHolder {
        private static final FcmTokenRegistrar instance = new FcmTokenRegistrar();
        static FcmTokenRegistrar get() {
            return instance;
        }
    }

    public static FcmTokenRegistrar getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A new or changed token is only stored and marked unsynced here. The bind is queued when a
     * later fetch returns the same token while it is still unsynced.
     */
    private void storeToken(String token) {
        if (token == null) return;
        String storedToken = AppSettings.getString("p_key_fcm_token", null);

        if (!TextUtils.isEmpty(storedToken) && token.equals(storedToken)) {
            if (!AppSettings.getBoolean("p_key_fcm_token_is_sync", false)) {
                MsgDispatcher.getInstance().enqueueKeyed(null, "MSG_BIND_FCM_TOKEN", token, token);
            }
        } else {
            AppSettings.putString("p_key_fcm_token", token);
            AppSettings.putBoolean("p_key_fcm_token_is_sync", false);
        }

    }

    private void fetchToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch is ignored, and the stored state stays as it was.
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    storeToken(token);
                }
            }
        });
    }

    /**
     * Once the flag reads true, every later call returns at once for the life of this instance.
     */
    public void ensureTokenSynced() {
        if (syncing) {
            return;
        }
        syncing = AppSettings.getBoolean("p_key_fcm_token_is_sync", false);
        if (syncing) {
            return;
        }
        try {
            fetchToken();
        } catch (Exception ignored) {
        }
    }

}
