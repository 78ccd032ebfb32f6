package app.barcode.settings

/**
 * Barcode reader setting value item.
 *
 * @property textResourceID String resource ID of the displayed value.
 * @property command Barcode reader command. Use for generating the command.
 * @property memoryValue Memory value to write.
 */
class BarcodeReaderValueItem(val textResourceID: Int, val command: String, val memoryValue: Byte)
{
    /**
     * Equal only when resource ID, command and memory value all match.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeReaderValueItem) return false
        if (textResourceID != other.textResourceID) return false
        if (command != other.command) return false
        if (memoryValue != other.memoryValue) return false
        return true
    }
    /**
     * Hashes the same three fields equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = textResourceID.hashCode()
        result = 31 * result + command.hashCode()
        result = 31 * result + memoryValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "BarcodeReaderValueItem(textResourceID=$textResourceID" +
        ", command=$command" +
        ", memoryValue=$memoryValue)"
    }
}
