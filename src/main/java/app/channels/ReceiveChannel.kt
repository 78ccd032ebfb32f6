package app.channels

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

/**
 * Receiving side of a channel: consumers iterate it or cancel it.
 */
interface ReceiveChannel<E> {
    /**
     * Cancels this channel with the given [cause].
     */
    fun cancel(cause: CancellationException?)

    /**
     * Returns an iterator over the elements received from this channel.
     */
    fun iterator(): ChannelIterator<E>
}
