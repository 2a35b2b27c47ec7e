/*
 * Watches the payment web view and starts BasePage.verifyPayment for the host page once the
 * Paystack close page finishes loading.
 */
package com.galviza.gcd.sdk

import android.webkit.WebView
import android.webkit.WebViewClient

class PaystackWebClient(val host: OpenUrlPage) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if ("https://standard.paystack.co/close" == url) {
            BasePage.verifyPayment(host, 5, "")
        }
    }
}
