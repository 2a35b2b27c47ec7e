/*
 * Receives the bank list request's callbacks for the bank selection page, hands results to
 * BankListHelper and caches successful responses as JSON.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.QueryBankListResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.SdkSpUtil
import com.galviza.gcd.sdk.util.ToastUtils

internal class BankListListener(
    private val bankListHelper: BankListHelper,
    private val page: SelectBankPage
) : Api.Listener<QueryBankListResp> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun success(resp: QueryBankListResp) {
        bankListHelper.onBankListLoaded(resp)
        // Only successful responses are cached, so a failed reply never overwrites a list already
        // stored under TRANSFER_BANK_LIST. The helper hides the loader in both cases.
        if (resp.isSuccess) {
            SdkSpUtil.put(
                "TRANSFER_BANK_LIST", GsonUtil.toJson(resp)
            )
        }
    }

    override fun fail(msg: String) {
        // The helper is not called here, so the bank lists keep their previous contents.
        page.hideLoading()
        ToastUtils.showLong(msg)
    }
}
