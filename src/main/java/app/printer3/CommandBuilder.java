/*
 * Status listener with one method per printer, paper, cover, cash drawer, barcode reader and
 * accessory event; onUpdated carries a status string and onBarcodeDataReceive carries the scanned
 * bytes.
 */
package app.printer3;

public interface CommandBuilder {
    void onPrinterImpossible();

    void onPrinterOnline();

    void onPrinterOffline();

    void onPaperReady();

    void onPaperNearEmpty();

    void onPaperEmpty();

    void onCoverOpen();

    void onCoverClose();

    void onCashDrawerOpen();

    void onCashDrawerClose();

    void onBarcodeReaderImpossible();

    void onBarcodeReaderConnect();

    void onBarcodeReaderDisconnect();

    void onBarcodeDataReceive(byte[] data);

    void onUpdated(String status);

    void onAccessoryConnectSuccess();

    void onAccessoryConnectFailure();

    void onAccessoryDisconnect();
}
