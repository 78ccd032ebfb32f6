/*
 * Joins a list of byte arrays into one array, in list order.
 */
package app.printer3;

import java.util.List;

class ByteArrays {
    /**
     * The first pass sums the lengths and the second copies each array at a running offset; for
     * example, arrays of length 2 and 3 give a 5-byte result with the second array starting at
     * index 2.
     */
    static byte[] concat(List<byte[]> arrays) {
        int sum = 0;
        for (byte[] t : arrays) {
            sum += t.length;
        }
        byte[] buffer = new byte[sum];
        int pos = 0;
        for (byte[] t : arrays) {
            System.arraycopy(t, 0, buffer, pos, t.length);
            pos += t.length;
        }
        return buffer;
    }
}
