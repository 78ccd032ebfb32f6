package time

/**
 * Converts value from sourceUnit into targetUnit. convertValue has the same body.
 */
fun convertUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.b().convert(value, sourceUnit.b())
}

fun convertValue(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.b().convert(value, sourceUnit.b())
}
