package com.starmicronics.starquicksetuputility.launcher

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.util.ReflectionHelpers
import standins.PrinterStandIn
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The printer stand-in on the other end of the host's USB and Bluetooth (Robolectric's USB manager and
 * Bluetooth adapter): a USB printer is a device of vendor 0x0519 with a printer interface, whose bulk
 * transfers carry a PrinterStandIn.serve session from claimInterface to releaseInterface; a Bluetooth
 * printer is a remote device, each RFCOMM socket of which carries a session. The adapter's discovery
 * reports the Bluetooth printers that are not paired, and a bond asked for is reported as made.
 * Tests and AppLauncher run with the shadows below (@Config(shadows = [...])).
 */
object HostPrinters {
    private val usbPrinters = ConcurrentHashMap<String, PrinterStandIn>()
    private val bluetoothPrinters = ConcurrentHashMap<String, PrinterStandIn>()

    /** Attaches printer as a USB device with that serial number and product name, its use permitted. */
    fun attachUsb(printer: PrinterStandIn, serialNumber: String, productName: String): UsbDevice {
        val printerInterface = UsbInterface(0, 0, "Printer", UsbConstants.USB_CLASS_PRINTER, 1, 2)
        printerInterface.setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        val configuration = UsbConfiguration(1, "", 0xC0, 50).apply { setInterfaces(arrayOf(printerInterface)) }
        val name = "/dev/bus/usb/001/%03d".format(usbPrinters.size + 2)
        val device = UsbDevice.Builder(name, 0x0519, 0x0003, 0, 0, 0, "Star Micronics", productName, "1.0",
            arrayOf(configuration), serialNumber, false, false, false, false, false)
            .build(object : IUsbSerialReader {
                override fun getSerial(packageName: String?) = serialNumber
                override fun asBinder() = null
            })
        usbPrinters[name] = printer
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        return device
    }

    /** Makes printer a Bluetooth device of that address and name, paired or found by a discovery. */
    fun attachBluetooth(printer: PrinterStandIn, address: String, name: String, paired: Boolean): BluetoothDevice {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        bluetoothPrinters[address] = printer
        if (paired) {
            bond(device)
        }
        return device
    }

    private fun bond(device: BluetoothDevice) {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
    }

    private fun serve(printer: PrinterStandIn, input: InputStream, output: OutputStream) {
        Thread({
            try {
                printer.serve(input, output)
            } catch (e: java.io.IOException) {
                // The app closed its end
            }
        }, "printer stand-in session").apply { isDaemon = true }.start()
    }

    /** Bulk OUT transfers go to the printer, bulk IN transfers read what it answered. */
    @Implements(UsbDeviceConnection::class)
    class ShadowUsbPrinterConnection : ShadowUsbDeviceConnection() {
        @RealObject
        private lateinit var connection: UsbDeviceConnection
        private var toPrinter: PipedOutputStream? = null
        private var fromPrinter: PipedInputStream? = null

        @Implementation
        override fun claimInterface(intf: UsbInterface, force: Boolean): Boolean {
            val device = ReflectionHelpers.getField<UsbDevice>(connection, "mDevice")
            val printer = usbPrinters[device.deviceName] ?: return false
            val input = PipedInputStream(1 shl 16)
            toPrinter = PipedOutputStream(input)
            fromPrinter = PipedInputStream(1 shl 16)
            serve(printer, input, PipedOutputStream(fromPrinter))
            return true
        }

        @Implementation
        override fun releaseInterface(intf: UsbInterface): Boolean {
            toPrinter?.close()
            return true
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
            if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                toPrinter!!.write(buffer, offset, length)
                toPrinter!!.flush()
                return length
            }
            val end = System.currentTimeMillis() + timeout
            while (fromPrinter!!.available() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5)
            }
            return if (fromPrinter!!.available() == 0) -1 else fromPrinter!!.read(buffer, offset, minOf(length, fromPrinter!!.available()))
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int) =
            bulkTransfer(endpoint, buffer, 0, length, timeout)
    }

    /** Each RFCOMM socket of a printer's device is a new one, whose streams the stand-in serves. */
    @Implements(BluetoothDevice::class)
    class ShadowBluetoothPrinter : ShadowBluetoothDevice() {
        @RealObject
        private lateinit var device: BluetoothDevice

        @Implementation
        override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
            val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
            val shadow = Shadow.extract<ShadowBluetoothSocket>(socket)
            bluetoothPrinters[device.address]?.let { serve(it, shadow.outputStreamSink, shadow.inputStreamFeeder) }
            return socket
        }

        /** The host reports the bond as made. */
        @Implementation
        override fun createBond(): Boolean {
            bond(device)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
            return true
        }
    }

    /** A discovery reports each Bluetooth printer that is not paired, then finishes. */
    @Implements(BluetoothAdapter::class)
    class ShadowBluetoothPrinterAdapter : ShadowBluetoothAdapter() {
        @Implementation
        override fun startDiscovery(): Boolean {
            super.startDiscovery()
            val context = RuntimeEnvironment.getApplication()
            val adapter = BluetoothAdapter.getDefaultAdapter()
            bluetoothPrinters.keys.map { adapter.getRemoteDevice(it) }.filter { it.bondState != BluetoothDevice.BOND_BONDED }.forEach {
                context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, it)
                    .putExtra(BluetoothDevice.EXTRA_NAME, it.name))
            }
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            return true
        }
    }
}
