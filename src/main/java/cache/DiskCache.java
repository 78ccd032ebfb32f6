package cache;

import java.io.File;

import com.bumptech.glide.load.Key;

/**
 * Store keyed by Key values. A write hands the target File to a Writer, which reports whether data
 * reached disk; getFile looks up the file for the same key.
 */
public interface DiskCache {
    /**
     * An interface to write data to cache files via
     * {@link DiskCache#write(Key, Writer)}.
     */
    interface Writer {
        /**
         * Write data to the file at the given {@link File}.
         *
         * @param file The File to write to.
         * @return true if data were written to disk.
         */
        boolean write(File file);
    }

    /**
     * Builds a {@link DiskCache}.
     */
    interface Factory {
        /**
         * Creates and returns a DiskCache.
         */
        DiskCache build();
    }

    /**
     * Writes to the entry at the given key.
     *
     * @param key    The key of the entry.
     * @param writer The interface to use to actually write bytes.
     */
    void write(Key key, Writer writer);

    /**
     * A get method for pulling files out of the disk cache at a given key.
     *
     * @param key The key of the entry.
     */
    File getFile(Key key);
}
