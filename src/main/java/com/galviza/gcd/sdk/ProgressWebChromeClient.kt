/*
 * Mirrors WebView load progress onto the page's progress bar. At 100 the bar is hidden; any other
 * value shows the bar and sets it to that value.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient(val webPage: OpenUrlPage) :
    WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) {
            //页面加载完成,进度条消失
            webPage.progressBar?.visibility = View.GONE
        } else {
            //页面加载未完成，进度条可是，进度字段更新
            webPage.progressBar?.visibility = View.VISIBLE
            webPage.progressBar?.progress = newProgress
        }
    }
}
