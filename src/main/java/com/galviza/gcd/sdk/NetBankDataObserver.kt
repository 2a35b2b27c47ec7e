/*
 * Forwards every assignment of netBankData to netDankDataByKey, so both hold the same list object
 * and BankKeyObserver rebuilds the side bar index.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.resp.BankInfo
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class NetBankDataObserver(
    defaultValue: ArrayList<BankInfo>,
    private val helper: BankListHelper
) : ObservableProperty<ArrayList<BankInfo>>(defaultValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: java.util.ArrayList<BankInfo>,
        newValue: java.util.ArrayList<BankInfo>
    ) {
        helper.netDankDataByKey = newValue
    }
}
