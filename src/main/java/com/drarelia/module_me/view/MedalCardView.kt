/*
 * Medal card that reads a top title from the card_top_title attribute and shows a medal's
 * background image, name and level. The constructor reads the title before initView inflates the
 * layout, so initView can write it straight into the top text. bindMedal can be called again with
 * a new medal, and each call overwrites the image and both texts.
 */
package com.drarelia.module_me.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.drarelia.common.entity.LiveMedalListBean
import com.drarelia.module.me.R
import com.drarelia.base.utils.ImageLoader
import com.drarelia.base.utils.ImageUrlHelper
import com.drarelia.base.utils.LayoutUtils

class MedalCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var medalBgImage: ImageView? = null
    private var topContentText: TextView? = null
    private var medalNameText: TextView? = null
    private var medalValueText: TextView? = null

    private var topTitle: String? = null

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MedalCardView)
        topTitle = ta.getString(R.styleable.MedalCardView_card_top_title)
        ta.recycle()
        initView()
    }

    fun initView() {
        LayoutUtils.inflateInto(this, R.layout.me_view_medal_card)
        medalBgImage = findViewById(R.id.medal_bg_riv)
        topContentText = findViewById(R.id.top_content_tv)
        medalNameText = findViewById(R.id.medal_name_tv)
        medalValueText = findViewById(R.id.medal_value_tv)
        topContentText?.text = topTitle ?: ""
    }

    @SuppressLint("SetTextI18n")
    fun bindMedal(medal: LiveMedalListBean?) {
        // A null medal or a missing background still goes through the URL helper and the loader,
        // with an empty path.
        val medalUrl = ImageUrlHelper.getInstance().buildUrl(medal?.medalBackground ?: "")
        ImageLoader.load(medalBgImage, medalUrl, 0)
        medalNameText?.text = medal?.medalName ?: ""
        // A null medal or level shows "Lv.0"; a missing name shows empty text.
        medalValueText?.text = "Lv." + (medal?.level ?: 0)
    }
}
