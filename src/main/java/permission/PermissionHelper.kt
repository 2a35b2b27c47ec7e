package permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils

/**
 * The runtime permissions the app needs from the start: posting notifications (a runtime
 * permission from Android 13). requestPermissions asks for those not granted yet and calls
 * onDenied when the user refuses one.
 */
object PermissionHelper {

    private fun required(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

    /** Must be called before the activity is started (from onCreate), as the result launcher requires. */
    @JvmStatic
    fun requestPermissions(activity: ComponentActivity, onDenied: () -> Unit) {
        val missing = required().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.any { !it }) onDenied()
        }.launch(missing.toTypedArray())
    }

    /** Logs, on each return to the screen, whether the user has notifications on for the app. */
    @JvmStatic
    fun recheck(view: View) {
        val enabled = NotificationManagerCompat.from(view.context).areNotificationsEnabled()
        LogUtils.i("live_tag", "notifications enabled: $enabled, model: ${Build.MODEL}")
    }
}
