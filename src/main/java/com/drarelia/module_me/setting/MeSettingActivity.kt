/*
 * Drives the settings screen: it shows login state, cache size and app version, and sends each
 * row's click to its handler. `initView` fills the labels and wires the clicks. `observeData`
 * subscribes to login and logout events and to the view model's update result. The update check
 * goes from `onUpdateClick` to `fetchAppUpdateInfo`, which posts to `appUpdateInfo`. The observer
 * here then shows `AppUpdateDialog`. Clearing the cache deletes `cacheDir` off the main thread,
 * then measures its size again on the collecting side.
 */
package com.drarelia.module_me.setting

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.drarelia.base.utils.click
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.module.me.R
import com.drarelia.module.me.databinding.ActivityMeSettingBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.drarelia.module_me.dialog.ConfirmDialog
import observer.ResultObserver
import router.RouterProvider
import update.AppUpdateDialog
import user.LoginParams
import user.UserManager
import com.drarelia.base.utils.ToastUtils

@AndroidEntryPoint
@Route(path = "/me/setting", name = "设置")
class MeSettingActivity : Hilt_MeSettingActivity<ActivityMeSettingBinding, MeSettingViewModel>() {

    /**
     * The `viewModels()` delegate ties the view model to this activity, so it is kept across
     * configuration changes.
     */
    override val viewModel: MeSettingViewModel by viewModels()

    /**
     * The dialog is built once, on the first logout tap, and then reused, so the `isShowing` check
     * in `onLogoutClick` applies to that single instance.
     */
    private val logoutConfirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this, true)
    }

    override fun ActivityMeSettingBinding.initView() {
        // Both the account row and the logout button are read from `isLogin` only here;
        // `refreshUserInfo` changes them when a login event arrives.
        if (!UserManager.instance.isLogin) {
            sivUser.setRightText(getString(R.string.me_log_in_now))
        } else {
            sivUser.setRightText(UserManager.instance.userName)
        }
        sivUser.click {
            onUserClick(it)
        }

        if (UserManager.instance.isLogin) {
            tvLogout.text = getString(R.string.me_setting_log_out)
        } else {
            tvLogout.text = getString(R.string.me_setting_log_in)
        }
        tvLogout.click {
            onLogoutClick(it)
        }

        sivAboutUs.click {
            onAboutClick(it)
        }

        // The size is read from `cacheDir` on the main thread and formatted with two decimal
        // places.
        sivClearCache.setRightText(
            ConvertUtils.byte2FitMemorySize(FileUtils.getLength(cacheDir), 2)
        )
        sivClearCache.click {
            // The binding is passed explicitly so the collector in `onClearCacheClick` can update
            // this row after deletion.
            onClearCacheClick(this@initView, it)
        }

        sivUpdate.setRightText(versionText)
        sivUpdate.click {
            onUpdateClick(it)
        }
    }

    override fun observeData() {
        LiveEventBus.get("login_success", LoginParams::class.java)
            .observe(this) {
                refreshUserInfo(it)
            }

        LiveEventBus.get("login_out", String::class.java)
            .observe(this) {
                onLoginOut(it)
            }

        // `ResultObserver` hands `onSuccess` the unwrapped `AppUpdateInfo`, which may be null,
        // taken from the posted `BaseResponse`.
        viewModel.appUpdateInfo.observe(this, object : ResultObserver<AppUpdateInfo>() {
            override fun onSuccess(info: AppUpdateInfo?) {
                super.onSuccess(info)
                AppUpdateDialog.show(info, supportFragmentManager, true)
            }
        })
    }

    override fun loadData() {
    }

    /**
     * The getter runs on each access and prefixes the version name with "V", so a version name of
     * 1.2.0 shows as "V1.2.0".
     */
    private val versionText: String
        get() {
            return "V${packageManager.getPackageInfo(packageName, 0).versionName}"
        }

    /**
     * `loginParams` is not read; the name comes from `UserManager` at the time the event is
     * delivered.
     */
    private fun refreshUserInfo(loginParams: LoginParams) {
        binding.sivUser.setRightText(UserManager.instance.userName)
        binding.tvLogout.text = getString(R.string.me_setting_log_out)
    }

    /**
     * Every "login_out" event opens the login route and closes this screen, whatever string it
     * carries.
     */
    private fun onLoginOut(s: String) {
        RouterProvider.get().build("/login/main").navigation()
        finish()
    }

    /**
     * 个人账户信息
     */
    private fun onUserClick(view: View) {
        if (UserManager.instance.isLogin) {
            RouterProvider.get()
                .build("/me/setting_account")
                .navigation()
        } else {
            // 跳转登录页
            RouterProvider.get()
                .build("/login/main")
                .navigation()
        }
    }

    /**
     * 退出登录
     */
    private fun onLogoutClick(view: View) {
        if (UserManager.instance.isLogin) {
            // The check avoids showing the dialog on a finishing activity, and avoids stacking it
            // on repeated taps.
            if (ActivityUtils.isActivityAlive(this) && !logoutConfirmDialog.isShowing) {
                logoutConfirmDialog.showWithAction {
                    UserManager.instance.logout()
                }
            }
        } else {
            // 跳转登录页
            RouterProvider.get()
                .build("/login/main")
                .navigation()
        }
    }

    /**
     * 跳转关于 app 页面
     */
    private fun onAboutClick(view: View) {
        RouterProvider.get()
            .build("/me/setting_about")
            .navigation()
    }

    /**
     * 清除缓存
     */
    private fun onClearCacheClick(binding: ActivityMeSettingBinding, view: View) {
        // `launchWhenResumed` suspends the block while the activity is not resumed, so the views
        // are only touched in that state.
        lifecycleScope.launchWhenResumed {
            flow {
                // `flowOn` runs the deletion on the IO dispatcher; the emitted 1 is ignored and
                // only signals that deletion finished.
                FileUtils.delete(cacheDir)
                emit(1)
            }.flowOn(Dispatchers.IO)
                // 清理失败时忽略异常
                .catch { }
                .collect {
                    // This runs only if deletion did not throw, because `catch` swallows the error
                    // and emits nothing. The size is measured again rather than set to zero, since
                    // some files may remain.
                    binding.sivClearCache.setRightText(
                        ConvertUtils.byte2FitMemorySize(
                            FileUtils.getLength(cacheDir),
                            2
                        )
                    )
                    ToastUtils.showShort(R.string.me_cache_is_cleaned)
                }
        }
    }

    /**
     * 版本升级
     */
    private fun onUpdateClick(view: View) {
        // No result is returned here; it arrives through `appUpdateInfo`, which `observeData`
        // observes.
        viewModel.fetchAppUpdateInfo()
    }
}
