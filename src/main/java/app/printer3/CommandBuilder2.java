/*
 * Builds a printer command byte stream: implementations append open, image, cut, buzzer and raw
 * commands, and toBytes returns the result. The default methods only forward under other names, so
 * an implementation needs to supply just the abstract methods. beginDocument and initialize both
 * map to addOpen, endDocument and finish both map to addFinish, and appendBitmap and addBitmap map
 * to the two image methods.
 */
package app.printer3;

import android.graphics.Bitmap;

public interface CommandBuilder2 {
    enum BuzzerNumber {
        No1,
        No2
    }

    enum CutMode {
        FullCut,
        PartialCut,
        FullCutWithFeed,
        PartialCutWithFeed,
        TearOff
    }

    enum ImageMode {
        Normal
    }

    byte[] toBytes();

    void addRawBytes(byte[] cmds);

    void addOpen();

    void finishSection();

    void addFinish();

    void addCut(CutMode cutMode);

    void addImage(Bitmap bitmap, boolean diffusion, int width, boolean bothScale);

    void addImageWithMode(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, ImageMode imageMode);

    void addBuzzerDefault(BuzzerNumber buzzerNumber);

    // Names used by the document-style callers.
    default void beginDocument() {
        addOpen();
    }

    default void initialize() {
        addOpen();
    }

    default void append(byte[] data) {
        addRawBytes(data);
    }

    default void appendLineFeed() {
        // Appends the single byte 0x0A, a line feed, as raw data.
        addRawBytes(new byte[]{0x0A});
    }

    default void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale) {
        addImage(bitmap, diffusion, width, bothScale);
    }

    default void addBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, ImageMode imageMode) {
        addImageWithMode(bitmap, diffusion, width, bothScale, imageMode);
    }

    default void appendCutPaper(CutMode cutMode) {
        addCut(cutMode);
    }

    default void appendBuzzer(BuzzerNumber buzzerNumber) {
        addBuzzerDefault(buzzerNumber);
    }

    default void endDocument() {
        addFinish();
    }

    default void finish() {
        addFinish();
    }

    /**
     * Same result as toBytes, under the name the document-style callers use.
     */
    default byte[] getCommands() {
        return toBytes();
    }
}
