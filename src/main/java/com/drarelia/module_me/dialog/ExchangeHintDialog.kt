package com.drarelia.module_me.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.drarelia.module.me.R

/** Asks the user to confirm an exchange of stars: the content text, a confirm and a cancel button. */
class ExchangeHintDialog(
    private val context: Context,
    private val cancelable: Boolean,
    private val content: String,
    private val confirmText: String
) {
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun show() {
        AlertDialog.Builder(context)
            .setMessage(content)
            .setCancelable(cancelable)
            .setPositiveButton(confirmText) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.me_exchange_cancel, null)
            .show()
    }
}
