/*
 * Builds an intent for ResultPage that carries the payment method item as JSON under
 * PAY_METHOD_ITEM and the method description under methodDesc.
 */
package com.galviza.gcd.sdk

import android.content.Context
import android.content.Intent

import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.util.GsonUtil

class ResultPageCompanion {
    /**
     * item and methodDesc default to null, so callers may pass only the context and bean.
     */
    fun startResultPage(context: Context?, bean: PayRespDataBean, item: PaymentMethodItem? = null, methodDesc: String? = null) {
        val intent = Intent(context, ResultPage::class.java)
        intent.putExtra("PAY_METHOD_ITEM", GsonUtil.toJson(item))
        intent.putExtra("methodDesc", methodDesc)
        context?.startActivity(intent)
    }
}
