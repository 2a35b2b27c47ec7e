package com.drarelia.base.net

/**
 * The web pages the app opens in its web activity, on the site of HostConfig.h5BaseUrl: the terms
 * of use (/eula), the privacy policy (/privacy-policy) and the in-app account deletion page.
 */
object WebUrls {
    private fun site(): String = HostConfig.h5BaseUrl.trimEnd('/')

    @JvmStatic
    fun termsUrl(): String = site() + "/eula"

    @JvmStatic
    fun policyUrl(): String = site() + "/privacy-policy"

    @JvmStatic
    fun privacyPolicyUrl(): String = policyUrl()

    @JvmStatic
    fun getAccountDeletionUrl(): String = site() + "?bp_wvt=1&bp_noc=1#/LiveDeleteAccount"
}
