/*
 * Holds the cashier screen's payload and static helpers that filter, order, search and patch lists
 * of PaymentMethodListBean. Each helper classifies beans through PaymentCheck.Judgement2
 * predicates. getLogicPayMethodList drops beans ruled out by version, Strategy or ConfigCenter
 * flags, forces JalreVo beans enabled, and groups the rest. updateDiscount copies discountAmount
 * from a fresh list into matching beans of an older one, pairing them through getByBean. Some
 * lookups return the first match and others the last, and getAddBankBean and getOKCardBean need a
 * non-null list while the rest accept null.
 */
package com.galviza.gcd.sdk.http.resp;

import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Strategy;
import com.galviza.gcd.sdk.util.PaymentCheck;

import java.util.ArrayList;
import java.util.List;

/**
 *  收银台UI展示所需数据
 */
public class GetCashierInfoResp extends CommonResult{
    /**
     * Payload of the response; the static helpers never read it and take their list as an
     * argument.
     */
    public DataBean data;

    /** OK card 存在但还没有 accountId 时返回 true */
    public static boolean checkOKCardIsNotOpen(@Nullable List<PaymentMethodListBean> list) {
        // A null list means no OK card at all, so it is not reported as unopened.
        if (list == null) {
            return false;
        }
        String accountId = null;
        boolean hasOKCard = false;
        // The loop does not stop at a match, so with several OK card beans only the last one's
        // accountId decides: [OK "A", OK null] gives true, [OK null, OK "A"] gives false.
        for (PaymentMethodListBean bean : list) {
            if (PaymentCheck.Judgement2.isOKCardBean(bean)) {
                accountId = bean.accountId;
                hasOKCard = true;
            }
        }
        // An empty list leaves hasOKCard false and returns false.
        return hasOKCard && accountId == null;
    }

    /**
     * Returns the first add-bank bean or null; the list is iterated directly, so it must not be
     * null.
     */
    public static PaymentMethodListBean getAddBankBean(List<PaymentMethodListBean> list) {
        for (PaymentMethodListBean bean : list) {
            if (PaymentCheck.Judgement2.isAddBankCardBean(bean)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the first item that Judgement2.isEq pairs with bean, or null; updateDiscount uses it
     * to find an old bean's counterpart in the new list.
     */
    private static PaymentMethodListBean getByBean(List<PaymentMethodListBean> list, PaymentMethodListBean bean) {
        for (PaymentMethodListBean item : list) {
            if (PaymentCheck.Judgement2.isEq(bean, item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a new list, so the input is not modified; original order is kept and a null input
     * yields an empty list rather than null.
     */
    public static List<PaymentMethodListBean> getListExcludeAddBank(List<PaymentMethodListBean> list) {
        ArrayList<PaymentMethodListBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (PaymentMethodListBean bean : list) {
            if (!PaymentCheck.Judgement2.isAddBankCardBean(bean)) {
                result.add(bean);
            }
        }
        return result;
    }

    /** 排序: 可用的支付方式, 添加银行卡, 不可用的支付方式 */
    public static List<PaymentMethodListBean> getLogicPayMethodList(List<PaymentMethodListBean> list) {
        // Three buckets keep each bean's original relative order and are joined at the end.
        ArrayList<PaymentMethodListBean> result = new ArrayList<>();
        ArrayList<PaymentMethodListBean> enabledList = new ArrayList<>();
        ArrayList<PaymentMethodListBean> addBankList = new ArrayList<>();
        ArrayList<PaymentMethodListBean> disabledList = new ArrayList<>();
        if (list != null) {
            for (PaymentMethodListBean bean : list) {
                // A bean is skipped if it is unusable in this version, if it is any OK card while
                // Strategy.checkFilterFlexiOKC is on, or if it is an OK card with no accountId
                // while isDisableFlexiOpenAccount is set; skipped beans land in no bucket.
                if (!PaymentCheck.Judgement2.isPaymentMethodUsableThisVersion(bean)
                        || (Strategy.checkFilterFlexiOKC() && PaymentCheck.Judgement2.isOKCardBean(bean))
                        || (ConfigCenter.get().isDisableFlexiOpenAccount && PaymentCheck.Judgement2.isOKCardBean(bean)
                        && bean.accountId == null)) {
                    continue;
                }
                // This writes into the caller's bean. JalreVo is always shown as enabled, so it
                // lands in the first group unless it is also an add-bank bean.
                if (PaymentCheck.Judgement2.isJalreVoBean(bean)) {
                    bean.enable = true;
                }
                // The add-bank test runs before the enable test, so an add-bank bean always goes
                // to the middle bucket whatever its enable flag.
                if (PaymentCheck.Judgement2.isAddBankCardBean(bean)) {
                    addBankList.add(bean);
                    continue;
                }
                if (bean.enable) {
                    enabledList.add(bean);
                    continue;
                }
                disabledList.add(bean);
            }
        }
        // Example: [A disabled, B enabled, Add, C enabled] gives [B, C, Add, A]; a null list gives
        // an empty list.
        result.addAll(enabledList);
        result.addAll(addBankList);
        result.addAll(disabledList);
        return result;
    }

    /**
     * Returns the first OK card bean or null; the list must not be null.
     */
    public static PaymentMethodListBean getOKCardBean(List<PaymentMethodListBean> list) {
        for (PaymentMethodListBean bean : list) {
            if (PaymentCheck.Judgement2.isOKCardBean(bean)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the accountId of the last JalreVo bean, or null for a null list or when there is no
     * JalreVo bean.
     */
    public static String getJalreVoAccountId(List<PaymentMethodListBean> list) {
        String accountId = null;
        if (list == null) {
            return null;
        }
        for (PaymentMethodListBean bean : list) {
            if (PaymentCheck.Judgement2.isJalreVoBean(bean)) {
                accountId = bean.accountId;
            }
        }
        return accountId;
    }

    /**
     * Returns the last JalreVo bean, whereas getOKCardBean and getAddBankBean return the first
     * match.
     */
    public static PaymentMethodListBean getJalreVoBean(List<PaymentMethodListBean> list) {
        PaymentMethodListBean result = null;
        if (list == null) {
            return null;
        }
        for (PaymentMethodListBean bean : list) {
            if (PaymentCheck.Judgement2.isJalreVoBean(bean)) {
                result = bean;
            }
        }
        return result;
    }

    /** 返回最后一个相同对象的下标, 没有则返回 -1 */
    public static int index(List<PaymentMethodListBean> list, PaymentMethodListBean bean) {
        // Compares with == rather than equals or isEq, so a separate bean with the same fields is
        // not found; if the same object appears at 1 and 3 the result is 3.
        int index = -1;
        if (list != null && bean != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == bean) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * True only when some bean is enabled and is neither USSD nor pay-by-bank-transfer; a list
     * whose only enabled bean is USSD gives false, as do null and empty lists.
     */
    public static boolean isAvailable(List<PaymentMethodListBean> list) {
        if (list == null) {
            return false;
        }
        for (PaymentMethodListBean bean : list) {
            if (bean.enable && !PaymentCheck.Judgement2.isUSSDBean(bean)
                    && !PaymentCheck.Judgement2.isPayByBankTransferBean(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites only discountAmount on beans of list, in place; unmatched beans keep their old
     * value and beans found only in newList are ignored. Each bean rescans newList, so cost grows
     * with the product of both sizes.
     */
    public static void updateDiscount(List<PaymentMethodListBean> list, List<PaymentMethodListBean> newList) {
        if (list != null && newList != null) {
            for (PaymentMethodListBean bean : list) {
                PaymentMethodListBean byBean = getByBean(newList, bean);
                if (byBean != null) {
                    bean.discountAmount = byBean.discountAmount;
                }
            }
        }
    }

    /**
     * Cashier payload; paymentMethodList holds the kind of beans the static helpers above sort and
     * search.
     */
    public static class DataBean {

        public boolean applyOkCard;

        public List<PayUnableListBean> payUnable;
        public String okCardPromotionUrl;

        public List<PaymentMethodListBean> paymentMethodList;

        public CalculationDtoBean calculationDto;
        public LimitAmountRespBean limitAmountResp;
        public String detainmentContent;
    }

    /**
     * One payment method as the cashier shows it; enable is set on the client and
     * getLogicPayMethodList rewrites it for JalreVo beans.
     */
    public static class PaymentMethodListBean {
        public String acTips;
        public String bankCode;
        public String bankName;
        public String bankAccountNo;
        public String cardNo;
        public String cardType;
        public String cvv;
        public String expiryYear;
        public String expiryMonth;
        public String remark;
        public String token;
        public String memberId;
        public String tips;

        public int useNum;
        public int reUseable;
        public String addType;/** FROM_NET  用户在本SDK上主动绑卡; FROM_SYSTEM 系统检测到用户的风险，主动帮用户绑卡*/
        public boolean needSign;/** 是否需要签约 */
        /**
         * A null accountId on an OK card bean is what checkOKCardIsNotOpen and
         * getLogicPayMethodList read as not yet opened.
         */
        public String accountId;
        public int senderAccountType;

        public String countryCode;
        public long createTime;
        public long lastUpdateTime;
        public long payFee;
        public long payAmount;

        public int accountStatus;


        public long taxFee;
        public long availableBalance;/**   The available balance*/
        public long unclearedBalance;/** The uncleared balance*/
        public long reservedBalance;/** The reserved balance*/

        public String currency;/** The currency for balance*/

        public boolean recommendFlag;
        public boolean defaultMethodFlag;
        public int defaultPayFlag;
        /**
         * The only field that updateDiscount copies from a fresh list.
         */
        public long discountAmount;

        public String bankUrl;

        /** 内部增加字段 */
        public boolean enable;//UI显示的

        public boolean expiryFlag;

        public int payType;/* The virtual account, payment code and other payment types supported by the payment method */


        public GetUSSDBankListResp.DataBean ussd;/* ussd payment information */

        public CalculationDtoBean calculateBean;

        public boolean isCalculating;
    }

    public static class PayUnableListBean {
        public String acTips;
        public int senderAccountType;
    }

    public static class LimitAmountRespBean {
        public long maxAmount;
        public long minAmount;
    }

    public static class CalculationItemDtoBean {
        public long bonus;
        public long bonusAmount;
        public long couponAvailableCount;
        public long deductionPoint;
        public long deductionPointAmount;
        public long discountAmount;
        public boolean showAvailable;
    }

    /**
     * Fee, discount, coupon and points breakdown; the same type serves as calculationDto, as
     * calculateBean on a payment method, and as the payload of PreviewPayInfoResp.
     */
    public static class CalculationDtoBean {
        public long amount;
        public CalculationItemDtoBean availableItem;
        public String cacheKey;
        public String seqId;
        public String riskMsg;
        public long orderAmount;/** 订单原始金额 */
        public long payeeAmount;/** 实收金额,扣除费用后,对方实际收到的金额*/
        public long fee;/** 预计手续费 */
        public long totalAmount;/** 页面展示订单总额 */
		public long payAmount;/** 实际支付的金额 */
        public long discountAmount;/** 优惠总和 */

        ///CouponDiscountTariffDto
        public String shopName;
        public boolean useDiscount;/** 是否使用了折扣优惠*/
        public long discountAmountType;
        public String discountTariffName;

        ///CouponActivityDto
        public boolean hasCoupon;/** 是否有可用coupon */
        public boolean useCoupon;/** 是否可以使用coupon */
        public boolean showCoupon;/** 是否显示coupon信息 */
        public long couponId;/** 使用的couponId */
        public long couponAmount;/** 折扣金额 */
        public String couponType;/** FIX_DECREASE_AMOUNT 固定减免金额 RATE_DISCOUNT  折扣减免  EXPRESSION 自定义公式 */

        //PointsBackCountingResultDto
        public boolean usePoint;/** 是否使用了返点优惠*/
        public boolean useReturnPoint;
        public boolean useBonus;
        public long bonus;
        public long bonusAmount;
        public long coins;
        public long coinsAmount;
        public float coinsExchangeRate;
        public long deductionPoint;
        public long deductionPointAmount;
        public long pointsBackConversion;/** 返点换算比例 计算discountAmount字段用 */
        public long payerPointsBackCount;/** 付款方返点到账总数 */
        public long payeePointsBackCount;/** 收款方返点到账总数 */
        public long platformFee;/** 平台收取的费用,超出付款方收益的部分 */
        public long platformVat;
        public long payerDeductionPointsBackAmount;/** 付款方抵扣返点到账总数   */
        public long payerDeductionPointsBackCount;
        public long vat;/**增值税 */
        public long payeeVat;
        public long elevy;
        public long payStampDuty;
        public long receiveStampDuty;
        public long okcardFee;
        public long payeeFee;
        public String cashback;
        public long returnAmount;
        public long returnBonus;
        public long returnPoint;
        public boolean earlyRefundEnable;
        public String interestPenaltyFeeTips;

        //FeeTraiffCountingResultDto
        public int limitPayerAccountType;/**付款账户类型*/
        public int limitPayeeAccountType;/**收款账户类型*/
        public String zeroFeeTips;/** 零费率展示条件 */
        public int optimalChoice;
        public long feeTraiffId;/** 应用的费率ID */
        public String feeDetailMap;
        public FeeDetailListDtoBean feeDetail;

        //DeductionMoneyCountingResultDto
        public long payeeRebateAmount;
        public long payeeReturnAmount;
        public long payeeReturnPoint;/** 收款方自动回佣的点数金额*/
    }
}
