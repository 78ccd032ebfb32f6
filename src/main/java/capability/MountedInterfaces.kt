/*
 * Holds ten interface flags and turns them back into the same comma-separated name form. An
 * instance is built either from named Boolean arguments or by parsing a comma-separated name
 * string. The flags are private and are set only during construction, so an instance does not
 * change afterwards. Equality and hashing cover all ten flags, which lets isAnyInterfaceSet work
 * by comparing against an all-false instance. Parsing a string from toInterfaceString with the
 * string constructor gives an equal instance.
 */
package capability

class MountedInterfaces(
    private var hasUsbB: Boolean = false,
    private var hasUsbA_mfi: Boolean = false,
    private var hasUsbA_aoa: Boolean = false,
    private var hasUsbC: Boolean = false,
    private var hasUsbC_mfi: Boolean = false,
    private var hasUsbC_aoa: Boolean = false,
    private var hasBluetooth: Boolean = false,
    private var hasBluetoothNoMfi: Boolean = false,
    private var hasEthernet: Boolean = false,
    private var hasWirelessLan: Boolean = false,
) {
    // Parses a comma-separated list of interface names; unknown names are ignored
    constructor(interfaceString: String) : this(
        hasUsbB = false,
        hasUsbA_mfi = false,
        hasUsbA_aoa = false,
        hasUsbC = false,
        hasUsbC_mfi = false,
        hasUsbC_aoa = false,
        hasBluetooth = false,
        hasBluetoothNoMfi = false,
        hasEthernet = false,
        hasWirelessLan = false,
    ) {
        // The primary constructor runs first with every flag false, so the flags are vars that
        // this loop can turn on. Matching is exact and case-sensitive, so an entry with a space,
        // such as " BT", sets nothing. An empty input splits into one empty entry and leaves every
        // flag false. A repeated name just sets its flag again.
        interfaceString.split(",").forEach {
            when (it) {
                "ETHERNET" -> hasEthernet = true
                "USB-A-AOA" -> hasUsbA_aoa = true
                "USB-C-AOA" -> hasUsbC_aoa = true
                "WIRELESSLAN" -> hasWirelessLan = true
                "BT" -> hasBluetoothNoMfi = true
                "BT-I" -> hasBluetooth = true
                "USB-A" -> hasUsbA_mfi = true
                "USB-B" -> hasUsbB = true
                "USB-C" -> hasUsbC = true
                "USB-C-I" -> hasUsbC_mfi = true
            }
        }
    }

    fun hasUsbB(): Boolean {
        return hasUsbB
    }

    fun hasUsbAMfi(): Boolean {
        return hasUsbA_mfi
    }

    fun hasUsbC(): Boolean {
        return hasUsbC
    }

    fun hasBluetooth(): Boolean {
        return hasBluetooth
    }

    fun hasBluetoothNoMfi(): Boolean {
        return hasBluetoothNoMfi
    }

    fun hasEthernet(): Boolean {
        return hasEthernet
    }

    fun hasWirelessLan(): Boolean {
        return hasWirelessLan
    }

    /**
     * True when USB-B, USB-A-AOA, USB-C or USB-C-AOA is set; the USB-A and USB-C-I flags are not
     * read here.
     */
    fun hasAnyUsb(): Boolean {
        return hasUsbB || hasUsbA_aoa || hasUsbC || hasUsbC_aoa
    }

    // True when at least one interface flag differs from the all-false default
    fun isAnyInterfaceSet(): Boolean {
        return this != MountedInterfaces()
    }

    /**
     * Writes names in a fixed order, each followed by a comma. For example, with USB-B and
     * ETHERNET set the result is "USB-B,ETHERNET,". Parsing that back leaves the trailing empty
     * entry unmatched, so the flags round-trip. With no flags set the result is an empty string.
     */
    fun toInterfaceString(): String {
        val builder = StringBuilder()
        if (hasUsbB) builder.append("USB-B,")
        if (hasUsbA_mfi) builder.append("USB-A,")
        if (hasUsbA_aoa) builder.append("USB-A-AOA,")
        if (hasUsbC) builder.append("USB-C,")
        if (hasUsbC_mfi) builder.append("USB-C-I,")
        if (hasUsbC_aoa) builder.append("USB-C-AOA,")
        if (hasBluetooth) builder.append("BT-I,")
        if (hasBluetoothNoMfi) builder.append("BT,")
        if (hasEthernet) builder.append("ETHERNET,")
        if (hasWirelessLan) builder.append("WIRELESSLAN,")
        return builder.toString()
    }

    /**
     * Compares all ten flags field by field and is kept in step with hashCode, so equal instances
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MountedInterfaces) return false

        if (hasUsbB != other.hasUsbB) return false
        if (hasUsbA_mfi != other.hasUsbA_mfi) return false
        if (hasUsbA_aoa != other.hasUsbA_aoa) return false
        if (hasUsbC != other.hasUsbC) return false
        if (hasUsbC_mfi != other.hasUsbC_mfi) return false
        if (hasUsbC_aoa != other.hasUsbC_aoa) return false
        if (hasBluetooth != other.hasBluetooth) return false
        if (hasBluetoothNoMfi != other.hasBluetoothNoMfi) return false
        if (hasEthernet != other.hasEthernet) return false
        if (hasWirelessLan != other.hasWirelessLan) return false

        return true
    }

    /**
     * Folds the flags in declaration order with a multiplier of 31. Because the flags never change
     * after construction, an instance's hash stays stable while it is a map key or set member.
     */
    override fun hashCode(): Int {
        var result = hasUsbB.hashCode()
        result = 31 * result + hasUsbA_mfi.hashCode()
        result = 31 * result + hasUsbA_aoa.hashCode()
        result = 31 * result + hasUsbC.hashCode()
        result = 31 * result + hasUsbC_mfi.hashCode()
        result = 31 * result + hasUsbC_aoa.hashCode()
        result = 31 * result + hasBluetooth.hashCode()
        result = 31 * result + hasBluetoothNoMfi.hashCode()
        result = 31 * result + hasEthernet.hashCode()
        result = 31 * result + hasWirelessLan.hashCode()
        return result
    }

    override fun toString(): String {
        return "MountedInterfaces(" +
            "hasUsbB=$hasUsbB" +
            ", hasUsbA_mfi=$hasUsbA_mfi" +
            ", hasUsbA_aoa=$hasUsbA_aoa" +
            ", hasUsbC=$hasUsbC" +
            ", hasUsbC_mfi=$hasUsbC_mfi" +
            ", hasUsbC_aoa=$hasUsbC_aoa" +
            ", hasBluetooth=$hasBluetooth" +
            ", hasBluetoothNoMfi=$hasBluetoothNoMfi" +
            ", hasEthernet=$hasEthernet" +
            ", hasWirelessLan=$hasWirelessLan" +
            ")"
    }
}
