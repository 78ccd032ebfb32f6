/*
 * Lets a cancellable continuation act as a Waiter by forwarding cancellation registration to it.
 */
package app.channels

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter
import kotlinx.coroutines.internal.Segment

private class ContinuationWaiter<E> : Waiter {
    /**
     * Must be assigned before any cancellation registration, or reading it throws.
     */
    lateinit var continuation: CancellableContinuationImpl<ChannelResult<E>>

    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuation.invokeOnCancellation(segment, index)
    }
}
