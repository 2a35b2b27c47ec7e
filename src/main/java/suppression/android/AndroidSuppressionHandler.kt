/*
 * Calls addSuppressed directly when the platform level, read by reflection from
 * Build.VERSION.SDK_INT, is 19 or higher; otherwise it uses the parent's reflective path. A level
 * that cannot be read, or is not positive, counts as new enough.
 */
package suppression.android

import suppression.SuppressionHandler

abstract class AndroidSuppressionHandler : SuppressionHandler() {
	override fun addSuppressedOrFallback(cause: Throwable, exception: Throwable) {
		if (isSdkAtLeast(19)) {
			cause.addSuppressed(exception)
		} else {
			super.addSuppressedOrFallback(cause, exception)
		}
	}
	private fun isSdkAtLeast(atLeastSdkInt: Int): Boolean {
		val sdkInt = AndroidSdkVersion.sdkInt
		return sdkInt == null || sdkInt >= atLeastSdkInt
	}
}
private object AndroidSdkVersion {
	val sdkInt: Int? = try {
		Class.forName("android.os.Build\$VERSION")
			.getField("SDK_INT")
			.get(null) as Int?
	} catch (e: Throwable) {null}.takeIf { sdkInt -> sdkInt != null && sdkInt > 0 }
}
