/*
 * Printer model that fills the inherited command list through the shared helpers, differing from
 * PrinterModelA in its reset, cut, image and buzzer output.
 */
package app.printer3;

class PrinterModelB extends PrinterModel2 {
    private boolean altMode = false;

    @Override
    public void addRawBytes(byte[] cmds) {
        CommandAppender.addIfPresent(this.commands, cmds);
    }

    @Override
    public void addOpen() {
        PlaceholderCommands.addEmptyStart(this.commands);
    }

    @Override
    public void finishSection() {
        // Appends a single reset entry and clears altMode.
        ResetCommands.addResetA(this.commands);
        this.altMode = false;
    }

    @Override
    public void addFinish() {
        InitCommands.addInit(this.commands);
    }

    @Override
    public void addCut(CommandBuilder2.CutMode cutMode) {
        // Cuts append only the padding entries from addCutPadding.
        CutCommandWriter.addCutPadding(this.commands, cutMode);
    }

    @Override
    protected void addImageData(ImageData data, int bitsPerPixel, boolean compression, boolean doubleDensity) {
        // altMode is passed to the image writer instead of choosing a method here.
        ImageCommands.addImageSwitchable(this.commands, data, bitsPerPixel, compression, doubleDensity, this.altMode);
    }

    @Override
    public void addBuzzer(CommandBuilder2.BuzzerNumber buzzerNumber, int offDelay) {
        // addPulseAlt divides the delay by 10 and clamps it to 1–127, so the default 200 ms
        // becomes 20.
        PulseCommandWriter.addPulseOff(this.commands, buzzerNumber, offDelay);
    }
}
