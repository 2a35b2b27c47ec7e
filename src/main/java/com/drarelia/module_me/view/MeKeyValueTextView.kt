/*
 * Frame layout showing a key label, read once from the kv_name attribute, beside a value set at
 * runtime. The constructor reads the attribute before it inflates, so initView finds keyName
 * already filled. setValueText replaces the value text on each call.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.drarelia.module.me.R
import com.drarelia.base.utils.LayoutUtils

class MeKeyValueTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var keyName: String = ""

    init {
        val typeArr: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MeKeyValueTextView)
        typeArr.getString(R.styleable.MeKeyValueTextView_kv_name).also {
            // If the attribute is missing, keyName stays an empty string.
            keyName = it ?: ""
        }
        typeArr.recycle()
        initView()
    }

    fun initView() {
        LayoutUtils.inflateInto(this, R.layout.me_view_key_value)
        findViewById<TextView>(R.id.key_tv).text = keyName
    }

    fun setValueText(valueStr: String) {
        findViewById<TextView>(R.id.value_tv).text = valueStr
    }
}
