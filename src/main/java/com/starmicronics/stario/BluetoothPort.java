/*
 * Opens a Bluetooth link to a paired printer and lists paired devices as ports. The constructor
 * matches the text after "BT:" against each bonded device's address (ignoring case) or its exact
 * name. It then connects an RFCOMM socket and hands the socket's streams to StreamPort, which does
 * all reading, writing and status polling; a() closes the socket.
 */
package com.starmicronics.stario;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/** "BT:<address or device name>", over an RFCOMM socket of the serial port profile */
@SuppressLint("MissingPermission")
class BluetoothPort extends StreamPort {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothSocket socket;

	BluetoothPort(String portName, String portSettings, int timeout) throws StarIOPortException {
		super(portName, portSettings, timeout);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if ((adapter == null) || !adapter.isEnabled()) {
			throw new StarIOPortException("Bluetooth is not available.");
		}
		// Drops the three-character "BT:" prefix; its case is not checked here, since getPort
		// compared it upper-cased.
		String target = portName.substring(3);
		BluetoothDevice device = null;
		for (BluetoothDevice bonded : adapter.getBondedDevices()) {
			if (bonded.getAddress().equalsIgnoreCase(target) || target.equals(bonded.getName())) {
				device = bonded;
				break;
			}
		}
		if (device == null) {
			throw new StarIOPortException("Cannot find the paired device.");
		}
		try {
			// Discovery is cancelled before connecting, as an ongoing scan slows an RFCOMM
			// connect.
			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			input = socket.getInputStream();
			output = socket.getOutputStream();
		} catch (IOException e) {
			// Closes a socket that was created but failed to connect before reporting the error.
			a();
			throw new StarIOPortException("Cannot connect to printer");
		}
	}

	static ArrayList<PortInfo> searchPrinter() {
		ArrayList<PortInfo> list = new ArrayList<PortInfo>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				String name = (device.getName() == null) ? "" : device.getName();
				list.add(new PortInfo("BT:" + name, device.getAddress(), name, ""));
			}
		}
		return list;
	}

	@Override
	protected synchronized void a() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
