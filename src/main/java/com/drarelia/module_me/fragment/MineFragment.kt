/*
 * Shows the user's profile page: a header, level, live-data and wallet cards, plus cards only for
 * hosts. loadData starts three event-bus observers, fills the header from the cached user and asks
 * the view model for tab data. observeData sends each view-model result to a card update, the
 * loading state, a recharge or an exchange toast. The wallet card's callbacks start either a
 * recharge or a coin exchange through a confirm dialog. The recharge result comes back through
 * RechargeCallback. Listeners and observers set up in initView and loadData are removed in
 * onDestroyView, and the observers hold the fragment only weakly.
 */
package com.drarelia.module_me.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drarelia.base.BaseApplication
import com.drarelia.base.net.BaseResponse
import com.drarelia.base.utils.BitmapUtils
import com.drarelia.base.utils.ClickUtils
import com.drarelia.common.recharge.RechargeListener
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean
import com.drarelia.common.recharge.manager.LiveRechargeManager
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.TabMeResponse
import com.drarelia.module_me.net.bean.UserCardInfo
import com.drarelia.module_me.net.bean.WithdrawItem
import com.jeremyliao.liveeventbus.LiveEventBus
import databinding.FragmentMeBinding
import com.drarelia.module_me.dialog.ConfirmDialog
import com.drarelia.base.utils.ImageLoader
import com.drarelia.base.utils.ImageUrlHelper
import com.drarelia.common.ui.BaseFragment
import com.drarelia.module_me.view.OnScrollChangedListener
import user.UserManager
import com.drarelia.base.utils.ToastUtils
import router.RouterProvider
import com.obrerel.lib.util.ImageUrlUtils
import java.lang.ref.WeakReference

/**
 * 我的页面
 */
class MineFragment : BaseFragment<FragmentMeBinding, MinePageViewModel>() {

    companion object {
        /**
         * Builds the fragment with an empty arguments Bundle, so arguments is never null.
         */
        fun create(): MineFragment = MineFragment().apply {
            arguments = Bundle()
        }
    }

    override val viewModel by viewModels<MinePageViewModel>()
    /**
     * Created once per fragment and reused for every recharge; it holds the fragment weakly, so
     * the recharge manager keeping it does not keep the fragment.
     */
    private val rechargeListener by lazy { RechargeCallback(this) }

    /**
     * Passes only the new vertical offset t on to updateTitleAlpha.
     */
    private val scrollListener by lazy {
        object : OnScrollChangedListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                updateTitleAlpha(t)
            }
        }
    }

    private val updateInfoListener by lazy { UpdateInfoObserver(this) }
    /**
     * Login and logout each get their own LoginObserver instance, one per bus key, so each can be
     * removed on its own; both trigger refreshViewModel.
     */
    private val loginSuccessListener by lazy { LoginObserver(this) }
    private val loginOutListener by lazy { LoginObserver(this) }


    override fun FragmentMeBinding.initView() {
        ClickUtils.setOnSingleClickListener(btnSetting) { openSetting(it) }

        ClickUtils.setOnSingleClickListener(btnEdit) { openEditProfile(it) }

        scrollView.mScrollListener = scrollListener

        // Pushes the settings button below the status bar by using its height as the top margin;
        // the cast throws if the parent does not give MarginLayoutParams.
        btnSetting.layoutParams = (btnSetting.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = (BarUtils.getStatusBarHeight())
        }
    }

    /**
     * 加载页面数据
     */
    override fun loadData() {
        // observeForever is not bound to a lifecycle, so the matching removeObserver calls in
        // onDestroyView are what stop these callbacks; the lazy properties make sure the same
        // instances are removed.
        LiveEventBus.get<Any>("update_user_info_success").observeForever(updateInfoListener)
        LiveEventBus.get<Any>("login_success").observeForever(loginSuccessListener)
        LiveEventBus.get<Any>("login_out").observeForever(loginOutListener)

        // Shows the locally cached user at once, before the tab data arrives; updateHeaderCard
        // later overwrites this with server values.
        loadUserInfo()
        viewModel.getTabData()
    }

    override fun observeData() {
        // Each observer drops null values, so a null emission leaves the current UI unchanged.
        viewModel.tabMe.observe(this) { it?.let { updateAllCards(it) } }
        viewModel.loading.observe(this) { it?.let { showLoading(it) } }
        viewModel.purchases.observe(this) { it?.let { startRecharge(it) } }
        viewModel.rechargeMessage.observe(this) { it?.let { logRequestError(it) } }

        viewModel.exchangeResult.observe(this) { it?.let { onExchangeSuccess(it) } }
        viewModel.exchangeMessage.observe(this) { it?.let { onExchangeFailed(it) } }
    }

    /**
     * 根据滑动距离更新标题栏背景透明度
     */
    fun updateTitleAlpha(scrollY: Int) {
        // The fade distance is 80dp in pixels, or 0 when detached; with density 3 it is 240px, so
        // scrollY 120 gives alpha 0.5 and scrollY 300 gives 1.25.
        val distance = activity?.let { (80 * it.resources.displayMetrics.density).toInt() } ?: 0
        val alpha = scrollY * 1.0f / distance
        // Any ratio outside 0..1, including a negative one from overscroll or an infinite one when
        // distance is 0 and scrollY is positive, makes the title background fully opaque.
        if (alpha < 0 || alpha > 1) { //防止异常
            mBinding.titleBg.alpha = 1f
        } else {
            mBinding.titleBg.alpha = alpha
        }
    }

    /**
     * Every card gets the same response, which may be null, and each card decides on its own how
     * to show missing data.
     */
    private fun updateAllCards(tabMeResponse: TabMeResponse?) {
        updateHeaderCard(tabMeResponse)
        updateLiveLevelInfo(tabMeResponse)
        updateMeLiveDataLayout(tabMeResponse)

        updateWalletCard(tabMeResponse)
        //主播底部卡片
        updateHostBottomCards(tabMeResponse)
    }

    private fun updateHostBottomCards(tabMeResponse: TabMeResponse?) {
        // The host cards show only when the response exists and isHost is true; otherwise the
        // group is hidden, so a non-host refresh hides cards shown earlier.
        val isHost = tabMeResponse?.liveAccountCardInfo?.isHost == true
        if (tabMeResponse != null && isHost) {
            mBinding.creatorStudioCard.bindMedal(tabMeResponse.hostGrowthInfo)
            mBinding.liveMineBottomCard.bind(tabMeResponse)
            mBinding.hostBottomCardGroup.visibility = View.VISIBLE
        } else {
            mBinding.hostBottomCardGroup.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Undoes what initView and loadData set up, before the superclass tears down the view.
        mBinding.scrollView.mScrollListener = null
        mBinding.headerCard.stopAnimations()
        LiveEventBus.get<Any>("update_user_info_success").removeObserver(updateInfoListener)
        LiveEventBus.get<Any>("login_success").removeObserver(loginSuccessListener)
        LiveEventBus.get<Any>("login_out").removeObserver(loginOutListener)

        // Destroys the shared recharge manager instance that startRecharge uses.
        LiveRechargeManager.getInstance().destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume with false, while login events pass true; on first display
        // loadData has already requested the data once.
        viewModel.getTabData(false)
    }

    private fun loadUserInfo() {
        val user = UserManager.getInstance().getUser()

        val userCardInfo = UserCardInfo().apply {
            this.iconMagicUrl = user?.avatar ?: ""
            this.nickName = (user?.userName ?: "")
            // With no user, toString runs on the null result and userId becomes the text "null",
            // not an empty string.
            this.userId = user?.afid.toString()
            this.sex = user?.sex ?: ""
        }
        mBinding.headerCard.bindData(userCardInfo)
        //添加背景图片框加载
        loadBlurBackground(user?.avatar ?: "")
    }

    /**
     * 更新头部卡片信息
     */
    private fun updateHeaderCard(result: TabMeResponse?) {
        mBinding.headerCard.bindData(result?.resUserDataCardInfo)
        // Writes the server's name, sign and sex back into the cached user, so later loadUserInfo
        // calls show them; a null response sets name and sex to empty strings.
        val user = UserManager.getInstance().getUser()
        user?.let {
            user.userName = result?.resUserDataCardInfo?.nickName ?: ""
            user.setVerifiedInfo(result?.resUserDataCardInfo?.sign ?: "")
            user.sex = result?.resUserDataCardInfo?.sex ?: ""
        }
        loadBlurBackground(result?.resUserDataCardInfo?.iconMagicUrl ?: "")
    }

    /**
     * 更新钱包和提现逻辑
     */
    private fun updateWalletCard(result: TabMeResponse?) {
        mBinding.walletCard.visibility = View.VISIBLE
        mBinding.walletCard.bindWallet(result?.liveAccountCardInfo)

        // Both callbacks are set again on every refresh, so withdrawBack always uses the response
        // from the latest binding.
        mBinding.walletCard.rechargeBack = { item ->
            viewModel.recharge(item?.productId ?: "")
        }

        mBinding.walletCard.withdrawBack = { item ->
            exchangeCoin(result, item)
        }
    }

    /**
     * 弹出兑换确认框，确认后校验余额并兑换
     */
    private fun exchangeCoin(result: TabMeResponse?, item: WithdrawItem?) {
        // When the fragment is detached no dialog is built, and the tap does nothing.
        val dialog = activity?.let {
            ConfirmDialog(
                it, true,
                getString(R.string.me_exchange_hint_content),
                getString(R.string.me_exchange_ok)
            )
        }
        dialog?.setOnConfirmListener {
            // The balance comes from the captured response, 0 if missing. Exchange-all needs at
            // least 100: a balance of 250 sends exchangeCoin(250), while 80 only shows a toast.
            // For a fixed item with star 500, a balance of 300 shows a toast; with star 200 it
            // sends exchangeCoin(200).
            val currentStar = result?.liveAccountCardInfo?.bstarBalance ?: 0L
            if (item?.isExchangeAll == true) {
                if (currentStar >= 100) {
                    val number = currentStar
                    viewModel.exchangeCoin(number)
                } else {
                    ToastUtils.show(R.string.me_exchange_error_hint)
                }
            } else {
                if (currentStar < (item?.star ?: 0L)) {
                    ToastUtils.show(R.string.me_exchange_error_hint)
                } else {
                    val number = item?.star ?: 0L
                    viewModel.exchangeCoin(number)
                }
            }
        }
        dialog?.show()
    }

    /**
     * 更新直播等级页面对应的数据
     */
    private fun updateLiveLevelInfo(result: TabMeResponse?) {
        mBinding.liveLevelInfoCard.visibility = View.VISIBLE
        mBinding.liveLevelInfoCard.bindMedal(result?.userGrowthInfo)
    }


    /**
     * 更新直播数据布局
     */
    private fun updateMeLiveDataLayout(result: TabMeResponse?) {
        mBinding.meLiveDataLayout.bind(result?.resUserDataCardInfo)
    }


    private fun showLoading(isLoading: Boolean?) {
        // A null loading state counts as not loading.
        super.showLoading(isLoading ?: false)
    }

    /**
     * 启动支付
     */
    private fun startRecharge(bean: LiveInAppPurchasesBean) {
        // Passes the possibly null activity and the single shared rechargeListener to the
        // singleton manager.
        LiveRechargeManager.getInstance().toRecharge(activity, rechargeListener, bean)
    }

    private class RechargeCallback(fragment: MineFragment)
        : RechargeListener {
        /**
         * If the fragment has been collected, get() returns null and the recharge result is
         * dropped.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onRechargeFinish(response: BaseResponse<LiveRechargeSuccessBean>?) {
            fragmentRef.get()?.onRechargeResult(response)
        }
    }

    // 回调通知
    fun onRechargeResult(response: BaseResponse<LiveRechargeSuccessBean>?) {
        // The wallet card receives the raw, possibly null response and decides what success means.
        mBinding.walletCard.onRechargeSuccess(response)
    }

    private fun openSetting(view: View) {
        RouterProvider.getInstance().build("/me/setting").navigation()
    }

    private fun openEditProfile(view: View) {

        RouterProvider.getInstance().build("/me/edit_profile").navigation()
    }

    private fun logRequestError(errorMsg: String) {
        Log.i("MineFragment", "requestError:${errorMsg}")
    }

    //刷新viewModel数据
    private fun refreshViewModel() {
        // Called by both login and logout events, with true where onResume passes false.
        viewModel.getTabData(true)
    }

    private fun onExchangeSuccess(income: Long) {
        Log.i("MineFragment", "Exchange success number=${income}")
        ToastUtils.show(R.string.me_exchange_success_hint)
    }

    private fun onExchangeFailed(error: String) {
        Log.i("MineFragment", "Exchange failed to exchange:${error}")
        ToastUtils.show(R.string.me_exchange_error_hint)
    }

    private fun loadBlurBackground(s: String?) {
        // Asks for the avatar with the "_200_200." size suffix added before building the full URL;
        // a null or empty avatar still goes through as an empty path.
        val imageUrl = ImageUrlHelper.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(s ?: "", "_200_200."))
        ImageLoader.loadBitmap(
            activity, imageUrl, 0,
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is blurred with the application context and the fixed parameters
                    // given here, then shown as the top background.
                    val blurBitmap = BitmapUtils.blurScaleBitmap(
                        BaseApplication.getAppContext(), resource, 20f, 0.4f, 0
                    )
                    ImageLoader.showBitmap(mBinding.meTopBgIv, blurBitmap, 0)
                }

                // Nothing is released here, because the blurred bitmap is handed straight to the
                // view.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }




    // ========== 静态内部类+WeakReference防止内存泄漏 ==========
    private class UpdateInfoObserver(fragment: MineFragment) : Observer<Any> {
        /**
         * A weak reference, so the event bus's lasting registration does not keep a destroyed
         * fragment.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onChanged(t: Any?) {
            // Only a Boolean true counts as success; false, null or any other payload leaves the
            // header as it is.
            val success = t is Boolean && t
            fragmentRef.get()?.onUpdateInfoChanged(success)
        }
    }

    private fun onUpdateInfoChanged(success: Boolean) {
        if (success) {
            // Only a successful profile update makes the header reload the user's own info.
            mBinding.headerCard.refreshSelfInfo()
        }
    }

    private class LoginObserver(fragment: MineFragment) : Observer<Any> {
        private val fragmentRef = WeakReference(fragment)

        override fun onChanged(t: Any?) {
            // The event payload is ignored; any login or logout event refreshes the tab data.
            fragmentRef.get()?.refreshViewModel()
        }
    }
}
