/*
 * A FrameLayout card that inflates a profile header layout and fills it from a UserCardInfo: halo
 * background, avatar and its border, name, prefixed ID, bio, live tag, medals and gender icon.
 * bindData is the main entry; it stores the info in cardInfo, which the gender icon, ID copying
 * and refreshSelfInfo later read. refreshSelfInfo overwrites that stored object with the logged-in
 * user's fields and rebinds, but only when both IDs match. The background is loaded as a bitmap
 * into a CustomTarget that resizes its view to screen width, and stopAnimations halts the wave and
 * Lottie views.
 */
package com.drarelia.module_me.card

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.drarelia.base.utils.ImageLoader

import com.airbnb.lottie.LottieAnimationView
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.base.utils.ToastUtils
import com.drarelia.common.entity.LiveMedalListBean
import com.obrerel.model.User
import com.drarelia.common.view.WaveView
import com.drarelia.common.view.medal.LiveMedalListView
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.UserCardInfo

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.drarelia.base.utils.ImageUrlHelper

import router.UserProfileNavigator

import user.LoginStateChecker
import user.UserManager

import com.drarelia.base.utils.LayoutUtils
import com.obrerel.lib.util.ImageUrlUtils

class MeLiveHeaderCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last info passed to bindData; null until then, and refreshSelfInfo changes this same object
     * in place.
     */
    private var cardInfo: UserCardInfo? = null
    private var waveView: WaveView? = null
    private var liveTagLayout: View? = null
    private var genderIcon: ImageView? = null
    private var livingAnimation: LottieAnimationView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // The layout must be inflated before any findViewById below, or each lookup returns
        // nothing to bind.
        LayoutUtils.inflate(this, R.layout.me_view_live_header_top)
        this.waveView = findViewById(R.id.wv_seat_background)
        this.liveTagLayout = findViewById(R.id.live_tag_rl)
        this.genderIcon = findViewById(R.id.iv_sex)
        this.livingAnimation = findViewById(R.id.living_lav)
        val boomIdTv = findViewById<TextView>(R.id.boom_id)
        // With no argument the URL is null, so loadHeaderBackground returns at once and nothing
        // loads here.
        loadHeaderBackground()
        // The copy icon only forwards to the ID TextView's click, so both views run copyBoomId.
        findViewById<View>(R.id.copy_boom_id_iv).setOnClickListener {
            performViewClick(
                boomIdTv,
                it
            )
        }
        boomIdTv.setOnClickListener { copyBoomId(it) }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(cardInfo: UserCardInfo?) {
        this.cardInfo = cardInfo
        // A missing border becomes an empty string before the size suffix is appended; the result
        // still goes through toFullUrl before loading.
        val highlightedImgUrl =
            ImageUrlUtils.appendSize(cardInfo?.dataCareBorder ?: "", "_640_640.")
        loadHeaderBackground(ImageUrlHelper.getInstance().toFullUrl(highlightedImgUrl))
        val avatarHaloIv = findViewById<ImageView>(R.id.avatar_halo_iv)
        val avatarIv = findViewById<ImageView>(R.id.iv_avatar)
        val nameTv = findViewById<TextView>(R.id.tv_user_name)
        val boomIdTv = findViewById<TextView>(R.id.boom_id)
        val bioDescriptionTv = findViewById<TextView>(R.id.bio_description_tv)
        val liveMedalListView: LiveMedalListView = findViewById(R.id.live_medal_list_view)
        liveMedalListView.setMedalSize(0, 1)
        // The listener is set again on every bind and replaces the previous one.
        liveMedalListView.setClickMedalListener { item, userId ->
            onMedalClick(item, userId)
        }
        val avatarUrl = ImageUrlHelper.getInstance()
            .toFullUrl(ImageUrlUtils.appendSize(cardInfo?.iconMagicUrl ?: "", "_200_200."))
        ImageLoader.loadImage(
            avatarHaloIv,
            ImageUrlHelper.getInstance()
                .toFullUrl(ImageUrlUtils.appendSize(cardInfo?.avatarBorder ?: "", "_200_200.")),
            0
        )
        ImageLoader.loadImage(avatarIv, avatarUrl, R.drawable.icon_live_default_user_head)
        nameTv.text = cardInfo?.nickName ?: ""
        // When userId is null the text is the prefix alone.
        boomIdTv.text = ResourceUtils.getString(this, R.string.me_boom_id_prefix) + (cardInfo?.userId ?: "")
        // The bio view is hidden when sign is null or empty.
        val hasBio = !cardInfo?.sign.isNullOrEmpty()
        bioDescriptionTv.visibility = if (hasBio) View.VISIBLE else View.GONE
        bioDescriptionTv.text = cardInfo?.sign ?: ""
        // Only the value 1 counts as live; a null cardInfo leaves the tag hidden and the wave
        // stopped.
        val isLive = cardInfo?.isLive == 1
        liveTagLayout?.visibility = if (isLive) View.VISIBLE else View.GONE
        if (isLive) {
            waveView?.start()
        } else {
            waveView?.stop()
        }
        liveMedalListView.setMedalList(cardInfo?.userMedals ?: emptyList(), cardInfo?.userId)
        updateGender()
    }

    private fun updateGender() {
        // Any value other than "F" or "M", null included, clears the icon with resource 0.
        when (cardInfo?.sex) {
            "F" -> genderIcon?.setImageResource(R.drawable.me_icon_gender_f)
            "M" -> genderIcon?.setImageResource(R.drawable.me_icon_gender_m)
            else -> genderIcon?.setImageResource(0)
        }
    }

    fun loadHeaderBackground(url: String? = null) {
        if (url.isNullOrEmpty()) return
        val haloImageView = findViewById<ImageView>(R.id.header_background_halo)
        ImageLoader.loadBitmap(
            context,
            url,
            0,
            HaloImageTarget(haloImageView)
        )
    }

    fun stopAnimations() {
        // The wave is stopped before its waves are cleared.
        waveView?.stop()
        waveView?.clearWaves()
        livingAnimation?.cancelAnimation()
    }

    fun refreshSelfInfo() {
        val user: User? = UserManager.getInstance().getUser()
        val cardInfo = this.cardInfo
        if (cardInfo != null) {
            // userId, or an empty string when null, is compared with the user's afid as text; user
            // fields that are null are stored as empty strings.
            if ((cardInfo.userId ?: "") == user?.afid.toString()) {
                cardInfo.iconMagicUrl = user?.avatar ?: ""
                cardInfo.nickName = user?.userName ?: ""
                cardInfo.sex = user?.sex ?: ""
                cardInfo.country = user?.country ?: ""
                cardInfo.birthday = user?.birthday ?: ""
                cardInfo.sign = user?.verifiedInfo ?: ""
                // Rebinding with the same, now changed object redraws every view, gender included.
                bindData(this.cardInfo)
            }
        }
    }

    private fun copyBoomId(view: View) {
        val boomId = cardInfo?.userId
        // With no ID, nothing is copied and no toast is shown.
        if (boomId.isNullOrEmpty()) return
        // The as? cast gives null if the service is not a ClipboardManager; the clip is then
        // skipped but the toast still shows.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("copy_boom_id", boomId)
        clipboardManager?.setPrimaryClip(clip)
        ToastUtils.show(
            ResourceUtils.getString(
                this@MeLiveHeaderCard,
                R.string.copy_boom_id_hint
            ), 1000
        )
    }

    private fun onMedalClick(item: LiveMedalListBean, userId: String) {
        // Nothing happens unless checkLogin returns true.
        if (!LoginStateChecker.checkLogin()) return
        // Types 1 and 2 open the profile with true or false; any other type shows medalToast, or
        // an empty text when it is null.
        when (item.medalType) {
            1 -> context?.let { UserProfileNavigator.open(it, true, userId) }
            2 -> context?.let { UserProfileNavigator.open(it, false, userId) }
            else -> ToastUtils.showText(item.medalToast ?: "", 1000)
        }
    }

    // Shows the bitmap and scales the view to screen width, keeping the bitmap's aspect ratio.
    private class HaloImageTarget(private val haloImageView: ImageView) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap, transition: Transition<in Bitmap>?
        ) {
            // A zero width would make the ratio infinite or NaN, so such bitmaps are not shown.
            if (resource.height == 0 || resource.width == 0) {
                return
            }
            // Example: a 600 wide, 300 high bitmap gives 0.5; on a 1080 pixel wide screen the new
            // height is 540.
            val ratio = resource.height / resource.width.toFloat()
            val newHeight = Resources.getSystem().displayMetrics.widthPixels * ratio
            ImageLoader.showBitmap(haloImageView, resource, 0)
            val layoutParams = haloImageView.layoutParams
            // toInt truncates the float height toward zero.
            layoutParams.height = newHeight.toInt()
            haloImageView.layoutParams = layoutParams
        }

        /**
         * Empty, so whatever bitmap was shown stays in the view when the load is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * The second argument is not used; performClick fires the ID TextView's own listener.
     */
    private fun performViewClick(view: TextView, it: View) {
        view.performClick()
    }
}
