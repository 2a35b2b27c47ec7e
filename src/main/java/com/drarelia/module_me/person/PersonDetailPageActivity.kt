/*
 * Shows a user's profile page. loadData reads the "user_id" extra and asks the view model for the
 * page data, and observeData turns the view model's card info, loading, followed state and follow
 * count into view updates. Each card update also starts a follow-state lookup and loads a blurred
 * header background from the avatar. The follow button chooses follow or unfollow from the current
 * followed value. A bus observer is registered in loadData and removed in onDestroy, and it
 * refreshes the header when an "update_user_info_success" event carries true.
 */
package com.drarelia.module_me.person

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.drarelia.base.utils.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.base.BaseApplication
import com.drarelia.base.utils.BitmapUtils
import com.drarelia.base.utils.onClick
import com.drarelia.common.lib_share.bean.ShareLiveData
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.UserCardInfo
import com.drarelia.module_me.person.model.MePersonDetailViewModel
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import com.drarelia.common.lib_share.share.ShareParams
import com.drarelia.common.lib_share.share.ShareUtils
import com.drarelia.module_me.view.GenderUtils
import com.drarelia.base.utils.ImageUrlHelper
import router.RouterProvider
import user.LoginStateChecker
import user.UserManager
import com.drarelia.base.utils.ColorUtils
import com.obrerel.lib.util.ImageUrlUtils
import com.drarelia.base.utils.toLongId
import v6.ActivityPersonDetailBinding
import java.lang.ref.WeakReference

@Route(name = "个人资料页面", path = "/me/personal_info")
@AndroidEntryPoint
class PersonDetailPageActivity : Hilt_PersonDetailPageActivity<ActivityPersonDetailBinding,MePersonDetailViewModel>() {


    override val viewModel: MePersonDetailViewModel by viewModels()

    /**
     * Null until loadData reads the intent. It is the id used for follow and unfollow calls, for
     * the self check in updateFollowButton and for the onResume refresh.
     */
    private var userId: String? = null

    /**
     * Lazy, so observeForever in loadData and removeObserver in onDestroy get the same instance,
     * which removal needs.
     */
    private val updateInfoListener :HeaderStateObserver by lazy { HeaderStateObserver(this) }


    override fun ActivityPersonDetailBinding.initView() {
        titleTopMarginStatusHeight(binding.clTitle)
        bindClickListeners()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.btnEdit.onClick {
            RouterProvider.getInstance().build("/me/edit_profile").navigation()
        }
        mBinding.followRtv.onClick {
            // Taps while isLoggedIn() returns false are dropped without changing the follow state.
            if (!LoginStateChecker.isLoggedIn()){
                return@onClick
            }
            toggleFollow()
        }
        mBinding.btnShare.onClick {
            // Both share arguments are freshly built, empty objects on every tap.
            ShareUtils.share(this, getShareParams(), getShareData(), null, null)
        }
    }


    override fun observeData() {
        viewModel.userCardInfo.observe(this) { userInfo ->
            userInfo?.let {
                showUserInfo(it)
            }
        }

        viewModel.loading.observe(this) {loading ->
            loading?.let { showLoading(it) }
        }

        viewModel.followed.observe(this) { followed ->
            followed?.let {
                updateFollowButton(it)
            }
        }

        // The value here is the follow count (a Long), despite the lambda name.
        viewModel.followCount.observe(this) { liveDataForUser ->
            liveDataForUser?.let {
                updateLiveDataCount(it)
            }
        }

    }

    override fun loadData() {

        // observeForever is not bound to the activity lifecycle, so the observer stays registered
        // until onDestroy removes it.
        LiveEventBus.get<Any>("update_user_info_success")
            .observeForever(updateInfoListener)
        userId = intent.getStringExtra("user_id")
        // A missing extra is sent as an empty string.
        viewModel.getDetailPageData(userId ?: "")
    }

    fun getShareData(): ShareLiveData {
        return ShareLiveData()
    }

    fun getShareParams(): ShareParams {
        return ShareParams()
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo(userInfo: UserCardInfo?){
        mBinding.detailPageHeader.bindData(userInfo)
        mBinding.liveDataLayout.bind(userInfo)
        mBinding.medalCard.bindMedals(userInfo)
        mBinding.nameMtv.setValueText(userInfo?.nickName ?: "")
        mBinding.countryMtv.setValueText(userInfo?.country ?: "")
        mBinding.genderMtv.setValueText(GenderUtils.formatGender(userInfo?.sex ?: ""))
        mBinding.boomIdMtv.setValueText(userInfo?.userId ?: "")
        // The follow lookup uses the card's own userId, not the intent id, and runs again each
        // time a new card is emitted.
        viewModel.loadUserFollow(userInfo?.userId ?: "")
        // Only isOwn == 1 shows the edit button; a null card or any other value hides it.
        mBinding.btnEdit.setVisibility( if (userInfo?.isOwn == 1) View.VISIBLE else View.GONE)
        loadBlurBackground(userInfo)
    }

    /**
     * 加载背景
     */
    private fun loadBlurBackground(userInfo: UserCardInfo?) {
        // A missing icon URL becomes an empty string before the "_200_200." suffix is added and
        // the URL is built; the 0 is passed as given.
        ImageLoader.load(this, ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.addSuffix(userInfo?.iconMagicUrl ?: "", "_200_200.")), 0, object : CustomTarget<Bitmap>() {
            // The downloaded bitmap is blurred and then set on personTopBgIv.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 获取传入的 Bitmap 资源
                val originalBitmap = resource

                // 生成模糊后的 Bitmap
                val blurredBitmap = BitmapUtils.blurScaleBitmap(
                    BaseApplication.getContext(),
                    originalBitmap,
                    20f,
                    0.4f,
                    0
                )



                ImageLoader.setBitmap(
                    mBinding.personTopBgIv,
                    blurredBitmap,
                    0
                )


            }

            // Nothing is cleared here, so the last blurred bitmap stays on the view.
            override fun onLoadCleared(placeholder: Drawable?) {
                // 可选：清理资源
            }
        })
    }

    /**
     * 切换关注
     */
    private fun toggleFollow() {
        // A null followed value counts as not followed, so a tap before the state arrives calls
        // followUser.
        if (viewModel.followed.value == true) {
            viewModel.cancelFollowUser(userId.toLongId())
        } else {
            viewModel.followUser(userId.toLongId())
        }
    }

    /**
     * 更新关注按钮视图
     *
     * @param isFollowed 是否已关注
     */
    private fun updateFollowButton(isFollowed: Boolean) {
        // With no user, the right side is the string "null", so the button stays visible unless
        // userId is exactly that string.
        val isMySelf = userId == UserManager.getInstance().getUser()?.afid.toString()
        mBinding.followRtv.delegate.setBackgroundColor(
            ColorUtils.getColor(
                this,
                if (isFollowed) R.color.me_color_white_10 else R.color.common_color_00ffff
            )
        )
        mBinding.followRtv.setText(if (isFollowed) getString(R.string.me_following) else getString(R.string.me_follow))
        mBinding.followRtv.setTextColor(
            ColorUtils.getColor(
                this,
                if (isFollowed) R.color.common_color_00ffff else R.color.me_color_121212
            )
        )
        // Visibility is set again on every followed emission, so one's own profile never shows the
        // button once a state arrives.
        mBinding.followRtv.setVisibility(if (isMySelf) View.GONE else View.VISIBLE)
    }


    private fun updateLiveDataCount(liveDataForUser: Long?){
        // A null count is shown as 0.
        mBinding.liveDataLayout.setFlowIngCount(liveDataForUser ?: 0)
    }

    /**
     * Only true refreshes the header; false does nothing.
     */
    private fun updateHeaderState(isPlayAnimation:Boolean){
        if (isPlayAnimation){
            mBinding.detailPageHeader.refreshSelfInfo()
        }
    }

    private inner class HeaderStateObserver(activity: PersonDetailPageActivity) : Observer<Any?>{
        private var activityRef:WeakReference<PersonDetailPageActivity>? = null

        init {
            activityRef = WeakReference(activity)
        }

        override fun onChanged(value: Any?) {
            // Any payload that is not a Boolean true, including null or other types, is treated as
            // false.
            activityRef?.get()?.updateHeaderState(value as? Boolean == true)
        }


    }



    override fun onDestroy() {
        // Header animations are stopped and the bus observer is removed before super.onDestroy
        // runs.
        mBinding.detailPageHeader.stopAnimations()
        LiveEventBus.get<Any>("update_user_info_success").removeObserver(updateInfoListener)
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // The follow count refreshes on resume only when isCurrentUser(userId) returns true.
        if (!LoginStateChecker.isCurrentUser(userId)) {
            return
        }
        viewModel.refreshFollowCount()
    }
}
