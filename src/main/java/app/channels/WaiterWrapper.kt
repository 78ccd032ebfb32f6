/*
 * Holds a Waiter in a wrapper whose string form names the wrapped waiter.
 */
package app.channels

import kotlinx.coroutines.Waiter

private class WaiterWrapper(@JvmField val waiter: Waiter) {
    override fun toString(): String = "WaiterEB($waiter)"
}
