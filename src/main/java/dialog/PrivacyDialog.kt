package dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.drarelia.login.R

/**
 * Asks for consent to the terms of use and the privacy policy before a login: Agree runs the
 * action that was waiting for it, Disagree only closes the dialog.
 */
class PrivacyDialog(
    private val activity: Activity,
    @LayoutRes private val layoutId: Int,
    cancelable: Boolean
) : Dialog(activity) {

    private var onAgree: (() -> Unit)? = null

    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<TextView>(R.id.tv_privacy_content)?.text = activity.getString(R.string.login_dialog_start_hint) +
            activity.getString(R.string.login_protocol_terms_of_use) +
            activity.getString(R.string.login_protocol_privacy_policy)
        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            dismiss()
            onAgree?.invoke()
        }
        findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener { dismiss() }
    }

    /** Shows the dialog; agree runs once the user agrees. */
    fun showAgreement(agree: () -> Unit) {
        onAgree = agree
        show()
    }
}
