/*
 * Contract shared by parsers: a header to expect and a parse over buffered bytes.
 */
package com.starmicronics.stario10.commandparser

internal interface ResponseParser {
    val header: List<Byte>
    fun parse(data: List<Byte>, length: Int): ParseResult
}
