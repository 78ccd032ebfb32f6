/*
 * Maps a level from 0 to 15 to a fixed code through a static table whose values strictly increase.
 */
package app.printer3;

import android.util.SparseArray;

class VolumeLevelLookup {
    /**
     * Keys are appended in ascending order, which SparseArray.append handles without re-sorting.
     */
    private static final SparseArray<Integer> levels = new SparseArray<Integer>() {
        {
            append(0x00, 0x00);
            append(0x01, 0x01);
            append(0x02, 0x03);
            append(0x03, 0x07);
            append(0x04, 0x0F);
            append(0x05, 0x10);
            append(0x06, 0x1F);
            append(0x07, 0x31);
            append(0x08, 0x38);
            append(0x09, 0x3F);
            append(0x0A, 0x79);
            append(0x0B, 0x7F);
            append(0x0C, 0xAA);
            append(0x0D, 0xEE);
            append(0x0E, 0xF7);
            append(0x0F, 0xFB);
        }
    };

    static int levelFor(int volume) {
        // A key outside 0–15 makes SparseArray.get return null, which throws when unboxed to int,
        // so callers range-check first; for example 10 gives 0x79.
        return levels.get(volume);
    }
}
