/*
 * Cashier info payload pairing the calculation result for payment methods and coupons with the
 * list of payment methods.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public final class GetCashierInfoData {
    /**
     * 支付方式和优惠券信息
     */
    private CalcOfPaymentMethodResultBean calculationDto;

    /**
     * 支付方式信息
     */
    private List<PaymentMethodItem> paymentMethodList;

    public final CalcOfPaymentMethodResultBean getCalculationDto() {
        return calculationDto;
    }

    /**
     * Returns the stored list itself, which is null until set; edits through it change this
     * object.
     */
    public final List<PaymentMethodItem> getPaymentMethodList() {
        return paymentMethodList;
    }

    public final void setCalculationDto(CalcOfPaymentMethodResultBean calculationDto) {
        this.calculationDto = calculationDto;
    }

    public final void setPaymentMethodList(List<PaymentMethodItem> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }
}
