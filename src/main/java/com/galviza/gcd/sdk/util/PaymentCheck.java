/*
 * Three go overloads each call ConfigCenter.changeInstance(), copy fields from a request into
 * ConfigCenter.get(), store a page number and launch a route through PageRouteUtil. The pay and
 * transfer overloads also register an OnPayResultListener on the config. The nested Judgement and
 * Judgement2 classes classify payment-method items by comparing their senderAccountType, payType
 * or addType against the PayMethod and AddType constants, and decide whether two items stand for
 * the same method. getAmount reads a number from a Base64-encoded JSON string.
 */
package com.galviza.gcd.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.OnPayResultListener;
import com.galviza.gcd.sdk.config.JalreVoReq;
import com.galviza.gcd.sdk.config.PayReq;
import com.galviza.gcd.sdk.config.TransferReq;
import com.galviza.gcd.sdk.http.resp.GetCashierInfoResp;
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem;

import org.json.JSONObject;

public class PaymentCheck {
    /**
     * Every config write comes after changeInstance(), and the phone is passed through
     * StringUtil.phoneWithZero before it is stored. The stored page and the launched route are
     * both 2, and lock support is switched off.
     */
    public static void go(JalreVoReq req) {
        ConfigCenter.changeInstance();
        ConfigCenter.get().setCountry(req.country);
        ConfigCenter.get().userId = req.userId;
        ConfigCenter.get().setPhone(StringUtil.phoneWithZero(req.phone));
        ConfigCenter.get().strategy = req.strategy;
        ConfigCenter.get().isSupportLock = false;
        ConfigCenter.get().page = 2;
        PageRouteUtil.launch(2);
    }

    /**
     * isAuthorized() is read from the config as it stands before changeInstance(), and a true
     * result clears SdkSpUtil first. merchantOrderNo fills both merchantOrderNo and orderId, and
     * sdkSessionId fills both orderNo and sdkSessionId. The stored page is 1 while the launched
     * route is 8, so the two numbers differ in this flow.
     */
    public static void go(PayReq req, OnPayResultListener listener) {
        if (ConfigCenter.get().isAuthorized()) {
            SdkSpUtil.INSTANCE.clear();
        }
        ConfigCenter.changeInstance();
        ConfigCenter.get().setCountry(req.country);
        ConfigCenter.get().productName = req.productName;
        ConfigCenter.get().merchantName = req.merchantName;
        ConfigCenter.get().isSupportLock = false;
        ConfigCenter.get().isDisableFlexiOpenAccount = true;
        ConfigCenter.get().signKey = req.sdkSignKey;
        ConfigCenter.get().addPayResultListener(listener);
        ConfigCenter.get().orderAmount = req.orderAmount;
        ConfigCenter.get().merchantOrderNo = req.merchantOrderNo;
        ConfigCenter.get().orderId = req.merchantOrderNo;
        ConfigCenter.get().orderNo = req.sdkSessionId;
        ConfigCenter.get().payToken = req.payToken;
        ConfigCenter.get().sdkSessionId = req.sdkSessionId;
        ConfigCenter.get().accessToken = req.accessToken;
        ConfigCenter.get().page = 1;
        PageRouteUtil.launch(8);
    }

    /**
     * Only country, merchant order number, notify URL and the listener are copied; the stored page
     * and the launched route are both 3.
     */
    public static void go(TransferReq req, OnPayResultListener listener) {
        ConfigCenter.changeInstance();
        ConfigCenter.get().setCountry(req.country);
        ConfigCenter.get().merchantOrderNo = req.merchantOrderNo;
        ConfigCenter.get().notifyUrl = req.notifyUrl;
        ConfigCenter.get().addPayResultListener(listener);
        ConfigCenter.get().page = 3;
        PageRouteUtil.launch(3);
    }

    /**
     * Returns the long under key "amount". For example, a string that decodes to {"amount":500}
     * gives 500. Null or empty input returns 0 before any decoding. Decoded text that is not JSON,
     * or that has no numeric amount, also returns 0 through the catch.
     */
    private static long getAmount(String orderOriginParams) {
        if (TextUtils.isEmpty(orderOriginParams)) return 0;
        byte[] decode = Base64.decode(orderOriginParams, Base64.NO_WRAP);
        String originStr = new String(decode);
        try {
            JSONObject jsonObject = new JSONObject(originStr);
            return jsonObject.getLong("amount");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rules for PaymentMethodItem, whose kinds are read from senderAccountType, payType or
     * addType.
     */
    public static class Judgement {
        /**
         * Checks run in order, and the first pair of matching kinds decides the result. For
         * example, two bank-card items with cardNo "1234" and "1234" give true, while "1234" and
         * "5678" give false. A null on either side, or an exception during the checks, leaves the
         * result false.
         */
        public static boolean isEq(PaymentMethodItem b, PaymentMethodItem h) {
            boolean isEq = false;
            if (b != null && h != null) {
                try {
                    if ((isPayByBankTransferBean(b) && isPayByBankTransferBean(h))) {
                        return true;
                    }
                    if ((isPayCodeBean(b) && isPayCodeBean(h))) {
                        return true;
                    }
                    // If b.cardNo is empty, this branch is skipped. Two bank-card items then fall
                    // through and end false, unless both are also add-bank-card items.
                    if (isBankCardBean(b) && isBankCardBean(h) && !TextUtils.isEmpty(b.cardNo)) {
                        return b.cardNo.equals(h.cardNo);
                    }
                    // bankAccountNo is compared first, and cardNo only when b's bankAccountNo is
                    // empty. When both of b's fields are empty, the checks below continue.
                    if (isBankAccountBean(b) && isBankAccountBean(h)) {
                        if (!TextUtils.isEmpty(b.bankAccountNo)) {
                            return b.bankAccountNo.equals(h.bankAccountNo);
                        }
                        if (!TextUtils.isEmpty(b.cardNo)) {
                            return b.cardNo.equals(h.cardNo);
                        }
                    }
                    if (isOKCardBean(b) && isOKCardBean(h)) {
                        return true;
                    }
                    if (isJalreVoBean(b) && isJalreVoBean(h)) {
                        return true;
                    }
                    if (isUSSDBean(b) && isUSSDBean(h)) {
                        return true;
                    }
                    if (isCashBoxBean(b) && isCashBoxBean(h)) {
                        return true;
                    }
                    if (isAddBankCardBean(b) && isAddBankCardBean(h)) {
                        isEq = true;
                    }
                } catch (Exception e) {

                }

            }
            return isEq;
        }

        /*** 支持使用的支付方式 */
        public static boolean isPaymentMethodUsableThisVersion(PaymentMethodItem bean) {
            // True when the item matches any of the eight kinds listed. Pay-code items (payType
            // 998) are not listed, so they count only if another check also matches.
            return isOKCardBean(bean) ||
                    isJalreVoBean(bean) ||
                    isBankCardBean(bean) ||
                    isBankAccountBean(bean) ||
                    isUSSDBean(bean) ||
                    isPayByBankTransferBean(bean) ||
                    isCashBoxBean(bean) ||
                    isAddBankCardBean(bean);
        }

        // 是否是 通道。例如 银行卡，USSD，银行账户
        public static boolean isChannel(PaymentMethodItem bean) {
            // Only bank card, bank account and USSD count as channels.
            return isBankCardBean(bean) || isBankAccountBean(bean) || isUSSDBean(bean);
        }


        public static boolean isOKCardBean(PaymentMethodItem b) {
            // The constant is the receiver of equals, so a null senderAccountType gives false
            // instead of throwing; the item itself must be non-null.
            return PayMethod.METHOD_OK_CARD.equals(b.senderAccountType);
        }

        public static boolean isJalreVoBean(PaymentMethodItem b) {
            return PayMethod.METHOD_PALM_PAY_BALANCE.equals(b.senderAccountType);
        }

        public static boolean isBankCardBean(PaymentMethodItem b) {
            return PayMethod.METHOD_BANK_CARD.equals(b.senderAccountType);
        }

        public static boolean isBankAccountBean(PaymentMethodItem b) {
            return PayMethod.METHOD_BANK_ACCOUNT.equals(b.senderAccountType);
        }

        public static boolean isUSSDBean(PaymentMethodItem b) {
            return PayMethod.METHOD_USSD.equals(b.senderAccountType);
        }

        public static boolean isCashBoxBean(PaymentMethodItem b) {
            return PayMethod.METHOD_CASH_BOX.equals(b.senderAccountType);
        }


        public static boolean isPayCodeBean(PaymentMethodItem b) {
            // A pay-code item is recognised by payType alone, not by senderAccountType.
            return b.payType == 998;
        }

        public static boolean isAddBankCardBean(PaymentMethodItem b) {
            // A null addType gives false here, because the constant is the receiver.
            return AddType.ADD_TYPE_BANK_CARD.equals(b.addType);
        }

        public static boolean isPayByBankTransferBean(PaymentMethodItem b) {
            // Bank transfer is recognised here by payType 999, while Judgement2 compares
            // senderAccountType with METHOD_PAY_BY_BANK_TRANSFER.
            return b.payType == 999;
        }
    }





    /**
     * The same classification for GetCashierInfoResp.PaymentMethodListBean, without the cash-box
     * and pay-code checks.
     */
    public static class Judgement2 {
        /**
         * Bank cards and bank accounts match only when their accountId values are equal, compared
         * through b.accountId.equals. Every other kind matches on kind alone. The add-bank-card
         * match sets isEq instead of returning.
         */
        public static boolean isEq(GetCashierInfoResp.PaymentMethodListBean b, GetCashierInfoResp.PaymentMethodListBean h) {
            boolean isEq = false;
            if (b != null && h != null) {
                if (isBankCardBean(b) && isBankCardBean(h) && b.accountId.equals(h.accountId)) {
                    return true;
                }
                if (isBankAccountBean(b) && isBankAccountBean(h) && b.accountId.equals(h.accountId)) {
                    return true;
                }
                if (isOKCardBean(b) && isOKCardBean(h)) {
                    return true;
                }
                if (isJalreVoBean(b) && isJalreVoBean(h)) {
                    return true;
                }
                if (isUSSDBean(b) && isUSSDBean(h)) {
                    return true;
                }
                if (isPayByBankTransferBean(b) && isPayByBankTransferBean(h)) {
                    return true;
                }
                if (isAddBankCardBean(b) && isAddBankCardBean(h)) {
                    isEq = true;
                }
            }
            return isEq;
        }

        /*** 支持使用的支付方式 */
        public static boolean isPaymentMethodUsableThisVersion(GetCashierInfoResp.PaymentMethodListBean bean) {
            // Seven kinds count as usable here; cash box is absent, unlike in Judgement.
            return isOKCardBean(bean) ||
                    isJalreVoBean(bean) ||
                    isBankCardBean(bean) ||
                    isBankAccountBean(bean) ||
                    isUSSDBean(bean) ||
                    isPayByBankTransferBean(bean) ||
                    isAddBankCardBean(bean);
        }


        public static boolean isOKCardBean(GetCashierInfoResp.PaymentMethodListBean b) {
            // senderAccountType is turned into text by concatenating it with "". A value of 28
            // becomes "28" and matches; a null reference becomes "null", which matches no
            // constant.
            return PayMethod.METHOD_OK_CARD.equals("" + b.senderAccountType);
        }

        public static boolean isJalreVoBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return PayMethod.METHOD_PALM_PAY_BALANCE.equals("" + b.senderAccountType);
        }

        public static boolean isBankCardBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return PayMethod.METHOD_BANK_CARD.equals("" + b.senderAccountType);
        }

        public static boolean isBankAccountBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return PayMethod.METHOD_BANK_ACCOUNT.equals("" + b.senderAccountType);
        }

        public static boolean isUSSDBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return PayMethod.METHOD_USSD.equals("" + b.senderAccountType);
        }


        public static boolean isAddBankCardBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return AddType.ADD_TYPE_BANK_CARD.equals( b.addType );
        }

        public static boolean isPayByBankTransferBean(GetCashierInfoResp.PaymentMethodListBean b) {
            return PayMethod.METHOD_PAY_BY_BANK_TRANSFER.equals( "" + b.senderAccountType );
        }
    }


    /**
     * addType values. Of these, only ADD_TYPE_BANK_CARD is read in this file.
     */
    public static class AddType{

        public static final String ADD_TYPE_BANK_CARD = "add_bank_card";
        public static final String ADD_TYPE_PAY_CODE = "pay_code";
        public static final String ADD_TYPE_BANK_TRANSFER = "bank_transfer";
    }

    /**
     * senderAccountType codes are kept as strings because both Judgement classes compare them with
     * String.equals.
     */
    public static class PayMethod {
        public static final String METHOD_PALM_PAY_BALANCE = "1";

        public static final String METHOD_BANK_CARD = "5";
        public static final String METHOD_BANK_ACCOUNT = "6";
        public static final String METHOD_OK_CARD = "28";
        public static final String METHOD_USSD = "23";
        public static final String METHOD_PAY_BY_BANK_TRANSFER = "30";
        public static final String METHOD_CASH_BOX = "40";
    }

}
