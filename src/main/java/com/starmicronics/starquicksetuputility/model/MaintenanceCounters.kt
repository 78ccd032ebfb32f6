/*
 * Reads a printer's maintenance counters over a connection and caches their values by counter and
 * type (permanent or user). loadCounterSupport first reads firmware information, then decides from
 * the capability versions whether cash drawer and peripheral counters apply, and sends one batched
 * query for every applicable counter. loadCounter queries a single user counter. Both methods
 * parse each response into the two maps and report through CounterListener. getCounter then reads
 * the maps, so it returns real values only after one of the load calls has completed.
 */
package com.starmicronics.starquicksetuputility.model

import app.barcode.settings.Version
import app.connect.CommunicationSettings
import capability.MaintenanceCounterCapability
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.Counter
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.CounterType
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.buildCounterCommand
import com.starmicronics.starquicksetuputility.command.MaintenanceCounterCommand.buildUserCounterCommand
import com.starmicronics.starquicksetuputility.communication.Communication

class MaintenanceCounters {
    /**
     * onFailure is called when the send stream errors or the firmware read times out; onComplete
     * is called when the response stream finishes, even if some responses were not stored.
     */
    interface CounterListener {
        fun onFailure()
        fun onComplete()
    }

    /**
     * Only responses with a zero status byte and a recognised counter are written here, so a
     * failed response keeps the previous value or leaves the key absent.
     */
    private val permanentCounters = HashMap<Counter, Long>()
    private val userCounters = HashMap<Counter, Long>()
    /**
     * These two flags are set only inside loadCounterSupport, after the firmware read, and stay
     * false until then.
     */
    private var cashDrawerSupported = false
    private var peripheralSupported = false

    /**
     * Masks the signed byte and left-pads to two hex digits, e.g. -1 becomes 0xFF and gives "ff",
     * and 5 gives "05".
     */
    private fun toHexByte(data: Byte): String {
        val str = (data.toInt() and 0xFF).toString(16)
        return if (str.length == 1) "0$str" else str
    }

    /**
     * Each emitted buffer is parsed on its own and may update one map entry; the listener learns
     * only that the stream ended or failed, not which counters were stored.
     */
    fun loadCounter(info: CommunicationSettings, counter: Counter, listener: CounterListener) {
        val command = buildUserCounterCommand(counter)
        Communication.send(info, command, Communication.SendType.WaitQuickResponse)
                .subscribe(
                    { bytes ->
                        val buffer = bytes as ByteArray
                        // find index of ESC GS M
                        val index = Communication.findHeaderIndex(buffer, buffer.size, byteArrayOf(0x1B, 0x1D, 0x4D))
                        // The code reads the byte at the returned index as the counter type, the
                        // next byte as the status (zero means success), then the counter id, then
                        // four value bytes.
                        val type = CounterType.fromByte(buffer[index])
                        val success = buffer[index + 1].toInt() == 0
                        val counter = Counter.fromByte(buffer[index + 2])
                        // The four value bytes are read most significant first, e.g. 00 00 01 2C
                        // gives "0000012c", which parses to 300.
                        val value = StringBuilder().apply {
                            append(toHexByte(buffer[index + 3]))
                            append(toHexByte(buffer[index + 4]))
                            append(toHexByte(buffer[index + 5]))
                            append(toHexByte(buffer[index + 6]))
                        }.toString()
                        try {
                            val num = value.toLong(16)
                            // success だったときにだけ反映する
                            if (success && counter != null) {
                                when (type) {
                                    CounterType.Permanent -> permanentCounters[counter] = num
                                    CounterType.User -> userCounters[counter] = num
                                    null -> Unit
                                }
                            }
                        } catch (e: NumberFormatException) {}
                    },
                    { listener.onFailure() },
                    { listener.onComplete()}
                )
    }

    fun isCashDrawerSupported(): Boolean = cashDrawerSupported
    fun isPeripheralSupported(): Boolean = peripheralSupported

    /**
     * サポートしているカウンタの一覧を取得する
     */
    fun loadCounterSupport(
        info: CommunicationSettings,
        maintenanceCounterCapability: MaintenanceCounterCapability,
        listener: CounterListener
    ) {
        // The firmware version must be known before the command is built, so the counter query is
        // sent only from this read's onComplete.
        val firmwareInfo = FirmwareInfo()
        firmwareInfo.readFirmwareInfo(info, listOf(FirmwareInfo.RequestType.FirmwareInformation), object: FirmwareInfo.FirmwareInfoListener {
            override fun onComplete() {
                var command =
                    buildCounterCommand(CounterType.Permanent, Counter.HeadEnergy) +
                    buildCounterCommand(CounterType.Permanent, Counter.LFMotorTravel) +
                    buildCounterCommand(CounterType.Permanent, Counter.CutterDrive) +
                    buildCounterCommand(CounterType.User, Counter.HeadEnergy) +
                    buildCounterCommand(CounterType.User, Counter.LFMotorTravel) +
                    buildCounterCommand(CounterType.User, Counter.CutterDrive)
                // This is the number of queries in the batch, passed on with the send: six base
                // queries, plus two for the cash drawer and four for the peripherals, so 12 when
                // both are supported.
                var numSupport = 6
                // Support needs both a required version in the capability and a firmware version
                // at least that high; a null firmware version compares as -1 and counts as
                // unsupported.
                cashDrawerSupported = maintenanceCounterCapability.cashDrawerVersion != null && (firmwareInfo.version?.compareTo(Version(maintenanceCounterCapability.cashDrawerVersion!!.version)) ?: -1) >= 0
                peripheralSupported = maintenanceCounterCapability.peripheralUnitDriveVersion != null && (firmwareInfo.version?.compareTo(Version(maintenanceCounterCapability.peripheralUnitDriveVersion!!.version)) ?: -1) >= 0
                if (cashDrawerSupported) {
                    command +=
                        buildCounterCommand(CounterType.Permanent, Counter.CashDrawer) +
                        buildCounterCommand(CounterType.User, Counter.CashDrawer)
                    numSupport += 2
                }
                if (peripheralSupported) {
                    command +=
                        buildCounterCommand(CounterType.Permanent, Counter.Peripheral1) +
                        buildCounterCommand(CounterType.User, Counter.Peripheral1) +
                        buildCounterCommand(CounterType.Permanent, Counter.Peripheral2) +
                        buildCounterCommand(CounterType.User, Counter.Peripheral2)
                    numSupport += 4
                }
                // All queries go out in one send, and each response is parsed the same way as in
                // loadCounter.
                Communication.sendWithReadType(info, command, Communication.SendType.WaitQuickResponse, Communication.ReadType.Specific10Byte, numSupport)
                    .subscribe({ bytes ->
                        val buffer = bytes as ByteArray
                        // find index of ESC GS M
                        val index = Communication.findHeaderIndex(buffer, buffer.size, byteArrayOf(0x1B, 0x1D, 0x4D))
                        val type = CounterType.fromByte(buffer[index])
                        val success = buffer[index + 1].toInt() == 0
                        val counter = Counter.fromByte(buffer[index + 2])
                        val value = StringBuilder().apply {
                            append(toHexByte(buffer[index + 3]))
                            append(toHexByte(buffer[index + 4]))
                            append(toHexByte(buffer[index + 5]))
                            append(toHexByte(buffer[index + 6]))
                        }.toString()
                        try {
                            val num = value.toLong(16)
                            // success だったときにだけ反映する
                            if (success && counter != null) {
                                when (type) {
                                    CounterType.Permanent -> permanentCounters[counter] = num
                                    CounterType.User -> userCounters[counter] = num
                                    null -> Unit
                                }
                            }
                        } catch (e: NumberFormatException) {}
                    },
                    { listener.onFailure() },
                    { listener.onComplete()}
                )
            }
            // A firmware read timeout ends the load without sending any counter query.
            override fun onTimeout(flag: Boolean) {
                listener.onFailure()
            }
        })
    }

    /**
     * 取得済みカウンタの取得
     */
    fun getCounter(
        type: CounterType,
        counter: Counter
    ): Long {
        // Returns -1 when the counter was never loaded or its response reported failure.
        return (if (type == CounterType.Permanent) permanentCounters else userCounters)[counter] ?: -1
    }
}
