package com.starmicronics.stario10

/**
 * An exception to notify that the printer cannot print, with the status read when it was found.
 */
class StarIO10UnprintableException(
    message: String,
    errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None,
    /**
     * Printer status at the time of the error, or null if none was read.
     */
    val status: GalsaRioStatus? = null
) : StarIO10Exception(message) {

    init {
        this.errorCode = errorCode
    }
}
