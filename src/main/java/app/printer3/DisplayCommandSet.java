/*
 * Collects display commands as separate byte arrays in call order and joins them in toBytes. Each
 * command starts with the shared four bytes 1B 1D 42 41, followed by a command byte and, for most
 * commands, one argument byte. The constructor is package-private, so other packages get instances
 * through PrinterFactory.displayCommands.
 */
package app.printer3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class DisplayCommandSet {
    public enum ContrastLevel {
        Minus3,
        Minus2,
        Minus1,
        Default,
        Plus1,
        Plus2,
        Plus3
    }

    public enum OnOff {
        On,
        Off
    }

    public enum CharacterSet {
        Japanese,
        SimplifiedChinese,
        TraditionalChinese,
        Hangul
    }

    /**
     * Never cleared, so each call to toBytes returns every command added so far.
     */
    private List<byte[]> buffer = new ArrayList<>();

    DisplayCommandSet() {
    }

    public byte[] toBytes() {
        return ByteArrays.concat(buffer);
    }

    public void addBytes(byte[] data) {
        CommandAppender.addIfPresent(buffer, data);
    }

    public void initialize() {
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x40});
    }

    public void clear() {
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x43});
    }

    public void setPower(boolean isTurnOn) {
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x50, (byte) (isTurnOn ? 1 : 0)});
    }

    public void setState(OnOff state) {
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x53, (byte) (state == OnOff.On ? 1 : 0)});
    }

    public void setContrast(ContrastLevel level) {
        // The enum ordinal is sent as the argument, so Minus3 sends 0, Default 3 and Plus3 6;
        // reordering the enum changes what is sent.
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x4e, (byte) level.ordinal()});
    }

    public void setCharacterSet(CharacterSet characterSet) {
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x54, (byte) characterSet.ordinal()});
    }

    public void addImage(Bitmap bitmap, boolean diffusion) {
        // Uses the bitmap's own width with no height scaling, so the image is converted at its
        // current size.
        ImageData imageData = new ImageData(bitmap, diffusion, bitmap.getWidth(), false, CommandBuilder2.ImageMode.Normal);
        // The data length is sent as two bytes, low byte first; for example, 300 bytes gives 44
        // then 1.
        buffer.add(new byte[]{0x1b, 0x1d, 0x42, 0x41, 0x49, (byte) imageData.data.length, (byte) (imageData.data.length >> 8)});
        buffer.add(imageData.data);
    }
}
