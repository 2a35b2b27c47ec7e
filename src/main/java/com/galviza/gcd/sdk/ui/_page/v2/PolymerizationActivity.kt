package com.galviza.gcd.sdk.ui._page.v2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.CashierListCallback
import com.galviza.gcd.sdk.PayByBankTransferCallback
import com.galviza.gcd.sdk.PayCodeCallback
import com.galviza.gcd.sdk.PaymentMethodAdapter2
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.SelectCashierItemAction
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.PayBankTransferOrderReq
import com.galviza.gcd.sdk.http.req.PayCodeOrderReq
import com.galviza.gcd.sdk.http.resp.CashierResp
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.PageRouteUtil
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * Cashier list of the merchant's payment methods (wallet, pay code, bank transfer). The chosen
 * method starts its own flow when the user confirms.
 */
class PolymerizationActivity : BaseStyleActivity() {
    val list = ArrayList<CashierResp.CashierRespItem>()
    var polymerizationPaymentAdapter: RecyclerView.Adapter<*>? = null
    var cashierRespItem: CashierResp.CashierRespItem? = null

    override fun layoutId(): Int = R.layout.gcd_activity_polymerization

    override fun initView() {
        val adapter = PaymentMethodAdapter2(list, SelectCashierItemAction(this))
        polymerizationPaymentAdapter = adapter
        findViewById<RecyclerView>(R.id.gcd_list)?.apply {
            layoutManager = LinearLayoutManager(this@PolymerizationActivity)
            this.adapter = adapter
        }
        findViewById<View>(R.id.gcd_confirm)?.setOnClickListener { payWithSelected() }
    }

    override fun process() {
        showLoading()
        HttpV2Api.queryPolymerCashierPageConfigCmd(CashierListCallback(this))
    }

    private fun payWithSelected() {
        val item = cashierRespItem ?: return
        when (item.paymentType) {
            "PALMAY_WALLET" -> {
                PageRouteUtil.launch(8)
                finish()
            }
            "PALMAY_CODE" -> {
                showLoading()
                val req = PayCodeOrderReq()
                req.orderNo = ConfigCenter.get().orderNo
                req.payToken = ConfigCenter.get().payToken
                HttpV2Api.payCodeOrder(req, PayCodeCallback(this))
            }
            "BANK_TRANSFER" -> {
                showLoading()
                val req = PayBankTransferOrderReq()
                req.orderNo = ConfigCenter.get().orderNo
                req.payToken = ConfigCenter.get().payToken
                HttpV2Api.payBankTransferOrder(req, PayByBankTransferCallback(this))
            }
        }
    }

    /**
     * Shows the server's message; the page stays open.
     */
    fun showErrorDialog(result: CommonResult) {
        ToastUtils.showLong(result.respMsg)
    }
}
