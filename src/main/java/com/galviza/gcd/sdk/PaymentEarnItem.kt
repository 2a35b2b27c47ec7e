/*
 * Holds a title and content pair; toString prints both fields.
 */
package com.galviza.gcd.sdk

data class PaymentEarnItem(val title: String?,val content: String?){

    override fun toString(): String {
        return "ModelPaymentEarnItem(title=$title, content=$content)"
    }
}
