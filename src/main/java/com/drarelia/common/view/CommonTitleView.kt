/*
 * Title bar that inflates its own layout, shows the page_title attribute as its text, makes the
 * back button finish the hosting Activity, and sizes a spacer view to the status bar height. All
 * setup runs once from init. The styled attributes are read before any view lookup and recycled
 * only at the end.
 */
package com.drarelia.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.drarelia.base.utils.ClickUtils
import com.drarelia.common.R
import com.drarelia.base.utils.LayoutUtils
import com.drarelia.base.utils.StatusBarUtils

class CommonTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private var titleView: TextView? = null

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutUtils.inflate(this, R.layout.common_title_layout)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView)
        val title = typedArray.getString(R.styleable.CommonTitleView_page_title)
        titleView = findViewById(R.id.tv_title)
        // A missing attribute leaves the title empty instead of null.
        titleView!!.text = title ?: ""
        ClickUtils.setClickListener(findViewById<View>(R.id.btn_back)) { onBackClick(it) }

        // Push the content below the status bar when hosted in an Activity
        val statusBar = findViewById<View>(R.id.v_status_bar)
        if (context is Activity) {
            val statusHeight = StatusBarUtils.getStatusBarHeight(context as Activity)
            if (statusHeight > 0) {
                statusBar.layoutParams.height = statusHeight
                // Reassigning the params makes the view request a new layout for the changed
                // height.
                statusBar.layoutParams = statusBar.layoutParams
            }
        }

        typedArray.recycle()
    }

    private fun onBackClick(it: View) {
        if (context is Activity) {
            (context as Activity).finish()
        }
    }


}
