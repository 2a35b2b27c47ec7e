/*
 * Payment result payload shared by several responses, with predicates over status, payStatus, flag
 * and verifyMethod. Success, fail, pending and closed compare status with PayStatus constants,
 * while need-verify and manual-review also test literal codes. getResultCode folds status into 1
 * for success, 2 for fail and 3 for everything else. getResultMessage prefers msg, then errorMsg,
 * then an empty string.
 */
package com.galviza.gcd.sdk.http.resp;

import android.text.TextUtils;

import com.galviza.gcd.sdk.config.PayStatus;

public class PayRespDataBean {


  public String subPayId;  /*外部支付下单流水号*/
  public String payId;
  /**
   * 0-待支付 1-成功 2-失败 4-支付中 8-人工复核
   */
  public int status;
  /**
   * 同status
   * 0-待支付 1-成功 2-失败 4-支付中 8-人工复核
   */
  public int payStatus;
  public String payToken;
  public String orderId;

  public String orderNo;

  public String paymentMethod;
  public long payAmount;
  public long discountAmount;

  public String transType; // 收方业务类型  1-P2P   2-P2B

  public String payRouteId;

  public String payCode;
  public long payCodeExpireMilliSec;
  public String msg;

  public String riskTips;
  public int pinStatus;


  public String payMethod;
  public int verifyMethod;// 5-网页OTP， 99-轮询

  public String payType;
  public String url;
  public String otpReference;


  public String payerVirtualAccNo;

  public boolean flag;

  public String rechargePIN;

  public int queryMaxSec;
  public String goodsName;
  public String merchantName;
  public long completedDate;
  public String orderData;
  public long orderExpireMilliSec;

  public String errorMsg;


  public boolean isPayOrderSuccess() {
    return status == PayStatus.STATUS_SUCCESS.intValue();
  }

  public boolean isPayOrderFail() {
    return status == PayStatus.STATUS_FAIL.intValue();
  }


  public boolean isNeedVerify() {
    // Either status 5 or a set flag is enough on its own.
    return status == 5 || flag;
  }

  public boolean isVerifyMethodNotPolling() {
    return verifyMethod != 99;
  }


  public boolean isVerifyMethodNotOpenUrl() {
    return verifyMethod != 5;
  }

  /**
   * Whether the payment order is still pending 是否交易订单处于待支付结果
   */
  public boolean isPayOrderPending() {
    return status == PayStatus.STATUS_PENDING.intValue();
  }


  public boolean isPayOrderClosed() {
    return status == PayStatus.STATUS_CLOSED.intValue();
  }

  public boolean isPayNeedManualCheck() {
    // Tests status against literal 8 but payStatus against PayStatus.STATUS_MANUAL_REVIEW, so
    // either field can trigger it.
    return status == 8 || payStatus == PayStatus.STATUS_MANUAL_REVIEW.intValue();
  }

  /**
   * Fail is checked first; pending, closed, manual review and unknown codes all map to 3.
   */
  public int getResultCode() {
    if (isPayOrderFail()) {
      return 2;
    } else if (isPayOrderSuccess()) {
      return 1;
    } else {
      return 3;
    }
  }


  /**
   * Null and empty strings are skipped through TextUtils.isEmpty and the result is never null; msg
   * "" with errorMsg "Timeout" gives "Timeout".
   */
  public String getResultMessage() {
    if (!TextUtils.isEmpty(msg)) {
      return msg;
    } else if (!TextUtils.isEmpty(errorMsg)) {
      return errorMsg;
    } else {
      return "";
    }
  }
}
