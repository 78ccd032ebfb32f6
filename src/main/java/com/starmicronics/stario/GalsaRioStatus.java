/*
 * Holds one decoded printer status: PortUtil.parseStatus or parseEscPosStatus fill the flags from
 * the first rawLength bytes of raw. Ports hand out clones, so a caller's copy never shares its
 * buffer with the port's last status.
 */
package com.starmicronics.stario;

/** Printer status, decoded from the automatic status (ASB) bytes in raw */
public class GalsaRioStatus implements Cloneable {
	public boolean coverOpen;
	public boolean offline;
	public boolean compulsionSwitch;
	public boolean overTemp;
	public boolean unrecoverableError;
	public boolean cutterError;
	public boolean headThermistorError;
	public boolean paperSeparatorError;
	public boolean paperJamError;
	public boolean voltageError;
	public boolean rollPositionError;
	public boolean receiptPaperEmpty;
	public boolean receiptPaperNearEmptyInner;
	public boolean receiptPaperNearEmptyOuter;
	public boolean paperPresent;
	public boolean etbAvailable;
	public int etbCounter;
	public int interfaceStatus;
	public int drawerOpenCloseMethod;
	public boolean externalDevice1Connected;
	public boolean externalDevice2Connected;
	public int detectedPaperWidth;
	public int rawLength;
	public byte[] raw = new byte[200];

	@Override
	public Object clone() {
		try {
			GalsaRioStatus status = (GalsaRioStatus) super.clone();
			// super.clone copies only the array reference, so raw is copied here as well.
			status.raw = raw.clone();
			return status;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
