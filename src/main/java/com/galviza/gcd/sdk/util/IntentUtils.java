package com.galviza.gcd.sdk.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for the dialer and the mail app.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getDialIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
    }

    /**
     * isNewTask adds FLAG_ACTIVITY_NEW_TASK, for starting from outside an activity.
     */
    public static Intent getSendEmailIntent(String email, boolean isNewTask) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
