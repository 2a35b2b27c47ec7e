/*
 * Settings row built from XML attributes: an optional icon, a title, optional right-hand text and
 * an optional next arrow. The constructor runs initAttributes, which inflates the layout, reads
 * the four attributes and looks up the child views. It then shows or hides each view depending on
 * whether its attribute has a value. The two setters later change the right text and the arrow.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drarelia.module.me.R
import com.drarelia.base.utils.LayoutUtils

class SettingItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    private var iconView : AppCompatImageView? = null
    private var nextIconView : AppCompatImageView? = null
    private var nameText : AppCompatTextView? = null
    private var rightText : AppCompatTextView? = null

    init {
        initAttributes(attributeSet)
    }

    fun initAttributes(attributeSet: AttributeSet?) {
        // Inflation has to come before the findViewById calls below; without it they would return
        // null and the !! assertions would throw.
        LayoutUtils.inflateInto(this, R.layout.me_view_setting_item)
        val typed = context.obtainStyledAttributes(attributeSet, R.styleable.SettingItemView)
        val iconDrawable: Drawable? = typed.getDrawable(R.styleable.SettingItemView_setting_src)
        val titleStr = typed.getString(R.styleable.SettingItemView_setting_title)
        val rightStr = typed.getString(R.styleable.SettingItemView_setting_right)
        // The arrow stays hidden unless setting_show_next is true.
        val isShowNextIcon = typed.getBoolean(R.styleable.SettingItemView_setting_show_next, false)

        iconView = findViewById(R.id.iv_icon)
        nextIconView = findViewById(R.id.iv_next)
        nameText = findViewById(R.id.tv_item_name)
        rightText = findViewById(R.id.tv_item_right)

        // With no icon the image view is set to GONE, so it takes up no space in the row.
        if (iconDrawable != null) {
            iconView!!.setImageDrawable(iconDrawable)
        } else {
            iconView!!.visibility = GONE
        }
        // An empty or missing title hides its text view instead of showing it blank; the right
        // text follows the same rule below.
        if (TextUtils.isEmpty(titleStr)) {
            nameText!!.visibility = GONE
        } else {
            nameText!!.text = titleStr
            nameText!!.visibility = VISIBLE

        }

        nextIconView!!.visibility = if (isShowNextIcon) VISIBLE else GONE

        if (TextUtils.isEmpty(rightStr)) {
            rightText!!.visibility = GONE
        } else {
            rightText!!.text = rightStr
            rightText!!.visibility = VISIBLE
        }

        // The typed array is recycled only after every value has been read from it.
        typed.recycle()
    }

    fun setRightText(text: CharSequence?) {
        // This setter always makes the right text visible, even for null or empty text, whereas
        // the attribute path hides it in that case.
        rightText?.text = text
        rightText?.visibility = VISIBLE
    }

    fun setShowNextIcon(showNext: Boolean) {
        nextIconView?.visibility = if (showNext) VISIBLE else GONE
    }
}
