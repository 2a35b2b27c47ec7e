/*
 * Shows the about screen, with the app's version in two formats and rows for the terms page, the
 * policy page and an update check. The terms and policy rows open their pages in a web activity. A
 * tap on the version row asks the view model to fetch update info. The reply comes back through
 * the LiveData observed in observeData, and a successful reply opens the update dialog.
 */
package com.drarelia.module_me.setting.about

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.common.ui.BaseActivity
import com.drarelia.base.utils.setOnClick
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.web.activity.UWNCWebActivity
import dagger.hilt.android.AndroidEntryPoint
import observer.ResultObserver
import update.AppUpdateDialog
import viewbinding.MeAboutUsBinding
import com.drarelia.base.net.WebUrls

@AndroidEntryPoint
@Route(path = "/me/setting_about", name = "关于")
class MeAboutUsActivity : Hilt_MeAboutUsActivity<MeAboutUsBinding, MeAboutUsViewModel>() {

    override val viewModel: MeAboutUsViewModel by viewModels()

    /**
     * Reads versionName from the package manager for this app's own package. With isDebug true it
     * adds the fixed number in parentheses, so a versionName of "1.2.0" gives "V1.2.0(18)".
     * Otherwise it gives "V1.2.0".
     */
    fun getVersionText(isDebug: Boolean): String {
        val sb = StringBuffer()
        sb.append("V")
        val info = packageManager.getPackageInfo(packageName, 0)
        if (isDebug) {
            sb.append(info.versionName).append("(").append(18).append(")")
        } else {
            sb.append(info.versionName)
        }
        return sb.toString()
    }

    fun onAfterInit() {}

    override fun MeAboutUsBinding.initView() {
        // The header text uses the form with the number in parentheses, and the version row shows
        // the plain form.
        val appVersionText = getVersionText(true)
        tvAppVersion.text = appVersionText
        sivAppVersion.setRightText(getVersionText(false))
        sivAppVersion.setOnClick { onVersionClick(it) }
        sivTermUser.setOnClick { onTermsClick(it) }
        sivPolicy.setOnClick { onPolicyClick(it) }
    }

    private fun onVersionClick(v: View) {
        viewModel.fetchAppUpdateInfo()
    }

    private fun onTermsClick(v: View) {
        UWNCWebActivity.start(this, WebUrls.termsUrl())
    }

    private fun onPolicyClick(v: View) {
        UWNCWebActivity.start(this, WebUrls.policyUrl())
    }

    override fun observeData() {
        // The observer is bound to this activity's lifecycle, so replies that arrive after it is
        // destroyed are not delivered.
        viewModel.appUpdateInfoLiveData.observe(this, object : ResultObserver<AppUpdateInfo>() {

            // The base observer sorts the reply; a successful one opens the update dialog, which
            // says so when the app is up to date.
            override fun onSuccess(data: AppUpdateInfo?) {
                super.onSuccess(data)
                AppUpdateDialog.show(data, supportFragmentManager, true)
            }
        })
    }
}
