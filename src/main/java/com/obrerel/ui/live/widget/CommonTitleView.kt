/*
 * Title bar that inflates its layout into itself during construction and sets the title from the
 * first attribute of the CommonTitleView styleable. It makes the back button finish the host
 * Activity and sizes a status-bar spacer to the status bar height. setBackClickListener replaces
 * that default back action.
 */
package com.obrerel.ui.live.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obrerel.kit.widget.timePicker.ScreenMetrics
import com.belnelin.drarelia.R

class CommonTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView)
        // A missing title attribute yields null, which is shown as an empty title.
        val string = typedArray.getString(0)

        titleView = findViewById(R.id.tv_title)
        titleView!!.text = string ?: ""

        val viewById = findViewById<ImageView>(R.id.btn_back)
        // When the view's context is not itself an Activity, the default back tap does nothing.
        viewById?.setOnClickListener { v ->
            if (this!!.context is Activity) {
                (this!!.context as Activity).finish()
            }
        }

        val statusBar = findViewById<View>(R.id.v_status_bar)
        if (context is Activity) {
            val statusBarHeight = ScreenMetrics.getStatusBarHeight(context as Activity)
            // The spacer keeps its layout height when no positive height is reported.
            if (statusBarHeight > 0 && statusBar != null) {
                val layoutParams = statusBar.layoutParams
                layoutParams.height = statusBarHeight
                statusBar.layoutParams = layoutParams
            }
        }

        // All attribute reads must come before this recycle.
        typedArray.recycle()
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    fun setBackClickListener(listener: OnClickListener) {
        val viewById = findViewById<ImageView>(R.id.btn_back)
        viewById?.setOnClickListener(listener)
    }
}
