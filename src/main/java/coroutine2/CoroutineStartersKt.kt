/*
 * Starts a suspend lambda, with or without a receiver, at once. Each function builds the coroutine
 * from the completion and wraps it with the interceptor from the completion's context. It then
 * resumes the coroutine with Unit, so the body runs until its first suspension.
 */
package coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Starts a new coroutine.
 *
 * @param completion callback to invoke when coroutine completes.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>): Unit {
	createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
	receiver: R,
	completion: Continuation<T>
): Unit {
	createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
