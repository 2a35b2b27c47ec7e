/*
 * Shows a row's divider only when the next bank in the list starts with the same first letter, so
 * the last row of each letter group has no divider.
 */
package com.galviza.gcd.sdk

import android.view.View

import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible

class BankDividerUpdater(
    val position: Int,
    val adapter: BankListAdapter,
    val divider: View,
    val info: BankInfo,
    val page: SelectBankPage,
    val dataStartIndex: Int
) : () -> Unit {

    override fun invoke() {
        if (position == adapter.getItemCount() - 1
            || !info.firstLetterEq(page.mD.netDankDataByKey[position - dataStartIndex + 1])
        ) {
            divider.gone()
        } else {
            divider.visible()
        }
    }

}
