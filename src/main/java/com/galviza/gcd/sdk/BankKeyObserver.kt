/*
 * Rebuilds the bank side bar's letter-to-position index whenever the delegated bank list is
 * reassigned, then refreshes the page adapter so the list and the index match. Changing the list
 * in place triggers nothing; only assignment through the property does.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.view.SideBarView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class BankKeyObserver(
    defaultValue: ArrayList<BankInfo>,
    private val helper: BankListHelper,
    private val page: SelectBankPage
) : ObservableProperty<ArrayList<BankInfo>>(defaultValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ArrayList<BankInfo>,
        newValue: ArrayList<BankInfo>
    ) {
        // Cleared first so letters missing from the new list leave no stale positions. By the time
        // afterChange runs, netDankDataByKey already holds the new value.
        helper.page.findViewById<SideBarView>(R.id.gcd_side_bar).letterIndexMap.clear()

        val charCount =
            if (helper.page.mD.currentBanks.isNotEmpty()) 1 else 0  //只有收藏列表的话就被当作一个key来处理
        for (i in 0 until helper.netDankDataByKey.size) {
            val entity = helper.netDankDataByKey[i]
            if (i == 0) {
                helper.page.findViewById<SideBarView>(R.id.gcd_side_bar)
                    .letterIndexMap.put(entity.firstLetter(), charCount)
            } else {
                // Only the first entry of each run of equal first letters is indexed. With
                // favourites present, [Access, Apex, Bank] gives A→1 and B→3.
                if (!entity.firstLetterEq(helper.netDankDataByKey[i - 1])) {
                    helper.page.findViewById<SideBarView>(R.id.gcd_side_bar)
                        .letterIndexMap.put(entity.firstLetter(), i + charCount)
                }
            }
        }

        page.mAdapter.notifyDataSetChanged()
    }

}
