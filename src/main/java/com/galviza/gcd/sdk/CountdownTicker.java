/*
 * Runnable that drives an OtpVerifyFragment's resend countdown on a Handler. Each run compares the
 * fragment's resend deadline with elapsedRealtime, then either enables the resend button or shows
 * the whole seconds left and reposts itself 500 ms later.
 */
package com.galviza.gcd.sdk;

import android.os.Handler;
import android.os.SystemClock;

public final class CountdownTicker implements Runnable {
    public final OtpVerifyFragment timer;

    public CountdownTicker(OtpVerifyFragment otpVerifyFragment, Handler handler) {
        this.timer = otpVerifyFragment;
        this.handler = handler;
    }

    public final Handler handler;

    @Override // java.lang.Runnable
    public final void run() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        OtpVerifyFragment otpVerifyFragment = this.timer;
        long deadline = otpVerifyFragment.getResendDeadline();
        long remaining = deadline - elapsedRealtime;
        // Less than one second left counts as done. For example, 4700 ms left shows 4 (integer
        // division) and reschedules, while 900 ms left enables resend and stops posting.
        if (remaining < 1000) {
            OtpVerifyFragment.Companion.enableResendButton(otpVerifyFragment);
        } else {
            OtpVerifyFragment.Companion.startResendCountdown(otpVerifyFragment, (int) (remaining / 1000));
            this.handler.postDelayed(this, 500L);
        }
    }
}
