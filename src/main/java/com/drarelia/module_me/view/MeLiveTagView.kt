/*
 * Tag view that inflates a layout holding a gradient text view and sets its text. After layout it
 * rounds the background: 6 dp when the text wraps onto several lines, 12 dp when it fits on one.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.drarelia.common.view.gradient.GradientTextView
import com.drarelia.module.me.R
import com.drarelia.base.utils.LayoutUtils

class MeLiveTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun setLoadContent(content: CharSequence?) {
        // Null or empty content returns early, leaving the previous text and radius in place.
        if (content == null || content.isEmpty()) {
            return
        }
        val textView = findViewById<GradientTextView>(R.id.content_tv)
        textView.text = content
        // Line count is only known after layout, so the radius is chosen in a posted task. refresh
        // then applies it to the delegate.
        textView.post {
            if (textView.lineCount > 1) {
                textView.getDelegate().radius = (6 * context.resources.displayMetrics.density).toInt()
            } else {
                textView.getDelegate().radius = (12 * context.resources.displayMetrics.density).toInt()
            }
            textView.getDelegate().refresh()
        }
    }

    fun initView() {
        LayoutUtils.inflateInto(this, R.layout.me_live_tag_view)
    }
}
