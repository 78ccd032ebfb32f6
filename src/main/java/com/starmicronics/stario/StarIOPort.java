/*
 * Public entry point that opens, closes and searches printer ports. getPort picks the transport
 * from the port name: it tries a TCP address first, then the "BT:" and "USB:" prefixes compared
 * upper-cased, and returns a concrete port whose abstract methods carry the I/O. releasePort
 * closes that port through a(), and searchPrinter dispatches the same way to each transport's
 * search.
 */
package com.starmicronics.stario;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/** A printer port: "TCP:<host>", "BT:<address or name>", "USB:SN:<serial number>" or "USB:<bus>-<device>" */
public abstract class StarIOPort {

	public static synchronized StarIOPort getPort(String portName, String portSettings, int timeoutMillis) throws StarIOPortException {
		return getPort(portName, portSettings, timeoutMillis, null);
	}

	/**
	 * The context is needed only for USB, where a null context makes the USB constructor throw.
	 */
	public static synchronized StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context) throws StarIOPortException {
		if (portName == null) {
			throw new StarIOPortException("Invalid port name.");
		}
		if (portSettings == null) {
			// A null settings string becomes empty, so the ports always receive a non-null string.
			portSettings = "";
		}
		String prefix = portName.toUpperCase(Locale.US);
		// The TCP check runs on the name as given, before the prefix tests, so a name it accepts
		// never reaches the Bluetooth or USB branch.
		if (TCPPort.isTcpAddress(portName)) {
			return new TCPPort(portName, portSettings, timeoutMillis);
		}
		if (prefix.startsWith("BT:")) {
			return new BluetoothPort(portName, portSettings, timeoutMillis);
		}
		if (prefix.startsWith("USB:")) {
			return new UsbPort(portName, portSettings, timeoutMillis, context);
		}
		throw new StarIOPortException("Invalid port name.");
	}

	/**
	 * Synchronized on the class like getPort, so closing a port cannot interleave with opening
	 * another; a null port is ignored.
	 */
	public static synchronized void releasePort(StarIOPort port) throws StarIOPortException {
		if (port != null) {
			port.a();
		}
	}

	public static ArrayList<PortInfo> searchPrinter(String target) throws StarIOPortException {
		return searchPrinter(target, null);
	}

	/** The printers found on the interface that target ("TCP:", "BT:" or "USB:") names */
	public static ArrayList<PortInfo> searchPrinter(String target, Context context) throws StarIOPortException {
		// Only the prefix matters: "usb:" and "USB:SN:..." both list every USB printer.
		String prefix = target.toUpperCase(Locale.US);
		if (prefix.startsWith("TCP:")) {
			return TCPPort.discoverPorts();
		}
		if (prefix.startsWith("BT:")) {
			return BluetoothPort.searchPrinter();
		}
		if (prefix.startsWith("USB:")) {
			return UsbPort.searchPrinter(context);
		}
		throw new StarIOPortException("Invalid target.");
	}

	public abstract void writePort(byte[] data, int offset, int size) throws StarIOPortException;

	/** Reads what has arrived, up to size bytes; 0 if nothing has */
	public abstract int readPort(byte[] data, int offset, int size) throws StarIOPortException;

	public abstract GalsaRioStatus retreiveStatus() throws StarIOPortException;

	public abstract GalsaRioStatus beginCheckedBlock() throws StarIOPortException;

	public abstract GalsaRioStatus endCheckedBlock() throws StarIOPortException;

	public abstract void setEndCheckedBlockTimeoutMillis(int timeoutMillis);

	public abstract void setHoldPrintTimeoutMillis(int timeoutMillis);

	public abstract Map<String, String> getFirmwareInformation() throws StarIOPortException;

	public abstract Map<String, Boolean> getDipSwitchInformation() throws StarIOPortException;

	public abstract String getPortName();

	public abstract String getPortSettings();

	/** Closes the port */
	protected abstract void a() throws StarIOPortException;
}
