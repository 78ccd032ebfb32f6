/*
 * Reads a signed Java byte as its unsigned value; for example, (byte) 0xF0, which is -16, gives
 * 240.
 */
package app.printer3;

class ByteUtil {
    static int toUnsigned(byte value) {
        return value & 0xFF;
    }
}
