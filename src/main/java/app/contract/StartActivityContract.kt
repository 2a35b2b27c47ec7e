/*
 * Passes a ready-made Intent through unchanged and wraps the returned result code and data intent
 * in an ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(
        context: Context,
        input: Intent
    ): Intent {
        return input
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ActivityResult {
        // Every result code, cancelled included, is wrapped as is.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
