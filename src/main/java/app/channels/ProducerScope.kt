package app.channels

import kotlinx.coroutines.CoroutineScope

/**
 * A scope for the [produce] coroutine builder: a [CoroutineScope] that can also
 * send elements to the produced channel.
 */
interface ProducerScope<in E> : CoroutineScope, SendChannel<E>
