package com.drarelia.module_me.dialog

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.drarelia.module.me.R

/**
 * Asks the user to confirm an action: a message, a confirm and a cancel button. Without a message
 * it asks whether to log out. The action runs only on confirm.
 */
class ConfirmDialog @JvmOverloads constructor(
    private val context: Context,
    private val cancelable: Boolean,
    private val content: String? = null,
    private val confirmText: String? = null
) {
    private var dialog: Dialog? = null
    private var onConfirm: (() -> Unit)? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun show() {
        dialog = AlertDialog.Builder(context)
            .setMessage(content ?: context.getString(R.string.me_setting_log_out_confirm))
            .setCancelable(cancelable)
            .setPositiveButton(confirmText ?: context.getString(R.string.me_setting_log_out)) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.me_exchange_cancel, null)
            .show()
    }

    fun showWithAction(action: () -> Unit) {
        onConfirm = action
        show()
    }

    fun showTips(action: () -> Unit) = showWithAction(action)
}
