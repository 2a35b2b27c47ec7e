/*
 * Shows a bank row's letter header only on the first data row or when the previous bank's first
 * letter differs.
 */
package com.galviza.gcd.sdk

import android.widget.TextView

import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible

class BankLetterUpdater(
    val letterView: TextView,
    val position: Int,
    val dataStartIndex: Int,
    val info: BankInfo,
    val page: SelectBankPage
) : () -> Unit {

    override fun invoke() {
        letterView.gone()
        // Position minus dataStartIndex minus 1 is the previous data item, e.g. position 4 with
        // dataStartIndex 1 checks index 2.
        if (position != dataStartIndex
            && info.firstLetterEq(page.mD.netDankDataByKey[position - dataStartIndex - 1])
        ) return

        letterView.visible()
        letterView.text = info.firstLetter()
    }

}
