/*
 * Runnable that drives a resend countdown for an OtpVerifyFragment2. Each run compares the
 * fragment's deadline with the elapsed-realtime clock. It then either enables resending, or shows
 * the whole seconds left and schedules itself again on the given handler.
 */
package com.galviza.gcd.sdk;

import android.os.Handler;
import android.os.SystemClock;

public final class CountdownTask implements Runnable {

    public final OtpVerifyFragment2 owner;
    public final Handler handler;

    public CountdownTask(OtpVerifyFragment2 fragment, Handler handler2) {
        owner = fragment;
        handler = handler2;
    }

    @Override
    public final void run() {
        long now = SystemClock.elapsedRealtime();
        // getResendDeadline must use the SystemClock.elapsedRealtime time base, because the result
        // is subtracted from that clock.
        long remainMs = owner.getResendDeadline() - now;
        if (remainMs < 1000) {
            owner.enableResend();
        } else {
            // Division truncates, so 2999 ms left shows 2. Polling every 500 ms keeps the shown
            // second within half a second of the real time.
            int seconds = (int) (remainMs / 1000);
            owner.showResendCountdown(seconds);
            handler.postDelayed(this, 500);
        }
    }
}
