/*
 * Abstract dialog anchored at the bottom that shows an optional message and a negative button that
 * closes it. A subclass calls setupBinding with an inflated MessageDialogBinding; this sets the
 * content, places the window at the bottom at full screen width with the pp_dialog_bottom_in_out
 * animation style, and wires the button.
 */
package com.jalrevo.lib.ui.picker.picker

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import tracking.ClickCallback
import com.jalrevo.lib.ui.R
import databinding.MessageDialogBinding
import dialog.BaseBindingDialog
import app.display.DisplayUtils

abstract class MessageBottomDialog(
    context: Context,
    private val listener: ClickCallback? = null
) : BaseBindingDialog(context) {

    private var message: String? = null

    /**
     * The message is copied into the view only here, so setMessage must come first; a later call
     * won't update a dialog that is already built.
     */
    protected open fun setupBinding(binding: MessageDialogBinding) {
        setContentView(binding.root)
        window?.let { win ->
            win.setGravity(Gravity.BOTTOM)
            win.setWindowAnimations(R.style.pp_dialog_bottom_in_out)
            val params = win.attributes.apply {
                // The width is set to the screen width, so the sheet spans edge to edge, and the
                // height wraps the content.
                width = DisplayUtils.getScreenWidth(win.context)
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            win.attributes = params
        }
        binding.lyButton.tvNegative.run {
            setOnClickListener {
                // The button stays unclickable for 2000 ms after dismissing, so quick repeat taps
                // cannot fire dismiss again.
                isClickable = false
                dismiss()
                postDelayed({
                    isClickable = true
                }, 2000)
            }
        }
        message?.let {
            binding.lyContent.tvMessage.text = it
        }
    }

    fun setMessage(message: String?) {
        this.message = message
    }
}
