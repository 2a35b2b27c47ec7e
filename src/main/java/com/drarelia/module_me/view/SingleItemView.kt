/*
 * A row view showing a key label, a value text, an optional next icon and a bottom divider,
 * configured from XML attributes or from code. Each public property stores its value and, once the
 * binding exists, pushes it straight to the matching view, so setting a property after
 * construction updates the row at once. Construction first assigns defaults while the binding is
 * still null, then inflates the binding and, when an attribute set is given, reassigns each
 * property from it; only that second round reaches the views.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.module.me.R
import mebinding.SingleItemBinding

class SingleItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attr,
    defStyleAttr
) {
    /**
     * Null until initAttributeSet inflates it; every setter uses safe calls, so assignments made
     * before then only update the backing field.
     */
    private var binding: SingleItemBinding? = null

    var mNextRes = 0
        set(value) {
            field = value
            binding?.nextIv?.setImageResource(value)
        }
    var mKeyValue = ""
        set(value) {
            field = value
            binding?.nameTv?.text = value
        }
    var mKeyColor = 0
        set(value) {
            field = value
            binding?.nameTv?.setTextColor(value)
        }
    private var mKeySize = 0
        set(value) {
            field = value
            // Size is applied in raw pixels, matching getDimensionPixelSize below; 16sp at
            // scaledDensity 2.0 becomes 32.
            binding?.nameTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }
    var mValueColor = 0
        set(value) {
            field = value
            binding?.valueTv?.setTextColor(value)
        }
    var mValueSize = 0
        set(value) {
            field = value
            binding?.valueTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }
    var mNextIconIsVisible = false
        set(value) {
            field = value
            binding?.nextIv?.visibility = if (value) View.VISIBLE else View.GONE
        }
    var mBottomLineIsVisible = false
        set(value) {
            field = value
            binding?.bottomLine?.visibility = if (value) View.VISIBLE else View.GONE
        }
    var mBottomLineMargin = 0
        set(value) {
            field = value
            // The safe cast gives null when the binding is missing or the divider's params carry
            // no margins, and then the value is only stored; start and end always get the same
            // margin.
            val layoutParams = binding?.bottomLine?.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                layoutParams.marginEnd = value
                layoutParams.marginStart = value
            }
        }
    var mValueContent = ""
        // Reads the text the value view currently shows
        get() {
            // Before inflation this returns an empty string rather than the stored field, and text
            // changed on the view by other code shows up here.
            return binding?.valueTv?.text?.toString() ?: ""
        }
        set(value) {
            field = value
            binding?.valueTv?.text = value
        }
    var mValueHintContent = ""
        set(value) {
            field = value
            binding?.valueTv?.hint = value
        }

    init {
        mKeyValue = ""
        mKeyColor = ResourceUtils.getColor(this, R.color.me_color_white_40)
        // With scaledDensity 3.0 this is 48 px.
        mKeySize = (16 * context.resources.displayMetrics.scaledDensity).toInt()
        mValueColor = ResourceUtils.getColor(this, R.color.me_color_white_40)
        mValueSize = (16 * context.resources.displayMetrics.scaledDensity).toInt()
        mNextIconIsVisible = true
        mBottomLineIsVisible = true
        // The margin uses density rather than scaledDensity, so it does not follow the user's font
        // scale.
        mBottomLineMargin = (16 * context.resources.displayMetrics.density).toInt()
        mValueContent = ""
        mValueHintContent = ""
        initAttributeSet(context, attr)
    }

    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        binding = SingleItemBinding.inflate(LayoutInflater.from(context))
        addView(binding?.root)
        // Without attributes the views keep the layout's own values, since the defaults above were
        // assigned before inflation.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SingleItemView)
            // Each fallback below applies when the attribute is absent; the value color falls back
            // to color_white_90 while the key uses me_color_white_40.
            mKeyValue = typedArray.getString(R.styleable.SingleItemView_si_key_text) ?: ""
            mKeyColor = typedArray.getColor(
                R.styleable.SingleItemView_si_key_color,
                ResourceUtils.getColor(this, R.color.me_color_white_40)
            )
            mKeySize = typedArray.getDimensionPixelSize(
                R.styleable.SingleItemView_si_key_text_size,
                (16 * context.resources.displayMetrics.scaledDensity).toInt()
            )
            mValueColor = typedArray.getColor(
                R.styleable.SingleItemView_si_value_color,
                ResourceUtils.getColor(this, R.color.color_white_90)
            )
            mValueSize = typedArray.getDimensionPixelSize(
                R.styleable.SingleItemView_si_value_text_size,
                (16 * context.resources.displayMetrics.scaledDensity).toInt()
            )
            // The next icon resource is read only here, defaulting to me_icon_setting_next when
            // unspecified.
            mNextRes = typedArray.getResourceId(
                R.styleable.SingleItemView_si_next_icon,
                R.drawable.me_icon_setting_next
            )
            mNextIconIsVisible =
                typedArray.getBoolean(R.styleable.SingleItemView_si_next_icon_is_visible, true)
            mBottomLineIsVisible =
                typedArray.getBoolean(R.styleable.SingleItemView_si_bottom_line_is_visible, true)
            mBottomLineMargin = typedArray.getDimensionPixelSize(
                R.styleable.SingleItemView_si_bottom_line_margin,
                (16 * context.resources.displayMetrics.density).toInt()
            )
            mValueHintContent =
                typedArray.getString(R.styleable.SingleItemView_si_value_text_content_hint) ?: ""
            // Returns the TypedArray for reuse, so it must not be read after this call.
            typedArray.recycle()
        }
    }

}
