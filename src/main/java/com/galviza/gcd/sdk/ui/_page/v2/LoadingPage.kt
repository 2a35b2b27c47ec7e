/*
 * Shows a loading state while the pay token's configuration is queried. It then either opens the
 * host app through a deep link or routes to an SDK page chosen from the stored tokens and phone.
 * toApp drops to toSdk whenever starting the link throws.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.galviza.gcd.sdk.LoadingCancelListener
import com.galviza.gcd.sdk.QueryConfigCallback
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.PageRouteUtil
import com.galviza.gcd.sdk.util.SdkUtils

/*
 *   用于检查登陆授权过程,返回到App的授权页面
 *
 * */
class LoadingPage : BaseStyleActivity() {
    override fun layoutId(): Int {
        return R.layout.gcd_activity_authorized
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate, so the base class already sees the flag during its own
        // creation.
        setPushStack(false)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The cancel listener is attached before queryConfig shows the loading dialog.
        loadingDialog.cancelListener = LoadingCancelListener(this)
        queryConfig()
    }

    private fun queryConfig() {
        showLoading()
        HttpV2Api.queryConfig(ConfigCenter.get().payToken, QueryConfigCallback(this))
    }

    fun toApp() {
        try {
            val url = "exampleapp://merchant/payment?token=${ConfigCenter.get().payToken}"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                // The intent is started from the application context, which is not an activity and
                // so requires FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            SdkUtils.getApp().startActivity(intent)
        } catch (e: Exception) {
            toSdk()
        }
    }

    fun toSdk() {
        // A non-null accessToken wins. Otherwise both accessTokenV2 and phone must be non-empty to
        // launch directly. If either is empty, the login page opens with the stored phone.
        if (ConfigCenter.get().accessToken != null) {
            PageRouteUtil.launch(7)
        } else {
            if (!TextUtils.isEmpty(ConfigCenter.get().accessTokenV2) && !TextUtils.isEmpty(ConfigCenter.get().phone)) {
                PageRouteUtil.launch(1)
            } else {
                PageRouteUtil.jumpToLoginPage(SdkUtils.getApp(), 1, ConfigCenter.get().phone)
            }
        }
    }
}
