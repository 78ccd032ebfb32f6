/*
 * Builds Duration values from a Long and a unit in the tagged raw form, keeping small amounts as
 * nanoseconds and larger ones as milliseconds.
 */
package time

internal const val MAX_NANOS = 4_611_686_018_426_999_999L
internal const val MAX_MILLIS = 4_611_686_018_427_387_903L
internal const val MAX_NANOS_IN_MILLIS = 4_611_686_018_426L

/**
 * Shifts left and sets the low bit to mark milliseconds, so 3 ms becomes raw 7.
 */
internal fun millisDuration(normalMillis: Long): Duration = Duration((normalMillis shl 1) + 1L)

private fun nanosDuration(normalNanos: Long): Duration = Duration(normalNanos shl 1)

/**
 * Returns a [Duration] equal to this [Long] number of the specified [unit].
 */
public fun Long.toDuration(unit: DurationUnit): Duration {
    val maxNsInMs = convertValue(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
    // Amounts within the nanosecond limit stay in nanoseconds: 5 seconds becomes 5_000_000_000 ns,
    // raw 10_000_000_000. Larger amounts go to milliseconds, clamped to ±MAX_MILLIS.
    if (this in -maxNsInMs..maxNsInMs)
        return nanosDuration(convertValue(this, unit, DurationUnit.NANOSECONDS))
    else
        return millisDuration(convertUnit(this, unit, DurationUnit.MILLISECONDS).coerceIn(-MAX_MILLIS, MAX_MILLIS))
}
