/*
 * Waits a limited number of seconds for a payment outcome. setupView reads the limit from the
 * queryMaxSec argument, computes a deadline, starts PollCountdownTask on a main-looper Handler and
 * sends an initial non-final query. The deadline, countdown view, handler and pendingQuery flag
 * are public so the task can read and update them. onDetach clears the handler, which stops the
 * task from rescheduling.
 */
package com.galviza.gcd.sdk;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.http.HttpV2Api;
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req;
import com.galviza.gcd.sdk.ui.view.TransactionCountdownView;

import java.util.LinkedHashMap;

public final class PaymentResultPollingPage extends BasePage {
    public int maxQuerySeconds = 15;
    public long deadlineMillis;
    public final Handler handler;
    public final LinkedHashMap resultCache;
    public TransactionCountdownView countDownView;
    /**
     * Starts true; PollCountdownTask clears it before sending the final query, so that query goes
     * out at most once.
     */
    public boolean pendingQuery;

    @Override
    public final int getLayoutResId() {
        return R.layout.gcd_polling_payment_result_layout;
    }

    @Override
    public final void setupView() {
        int querySec;
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            querySec = arguments.getInt("queryMaxSec", 15);
        } else {
            querySec = 15;
        }
        // A zero or negative limit falls back to 15 seconds, as a missing argument does.
        maxQuerySeconds = querySec > 0 ? querySec : 15;
        countDownView = mParentView.findViewById(R.id.gcd_countDownView);
        if (countDownView != null) {
            countDownView.setMaxCountdown(maxQuerySeconds);
        }
        // The 1000L factor makes the product a long, so 15 seconds gives now plus 15000 ms.
        // elapsedRealtime is not affected by wall-clock changes.
        deadlineMillis = SystemClock.elapsedRealtime() + maxQuerySeconds * 1000L;
        handler.post(new PollCountdownTask(this));
        queryPaymentResult();
    }

    public final void queryPaymentResult() {
        QueryPaymentResultV2Req req = new QueryPaymentResultV2Req();
        req.orderNo = ConfigCenter.get().orderNo;
        req.payToken = ConfigCenter.get().payToken;
        // Only the timeout query sent by PollCountdownTask sets endFlag to true.
        req.endFlag = false;
        HttpV2Api.queryPaymentResult(req, new PaymentVerifyListener2(this));
    }

    @Override
    public final boolean canVerify() {
        return false;
    }

    @Override
    public final boolean canPay() {
        return false;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void processLogic() {
    }

    @Override
    public final void clearPending() {
        super.clearPending();
        resultCache.clear();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        resultCache.clear();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // A null token removes every pending callback and message, including the task's 500 ms
        // reposts.
        handler.removeCallbacksAndMessages((Object) null);
    }

    public PaymentResultPollingPage() {
        super();
        handler = new Handler(Looper.getMainLooper());
        resultCache = new LinkedHashMap();
        pendingQuery = true;
    }
}
