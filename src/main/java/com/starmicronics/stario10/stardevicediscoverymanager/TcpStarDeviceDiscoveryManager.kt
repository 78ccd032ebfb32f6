/*
 * Finds Star devices on the local network. It sends two UDP protocol-header probes to port 22222
 * and parses the replies into NIC information. One scan runs on the IO dispatcher for each
 * site-local IPv4 interface, aimed at that interface's broadcast address or at a given target.
 * Each scan repeats its probes until the shared DelayedFlag fires, passes every reply that parses
 * to a NetworkScanListener, and calls onScanFinished after all per-interface tasks end. findDevice
 * blocks the thread until the scan ends and returns the matching NIC, while runDiscovery turns
 * each NIC into a GalsaRio for the callback and suspends until onDiscoveryFinished has run.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioInformation
import com.starmicronics.stario10.command.ProtocolHeader
import com.starmicronics.stario10.commandparser.NicInformationParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.extension.subnetMaskOf
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.getEmulation
import com.starmicronics.stario10.printerspec.isUnknownModel
import com.starmicronics.stario10.printerspec.toNameInfo
import com.starmicronics.stario10.printerspec.toUsbInfo
import com.starmicronics.stario10.util.AddressValidator
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.NetworkUtils
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.TextUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.experimental.inv
import kotlin.experimental.or
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TcpStarDeviceDiscoveryManager(context: Context) : BaseStarDeviceDiscoveryManager(context) {

    /**
     * onNicFound may be called from several IO coroutines at once, one per interface. Because the
     * probes repeat, it may also be called more than once for the same device.
     */
    interface NetworkScanListener {
        fun onScanFinished()
        fun onNicFound(result: StarNicInformation)
    }

    companion object {
        /**
         * Receive window in milliseconds after each pair of probes. When it elapses and the flag
         * has not fired, the probes are sent again.
         */
        private const val TIMEOUT_MS = 500

        /**
         * The scan ends only after timeout fires, either after timeoutMs or early on a match, so
         * the call blocks for at most about that long. It returns the last matching NIC stored and
         * throws StarIO10NotFoundException when none matched.
         */
        fun findDevice(identifier: String, timeoutMs: Int): StarNicInformation {
            val result = AtomicReference<StarNicInformation?>(null)
            val finished = AtomicBoolean(false)
            val timeout = DelayedFlag()
            timeout.scheduleFire(timeoutMs.toLong())

            // An identifier that is a valid address limits the probes to that address instead of
            // interface broadcasts.
            val address = if (AddressValidator.isValid(identifier)) {
                identifier
            } else null
            val normalizedIdentifier = TextUtils.normalizeAddress(identifier)

            launchNetworkScan(
                object : NetworkScanListener {
                    override fun onScanFinished() {
                        finished.set(true)
                    }

                    override fun onNicFound(information: StarNicInformation) {
                        // This value depends only on the identifier, not on the reply. When it is
                        // true, every reply matches and the first one fires the timeout.
                        val isValidName = BaseStarDeviceDiscoveryManager.isFirstFoundDevice(identifier)
                        // compareTo returning 0 means exact string equality with the normalized
                        // identifier. A null MAC or IP is compared as "".
                        val isValidMac =
                            normalizedIdentifier.compareTo(information.macAddress ?: "") == 0
                        val isValidAddress =
                            normalizedIdentifier.compareTo(information.ipAddress ?: "") == 0

                        if (isValidName || isValidMac || isValidAddress) {
                            result.set(information)
                            // Firing the flag stops every probe loop. Other coroutines can still
                            // call set with a later reply before they check the flag.
                            timeout.fire()
                        }
                    }
                }, timeout, address)

            // Polls every 10 ms. finished is set by onScanFinished from the IO coroutine.
            while (!finished.get()) {
                Thread.sleep(10)
            }

            return result.get() ?: run {
                val e = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }

        private fun launchNetworkScan(
            scanListener: NetworkScanListener,
            timeout: DelayedFlag,
            address: String? = null
        ) {
            // The scope is fresh and is not a child of any caller, so the scan is not cancelled
            // with the caller. It stops only through the timeout flag.
            val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            coroutineScope.launch {
                discoverAllNetwork(scanListener, timeout, address)
            }
        }

        private suspend fun CoroutineScope.discoverAllNetwork(
            scanListener: NetworkScanListener,
            timeout: DelayedFlag,
            targetIpAddress: String?
        ) {
            // Any exception is printed and onScanFinished still runs, so the waiting loops in
            // findDevice and runDiscovery are released.
            try {
                val queue: MutableList<Deferred<Unit>> = mutableListOf()

                // The system property app.lan.printer sends one search to that address (or to the
                // target address) instead of one from each site-local interface.
                val searchAddress = System.getProperty("app.lan.printer")
                if (searchAddress != null) {
                    queue.add(this.async { scanListener.sendDiscoveryPackets(targetIpAddress ?: searchAddress, timeout) })
                } else NetworkUtils.siteLocalAddresses.filterIsInstance<Inet4Address>().forEach {
                    try {
                        val ipAddress = it.hostAddress
                        val subnetMask = it.subnetMaskOf()

                        // With a target address, every interface probes that same address, so the
                        // same device may answer several scans.
                        val toIp = targetIpAddress ?: computeBroadcastAddress(ipAddress, subnetMask)

                        val task = this.async { scanListener.sendDiscoveryPackets(toIp, timeout) }
                        queue.add(task)
                    } catch (_: StarIO10IllegalHostDeviceStateException) {
                    }
                }
                // Wait for each interface's scan in turn
                queue.forEach { it.await() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            scanListener.onScanFinished()
        }

        /**
         * The outer loop resends both headers, V4.0.0 then V1.0.0 with 10 ms between them, each
         * round until the flag fires. The inner loop receives for up to TIMEOUT_MS. Its 10 ms
         * socket timeout means the flag and elapsed time are checked about every 10 ms.
         */
        private fun NetworkScanListener.sendDiscoveryPackets(toIp: String, timeout: DelayedFlag) {
            val parser = NicInformationParser()
            val command1 = ProtocolHeader.build(ProtocolHeader.Version.V4_0_0)
            val command2 = ProtocolHeader.build(ProtocolHeader.Version.V1_0_0)

            val target = InetAddress.getByName(toIp)
            // The socket is bound to an ephemeral local port, and device replies arrive on it.
            val socket = DatagramSocket()
            val stopwatch = Stopwatch()

            do {
                try {
                    // A failed send is swallowed by the outer catch, and the round is retried
                    // until the flag fires.
                    socket.send(DatagramPacket(command1.toByteArray(), command1.size, target, 22222))
                    Thread.sleep(10)
                    socket.send(DatagramPacket(command2.toByteArray(), command2.size, target, 22222))

                    // Restarted each round so the 500 ms window counts from the latest send.
                    stopwatch.start()

                    do {
                        // Datagrams longer than 1024 bytes are truncated by receive.
                        val receiveBuff = ByteArray(1024)
                        val packet = DatagramPacket(receiveBuff, receiveBuff.count())

                        socket.soTimeout = 10

                        if (TIMEOUT_MS < stopwatch.getElapsedMillis()) {
                            break
                        }
                        if (timeout.isFired()) {
                            break
                        }

                        try {
                            // A receive timeout throws and is swallowed by the inner catch,
                            // returning to the elapsed-time and flag checks.
                            socket.receive(packet)

                            // Process for NIC Information
                            val buffer = packet.data.toList()
                            // packet.length limits parsing to the bytes actually received, since
                            // the list holds all 1024.
                            if (parser.parse(buffer, packet.length).state == ParseState.Success) {
                                onNicFound(parser.getInformation())
                            }
                        } catch (e: Exception) {
                        }
                    } while (true)
                } catch (e: Exception) {
                }
            } while (!timeout.isFired())

            // Reached only after the flag has fired.
            socket.close()
        }

        private fun computeBroadcastAddress(ipAddress: String, subnetMask: String): String {
            val valid = AddressValidator.isValid(ipAddress) && AddressValidator.isValid(subnetMask)

            if (!valid) {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage())
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            val broadcastAddr = ByteArray(4)
            val ipAddressParts = ipAddress.split(".")
            val subnetMaskParts = subnetMask.split(".")

            for (i in 0..3) {
                // toByte wraps values above 127 (255 becomes -1), which keeps the bitwise result
                // correct for each octet.
                val ip = ipAddressParts[i].toInt().toByte()
                val subnet = subnetMaskParts[i].toInt().toByte()
                val broadcast = ip or subnet.inv()
                broadcastAddr[i] = broadcast
            }

            // A 4-byte array gives an Inet4Address, whose hostAddress is the dotted form.
            val inetAddr = InetAddress.getByAddress(broadcastAddr)
            return inetAddr.hostAddress
        }
    }

    /**
     * When set, the scan probes this address instead of the interface broadcast addresses.
     */
    var filterAddress: String? = null

    /**
     * Returns null when the reply has no MAC address, because the MAC is used as the LAN
     * connection identifier.
     */
    private fun createPrinter(information: StarNicInformation): GalsaRio? {
        val macAddress = information.macAddress ?: return null
        val settings = StarConnectionSettings(
            interfaceType = InterfaceType.Lan,
            identifier = macAddress
        )

        val printerInfo = GalsaRioInformation()
        printerInfo.nicInformation = information
        printerInfo.connectionIdentifier.macAddress = information.macAddress

        val target = information.deviceModel ?: ""
        // The model is first looked up from deviceModel. Only if that is unknown is nameDetail
        // used instead.
        var modelDetectionInfo = PrinterSpec.Companion.toUsbInfo(target)

        // If detectedModel is not supported, checks other more detailed information
        if (isUnknownModel(modelDetectionInfo.model)) {
            modelDetectionInfo = PrinterSpec.Companion.toNameInfo(information.nameDetail ?: "")
        }

        printerInfo.modelDetectionInformation = modelDetectionInfo
        printerInfo.model = modelDetectionInfo.model
        // The emulation follows whichever model detection was finally chosen.
        printerInfo.emulation = printerInfo.model.getEmulation()

        return GalsaRio(
            information = printerInfo,
            settings = settings,
            context = context
        )
    }

    /**
     * Callbacks are launched in the caller's coroutine context. finished is set inside the same
     * coroutine that runs onDiscoveryFinished, so this returns only after that callback completes.
     */
    override suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, timeout: DelayedFlag) {
        // Reuses the caller's context, so the launched callbacks are children of the caller's Job.
        val coroutineScope = CoroutineScope(coroutineContext)
        var finished = false
        launchNetworkScan(object : NetworkScanListener {
            override fun onScanFinished() {
                coroutineScope.launch {
                    callback.onDiscoveryFinished()
                    finished = true
                }
            }

            override fun onNicFound(information: StarNicInformation) {
                // createPrinter runs on the scanning IO thread, and only the callback is moved to
                // the caller's context.
                val printer = createPrinter(information) ?: return
                coroutineScope.launch {
                    callback.onPrinterFound(printer)
                }
            }
        }, timeout, filterAddress)

        while (!finished) {
            delay(10)
        }
    }

    /**
     * This uses the same app.lan.printer check that discoverAllNetwork uses to choose between the
     * single-address search and the site-local interfaces.
     */
    override fun release() {
        // Release fails with NetworkUnavailable when no network is available. Otherwise it does
        // nothing. A search sent to app.lan.printer needs no site-local interface.
        if (System.getProperty("app.lan.printer") == null && !NetworkUtils.hasSiteLocalAddress()) {
            val e = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.NetworkUnavailable.message, StarIO10ErrorCode.NetworkUnavailable
            )
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }
}
