/*
 * Runs a suspending block at once on the calling thread, without dispatching, and turns its
 * outcome into a completion call or a direct return value. startUndispatchedOrReturn installs the
 * completion's thread context around the first run and reports the result or failure to the
 * completion. The ScopeCoroutine variants feed the result through makeCompletingOnce and return
 * COROUTINE_SUSPENDED while children are still running.
 */
package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

internal fun <R, T> (suspend R.() -> T).startUndispatchedOrReturn(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context elements are active only during the synchronous part of
        // the block. The finally block restores them even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }

    // A suspended block resumes actualCompletion itself later, so nothing is reported here.
    if (result === COROUTINE_SUSPENDED) return
    actualCompletion.resumeWith(Result.success(result as T))
}

internal fun <T, R> ScopeCoroutine<T>.invokeUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception lets makeCompletingOnce treat a thrown failure like any other
        // final state.
        CompletedExceptionally(e)
    }
    if (result == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Still waiting for children to complete
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        // A failed scope is rethrown to the caller, whether the block or a child caused the
        // failure.
        throw (state).cause
    }
    return state.unboxState()
}

internal fun <T, R> ScopeCoroutine<T>.invokeUndispatchedWithCatch(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Still waiting for children to complete
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = (state).cause
        // This is true only when the cause is an r9.j2_2 whose a is this same coroutine.
        val firstChild = cause is r9.j2_2 && cause.a === this

        return when {
            firstChild -> {
                // In that case the block's own result decides the outcome. A thrown exception is
                // rethrown; otherwise the raw result is returned instead of the failed state.
                when (result){
                    is CompletedExceptionally -> throw (result).cause
                    else -> result
                }
            }
            else -> {
                throw cause
            }
        }
    }
    return state.unboxState()
}
