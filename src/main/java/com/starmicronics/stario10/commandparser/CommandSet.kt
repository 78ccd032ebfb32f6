package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.GalsaRioStatus

/**
 * A parser that is loaded with the commands it sends and gives the status read from the reply.
 */
internal interface CommandSet : ResponseParser {
    val status: GalsaRioStatus

    fun setCommands(commands: List<Byte>)
}
