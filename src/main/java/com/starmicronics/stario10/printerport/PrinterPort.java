/*
 * Declares a printer connection that exposes its underlying RawPort. It reads bytes by count, by
 * Range, or with a timeout and maximum, and also offers peeks, sized writes, flush and close. It
 * holds the emulation in use and reads status either with a timeout or at a retry count.
 */
package com.starmicronics.stario10.printerport;

import android.util.Range;

import com.starmicronics.stario10.GalsaRioEmulation;
import com.starmicronics.stario10.GalsaRioStatus;
import com.starmicronics.stario10.rawport.RawPort;

import java.util.List;

// Abstracts low-level communication for printer operations.
public interface PrinterPort {
    void close();
    GalsaRioEmulation getEmulation();
    void setEmulation(GalsaRioEmulation emulation);
    List<Byte> peekBytes(int size);
    List<Byte> readBytes(int count);
    List<Byte> readBytesRange(int timeoutMillis, int maxBytes);
    List<Byte> readBytesInRange(Range<Integer> range);
    void flush();
    void setTimeout(int timeoutMillis);
    boolean isOpen();
    void writeBytes(List<Byte> commands, int size);
    void setRetryCount(int retryCount);
    GalsaRioStatus getStatusAt(int retryCount);
    GalsaRioStatus getStatus(int timeout);
    RawPort getRawPort();
}
