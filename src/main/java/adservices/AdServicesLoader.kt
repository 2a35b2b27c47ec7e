/*
 * Runs a supplied factory on the context; when adservices classes are missing, it logs a warning
 * with the extension level and returns null.
 */
package adservices

import android.content.Context
import android.util.Log

object AdServicesLoader {
	fun loadAdServicesObject(context: Context, tag: String, manager: (Context) -> Any?): Any? {
		return try {
			manager(context)
		} catch (e: NoClassDefFoundError) {
			Log.w(tag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + SdkExtensions2.INSTANCE.getSdkExtensionS())
			null
		}
	}
}
