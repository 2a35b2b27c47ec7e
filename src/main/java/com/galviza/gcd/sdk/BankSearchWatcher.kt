/*
 * Debounces typing in the bank search field: each edit schedules a search 300 ms later, and only
 * the last edit's search filters both bank lists by the typed name.
 */
package com.galviza.gcd.sdk

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.galviza.gcd.sdk.ui._page.SelectBankPage

class BankSearchWatcher(val page: SelectBankPage) : TextWatcher {
    // Bumped on each edit so only the latest delayed search is applied
    var version = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        version++
        val tmp = s.toString()
        // Example: typing "a" then "b" within 300 ms gives versions 1 and 2, so the callback
        // holding 1 finds 2 and does nothing, while the one holding 2 filters by "ab".
        val finalV = version
        page.findViewById<AppCompatEditText>(R.id.gcd_search_et).postDelayed({
            refreshSearch(finalV, this, page, tmp)
        }, 300)
    }

    companion object {
        fun refreshSearch(finalV: Int, bankSearchWatcher: BankSearchWatcher, page: SelectBankPage, tmp: String) {
            if (finalV == bankSearchWatcher.version) {
                page.mD.hotBankDataByKey = BankListHelper.filterBanksByName(page.mD.starBanks, tmp)
                page.mD.netDankDataByKey = BankListHelper.filterBanksByName(page.mD.netBankData, tmp)
                // Reset once a search is applied, so the next edit counts from 1 again.
                bankSearchWatcher.version = 0
            }
        }
    }
}
