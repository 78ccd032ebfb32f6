package app.printer3;

import android.util.SparseArray;

class SoundCodeLookup {
    private static final SparseArray<byte[]> sequences = new SparseArray<byte[]>() {
        {
            append(0x00, new byte[]{});
            append(0x01, new byte[]{});
            append(0x03, new byte[]{});
            append(0x07, new byte[]{});
            append(0x0F, new byte[]{});
            append(0x10, new byte[]{});
            append(0x1F, new byte[]{});
            append(0x31, new byte[]{});
            append(0x38, new byte[]{});
            append(0x3F, new byte[]{});
            append(0x79, new byte[]{});
            append(0x7F, new byte[]{});
            append(0xAA, new byte[]{});
            append(0xEE, new byte[]{});
            append(0xF7, new byte[]{});
            append(0xFB, new byte[]{});
            append(0xFD, new byte[]{});
            append(0xFE, new byte[]{});
            append(0xFF, new byte[]{});
        }
    };

    static byte[] sequenceForByte(byte value) {
        return sequences.get(value);
    }

    static byte[] sequenceForInt(int value) {
        return sequences.get(value);
    }
}
