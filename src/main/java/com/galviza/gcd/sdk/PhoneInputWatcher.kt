package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Keeps inputPhone free of spaces and tells the page after each change.
 */
internal class PhoneInputWatcher(private val owner: LoginInputState,var
page: LoginV2Page) :
    ObservableProperty<String>("") {

    override fun afterChange(p: KProperty<*>, old: String, new: String) {
        if (owner.inputPhone.contains(" ")){
            // This assignment re-enters afterChange. The stripped value has no space, so the
            // nesting stops after one level, and updateNextState runs once for the nested call
            // and once here.
            owner.inputPhone =owner.inputPhone.replace(" ","")
        }
        page.mU.updateNextState()
    }
}
