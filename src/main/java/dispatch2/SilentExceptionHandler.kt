/*
 * Registers under the CoroutineExceptionHandler key, so in a combined context it replaces any
 * earlier handler. Uncaught failures that reach it are dropped without logging or rethrowing.
 */
package dispatch2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that ignores every exception it receives.
 */
class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
