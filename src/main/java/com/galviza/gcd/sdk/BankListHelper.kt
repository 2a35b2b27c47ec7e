/*
 * Holds the bank lists for the bank selection page and fills them from a loaded response.
 * Favourites are picked out, and assigning netBankData passes through NetBankDataObserver into
 * netDankDataByKey, whose BankKeyObserver rebuilds the side bar index and refreshes the adapter.
 * currentBanks and hotBankDataByKey start as the same list object as starBanks. Clearing or
 * filling starBanks therefore shows through them until they are reassigned.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.http.resp.QueryBankListResp
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import java.util.Locale

/**
 * 数据处理提取
 */
internal class BankListHelper(val page: SelectBankPage) {

    val starBanks = arrayListOf<BankInfo>()
    var currentBanks: ArrayList<BankInfo> = starBanks

    /**
     * The favourites matching the search text; BankSearchWatcher replaces it, and it starts as
     * the favourites themselves.
     */
    var hotBankDataByKey: ArrayList<BankInfo> = starBanks

    private val netDankDataByKeyProp = BankKeyObserver(arrayListOf(), this, page)
    var netDankDataByKey by netDankDataByKeyProp

    private val netBankDataProp: NetBankDataObserver = NetBankDataObserver(arrayListOf(), this)
    var netBankData by netBankDataProp

    fun onBankListLoaded(listResp: QueryBankListResp?) {
        // The loader is hidden before the checks. A null or unsuccessful response only dismisses
        // it and leaves every list unchanged.
        page.hideLoading()
        (listResp?.takeIf {
            it.isSuccess
        })?.data?.run {
            starBanks.clear()
            for (item in this) {
                if ("★" == item.indexType) {
                    starBanks.add(item)
                }
            }

            // The response data is copied into a new list, and assigning that list starts the
            // observer chain that ends in the side bar and adapter refresh.
            netBankData = ArrayList(this)
        }
    }


    companion object {
        fun filterBanksByName(
            origin: ArrayList<BankInfo>,
            key: String
        ): ArrayList<BankInfo> {
            // An empty key returns the same list instance, not a copy. Otherwise matching is a
            // case-insensitive substring test on bankName, so key "ac" keeps "Access Bank" and
            // entries with a null name are dropped.
            if (TextUtils.isEmpty(key)) {
                return origin
            }
            val filterDateList = ArrayList<BankInfo>()
            for (sortModel in origin) {
                if (sortModel.bankName?.uppercase(Locale.ROOT)
                        ?.contains(key.uppercase(Locale.ROOT)) == true
                )
                    filterDateList.add(sortModel)
            }
            return filterDateList
        }
    }


}
