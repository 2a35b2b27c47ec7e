package com.drarelia.base.utils

import android.graphics.Rect
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View

/**
 * Click helpers of the second app. Every listener set here drops a click that comes within
 * MIN_CLICK_INTERVAL of the previous accepted click on the same view, so a double tap acts once.
 */
object ClickUtils {
    const val MIN_CLICK_INTERVAL = 500L

    @JvmStatic
    fun setOnSingleClickListener(view: View?, listener: View.OnClickListener) {
        view ?: return
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= MIN_CLICK_INTERVAL) {
                lastClick = now
                listener.onClick(it)
            }
        }
    }

    @JvmStatic
    fun click(view: View?, listener: View.OnClickListener) = setOnSingleClickListener(view, listener)

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener) = setOnSingleClickListener(view, listener)

    @JvmStatic
    fun setClickListener(view: View?, listener: View.OnClickListener) = setOnSingleClickListener(view, listener)

    @JvmStatic
    fun setOnClick(view: View?, listener: View.OnClickListener) = setOnSingleClickListener(view, listener)

    /** Widens the view's touch area by extra pixels on each side, through its parent's touch delegate. */
    @JvmStatic
    fun expandClickArea(view: View?, extra: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.left -= extra
            rect.top -= extra
            rect.right += extra
            rect.bottom += extra
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}

/** A click listener that drops clicks within ClickUtils.MIN_CLICK_INTERVAL of the last accepted one. */
fun <T : View> T.click(block: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    ClickUtils.setOnSingleClickListener(this) { block(it as T) }
}

/** The same as click, with its own interval between accepted clicks (in milliseconds). */
fun <T : View> T.clickWithTrigger(interval: Long = ClickUtils.MIN_CLICK_INTERVAL, block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

/** The same as click. */
fun <T : View> T.setOnClick(block: (T) -> Unit) = click(block)

/** The same as click. */
fun <T : View> T.onClick(block: (T) -> Unit) = click(block)

/** The same as click. */
fun <T : View> T.setOnSingleClickListener(block: (T) -> Unit) = click(block)
