@file:JvmName("ExKt")

package com.galviza.gcd.sdk.ui.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The page as a Context, for intents, dialogs and layout managers.
 */
@get:JvmName("mOf")
val Activity.m: Context
    get() = this

fun Activity.getM(): Context = this

fun visible(view: View?) {
    view?.visibility = View.VISIBLE
}

fun gone(view: View?) {
    view?.visibility = View.GONE
}

fun invisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

@JvmName("visibleExt")
fun View?.visible() = visible(this)

@JvmName("goneExt")
fun View?.gone() = gone(this)

@JvmName("invisibleExt")
fun View?.invisible() = invisible(this)

/**
 * VISIBLE when show is true, GONE otherwise.
 */
fun View?.show(show: Boolean) {
    this?.visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Focuses the view and opens the soft keyboard for it.
 */
fun showKeyboard(view: View?) {
    view ?: return
    view.requestFocus()
    view.post {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

@JvmName("showKeyboardExt")
fun View?.showKeyboard() = showKeyboard(this)
