package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.GalsaRioStatus

/**
 * Sends the commands it was loaded with and reads the Star mode status that answers them.
 */
internal class StatusCommandSet : CommandSet {
    private val parser = FullStatusParser()

    private var commands: List<Byte> = emptyList()

    override val header: List<Byte>
        get() = commands

    override val status: GalsaRioStatus
        get() = parser.status

    override fun setCommands(commands: List<Byte>) {
        this.commands = commands
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        return parser.parse(data, length)
    }
}
