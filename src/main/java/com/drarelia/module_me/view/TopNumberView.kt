/*
 * View showing a label and a number: the label text and an optional end-side icon come from XML
 * attributes at construction, and the number is set later through setTopNumber.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.drarelia.module.me.R
import com.drarelia.base.utils.LayoutUtils
import com.drarelia.base.utils.NumberFormatUtils

class TopNumberView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private var keyValue = ""
    private var rightIconRes = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TopNumberView)
        // A resource id of 0 means no icon, which the compound-drawable call below treats as no
        // drawable.
        rightIconRes = typedArray.getResourceId(R.styleable.TopNumberView_tn_key_right_res, 0)
        keyValue = typedArray.getString(R.styleable.TopNumberView_tn_key_value) ?: ""
        typedArray.recycle()
        setupView()
    }

    fun setupView() {
        // The findViewById calls below and in setTopNumber rely on this layout's views being added
        // to this view.
        LayoutUtils.inflate(this, R.layout.me_view_top_number)
        val textView = findViewById<TextView>(R.id.tv_description)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIconRes, 0)
        textView.text = keyValue
    }

    /**
     * Shows [value] formatted; null is shown as 0.
     */
    fun setTopNumber(value: Long?) {
        findViewById<TextView>(R.id.top_number_tv).text = NumberFormatUtils.format(value ?: 0L)
    }
}
