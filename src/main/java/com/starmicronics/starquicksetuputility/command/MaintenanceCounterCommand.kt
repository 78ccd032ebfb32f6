/*
 * Maps maintenance counters and counter kinds to byte codes and builds the six-byte request that
 * names them; the builders return new arrays and send nothing themselves.
 */
package com.starmicronics.starquicksetuputility.command

object MaintenanceCounterCommand {
    enum class CounterType(val byte: Byte) {
        Permanent(0x00),
        User(0x01),
        ;

        companion object {
            /**
             * A null or unrecognised byte falls back to User rather than failing.
             */
            fun fromByte(index: Byte?): CounterType {
                for (type in values()) {
                    if (index != null && type.byte == index)
                        return type
                }
                return User
            }
        }
    }

    enum class Counter(val byte: Byte) {
        HeadEnergy(0x00),
        LFMotorTravel(0x01),
        CutterDrive(0x02),
        CashDrawer(0x04),
        Peripheral1(0x12),
        Peripheral2(0x13),
        ;

        companion object {
            /**
             * Unlike CounterType.fromByte, an unknown or null byte gives null; the codes are not
             * contiguous, so for example 0x03 matches nothing.
             */
            fun fromByte(index: Byte?): Counter? {
                for (counter in values()) {
                    if (index != null && counter.byte == index)
                        return counter
                }
                return null
            }
        }
    }

    fun buildUserCounterCommand(counter: Counter): ByteArray {
        val bytes = byteArrayOf(
            0x1b,
            0x1d,
            0x4d,
            CounterType.User.byte,
            0x02,
            counter.byte
        )
        return bytes
    }

    fun buildCounterCommand(type: CounterType, counter: Counter): ByteArray {
        // Example: Permanent with CutterDrive gives 1B 1D 4D 00 00 02; the User builder differs by
        // fixing the fourth byte to 0x01 and the fifth to 0x02.
        val bytes = byteArrayOf(
            0x1b,
            0x1d,
            0x4d,
            type.byte,
            0x00,
            counter.byte
        )
        return bytes
    }
}
