package com.drarelia.module_me.setting.about

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.base.mvvm.BaseActivity
import com.drarelia.base.utils.setOnClick
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.web.activity.UWNCWebActivity
import dagger.hilt.android.AndroidEntryPoint
import observer.ResultObserver
import update.UpdateDialogs
import viewbinding.MeAboutUsBinding
import webconfig.WebUrls

@AndroidEntryPoint
@Route(path = "/me/setting_about", name = "关于")
class MeAboutUsActivity : BaseActivity<MeAboutUsBinding, MeAboutUsViewModel>() {

    override val viewModel: MeAboutUsViewModel by viewModels()

    /**
     * Builds the version label: "V" plus versionName, with a fixed number in parentheses when
     * isDebug is true. For example, versionName 1.2.0 gives "V1.2.0(18)" or "V1.2.0".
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

    override fun onAfterInit() {}

    override fun MeAboutUsBinding.initView() {
        // The header shows the longer form with the number, while the version row shows only V
        // plus versionName.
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

    override fun initObserver() {
        viewModel.appUpdateInfoLiveData.observe(this, object : ResultObserver<AppUpdateInfo>() {

            // The base observer handles the response first, then every posted response opens the
            // update dialog.
            override fun onChanged(updateInfo: AppUpdateInfo?) {
                super.onChanged(updateInfo)
                UpdateDialogs.show(updateInfo, supportFragmentManager, true)
            }
        })
    }
}
