/*
 * Starts a suspending lambda or a continuation through its interceptor with cancellable
 * resumption. If anything throws during start-up, the exception is passed to a continuation as a
 * failure and then rethrown.
 */
package app.coroutine

import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Resumes the continuation with the failure, then rethrows it to the caller.
private fun Continuation<*>.resumeWithException(e: Throwable) {
    resumeWith(Result.failure(e))
    // The rethrow after resuming means the failure reaches both the continuation and the
    // synchronous caller.
    throw e
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created unintercepted and then wrapped by the context's interceptor. It
        // is resumed with Unit, and onCancellation is handed through.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

internal fun startUnintercepted(
    completion: Continuation<Unit>,
    resumeWith: Continuation<*>
) {
    try{
        completion.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e:Throwable){
        resumeWith.resumeWithException(e)
    }
}
