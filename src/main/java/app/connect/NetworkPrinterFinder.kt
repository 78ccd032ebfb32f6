/*
 * Finds printers on the local network by UDP broadcast. discoverAll starts one ScanThread per
 * site-local address. Each thread runs broadcastDiscover and merges what it finds into one shared
 * list under a common lock, skipping MACs already present. discoverAll joins every thread before
 * returning a copy of that list. broadcastDiscover sends a fixed request to port 22222 six times
 * and parses each reply into an IPv4 address, a MAC and a model name.
 */
package app.connect

import com.starmicronics.starquicksetuputility.model.WifiNetworkHelper
import app.barcode.settings.NetworkDeviceInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

class NetworkPrinterFinder {
    companion object {
        /**
         * Discovers printers connected in the network.
         *
         * @return Result list
         */
        fun discoverAll(): ArrayList<NetworkDeviceInfo> {
            // One scan thread per local address, so every interface sends its own broadcast. The
            // system property app.lan.mcw sends one search, from any local address, to that address.
            val addresses = if (System.getProperty("app.lan.mcw") == null) WifiNetworkHelper.Companion.getSiteLocalAddresses().toList() else listOf(null)
            val searchThreadList: MutableList<NetworkPrinterFinder.Companion.ScanThread> = ArrayList()
            // Used only as a monitor. The same instance goes to every thread, so their merges into
            // ret never run at the same time.
            val lock: Any = Object()
            // Shared by all scan threads; they write to it only under lock, and a copy of it is
            // returned after the joins.
            val ret = ArrayList<NetworkDeviceInfo>()
            // With no site-local addresses no thread is started, and the result is an empty list.
            for (address in addresses) {
                val thread: ScanThread = ScanThread(address, lock, ret)
                thread.start()
                searchThreadList.add(thread)
            }
            // Every thread is still joined after an interruption, because the exception clears the
            // flag so later joins wait normally. The flag is set again afterwards so the caller
            // can still see it.
            var interrupted = false
            for (thread: ScanThread in searchThreadList) {
                try {
                    thread.join()
                } catch (e: InterruptedException) {
                    // Interruption is recorded; the results collected so far are returned.
                    interrupted = true
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            // The copy is taken under the lock, so the caller gets a list that the threads no
            // longer touch.
            synchronized(lock) {
                return ArrayList(ret)
            }
        }

        /**
         * Returns the printers that answered the request, sent from a socket bound to
         * localAddress, or from a socket with no specific address when localAddress is null.
         */
        private fun broadcastDiscover(localAddress: InetAddress?): ArrayList<NetworkDeviceInfo> {
            val port = 22222
            // Discovery request sent by UDP broadcast
            val command: ByteArray = byteArrayOf(
                83,
                84,
                82,
                95,
                87,
                95,
                66,
                82,
                68,
                95,
                66,
                67,
                65,
                83,
                84,
                0,
                82,
                81,
                49,
                46,
                48,
                46,
                48,
                0,
                0,
                0x1c,
                100,
                49
            )
            var receiveSocket: DatagramSocket? = null
            // retry-- > 0 runs the body six times, for retry values 6 down to 1. There is no early
            // exit, so every attempt opens a new socket, sends again and adds to the same ret.
            var retry = 6
            val ret = ArrayList<NetworkDeviceInfo>()
            // While this is false (the first attempt), every reply is added. Once it is true, a
            // reply is added only if its MAC is not already in ret.
            var hasDiscovered = false
            while (retry-- > 0) {
                try {
                    if (localAddress == null) {
                        receiveSocket = DatagramSocket()
                    } else {
                        receiveSocket = DatagramSocket(0, localAddress)
                    }
                    // The destination defaults to the limited broadcast address 255.255.255.255.
                    // The app.lan.mcw property, when set, replaces it with that host.
                    val ipAddress = InetAddress.getByName(System.getProperty("app.lan.mcw", "255.255.255.255"))
                    val packet = DatagramPacket(command, command.size, ipAddress, port)
                    receiveSocket.send(packet)
                    val now = System.currentTimeMillis()
                    while (true) {
                        // A fresh buffer for each reply means the offsets below always read the
                        // current packet, and any bytes past a short packet's length read as zero.
                        val buffer = ByteArray(1024)
                        val receivePacket = DatagramPacket(buffer, buffer.size)
                        receiveSocket.setSoTimeout(500)
                        receiveSocket.receive(receivePacket)
                        // Response layout: IPv4 address at 0x58, MAC address at 0x4e, model name at 52 (up to 8 bytes)
                        val ipv4 = "" + (buffer[0x58].toInt() and 0xff) + "." + (buffer[0x59].toInt() and 0xff) +
                                "." + (buffer[0x5a].toInt() and 0xff) + "." + (buffer[0x5b].toInt() and 0xff)
                        // A reply whose address field is all zero, including one too short to
                        // reach it, is not recorded.
                        if ("0.0.0.0" != ipv4) {
                            val bb = buffer
                            // Each byte becomes two lower-case hex digits. For example, bytes 01
                            // 02 03 0A 0B 0C at 0x4e..0x53 give 01:02:03:0a:0b:0c.
                            val mac = "" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x4e].toInt() and 0xff)) +
                                    ":" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x4f].toInt() and 0xff)) +
                                    ":" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x50].toInt() and 0xff)) +
                                    ":" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x51].toInt() and 0xff)) +
                                    ":" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x52].toInt() and 0xff)) +
                                    ":" +
                                    String.format("%1\$02x", *arrayOf<Any?>(bb[0x53].toInt() and 0xff))
                            // The name ends at the first zero byte or after 8 bytes, whichever
                            // comes first. For example, bytes 'A', 'B', 0 give a length of 2.
                            var nameLength = 0
                            while (nameLength < 8 && buffer[52 + nameLength] != 0.toByte()) {
                                nameLength += 1
                            }
                            val model = String(buffer, 52, nameLength, Charsets.UTF_8)
                            if (!hasDiscovered || !contains(ret, mac)) {
                                ret.add(
                                    NetworkDeviceInfo(
                                        ipv4,
                                        mac,
                                        model
                                    )
                                )
                            }
                        } else if (System.currentTimeMillis() - now > 3000) {
                            hasDiscovered = true
                            break
                        }
                    }
                    receiveSocket.close()
                } catch (e: SocketTimeoutException) {
                    // A 500 ms silence is how an attempt normally ends. It also switches on the
                    // MAC check for later attempts.
                    if (receiveSocket != null) {
                        receiveSocket.close()
                    }
                    hasDiscovered = true
                } catch (e: Exception) {
                    // Any other failure, such as a bind or send error, ends only this attempt
                    // without setting hasDiscovered, and the next retry still runs.
                    if (receiveSocket != null) {
                        receiveSocket.close()
                    }
                } finally {
                    // Runs on every path, including after the inner loop's break.
                    if (receiveSocket != null) {
                        receiveSocket.close()
                    }
                }
            }
            return ret
        }

        /**
         * A linear scan comparing macAddress strings exactly, so it matches only the lower-case
         * colon form built in broadcastDiscover.
         */
        private fun contains(ret: ArrayList<NetworkDeviceInfo>, mac: String): Boolean {
            for (m: NetworkDeviceInfo in ret) {
                if (m.macAddress == mac) {
                    return true
                }
            }
            return false
        }

        /**
         * Runs one broadcastDiscover for its address and merges the result into the list shared
         * with the other scan threads.
         */
        private class ScanThread(
            val address: InetAddress?,
            val lock: Any,
            val results: ArrayList<NetworkDeviceInfo>
        ) : Thread() {
            override fun run() {
                super.run()
                var ret = ArrayList<NetworkDeviceInfo>()
                try {
                    ret = NetworkPrinterFinder.broadcastDiscover(address)
                } catch (e: Exception) {
                    // No thing to do.
                }
                // Under the shared lock, an entry is added only if no result has the same MAC yet.
                // A printer heard through two interfaces therefore appears once, with the address
                // from whichever thread merged first.
                synchronized(lock) {
                    for (info: NetworkDeviceInfo in ret) {
                        var found = false
                        for (r in results) {
                            if (r.macAddress == info.macAddress) {
                                found = true
                            }
                        }
                        if (!found) {
                            results.add(info)
                        }
                    }
                }
            }
        }
    }

}
