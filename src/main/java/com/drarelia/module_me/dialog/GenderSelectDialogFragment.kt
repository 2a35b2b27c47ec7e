/*
 * Shows a non-cyclic wheel of three gender options, preselecting the entry equal to gender, which
 * callers set before the view is created. Tapping anywhere on the root view passes the wheel's
 * current entry to backSelect and closes the dialog; the cancel view closes it without calling
 * backSelect.
 */
package com.drarelia.module_me.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.jalrevo.lib.ui.picker.wheel.view.WheelView
import com.drarelia.module.me.R
import adapter.WheelAdapter
import base.BaseDialogFragment

class GenderSelectDialogFragment : BaseDialogFragment() {

    var gender:String?= null

    override fun getWidthRatio(): Float {
        return 1f
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun isDialogCancelable(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.me_dialog_gender_select_layout
    }

    var backSelect: (gender:String)-> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wheelView = view.findViewById<WheelView>(R.id.wheel_view)

        val list = arrayListOf("Male","Female","Prefer not to say")

        // A null or unlisted gender matches no entry, so index is -1.
        var index = list.indexOfFirst { it == (gender?:"") }

        wheelView.run {
            setCyclic(false)
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics).toInt())
            adapter = GenderAdapter(list)
           currentItem = index
        }

        view.findViewById<View>(R.id.cancel_tv).setOnClickListener{
            dismiss()
        }

        view.setOnClickListener {
            // getOrNull turns an out-of-range wheel position into an empty string instead of
            // throwing.
            backSelect.invoke(list.getOrNull(wheelView.currentItem) ?: "")
            dismiss()
        }
    }

    class GenderAdapter (private val items: ArrayList<String>): WheelAdapter {
        fun indexOf(element:String): Int = items.indexOfFirst { it == element }

        /**
         * This fixed count matches the three-entry list passed in; a longer list would show only
         * its first three items.
         */
        override fun getItemsCount() = 3

        override fun getItem(index: Int)= items.getOrNull(index)?:""
    }
}
