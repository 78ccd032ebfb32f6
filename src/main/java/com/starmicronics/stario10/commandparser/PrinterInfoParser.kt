/*
 * Base for parsers that detect printer information and model: subclasses supply header and parse,
 * and store their results through the protected setters.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

internal abstract class PrinterInfoParser : ResponseParser {
    /**
     * Reading either property before a subclass has set it logs and throws an internal logic error
     * instead of returning a default.
     */
    var printerInformation: ModelDetectionInformation
        get() {
            return this.printerInformationValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        protected set(value) {
            this.printerInformationValue = value
        }

    var model: String
        get() {
            return this.modelValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        protected set(value) {
            this.modelValue = value
        }

    /**
     * Null backing fields mark values not yet parsed; nothing here resets them, so a later set
     * simply replaces them.
     */
    private var printerInformationValue: ModelDetectionInformation? = null
    private var modelValue: String? = null
}
