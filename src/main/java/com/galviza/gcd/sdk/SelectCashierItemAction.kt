/*
 * Acts as a selection callback that stores the chosen cashier item in
 * PolymerizationActivity.cashierRespItem, replacing any earlier choice.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.resp.CashierResp
import com.galviza.gcd.sdk.ui._page.v2.PolymerizationActivity

class SelectCashierItemAction (private val activity: PolymerizationActivity): (CashierResp.CashierRespItem) -> Unit {
    override fun invoke(item: CashierResp.CashierRespItem) {
        activity.cashierRespItem = item
    }

}
