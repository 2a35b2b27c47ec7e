/*
 * Shows the loading dialog and sends the stored access token in a convert-token request as soon as
 * the view is set up. The reply is handled by ConvertTokenListener, and cancelling the dialog is
 * handled by AuthorizedLoadingCancelListener, both built from this activity.
 */
package com.galviza.gcd.sdk.ui._page

import com.galviza.gcd.sdk.ConvertTokenListener
import com.galviza.gcd.sdk.AuthorizedLoadingCancelListener
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.ConvertTokenReq
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity

class AuthorizedActivity : BaseStyleActivity() {

    override fun initView() {
        // The cancel listener is attached before convertToken runs, so it is in place for the
        // whole request.
        loadingDialog.cancelListener = AuthorizedLoadingCancelListener(this)
        convertToken()
    }

    private fun convertToken() {
        showLoading()

        val bean = ConvertTokenReq()
        bean.accessToken = ConfigCenter.get().accessToken
        HttpV2Api.convertToken(bean, ConvertTokenListener(this))
    }

    override fun layoutId(): Int {
        return R.layout.gcd_activity_authorized
    }
}
