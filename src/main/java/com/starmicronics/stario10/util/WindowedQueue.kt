/*
 * Buffers items in a list with a read cursor, consumed: items before it have been taken but stay
 * stored until overflow trims the front, and size counts only the rest. Peeks read from the cursor
 * without moving it, take moves it forward, and range operations use offsets counted from it.
 * Methods that change the list or cursor hold readLock then writeLock, pure reads hold only
 * writeLock, and the monitors are reentrant, so nested calls such as take into peek don't
 * deadlock.
 */
package com.starmicronics.stario10.util

import android.util.Range
import com.starmicronics.stario10.extension.removeRange

/** @suppress */
class WindowedQueue<T>(
    var capacity: Int = 65535
) {

    private val items = mutableListOf<T>()
    private var consumed = 0

    private val readLock = Any()
    private val writeLock = Any()

    fun peek(count: Int): Collection<T> {
        return synchronized(writeLock) {
            val begin = consumed
            // Caps the slice at the number of unconsumed items, so a count larger than that
            // returns what is left.
            val end = (items.size - consumed).let { if (it < count) it else count }

            if (end == 0) emptyList() else items.slice(begin until begin + end)
        }
    }

    fun peekAll(): Collection<T> {
        return synchronized(writeLock) {
            peek(items.size)
        }
    }

    fun clear() {
        synchronized(readLock) {
            synchronized(writeLock) {
                items.clear()
                consumed = 0
            }
        }
    }

    fun take(count: Int): Collection<T> {
        return synchronized(readLock) {
            synchronized(writeLock) {
                val result = peek(count)

                consumed += result.size

                return@synchronized result
            }
        }
    }

    fun drainRange(range: Range<Int>): Collection<T> {
        return synchronized(readLock) {
            synchronized(writeLock) {
                val result = peekRange(range)

                removeRange(range)

                return@synchronized result
            }
        }
    }

    fun size(): Int {
        return synchronized(writeLock) {
            items.size - consumed
        }
    }

    fun poll(): T? {
        return take(1).firstOrNull()
    }

    fun addAll(values: Collection<T>) {
        synchronized(readLock) {
            synchronized(writeLock) {
                // Overflow drops the oldest stored items, taken or not; a batch larger than
                // capacity clears all old items and is still added whole.
                if (capacity < items.size + values.size) {
                    discardRange(Range(0, minOf(items.size, items.size + values.size - capacity)))
                }

                items.addAll(values)
            }
        }
    }

    fun add(value: T) {
        addAll(listOf(value))
    }

    private fun discardRange(range: Range<Int>) {
        synchronized(readLock) {
            synchronized(writeLock) {
                items.removeRange(range.lower, range.upper)

                // Removing [0, 2) with consumed at 1 moves the cursor to 0, losing one untaken
                // item; with consumed at 5 it shifts to 3.
                if (range.lower <= consumed && consumed < range.upper) {
                    consumed = range.lower
                } else if (range.upper - 1 < consumed) {
                    consumed -= (range.upper - range.lower)
                }
            }
        }
    }

    // Doesn't update the consumed position
    fun removeRange(range: Range<Int>) {
        synchronized(readLock) {
            synchronized(writeLock) {
                items.removeRange(consumed + range.lower, consumed + range.upper)
            }
        }
    }

    // Doesn't update the consumed position
    fun peekRange(range: Range<Int>): Collection<T> {
        return peekAll().toMutableList().subList(range.lower, range.upper)
    }

}
