package base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base of the second app's dialogs: shows the layout of getLayoutId in an untitled, transparent
 * window that fills the screen (isFullScreen) or takes getWidthRatio of the screen width.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    /** Share of the screen width the dialog takes when it is not full screen. */
    open fun getWidthRatio(): Float = 0.8f

    open fun isFullScreen(): Boolean = false

    /** Whether back and a tap outside the dialog close it. */
    open fun isDialogCancelable(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = isDialogCancelable()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = window.attributes
        if (isFullScreen()) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            lp.width = (resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window.attributes = lp
    }
}
