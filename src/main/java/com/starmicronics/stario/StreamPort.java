/*
 * Implements the port operations shared by stream-based transports; subclasses set input and
 * output in their constructors. writePort and readPort pass straight through those streams.
 * retreiveStatus drains stale bytes, sends the status request and assembles the ASB reply within
 * the timeout, then keeps the last good status and returns a copy; the checked-block calls reuse
 * it.
 */
package com.starmicronics.stario;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** A port over a pair of streams (Bluetooth, USB); status is the ASB the printer sends when asked (ESC ACK SOH) */
abstract class StreamPort extends StarIOPort {
	String portName;
	String portSettings;
	int timeout;
	InputStream input;
	OutputStream output;
	/**
	 * Replaced only by a fully read status; callers get clones of it.
	 */
	GalsaRioStatus lastStatus = new GalsaRioStatus();

	StreamPort(String portName, String portSettings, int timeout) {
		this.portName = portName;
		this.portSettings = portSettings;
		this.timeout = timeout;
	}

	@Override
	public synchronized void writePort(byte[] data, int offset, int size) throws StarIOPortException {
		try {
			output.write(data, offset, size);
			output.flush();
		} catch (IOException e) {
			throw new StarIOPortException("Failed to write");
		}
	}

	@Override
	public synchronized int readPort(byte[] data, int offset, int size) throws StarIOPortException {
		try {
			// available() is checked first, so the read goes ahead only when bytes are reported
			// waiting; a size of 0 also gives 0.
			if ((size <= 0) || (input.available() == 0)) {
				return 0;
			}
			// A stream end (-1) reads as 0.
			return Math.max(input.read(data, offset, size), 0);
		} catch (IOException e) {
			throw new StarIOPortException("Failed to read");
		}
	}

	@Override
	public synchronized GalsaRioStatus retreiveStatus() throws StarIOPortException {
		GalsaRioStatus status = new GalsaRioStatus();
		// Bytes left from earlier replies are dropped, then the printer is asked (ESC ACK SOH)
		while (readPort(status.raw, 0, status.raw.length) > 0) {
		}
		writePort(new byte[] { 0x1B, 0x06, 0x01 }, 0, 3);
		int n = 0;
		int length = 0;
		long end = System.currentTimeMillis() + timeout;
		while (((n == 0) || (n < length)) && (System.currentTimeMillis() < end)) {
			// Reads one byte until a header is seen, then asks only for the rest of the length
			// that header gives.
			int read = readPort(status.raw, n, ((n == 0) ? 1 : length) - n);
			n += read;
			length = (n > 0) ? PortUtil.statusLength(status.raw[0]) : 0;
			// A byte that is not a header giving at least 7 bytes is discarded and the header
			// search restarts at raw[0]; for example, header length 9 with n=4 keeps reading 5
			// more bytes.
			if (length < 7) {
				n = 0;
			}
			if (read == 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if ((length >= 7) && (length <= n)) {
			status.rawLength = length;
			PortUtil.parseStatus(status);
			lastStatus = status;
		} else {
			throw new StarIOPortException("There was no response of the printer within the timeout period.");
		}
		return (GalsaRioStatus) lastStatus.clone();
	}

	@Override
	public GalsaRioStatus beginCheckedBlock() throws StarIOPortException {
		return retreiveStatus();
	}

	@Override
	public GalsaRioStatus endCheckedBlock() throws StarIOPortException {
		return retreiveStatus();
	}

	@Override
	public void setEndCheckedBlockTimeoutMillis(int timeoutMillis) {
	}

	@Override
	public void setHoldPrintTimeoutMillis(int timeoutMillis) {
	}

	@Override
	public Map<String, String> getFirmwareInformation() throws StarIOPortException {
		return new HashMap<String, String>();
	}

	@Override
	public Map<String, Boolean> getDipSwitchInformation() throws StarIOPortException {
		return new HashMap<String, Boolean>();
	}

	@Override
	public String getPortName() {
		return portName;
	}

	@Override
	public String getPortSettings() {
		return portSettings;
	}
}
