package app.channels

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this producer's channel is closed and then invokes [block].
 * [block] is also invoked when the wait fails or is cancelled.
 * Must be called from the producer's own coroutine.
 */
public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The producer coroutine is itself the ProducerScope, so its Job must be this scope; any other
    // coroutine fails here.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs on close, on cancellation and on failure, so cleanup in block is never skipped.
        block()
    }
}

/**
 * Launches a coroutine that sends values into a new channel and returns that channel
 * so the values can be received. The channel is closed when the coroutine completes.
 */
public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // Registered before start, so the handler is attached even if the coroutine completes at once.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    // The coroutine is also the returned receive channel.
    return coroutine
}
