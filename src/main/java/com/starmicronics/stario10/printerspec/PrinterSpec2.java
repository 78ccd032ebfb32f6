package com.starmicronics.stario10.printerspec;

import com.starmicronics.stario10.GalsaRioEmulation;
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation;
import com.starmicronics.stario10.rawport.RawPort;

// Describes printer-specific data and the port it is read from.
public interface PrinterSpec2 {
    GalsaRioEmulation getEmulation();
    ModelDetectionInformation getPrinterInformation();
    /**
     * This is the only setter here. Emulation, printer information and raw port are only read,
     * never assigned, through this interface.
     */
    void setPortIndex(int portIndex);
    RawPort getRawPort();
}
