package app.channels

import kotlinx.coroutines.channels.ChannelResult

/**
 * The sending side of a channel.
 */
public interface SendChannel<in E> {
    /**
     * Returns `true` if the channel is closed for sending.
     */
    public val isClosedForSend: Boolean

    /**
     * Closes this channel with an optional [cause].
     * Returns `true` if this call closed the channel.
     */
    public fun close(cause: Throwable? = null): Boolean

    /**
     * Adds a [handler] that is invoked when this channel is closed.
     */
    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    /**
     * Tries to send [element] without suspending and returns the result.
     */
    public fun trySend(element: E): ChannelResult<Unit>

}
