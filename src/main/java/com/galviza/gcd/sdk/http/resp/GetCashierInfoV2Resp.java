package com.galviza.gcd.sdk.http.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * Cashier info: the payment methods and the first calculation.
 */
public class GetCashierInfoV2Resp extends CommonResult {
    public GetCashierInfoData data;

    /**
     * The methods of data; empty when there are none.
     */
    public List<PaymentMethodItem> getPaymentMethodList() {
        if (data == null || data.getPaymentMethodList() == null) {
            return new ArrayList<>();
        }
        return data.getPaymentMethodList();
    }
}
