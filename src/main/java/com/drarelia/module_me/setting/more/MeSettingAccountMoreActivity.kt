/*
 * Screen, registered under a router path, that finishes when a "login_out" event arrives on the
 * event bus, and that opens the web screen at the account deletion address when the delete row is
 * tapped. The view model comes from the activity's viewModels delegate.
 */
package com.drarelia.module_me.setting.more

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.base.utils.ClickUtils
import com.drarelia.common.ui.BaseActivity
import com.drarelia.common.web.activity.UWNCWebActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import databinding.MeSettingAccountMoreBinding
import com.drarelia.base.net.WebUrls

@Route(path = "/me/setting_account_more", name = "设置账号更多")
@AndroidEntryPoint
class MeSettingAccountMoreActivity : BaseActivity<MeSettingAccountMoreBinding, MeSettingAccountMoreViewModel>() {
    override val viewModel: MeSettingAccountMoreViewModel by viewModels()

    override fun observeData() {
        // The activity is the lifecycle owner here, so the subscription lasts only while this
        // screen is alive. Any String posted under this key closes it.
        LiveEventBus.get("login_out", String::class.java).observe(this) {
            finish()
        }
    }

    override fun MeSettingAccountMoreBinding.initView() {
        ClickUtils.setClickListener(sivDelete) {
            UWNCWebActivity.start(this@MeSettingAccountMoreActivity, WebUrls.getAccountDeletionUrl())
        }
    }

    fun onLayoutReady() {
    }
}
