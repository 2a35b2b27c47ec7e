package update

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.drarelia.base.utils.ToastUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.drarelia.app.R
import com.drarelia.common.entity.AppUpdateInfo

/**
 * Offers a newer app version: its title and text, and a button that opens the app's store page.
 * A forced update cannot be dismissed.
 */
class AppUpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = arguments?.getSerializable(KEY_INFO) as? AppUpdateInfo
        val force = info?.forceUpdate == true
        isCancelable = !force
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(info?.title)
            .setMessage(info?.text)
            .setPositiveButton(R.string.app_update_now) { _, _ -> openStore() }
        if (!force) {
            builder.setNegativeButton(R.string.app_update_later, null)
        }
        return builder.create()
    }

    private fun openStore() {
        val context = context ?: return
        val uri = Uri.parse("market://details?id=${context.packageName}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"))
            )
        }
    }

    companion object {
        private const val TAG = "AppUpdateDialog"
        private const val KEY_INFO = "info"
        private var lastInfo: AppUpdateInfo? = null

        /** The last update info fetched, kept so that a failed later fetch can show it again. */
        @JvmStatic
        fun getInfo(): AppUpdateInfo? = lastInfo

        @JvmStatic
        fun setInfo(info: AppUpdateInfo?) {
            lastInfo = info
        }

        /**
         * Shows the dialog when info names a newer version and it is not showing already. When the
         * user asked (fromUser) and there is nothing newer, a toast says the app is up to date.
         */
        @JvmStatic
        fun show(info: AppUpdateInfo?, fm: FragmentManager, fromUser: Boolean) {
            if (info == null || !info.isNeedUpdate()) {
                if (fromUser) {
                    ToastUtils.show(R.string.app_update_latest)
                }
                return
            }
            if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
            AppUpdateDialog().apply {
                arguments = Bundle().apply { putSerializable(KEY_INFO, info) }
            }.show(fm, TAG)
        }
    }
}
