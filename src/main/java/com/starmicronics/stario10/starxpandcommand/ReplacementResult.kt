/*
 * Holds a command string with its error type, code and message ids.
 */
package com.starmicronics.stario10.starxpandcommand

class ReplacementResult(val command: String, val errorTypeId: Int, val errorCode: Int, val errorMessageId: Int)
