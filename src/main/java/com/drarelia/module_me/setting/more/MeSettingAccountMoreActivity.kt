package com.drarelia.module_me.setting.more

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.base.utils.ClickUtils
import com.drarelia.common.base.ComMediaTitleActivity
import com.drarelia.common.web.activity.UWNCWebActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import databinding.MeSettingAccountMoreBinding
import web.WebUrls

@Route(path = "/me/setting_account_more", name = "设置账号更多")
@AndroidEntryPoint
class MeSettingAccountMoreActivity : ComMediaTitleActivity<MeSettingAccountMoreBinding, MeSettingAccountMoreViewModel>() {
    private val viewModel: MeSettingAccountMoreViewModel by viewModels()

    override fun observeEvents() {
        // Closes this screen whenever a "login_out" event is posted; observing with this activity
        // as owner removes the observer when the activity is destroyed.
        LiveEventBus.get("login_out", String::class.java).observe(this) {
            finish()
        }
    }

    override fun MeSettingAccountMoreBinding.initViews() {
        ClickUtils.setClickListener(sivDelete) {
            // The account deletion page opens in the in-app web activity.
            UWNCWebActivity.start(this@MeSettingAccountMoreActivity, WebUrls.getAccountDeletionUrl())
        }
    }

    override fun onLayoutReady() {
    }
}
