/*
 * Adapts a USB printer's bulk endpoints, through the Android USB host API, to the streams
 * StreamPort expects. The constructor opens the first printer-class device whose "SN:" serial or
 * bus-device id matches the text after "USB:", or the first one at all when that text is empty.
 * searchPrinter lists the same devices under ids the constructor matches back.
 */
package com.starmicronics.stario;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** "USB:" (the first printer), "USB:SN:<serial number>" or "USB:<bus>-<device>", over bulk transfers of the printer interface */
class UsbPort extends StreamPort {
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint in;
	private UsbEndpoint out;
	/**
	 * Holds one bulk IN transfer; read hands out its front bytes and shifts the rest down, and
	 * pendingLength counts what is left.
	 */
	private final byte[] pending = new byte[512];
	private int pendingLength = 0;

	UsbPort(String portName, String portSettings, int timeout, Context context) throws StarIOPortException {
		super(portName, portSettings, timeout);
		if (context == null) {
			throw new StarIOPortException("Context is required for USB.");
		}
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		String id = portName.substring(4);
		for (UsbDevice device : printers(manager)) {
			// As PrinterPreferences.formatUsbDeviceId names it: "/dev/bus/usb/001/012" is "1-12"
			String busDevice = device.getDeviceName().replaceFirst("^/dev/bus/usb/0*(\\d+)/0*(\\d+)$", "$1-$2");
			// A device whose serial can't be read (null) matches only by bus-device id or by an
			// empty id.
			if (id.isEmpty() || id.equals("SN:" + serialNumber(device)) || id.equals(busDevice)) {
				open(manager, device);
				break;
			}
		}
		// Reached only when no printer matched, since open throws on every failure.
		if (connection == null) {
			throw new StarIOPortException("Cannot find the USB printer.");
		}
		input = new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return (read(b, 0, 1) == 1) ? (b[0] & 0xFF) : -1;
			}

			@Override
			public int available() throws IOException {
				if (pendingLength == 0) {
					// Polls the IN endpoint only when the buffer is empty, waiting at most 100 ms;
					// a failed or timed-out transfer gives -1 and counts as no data.
					pendingLength = Math.max(connection.bulkTransfer(in, pending, pending.length, 100), 0);
				}
				return pendingLength;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (available() == 0) {
					return 0;
				}
				int n = Math.min(len, pendingLength);
				System.arraycopy(pending, 0, b, off, n);
				// Moves unread bytes to the front: with 10 pending and len 4, bytes 4..9 become
				// 0..5 and pendingLength becomes 6.
				System.arraycopy(pending, n, pending, 0, pendingLength - n);
				pendingLength -= n;
				return n;
			}
		};
		output = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// A short or failed transfer (fewer than len bytes, or -1) raises an error, so
				// writePort reports the write as failed.
				if (connection.bulkTransfer(out, b, off, len, UsbPort.this.timeout) != len) {
					throw new IOException("Failed to write");
				}
			}
		};
	}

	private static ArrayList<UsbDevice> printers(UsbManager manager) {
		ArrayList<UsbDevice> list = new ArrayList<UsbDevice>();
		if (manager != null) {
			for (UsbDevice device : manager.getDeviceList().values()) {
				if (printerInterface(device) != null) {
					list.add(device);
				}
			}
		}
		return list;
	}

	private static UsbInterface printerInterface(UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface usbInterface = device.getInterface(i);
			if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
				return usbInterface;
			}
		}
		return null;
	}

	private static String serialNumber(UsbDevice device) {
		try {
			return device.getSerialNumber();
		} catch (SecurityException e) {
			return null;
		}
	}

	private void open(UsbManager manager, UsbDevice device) throws StarIOPortException {
		usbInterface = printerInterface(device);
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
				if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
					in = endpoint;
				} else {
					out = endpoint;
				}
			}
		}
		if (!manager.hasPermission(device) || (in == null) || (out == null)) {
			throw new StarIOPortException("Cannot open the USB printer.");
		}
		connection = manager.openDevice(device);
		// claimInterface with force set to true detaches a kernel driver that holds the interface;
		// a failed claim closes the opened connection via a().
		if ((connection == null) || !connection.claimInterface(usbInterface, true)) {
			a();
			throw new StarIOPortException("Cannot open the USB printer.");
		}
	}

	static ArrayList<PortInfo> searchPrinter(Context context) {
		ArrayList<PortInfo> list = new ArrayList<PortInfo>();
		if (context != null) {
			for (UsbDevice device : printers((UsbManager) context.getSystemService(Context.USB_SERVICE))) {
				String serial = serialNumber(device);
				String name = (device.getProductName() == null) ? "" : device.getProductName();
				String busDevice = device.getDeviceName().replaceFirst("^/dev/bus/usb/0*(\\d+)/0*(\\d+)$", "$1-$2");
				// Ports are named by serial when it is readable, else by bus-device id, the same
				// two forms the constructor matches.
				list.add(new PortInfo("USB:" + ((serial == null) ? busDevice : "SN:" + serial), "", name, (serial == null) ? "" : serial));
			}
		}
		return list;
	}

	@Override
	protected synchronized void a() {
		if (connection != null) {
			connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
		}
	}
}
