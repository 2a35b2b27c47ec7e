/*
 * Client-side payment method model with card, balance, pricing, signing and USSD fields.
 */
package com.galviza.gcd.sdk.http.resp;

public class PaymentMethodItem {
    public String bankCode;
    public String bankName;
    public String bankUrl;
    public String bankAccountNo;/** 卡号 */
    public String cardNo;
    public boolean enable;
    public String accountId;

    public String acTips;
    public String addType;/**    FROM_NET ; FROM_SYSTEM */

    public String expiryYear;
    public String expiryMonth;
    /**
     * A String here, while PaymentMethodListBean declares senderAccountType as int, so copying
     * between them needs a conversion.
     */
    public String senderAccountType;
    public String remark;
    public long availableBalance;/**   The available balance*/
    public boolean defaultMethodFlag;
    public boolean recommendFlag;

    public long payAmount;
    public long discountAmount;

    public String cvv;
    public String cardPin;

    public boolean needSign;
    public boolean isCalculating;
    public int payType;
    public boolean showInPreview;
    public GetUSSDBankListResp.DataBean ussd;/* ussd payment information */
    public Integer applicationSource;// Application source

    /**
     * Marks the item enabled; the no-argument constructor leaves enable false and every field at
     * its default.
     */
    public PaymentMethodItem(String addType) {
        this.addType = addType;
        enable = true;
    }

    public PaymentMethodItem() {

    }
}
