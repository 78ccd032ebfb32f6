/*
 * Declares the byte-level link that PrinterPort exposes. It connects by an InterfaceType and
 * identifier string and reports success as a boolean. It then offers reads, peeks and sized
 * writes, along with the interface type, identifier and address of the link.
 */
package com.starmicronics.stario10.rawport;

import android.util.Range;

import com.starmicronics.stario10.InterfaceType;

import java.util.List;

// Abstracts a byte-level port to a printer.
public interface RawPort {
    void disconnect();
    boolean connect(InterfaceType interfaceType, String identifier);
    boolean isConnected();
    void setTimeout(int timeout);
    List<Byte> readBytes(int length);
    List<Byte> readBytesRange(int timeout, int size);
    List<Byte> readBytesInRange(Range<Integer> range);
    void close();
    void writeBytes(List<Byte> commands, int size);
    InterfaceType getInterfaceType();
    String getIdentifier();
    String getAddress();
    List<Byte> peekBytes(int length);
}
