package time

import kotlin.math.sign

/**
 * Represents a duration of time.
 *
 * The raw value holds the amount shifted left by one bit; the lowest bit tells the unit:
 * 0 for nanoseconds, 1 for milliseconds.
 */
@JvmInline
value class Duration internal constructor(private val rawValue: Long) : Comparable<Duration> {

    /**
     * In debug builds, checks that nanoseconds stay within ±MAX_NANOS, and milliseconds within
     * ±MAX_MILLIS and outside the range nanoseconds can hold.
     */
    init {
        if (assertionsEnabled()) {
            if (isInNanos()) {
                if (value !in -MAX_NANOS..MAX_NANOS) throw AssertionError("$value ns is out of nanoseconds range")
            } else {
                if (value !in -MAX_MILLIS..MAX_MILLIS) throw AssertionError("$value ms is out of milliseconds range")
                if (value in -MAX_NANOS_IN_MILLIS..MAX_NANOS_IN_MILLIS) throw AssertionError("$value ms is denormalized")
            }
        }
    }

    /**
     * The arithmetic shift keeps the sign. For example, raw -10 gives -5.
     */
    private val value: Long get() = rawValue shr 1

    /**
     * Only the lowest bit is read, which also works for negative raw values.
     */
    private fun isInNanos(): Boolean = (rawValue.toInt() and 1) == 0

    override fun compareTo(other: Duration): Int {
        // When both use the same unit, the shifted values compare directly.
        if (isInNanos() == other.isInNanos()) return value.compareTo(other.value)
        // Any millisecond value is larger in magnitude than every nanosecond value
        return if (isInNanos()) -other.value.sign else value.sign
    }

    companion object {
        /** The duration equal to exactly 0. */
        private val ZERO: Duration = Duration(0L)
        /** The positive infinite duration. */
        private val INFINITE: Duration = millisDuration(MAX_MILLIS)
        /** The negative infinite duration. */
        private val NEG_INFINITE: Duration = millisDuration(-MAX_MILLIS)
    }
}
