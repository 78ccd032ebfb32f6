/*
 * Printer model that appends to the inherited command list by delegating to the shared writer
 * helpers. Its altMode flag chooses between standard and inverted image output, and each
 * finishSection clears it.
 */
package app.printer3;

class PrinterModelA extends PrinterModel2 {
    private boolean altMode = false;

    @Override
    public void addRawBytes(byte[] cmds) {
        // Null arrays are skipped rather than added.
        CommandAppender.addIfPresent(this.commands, cmds);
    }

    @Override
    public void addOpen() {
        PlaceholderCommands.addEmptyStart(this.commands);
    }

    @Override
    public void finishSection() {
        ResetCommands.addResetAll(this.commands);
        this.altMode = false;
    }

    @Override
    public void addFinish() {
        InitCommands.addInit(this.commands);
    }

    @Override
    public void addCut(CommandBuilder2.CutMode cutMode) {
        CutCommandWriter.addCutCommand(this.commands, cutMode);
    }

    @Override
    protected void addImageData(ImageData data, int bitsPerPixel, boolean compression, boolean doubleDensity) {
        if (!this.altMode)
            ImageCommands.addImageStandard(this.commands, data, bitsPerPixel, compression, doubleDensity);
        else
            ImageCommands.addImageInverted(this.commands, data, bitsPerPixel, compression, doubleDensity);
    }

    @Override
    public void addBuzzer(CommandBuilder2.BuzzerNumber buzzerNumber, int onDelay) {
        // addPulseOn halves the delay and clamps it to 1–255, so the default 200 ms becomes 100.
        PulseCommandWriter.addPulseOn(this.commands, buzzerNumber, onDelay);
    }
}
