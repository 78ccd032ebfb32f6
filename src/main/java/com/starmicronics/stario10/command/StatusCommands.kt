package com.starmicronics.stario10.command

internal class StatusCommands {
    internal class StatusHolderD {
        companion object {
            /**
             * The EOT status request: any printer in Star mode answers it, so a blocked read
             * returns.
             */
            fun getBytes(): List<Byte> {
                return StarCommands.StatusRequest.command()
            }
        }
    }
}
