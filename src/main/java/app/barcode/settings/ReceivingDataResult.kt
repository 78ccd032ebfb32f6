package app.barcode.settings

import com.starmicronics.starquicksetuputility.model.entities.ReceivingDataStatus

/**
 * Receiving data result from a Barcode reader.
 *
 * @property status Status of Receiving command value.
 * @property receivedDataSize Size of the received data.
 */
class ReceivingDataResult(
    val status: ReceivingDataStatus,
    val receivedDataSize: Int,
)
{
    /**
     * Matches only when both fields are equal.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceivingDataResult) return false
        // status is compared by reference, not equals, so only the same status instance matches.
        // Identical instances share a hashCode, which keeps hashCode consistent with this.
        if (status !== other.status) return false
        if (receivedDataSize != other.receivedDataSize) return false
        return true
    }
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + receivedDataSize.hashCode()
        return result
    }
    override fun toString(): String {
        return "ReceivingDataResult(status=$status" +
        ", receivedDataSize=$receivedDataSize)"
    }
}
