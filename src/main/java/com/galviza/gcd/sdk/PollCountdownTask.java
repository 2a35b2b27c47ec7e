/*
 * Drives the polling page's countdown. While at least 500 ms remain before the page's deadline, it
 * shows the remaining whole seconds and reposts itself on the page's handler every 500 ms. Once
 * less than that remains it stops reposting. It then sends one final payment query, guarded by the
 * page's pendingQuery flag, and PaymentResultListener handles the reply.
 */
package com.galviza.gcd.sdk;

import android.os.SystemClock;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.http.HttpV2Api;
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req;
import com.galviza.gcd.sdk.ui.view.TransactionCountdownView;

public final class PollCountdownTask implements Runnable {
    public final PaymentResultPollingPage page;

    public PollCountdownTask(PaymentResultPollingPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        long currentTime = SystemClock.elapsedRealtime();
        PaymentResultPollingPage paymentResultPollingPage = page;
        long restTime = paymentResultPollingPage.deadlineMillis - currentTime;
        if (restTime >= 500L) {
            TransactionCountdownView countDownView = page.countDownView;
            if (countDownView != null) {
                // Integer division truncates, so 14999 ms remaining shows 14 and 900 ms shows 0.
                int remainingSeconds = (int) (restTime / 1000L);
                countDownView.setCurrentCountDown(remainingSeconds);
            }
            PaymentResultPollingPage paymentResultPollingPage1 = this.page;
            paymentResultPollingPage1.handler.postDelayed(this, 500L);
        } else {
            // Time is up: send one final query marked as the last one
            if (page.pendingQuery) {
                // Cleared before the request is sent, so a later run cannot send a second final
                // query.
                page.pendingQuery = false;
                QueryPaymentResultV2Req req = new QueryPaymentResultV2Req();
                req.orderNo = ConfigCenter.get().orderNo;
                req.payToken = ConfigCenter.get().payToken;
                req.endFlag = true;
                HttpV2Api.queryPaymentResult(req, new PaymentResultListener(this.page));
            }
        }
    }
}
