package com.galviza.gcd.sdk.http.resp;

import java.util.List;

/**
 * Rewards the user earns with a calculated payment.
 */
public class CalcPaymentEarnInfoBean {
    public String earnTips;
    public List<EarnItem> earnItemList;

    public static class EarnItem {
        public String showName;
        public String showValue;
    }
}
