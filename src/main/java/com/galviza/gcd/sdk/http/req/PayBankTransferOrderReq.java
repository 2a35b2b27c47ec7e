/*
 * Bank-transfer confirm body tagged @BlackBox. Only orderNo and payToken are public; the private
 * payment-method and account-type fields keep their initial values.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class PayBankTransferOrderReq {
    public String orderNo;
    public String payToken;
    //支付方式
    private String payMethod = "bank_transfer";
    private String payerAccType = "-1";
    private String payerAccountType = "-1";
}
