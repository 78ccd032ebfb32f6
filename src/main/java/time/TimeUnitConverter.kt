/*
 * Converts a Long between duration units through java.util.concurrent.TimeUnit, which truncates
 * toward zero and saturates at the Long bounds on overflow.
 */
package time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

fun convertUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

fun convertValue(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}
