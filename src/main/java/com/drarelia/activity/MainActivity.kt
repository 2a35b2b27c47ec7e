/*
 * Hosts the main screen: a tab strip (tl2) and a pager (vp2) showing the home and Me fragments,
 * where the Me page can only be reached while logged in. initView builds the tabs, links the strip
 * and pager so each follows the other, requests permissions and subscribes to the logout event.
 * loadData starts the startup fetches. Country and update results come back through the
 * ViewModel's LiveData, which observeData subscribes to. A logout event sends the pager back to
 * home if Me is showing.
 */
package com.drarelia.activity

import adapter.MainPagerAdapter
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.drarelia.app.R
import com.drarelia.base.utils.ClickUtils
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.entity.ConfBean
import com.drarelia.lib_login.login.entity.CountryInfo
import com.drarelia.module_me.fragment.MineFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import config.ConfigManager
import country.CountryManager
import databinding.ActivityMainBinding
import home.HomeFragment
import user.LoginStateChecker
import observer.ResultObserver
import permission.PermissionHelper
import provider.HomeFragmentProvider
import tab.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import update.AppUpdateDialog
import user.UserManager
import java.lang.ref.WeakReference

class MainActivity :
    Hilt_MainActivity<ActivityMainBinding, MainViewModel>() {

    override val viewModel: MainViewModel by viewModels()
    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mineFragment: MineFragment

    /**
     * tabTitles, selectedIcons and unselectedIcons are read by the same index in initView, so all
     * three must keep the same length and order as mFragments, with home at 0 and Me at 1.
     */
    private val tabTitles = listOf("Home", "Me")
    private val tabItems = ArrayList<CustomTabEntity>()
    private val selectedIcons = listOf(
        R.mipmap.common_icon_tab_live_select,
        R.mipmap.common_icon_tab_me_select
    )
    private val unselectedIcons = listOf(
        R.mipmap.common_icon_tab_live_unselect,
        R.mipmap.common_icon_tab_me_unselect
    )

    private val mLoginStateListener: LoginStateObserver by lazy { LoginStateObserver(this) }
    /**
     * Recomputed on each read: it is 1 for the current list, or -1 if no MineFragment is present,
     * in which case canSelectTab allows every position. Reading it forces mFragments to be
     * created.
     */
    private val mineFragmentIndex: Int
        get() = mFragments.indexOfFirst { it is MineFragment }

    /**
     * Building this list is what initializes the lateinit mHomeFragment and mineFragment, so
     * neither field may be read before mFragments is first accessed.
     */
    private val mFragments: List<Fragment> by lazy {
        mHomeFragment = HomeFragmentProvider.getInstance()
        mineFragment = MineFragment.create()
        listOf(mHomeFragment, mineFragment)
    }

    // The Me tab can only be selected while logged in
    private fun canSelectTab(position: Int): Boolean =
        position != mineFragmentIndex || LoginStateChecker.isLoggedIn()

    override fun ActivityMainBinding.initView() {
        tabTitles.forEachIndexed { index, title ->
            tabItems.add(TabEntity(title, selectedIcons[index], unselectedIcons[index]))
        }
        tl2.setTabData(tabItems)
        tl2.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A refused tab puts the strip back on the pager's page, so the Me tab stays
                // closed while logged out.
                if (canSelectTab(position)) {
                    vp2.currentItem = position
                } else {
                    tl2.currentTab = vp2.currentItem
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pager changes are copied to the strip only for allowed positions. For example,
                // if the pager reaches 1 while logged out, the strip keeps its previous tab.
                if (canSelectTab(position)) {
                    tl2.currentTab = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The adapter gets the same fragment list and titles, so pager positions line up with tab
        // positions.
        vp2.adapter = MainPagerAdapter(supportFragmentManager, mFragments, tabTitles)
        vp2.setScroll(false)
        vp2.currentItem = 0
        // The button re-runs loadData, repeating every startup fetch.
        ClickUtils.click(button2) {
            onTabButtonClick(it)
        }


        // The callback passed here logs a message and exits the whole app; PermissionHelper
        // decides when it is invoked.
        PermissionHelper.requestPermissions(this@MainActivity) {
            LogUtils.i("必要权限未申请完成")
            AppUtils.exitApp()
        }

        registerLoginObserver()
    }

    /**
     * Called by LoginStateObserver after a logout event. Setting the pager to 0 also moves the
     * strip, because onPageSelected allows position 0.
     */
    private fun resetToHomeIfMine() {
        if (binding.vp2.currentItem == mineFragmentIndex) {
            binding.vp2.currentItem = 0
        }
    }

    // Holds the activity weakly and leaves the Me tab when the user logs out
    private class LoginStateObserver(activity: MainActivity) : Observer<Any> {
        private val activityRef: WeakReference<MainActivity>? = WeakReference(activity)

        override fun onChanged(it: Any) {
            val activity = activityRef?.get() ?: return
            activity.resetToHomeIfMine()
        }
    }

    override fun onResume() {
        super.onResume()
        PermissionHelper.recheck(window.decorView)
    }

    private fun onLoginOut(it: String) {
    }

    class ConfObserver : ResultObserver<ConfBean>() {
        override fun onError(errorCode: Int, errorMsg: String?) {
            super.onError(errorCode, errorMsg)
            LogUtils.i("error code:$errorCode, msg:$errorMsg")
        }

        override fun onSuccess(data: ConfBean?) {
            super.onSuccess(data)
            LogUtils.i("data")
        }
    }

    /**
     * A null result is ignored. Once a country is saved, later calls to loadData skip the IP
     * lookup.
     */
    class CountryObserver : ResultObserver<CountryInfo>() {
        override fun onSuccess(data: CountryInfo?) {
            super.onSuccess(data)
            data?.let {
                CountryManager.getInstance().saveCountry(data)
            }
        }
    }

    override fun observeData() {

        // Both this and registerLoginObserver observe "login_out"; this subscription reads the
        // payload as a String.
        LiveEventBus.get("login_out", String::class.java).observe(this, ::onLoginOut)

        viewModel.confLiveData.observe(this, ConfObserver())

        viewModel.countryLiveData.observe(this, CountryObserver())

        LiveEventBus.get("app_hot_start", String::class.java).observe(this, ::onAppHotStart)

        // On error, the dialog shows whatever info an earlier success stored with setInfo. On
        // success, the new info is stored first and then shown.
        viewModel.appUpdateLiveData.observe(this, object : ResultObserver<AppUpdateInfo>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                AppUpdateDialog.show(AppUpdateDialog.getInfo(), supportFragmentManager, false)
            }

            override fun onSuccess(data: AppUpdateInfo?) {
                super.onSuccess(data)
                AppUpdateDialog.setInfo(data)
                AppUpdateDialog.show(data, supportFragmentManager, false)
            }
        })
    }

    /**
     * Config and user refresh go through their managers. Country and update results arrive through
     * the ViewModel LiveData observed in observeData, and the IP country lookup runs only while no
     * country is saved.
     */
    override fun loadData() {
        ConfigManager.getInstance().fetchConfig()
        UserManager.refresh()
        if (CountryManager.getInstance().country == null) {
            viewModel.fetchIpCountry()
        }
        viewModel.fetchAppUpdateInfo()
    }

    /**
     * A hot start repeats only the update check, not the rest of loadData.
     */
    private fun onAppHotStart(it: String) {
        viewModel.fetchAppUpdateInfo()
    }

    private fun onTabButtonClick(view: View) {
        loadData()
    }

    private fun registerLoginObserver() {
        // Using this activity as the lifecycle owner ties the subscription to the activity, while
        // the observer itself holds the activity only through a weak reference.
        LiveEventBus.get<Any>("login_out").observe(this, mLoginStateListener)
    }

}
