/*
 * Immutable description of one found printer, built only inside this package by the port searches;
 * values a transport lacks are empty strings, such as the MAC address for USB.
 */
package com.starmicronics.stario;

/** One printer found by StarIOPort.searchPrinter */
public class PortInfo {
	private final String portName;
	private final String macAddress;
	private final String modelName;
	private final String usbSerialNumber;

	PortInfo(String portName, String macAddress, String modelName, String usbSerialNumber) {
		this.portName = portName;
		this.macAddress = macAddress;
		this.modelName = modelName;
		this.usbSerialNumber = usbSerialNumber;
	}

	public String getPortName() {
		return portName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getModelName() {
		return modelName;
	}

	public String getUSBSerialNumber() {
		return usbSerialNumber;
	}
}
