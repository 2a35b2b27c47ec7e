package app.contract

import android.content.Context
import android.content.Intent

/**
 * Builds an [Intent] from an input and turns the returned result code and intent into an output.
 *
 * @param I type of the input
 * @param O type of the output
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Holds a result that is available without launching anything.
     */
    class SynchronousResult<O>(
        val value: O
    )

    /**
     * Creates the intent to launch for the given input.
     */
    abstract fun createIntent(
        context: Context,
        input: I
    ): Intent

    /**
     * Converts the result code and the returned intent into the output.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result without launching anything, or `null`. By default, always returns `null`.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        // Overrides return a SynchronousResult when the output is known from the input alone. The
        // wrapper keeps a null output distinct from this null.
        return null
    }
}
