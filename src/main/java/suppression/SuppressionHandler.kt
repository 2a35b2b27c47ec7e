/*
 * Looks up Throwable's addSuppressed and getSuppressed methods by reflection when the class is
 * first initialized and stores them in file-level fields. The default handler adds a suppressed
 * exception through that method and does nothing if it was not found.
 */
package suppression

import java.lang.reflect.Method
import kotlin.random.Random

private var addSuppressedMethod: Method? = null
private var getSuppressedMethod: Method? = null
abstract class SuppressionHandler {
	open fun addSuppressedOrFallback(cause: Throwable, exception: Throwable) {
		addSuppressedMethod?.invoke(cause, exception)
	}
	open fun createRandom(): Random {
		return Random.Default
	}
	companion object {
		init {
			val methods = Throwable::class.java.methods
			addSuppressedMethod = methods.find { method ->
				if (method.name == "addSuppressed") {
					val params = method.parameterTypes
					if (params.last() == Throwable::class.java) {
						return@find true
					}
				}
				false
			}
			getSuppressedMethod = methods.find { method ->
				return@find method.name == "getSuppressed"
			}
		}
	}
}
