/*
 * Pairs the outcome of a test print with the printer status read after it.
 */
package app.print

import com.starmicronics.stario10.GalsaRioStatus

data class PrintMediaTestResult(
    val isPrintSuccess: Boolean,
    val status: GalsaRioStatus
)
