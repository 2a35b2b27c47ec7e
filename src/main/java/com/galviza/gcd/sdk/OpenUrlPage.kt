/*
 * Hosts a WebView page with a progress bar and a title bar whose back action opens the uncompleted
 * dialog. setupView looks up the views, and initData then enables JavaScript and attaches
 * PaystackWebClient and ProgressWebChromeClient; the latter drives the progress bar. Views found
 * by id are cached in titleBarCache, which is emptied when the view is destroyed or pending work
 * is cleared.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.galviza.gcd.sdk.ui.view.TitleBar
import java.util.LinkedHashMap

class OpenUrlPage : BasePage() {
    val titleBarCache: LinkedHashMap<Int, View> = LinkedHashMap()
    override fun getLayoutResId(): Int {
        return R.layout.gcd_verify_open_url_layout
    }

    var webView: WebView? = null
    var progressBar: ProgressBar? = null

    override fun setupView() {
        webView = mParentView?.findViewById(R.id.gcd_webview)
        progressBar = mParentView?.findViewById(R.id.gcd_progressbar)
        val titleBarView = findViewByIdCache(R.id.gcd_title_bar)
        val titleBar: TitleBar = titleBarView as TitleBar
        titleBar.setOnBackListener { navigateBack(this) }
    }

    override fun processLogic() {
    }

    override fun canVerify(): Boolean {
        return false
    }

    override fun canPay(): Boolean {
        return false
    }


    override fun initData() {
        // The !! throws if setupView found no progress bar. A max of 100 matches the percent
        // values that ProgressWebChromeClient writes.
        progressBar!!.max = 100
        webView?.requestFocus()
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = PaystackWebClient(this)
        webView?.webChromeClient = ProgressWebChromeClient(this)
    }

    /**
     * Only non-null lookups are cached, so a missing id is searched for again on each call.
     */
    private fun findViewByIdCache(id: Int): View? {
        var view: View? = titleBarCache[id]
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById(id)
                if (view != null) {
                    titleBarCache[id] = view
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleBarCache.clear()
    }

    override fun clearPending() {
        super.clearPending()
        titleBarCache.clear()
    }

    companion object {
        fun navigateBack(page: OpenUrlPage) {
            page.showUncompletedDialog()
        }

        const val DEFAULT_MODE = 0
    }
}
