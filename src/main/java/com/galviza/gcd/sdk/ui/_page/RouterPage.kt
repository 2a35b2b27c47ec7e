/*
 * Invisible routing activity: it has no layout and a transparent, undimmed window, and it picks
 * the next step from ConfigCenter. A suspended account only gets the frozen-account dialog.
 * Otherwise, page 1 verifies the prepay code, page 2 requests a token for the configured user, and
 * page 3 builds the web navigator mW. The callbacks for pages 1 and 2 receive the page reference
 * from mD.
 */
package com.galviza.gcd.sdk.ui._page

import android.content.pm.ActivityInfo
import android.os.Build
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.FrozenAccountDialogHelper
import com.galviza.gcd.sdk.PrepayVerifyCallback
import com.galviza.gcd.sdk.RouterPageHolder
import com.galviza.gcd.sdk.RouterPageProvider
import com.galviza.gcd.sdk.RouterPageViewModelProvider
import com.galviza.gcd.sdk.RouterPresenterLambda
import com.galviza.gcd.sdk.TokenRequestCallback
import com.galviza.gcd.sdk.WebPageNavigator
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpApi
import com.galviza.gcd.sdk.http.req.GetTokenReq
import com.galviza.gcd.sdk.http.req.PrepayVerifyReq
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.StringUtil

class RouterPage : BaseStyleActivity() {

    private val mU: FrozenAccountDialogHelper by lazy(RouterPageProvider(this))
    private val mD: RouterPageHolder by lazy(RouterPresenterLambda(this))
    internal val mW: WebPageNavigator by lazy(RouterPageViewModelProvider(this))

    override fun orientation() {
        // Portrait is requested on every Android version except 8.0 (O), and only when the
        // orientation is not already portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun initView() {
        // Zero dim plus a transparent background keep the screen underneath visible while routing
        // runs.
        window.setDimAmount(0f)
        window.setBackgroundDrawableResource(R.color.gcd_transparent)
    }

    override fun layoutId(): Int {
        // Returns 0 instead of a layout resource, so no content layout is named for this page.
        return 0
    }

    override fun process() {
        // The suspend check runs first, so a suspended account never reaches any of the page
        // branches.
        if (ConfigCenter.get().isSuspend) {
            mU.showFrozenAccountDialog()
            return
        }

        // Any page value other than 1, 2 or 3 matches no branch, and process ends with nothing
        // started.
        when (ConfigCenter.get().page) {
            1 -> {
                val md = mD
                val prepayCode: String = ConfigCenter.get().prepayCode
                val req = PrepayVerifyReq()
                req.prepayCode = prepayCode
                HttpApi.prepayVerify(req, PrepayVerifyCallback(md.routerPage))
            }
            2 -> {
                val md = mD
                val req = GetTokenReq()
                val bean = GetTokenReq.Bean()
                bean.userId = ConfigCenter.get().userId
                // The phone is passed through StringUtil.getPhoneWithCode before it is put into
                // the request.
                bean.phone = StringUtil.getPhoneWithCode(ConfigCenter.get().phone)
                bean.memberId = ConfigCenter.get().memberId
                // The user fields travel as one JSON string in bizInfo, not as separate request
                // fields.
                req.bizInfo = GsonUtil.toJson(bean)
                HttpApi.getToken(req, TokenRequestCallback(md.routerPage))
            }
            3 -> {
                // Only initializes the lazy mW helper
                mW
            }
        }
    }
}
