/*
 * Holds a two-byte key code whose bytes are each printable ASCII, 0x20 to 0x7E. It can be built
 * from a two-character string, from a number 0 to 99 turned into two ASCII digits, or from two raw
 * bytes, and every path rejects values outside the range. Equality, hashing and ordering use both
 * bytes, with the first byte deciding the order first. A parcel stores the first byte, then the
 * second, and reading rebuilds the object through the validating byte constructor.
 */
package app.barcode.settings

import android.os.Parcel
import android.os.Parcelable

class KeyCode : Parcelable, Comparable<KeyCode> {
    val firstKeyCode: Byte
    val secondKeyCode: Byte

    @Throws(java.io.UnsupportedEncodingException::class)
    constructor(keyCodeStr: String) {
        if (keyCodeStr.length != 2) {
            throw java.io.UnsupportedEncodingException()
        }
        // Encode the string as US-ASCII; each byte should be 32-126
        val bytes = keyCodeStr.toByteArray(java.nio.charset.Charset.forName("US-ASCII"))
        // Bytes are signed, so any byte of 0x80 or above is negative and also fails the lower
        // bound; for example "A1" gives 0x41 and 0x31 and passes.
        if (bytes[0] < 0x20 || bytes[0] > 0x7E || bytes[1] < 0x20 || bytes[1] > 0x7E) {
            throw java.io.UnsupportedEncodingException()
        }
        firstKeyCode = bytes[0]
        secondKeyCode = bytes[1]
    }

    @Throws(java.security.InvalidParameterException::class)
    constructor(keyCodeValue: Int) {
        if (keyCodeValue < 0 || keyCodeValue >= 100) {
            throw java.security.InvalidParameterException("Should be set value 0 to 99. The value is $keyCodeValue")
        }
        // Convert the value to two ASCII digits
        firstKeyCode = (keyCodeValue / 10 + 0x30).toByte()
        // Example: 42 gives '4' (0x34) and '2' (0x32), and 7 gives "07" with a leading '0'.
        secondKeyCode = (keyCodeValue % 10 + 0x30).toByte()
    }

    @Throws(java.security.InvalidParameterException::class)
    constructor(keyCode1: Byte, keyCode0: Byte) {
        if (keyCode1 < 0x20 || keyCode1 > 0x7E || keyCode0 < 0x20 || keyCode0 > 0x7E) {
            throw java.security.InvalidParameterException("Should be set value 32 to 126. The value is $keyCode1 and $keyCode0")
        }
        firstKeyCode = keyCode1
        secondKeyCode = keyCode0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other is KeyCode && other.secondKeyCode == secondKeyCode && other.firstKeyCode == firstKeyCode
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + secondKeyCode
        result = 31 * result + firstKeyCode
        return result
    }

    override fun compareTo(other: KeyCode): Int {
        return when {
            // Signed byte comparison matches character order, because valid bytes never exceed
            // 0x7E; for example "12" against "1A" has equal first bytes, and 0x32 < 0x41 gives -1.
            firstKeyCode > other.firstKeyCode || firstKeyCode == other.firstKeyCode && secondKeyCode > other.secondKeyCode -> 1
            firstKeyCode == other.firstKeyCode && secondKeyCode == other.secondKeyCode -> 0
            else -> -1
        }
    }

    override fun toString(): String {
        return try {
            // Transform 2 bytes to string encoding with US-ASCII
            String(byteArrayOf(firstKeyCode, secondKeyCode), java.nio.charset.Charset.forName("US-ASCII"))
        } catch (e: java.io.UnsupportedEncodingException) {
            "encoding error"
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(firstKeyCode)
        dest.writeByte(secondKeyCode)
    }

    private class KeyCodeCreator : Parcelable.Creator<KeyCode> {
        override fun createFromParcel(source: Parcel): KeyCode {
            // Kotlin evaluates arguments left to right, so the first byte read becomes
            // firstKeyCode, matching the write order in writeToParcel; an out-of-range byte makes
            // this throw.
            return KeyCode(source.readByte(), source.readByte())
        }

        override fun newArray(size: Int): Array<KeyCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyCode> = KeyCodeCreator()
    }
}
