/*
 * Polls and shows the payment result on ResultPage. queryPaymentResult builds a query from the
 * stored order number and pay token and sends it with a new listener; on success the listener
 * fills the page and, while the order is pending, schedules another query five seconds later
 * through the page's tick handler, so polling repeats until a final state. Loading and error
 * toasts appear only on the first query, before any result is stored.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.ui.base.show
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.CashierDeskItemView
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

class PayResultListener(
        val showLoading: Boolean,
        val resultPage: ResultPage,
        val presenter: ResultPageHolder
) : Api.Listener<PayResp> {
    companion object {

        fun queryPaymentResult(presenter: ResultPageHolder, resultPage: ResultPage) {
            // The second and later polls find mPayResult set, so they run without spinner or
            // toasts.
            val showLoading = resultPage.mPayResult == null
            //查询支付结果
            val req = QueryPaymentResultV2Req()
            req.orderNo = ConfigCenter.get().orderNo
            req.payToken = ConfigCenter.get().payToken
            if (showLoading) {
                // The listener is given presenter.resultPage, so it hides the spinner on the same
                // page it was shown on; the resultPage argument only drives the first-query check.
                presenter.resultPage.showLoading()
            }
            HttpV2Api.queryPaymentResult(req, PayResultListener(showLoading,
                    presenter.resultPage, presenter))
        }
    }

    override fun cancel(request: Request<*>, c: Cancelable) {
        resultPage.addCancelable(request, c)
    }

    override fun fail(failMsg: String) {
        // A failed silent poll shows nothing and schedules no further query, so polling stops
        // there.
        if (showLoading) {
            resultPage.hideLoading()
            ToastUtils.showLong(failMsg)
        }
    }

    override fun success(resp: PayResp) {
        if (showLoading) {
            resultPage.hideLoading()
        }
        if (resp.isSuccess()) {
            // The first successful answer reveals the content and confirm button; the result is
            // stored before updateStatus so the status reads the new result code.
            if (resultPage.mPayResult == null) {
                resultPage.mPayResult = resp.data
                //首次显示
                resultPage.findViewById<ConstraintLayout>(R.id.gcd_content).visible()
                resultPage.findViewById<PpButton>(R.id.gcd_confirm).visible()
                resultPage.mU.updateStatus()
                resultPage.mU.bindConfirmButton()
            }
            // Every later answer replaces the stored result.
            resultPage.mPayResult = resp.data


            if (resultPage.mPayResult?.isPayOrderPending() == true) {
                // 5秒 进行一次查询
                resultPage.mTick?.mHandler?.postDelayed({
                    queryPaymentResult(presenter, resultPage)
                }, 5000L)

            } else {
                // A settled state stops the tick and redraws the status for the final result code.
                resultPage.mTick?.clear()
                resultPage.mU.updateStatus()
            }

            resultPage.mU.apply {

                resultPage.mOrderAmountV?.visible()
                resultPage.mOrderAmountV?.modeOneHelper?.setValue(
                    AmountUtil.getAmountWithCurrency(ConfigCenter.get().orderAmount))


                // Each detail row is shown only when its value is non-empty; the completion time
                // only when its timestamp is above zero.
                resultPage.mPayResult?.let { result ->
                    with(resultPage) {
                        mMoneyTx?.text = AmountUtil.getAmountWithCurrency(result.payAmount)
                        mMerchantV?.show(!TextUtils.isEmpty(result.merchantName))
                        mMerchantV?.modeOneHelper?.setValue(result.merchantName)
                        mGoodsNameV?.show(!TextUtils.isEmpty(result.goodsName))
                        mGoodsNameV?.modeOneHelper?.setValue(result.goodsName)
                        mReferenceNumV?.show(!TextUtils.isEmpty(result.orderId))
                        mReferenceNumV?.setMode(4)
                        mReferenceNumV?.modeFourHelper?.setValue(result.orderId)

                        mTransactionId?.show(!TextUtils.isEmpty(result.orderNo))
                        mTransactionId?.setMode(4)
                        mTransactionId?.modeFourHelper?.setValue(result.orderNo)
                        findViewById<CashierDeskItemView>(R.id.gcd_complete_time).show(result.completedDate > 0)
                        findViewById<CashierDeskItemView>(R.id.gcd_complete_time).modeOneHelper?.setValue(
                            StringUtil.getDateFormatAbsolute(result.completedDate))
                    }
                }

                // 显示支付方式
                if (!TextUtils.isEmpty(resultPage.mPaymentMethodDesc)) {
                    // A ready description takes precedence over one built from mPaymentMethodItem;
                    // if both are missing the row keeps its current visibility.
                    resultPage.mPaymentMethodV?.show(true)
                    resultPage.mPaymentMethodV?.modeOneHelper?.setValue(resultPage.mPaymentMethodDesc)
                } else if (resultPage.mPaymentMethodItem != null) {
                    resultPage.mPaymentMethodV?.show(resultPage.mPaymentMethodItem != null)
                    resultPage.mPaymentMethodV?.modeOneHelper?.setValue(
                        StringUtil.getPaymentMethodDesc(resultPage.mPaymentMethodItem))
                }
            }

        } else {
            // A rejected response toasts only on the first query; during polling it ends the loop
            // without a message.
            if (showLoading) {
                ToastUtils.showLong(resp.respMsg)
            }
        }
    }
}
