/*
 * Filters, searches and reorders lists of PaymentMethodItem through static helpers that classify
 * each item by asking PaymentCheck.Judgement. None of the helpers reads the instance field data,
 * so callers pass that list in. Most helpers accept a null list and return an empty list, -1,
 * false or null, but getOKCardBean and getAddBankBean need a non-null list. updateDiscount is the
 * only helper that changes items, writing discountAmount onto elements of its first argument.
 * getLogicPayMethodList also reads global switches from Strategy and ConfigCenter, so the same
 * input can give different output from one call to the next.
 */
package com.galviza.gcd.sdk.http.resp;

import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Strategy;
import com.galviza.gcd.sdk.util.PaymentCheck;

import java.util.ArrayList;
import java.util.List;

public class QueryPayMethodListV2Resp extends CommonResult {
    public List<PaymentMethodItem> data;

    /**
     * Builds a fresh list that drops every add-bank-card item and keeps the rest in their original
     * order; a null input yields an empty list, never null.
     */
    public static List<PaymentMethodItem> getListExcludeAddBank(List<PaymentMethodItem> list) {
        List<PaymentMethodItem> logicPayMethodList = new ArrayList<>();
        if (list == null) return logicPayMethodList;
        for (PaymentMethodItem bean : list) {
            if (PaymentCheck.Judgement.isAddBankCardBean(bean)) continue;

            logicPayMethodList.add(bean);
        }
        return logicPayMethodList;
    }

    /**
     * Matches by reference (==), not equals, and keeps scanning after a hit, so the last position
     * wins: with the same object at positions 1 and 3 the result is 3. Returns -1 for a null list,
     * a null bean or no match.
     */
    public static int index(List<PaymentMethodItem> methodItemList, PaymentMethodItem bean) {
        int result = -1;
        if (methodItemList == null) return result;
        if (bean == null) return result;
        for (int i = 0; i < methodItemList.size(); i++) {
            if (methodItemList.get(i) == bean) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Returns the first item isOKCardBean accepts, or null when none does.
     */
    public static PaymentMethodItem getOKCardBean(List<PaymentMethodItem> list) {
        for (PaymentMethodItem bean : list) {
            if (PaymentCheck.Judgement.isOKCardBean(bean)) return bean;
        }
        return null;
    }

    /**
     * 返回okc,是否没开通账户
     */
    public static boolean checkOKCardIsNotOpen(@Nullable List<PaymentMethodItem> list) {
        boolean openOkc = false;
        boolean isNotOpenOkc = false;
        String okcAccountId = null;
        // Each match overwrites okcAccountId, so only the last matching item's accountId counts.
        // The result is true only when such an item exists and that accountId is null; a null list
        // or a list with no match gives false.
        if (list == null) return isNotOpenOkc;
        for (PaymentMethodItem bean : list

        ) {
            if (PaymentCheck.Judgement.isOKCardBean(bean)) {
                openOkc = true;
                okcAccountId = bean.accountId;
            }
        }

        if (openOkc) {
            isNotOpenOkc = okcAccountId == null;
        }

        return isNotOpenOkc;
    }

    /**
     * Returns the first element of methodData that isEq pairs with bean, or null; methodData must
     * not be null.
     */
    private static PaymentMethodItem getByBean(List<PaymentMethodItem> methodData, PaymentMethodItem bean) {
        for (PaymentMethodItem aBean : methodData
        ) {
            if (PaymentCheck.Judgement.isEq(bean, aBean)) return aBean;
        }
        return null;
    }

    /**
     * Changes sources in place: each item takes discountAmount from the first destData item isEq
     * matches, and items with no match keep their own value. Does nothing if either list is null.
     */
    public static void updateDiscount(List<PaymentMethodItem> sources, List<PaymentMethodItem> destData) {
        if (sources == null || destData == null) return;
        PaymentMethodItem destBean;
        for (PaymentMethodItem bean : sources) {
            destBean = getByBean(destData, bean);
            if (destBean == null) continue;
            bean.discountAmount = destBean.discountAmount;
        }
    }

    /**
     * True as soon as one enabled item is neither USSD nor bank transfer, because those two kinds
     * never count even when enabled. Example: [enabled USSD, disabled other] gives false, while
     * [enabled USSD, enabled other] gives true.
     */
    public static boolean isAvailable(List<PaymentMethodItem> itemList) {
        if (itemList == null) return false;
        boolean isAvailable = false;
        for (PaymentMethodItem bean : itemList) {
            if (bean.enable) {
                if (PaymentCheck.Judgement.isUSSDBean(bean)) continue;
                if (PaymentCheck.Judgement.isPayByBankTransferBean(bean)) continue;
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Stops at the first add-bank-card item; a null list gives false.
     */
    public static boolean hasAddBank(List<PaymentMethodItem> list) {
        boolean hasAddBank = false;
        if (list == null) return hasAddBank;
        for (PaymentMethodItem bean : list) {
            if (PaymentCheck.Judgement.isAddBankCardBean(bean)) {
                hasAddBank = true;
                break;
            }
        }
        return hasAddBank;
    }

    /**
     * With several JalreVo items, the last one's accountId is returned.
     */
    public static String getJalreVoAccountId(List<PaymentMethodItem> data) {
        // Null when the list is null or holds no match; a null accountId on the last match also
        // yields null, even if an earlier match had one.
        String accountId = null;
        if (data == null) return accountId;
        for (PaymentMethodItem bean : data) {
            if (PaymentCheck.Judgement.isJalreVoBean(bean)) {
                accountId = bean.accountId;
            }
        }
        return accountId;
    }

    /**
     * Returns the first add-bank-card item or null; unlike hasAddBank, this needs a non-null list.
     */
    public static PaymentMethodItem getAddBankBean(List<PaymentMethodItem> list) {
        PaymentMethodItem addBankBean = null;
        for (PaymentMethodItem bean : list) {
            if (PaymentCheck.Judgement.isAddBankCardBean(bean)) {
                addBankBean = bean;
                break;
            }
        }
        return addBankBean;
    }

    /**
     * 重排列数据，可用数据排在最前面，其次是addBank，不可用数据排在最后
     */
    public static List<PaymentMethodItem> getLogicPayMethodList(List<PaymentMethodItem> data) {
        // Items failing any of the three skip checks are dropped before bucketing. The add-bank
        // test runs before the enable test, so an add-bank item lands in the middle even when
        // disabled. Each bucket keeps input order, and a null input gives an empty list. Example:
        // [A disabled, B enabled, AddBank, C enabled] becomes [B, C, AddBank, A].
        List<PaymentMethodItem> logicList = new ArrayList<>();

        List<PaymentMethodItem> validList = new ArrayList<>();
        List<PaymentMethodItem> addBankList = new ArrayList<>();
        List<PaymentMethodItem> invalidList = new ArrayList<>();
        if (data != null) {
            for (PaymentMethodItem bean : data) {
                if (!PaymentCheck.Judgement.isPaymentMethodUsableThisVersion(bean)) continue; //跳过该版本不支持的支付渠道
                if (Strategy.checkFilterFlexiOKC() && PaymentCheck.Judgement.isOKCardBean(bean)) continue; //跳过flexi场景下的okc渠道
                if (ConfigCenter.get().isDisableFlexiOpenAccount && PaymentCheck.Judgement.isOKCardBean(bean) && bean.accountId==null) continue; //跳过未开户的okc渠道
                if (PaymentCheck.Judgement.isAddBankCardBean(bean)) {
                    addBankList.add(bean);
                } else if (bean.enable) {
                    validList.add(bean);
                } else {
                    invalidList.add(bean);
                }
            }
        }
        logicList.addAll(validList);
        logicList.addAll(addBankList);
        logicList.addAll(invalidList);
        return logicList;
    }
}
