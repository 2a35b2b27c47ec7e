package com.galviza.gcd.sdk.http.resp;

/**
 * Fees of a calculated payment; a missing amount counts as 0.
 */
public class CalcPaymentFeeInfoBean {
    public Long fee;
    public Long vat;
    public Long platformFee;
    public Long platformVat;
    public FeeDetailListDtoBean feeDetail;
}
