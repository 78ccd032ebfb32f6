/*
 * Base for printer models that collect commands as byte arrays in a list shared with subclasses
 * and flatten them on demand. Subclasses supply the image encoding and buzzer output. Both image
 * entry points and the default buzzer call are routed to those subclass methods.
 */
package app.printer3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

abstract class PrinterModel2 implements CommandBuilder2 {
    List<byte[]> commands = new ArrayList<>();

    @Override
    public byte[] toBytes() {
        // The first pass totals the lengths so the result is allocated once; the second pass
        // copies each array in list order, e.g. arrays of 2 and 5 bytes give 7 bytes, with the
        // second array starting at index 5.
        int sum = 0;
        for (byte[] t : commands) {
            sum += t.length;
        }
        byte[] buffer = new byte[sum];
        int pos = 0;
        for (byte[] t : commands) {
            System.arraycopy(t, 0, buffer, pos, t.length);
            pos += t.length;
        }
        return buffer;
    }

    abstract protected void addImageData(ImageData imgDataInfo, int nFeedSizeBeforePrinting, boolean compress, boolean highDensity);

    @Override
    public void addImage(Bitmap bitmap, boolean highDensityVertical, int nFeedSizeBeforePrinting, boolean highDensityHorizontal) {
        // Plain image calls use ImageMode.Normal.
        addImageWithMode(bitmap, highDensityVertical, nFeedSizeBeforePrinting, highDensityHorizontal, ImageMode.Normal);
    }

    @Override
    public void addImageWithMode(Bitmap bitmap, boolean highDensityVertical, int nFeedSizeBeforePrinting, boolean highDensityHorizontal, ImageMode imageMode) {
        ImageData imgDataInfo = new ImageData(bitmap, highDensityVertical, nFeedSizeBeforePrinting, highDensityHorizontal, imageMode);
        // The caller's feed size goes into ImageData, while addImageData itself always receives 0,
        // false and true.
        addImageData(imgDataInfo, 0, false, true);
    }

    @Override
    public void addBuzzerDefault(BuzzerNumber buzzerNumber) {
        // The default on/off delay is 200 ms.
        addBuzzer(buzzerNumber, 200);
    }

    public abstract void addBuzzer(BuzzerNumber buzzerNumber, int msOnOffDelay);

}
