/*
 * Opens the web page from the router page and then closes the other activities. It builds the URL
 * from Constants.H5_URL, the given token, the configured country and login type, and a stored
 * PP_TOKEN. After starting WebPage, it walks a reversed copy of the activity stack and finishes
 * every activity that is not a WebPage.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.config.Constants
import com.galviza.gcd.sdk.ui._page.RouterPage
import com.galviza.gcd.sdk.ui._page.WebPage
import com.galviza.gcd.sdk.ui.base.m
import com.galviza.gcd.sdk.util.SdkSpUtil
import java.util.ArrayList
import java.util.Collections

class WebPageNavigator(routerPage: RouterPage) {
    val page: RouterPage
    fun openWebPage(token: String) {
        val intent = Intent(page.m, WebPage::class.java)
        val country = ConfigCenter.get().country
        // Uses an empty string when no PP_TOKEN is stored.
        val ppToken = SdkSpUtil.get("PP_TOKEN", "")
        val loginType = ConfigCenter.get().loginType
        // The arguments are positional: the base URL first, then token, countryCode, ppToken and
        // loginType in order.
        val url = String.format(
            "%1\$s?token=%2\$s&countryCode=%3\$s&ppToken=%4\$s&loginType=%5\$s",
            Constants.H5_URL,
            token,
            country,
            ppToken,
            loginType
        )
        intent.putExtra("URL", url)
        // Started before the cleanup, so a WebPage is being launched while the router page is
        // finished.
        page.startActivity(intent)
        // Close every open page except the web page
        val stack = ActivityStack.getInstance()
        // Iterates over a copy, so iterator.remove and finishing activities do not change the list
        // being walked.
        val list = ArrayList(stack.activities)
        Collections.reverse(list)
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.javaClass != WebPage::class.java) {
                iterator.remove()
                activity.finish()
            }
        }
    }

    init {
        page = routerPage
    }
}
