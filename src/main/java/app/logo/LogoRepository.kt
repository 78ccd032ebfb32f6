/*
 * Keeps a list of stored datasets and three counters (total, free, used) in state flows, and
 * refreshes them by sending byte commands over the connection from connectionProvider and parsing
 * the replies. Each suspend method wraps one Rx subscription in a cancellable coroutine. The
 * coroutine resumes when the subscription completes and rethrows its error if it fails. If the
 * caller is cancelled, the subscription is disposed. startPrinting fills the list with key codes
 * only, disconnect then fills in each capacity, and reset fetches bitmaps for entries that still
 * lack one. printLogo and sendKey compute used from the stored total, so stopPrinting must have
 * set total first.
 */
package app.logo

import android.graphics.Bitmap
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.PrinterCommands
import connection.ConnectionProvider
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LogoRepository(private val connectionProvider: ConnectionProvider) : PrinterService {

    /**
     * The whole list is replaced on every change rather than edited in place, so observers get a
     * new value whenever the contents differ.
     */
    private val slots = MutableStateFlow(listOf<LogoDataset>())
    private val slotsFlow: StateFlow<List<LogoDataset>> = slots.asStateFlow()

    /**
     * total, free and used are parsed or derived counts, and used is always set to total minus
     * free whenever free changes.
     */
    private val total = MutableStateFlow(0)
    private val totalFlow: StateFlow<Int> = total.asStateFlow()

    private val free = MutableStateFlow(0)
    private val freeFlow: StateFlow<Int> = free.asStateFlow()

    private val used = MutableStateFlow(0)
    private val usedFlow: StateFlow<Int> = used.asStateFlow()

    /**
     * This is the stop flag for reset. connect sets it, and reset clears it before its loop and
     * checks it before each fetch.
     */
    private var cancelled = false

    override fun observeDevices(): StateFlow<List<LogoDataset>> {
        return slotsFlow
    }

    override fun observeStatusCodes(): StateFlow<Int> {
        return totalFlow
    }

    /**
     * This exposes free.
     */
    override fun observeWarningCodes(): StateFlow<Int> {
        return freeFlow
    }

    override fun observeErrorCodes(): StateFlow<Int> {
        return usedFlow
    }

    /**
     * Returns the first key code that no slot uses. Numeric codes 1 to 99 are tried first, so if
     * codes 1 and 2 are taken the result is KeyCode(3).
     */
    override val keyCode: KeyCode get() {
        val usedSlots: List<KeyCode> = slots.value.map { it.logoKeyCode }

        for (i in 1..99) {
            val keyCode: KeyCode = KeyCode(i)
            if (usedSlots.contains(keyCode)) continue
            return keyCode
        }

        // This is reached only when all 99 numeric codes are taken. It then tries two-byte codes
        // from 0x20 to 0x7E for each position, in row order.
        outer@ for (i in 0x20..0x7E) {
            for (j in 0x20..0x7E) {
                try {
                    val keyCode = KeyCode(String(byteArrayOf(i.toByte(), j.toByte()), Charsets.UTF_8))
                    if (usedSlots.contains(keyCode)) continue
                    return keyCode
                } catch (e: UnsupportedEncodingException) {
                    break@outer
                }
            }
        }
        // This line is reached only when every candidate above is already used by a slot.
        return KeyCode('0'.code.toByte(), '1'.code.toByte())
    }

    /**
     * The logo fits when the free count plus the capacity released by replacing this key covers
     * the new size. For example, free 100, old 30 and new 120 give 10, so the result is true. A
     * key that is not stored releases 0.
     */
    override fun isLogoSupported(logo: Bitmap, keyCode: KeyCode): Boolean {
        val logoDataset: LogoDataset? = slots.value.firstOrNull { it.logoKeyCode == keyCode }
        val oldSize: Int = logoDataset?.capacity ?: 0
        val newSize: Int = PrinterService.getLogoDataSize(logo)
        return ((observeWarningCodes().value + oldSize - newSize) >= 0)
    }

    override suspend fun scanDevices() {
        suspendCancellableCoroutine<Unit> { cont ->
            val command: ByteArray = PrinterCommands.emptyReset()
            // The reply carries no data, so all state changes wait for completion.
            val job = Communication.sendCommand(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse
            ).subscribe(
                {
                    // No response data
                },
                { e ->
                    e.printStackTrace()
                    // On failure the coroutine ends with the error and no counters or slots are
                    // changed.
                    cont.resumeWithException(e)
                },
                {
                    // On completion the slot list is emptied, with free set to total and used
                    // set to 0.
                    slots.value = listOf()
                    used.value = 0
                    free.value = total.value
                    cont.resume(Unit)
                }
            )
            // Cancelling the suspended caller disposes the Rx subscription so no callback runs
            // afterward.
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun startPrinting() {
        suspendCancellableCoroutine<Unit> { cont ->
            val command: ByteArray = PrinterCommands.emptyIdle()
            // Exactly one reply, of the listed read type, is expected.
            val responses: MutableList<Communication.ReadType> = mutableListOf(Communication.ReadType.pLpH3ByteLfNull)
            val job = Communication.sendCommandWithResponses(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse,
                responses
            ).subscribe(
                { response ->
                    val keyCodes: List<KeyCode> = PrinterCommands.parseKeyCodes(response)
                    // Each reply rebuilds the list from key codes alone, with a null bitmap and
                    // capacity 0, sorted by key. Any bitmaps or capacities held earlier are lost.
                    slots.value = keyCodes.map { LogoDataset(it, null, 0) }.sortedBy { it.logoKeyCode }
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                { cont.resume(Unit) }
            )
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun stopPrinting() {
        suspendCancellableCoroutine<Unit> { cont ->
            var index = 0
            // Two commands are sent in one write, and each is expected to return one Null-type
            // reply, handled in that order below.
            val command = PrinterCommands.emptySuffix() + PrinterCommands.emptyPrefix()
            val responses: MutableList<Communication.ReadType> =
                mutableListOf(Communication.ReadType.Null, Communication.ReadType.Null)
            val job = Communication.sendCommandWithResponses(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse,
                responses
            ).subscribe(
                { response ->
                    if (index == 0) {
                        // The command is suffix then prefix, so the first reply is the total and
                        // the second is the free count. Any reply after the second is ignored.
                        total.value = PrinterCommands.parseNumberAlt(response)
                        // index advances only after the first reply, so the second reply takes the
                        // free branch.
                        index++
                    } else if (index == 1) {
                        // The second reply is parsed with parseNumber while the first used
                        // parseNumberAlt.
                        free.value = PrinterCommands.parseNumber(response)
                        // used is always derived from the latest total and free, so total
                        // must be read first.
                        used.value = total.value - free.value
                    }
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                { cont.resume(Unit) }
            )
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun connect() {
        // Only raises the stop flag that reset checks between fetches.
        cancelled = true
    }

    override suspend fun disconnect() {
        val sendType: Communication.SendType = Communication.SendType.WaitQuickResponse
        // Builds the query packets for every slot, in slot order.
        var packets = mutableListOf<Communication.CommandPacket>()
        var command = byteArrayOf()
        val responses = mutableListOf<Communication.ReadType>()
        var index = 0

        // batch up to 32 logo queries per packet
        for (dataset: LogoDataset in slots.value) {
            // Each slot adds one command and one expected reply, so reply order matches slot
            // order. index counts the commands in the current packet.
            command += PrinterCommands.logoCommand(dataset.logoKeyCode)
            responses.add(Communication.ReadType.pLpHLfNull)
            index++
            if (index < 32) continue

            // Once 32 commands are queued the packet is closed. For example, 70 slots give packets
            // of 32, 32 and 6.
            packets.add(
                Communication.CommandPacket(
                    command,
                    sendType,
                    responses
                )
            )
            // The byte buffer and counter restart for the next packet.
            command = byteArrayOf()
            responses.clear()
            index = 0
        }
        // This adds the leftover partial packet. With no slots, packets stays empty.
        if (index != 0) {
            packets.add(
                Communication.CommandPacket(
                    command,
                    sendType,
                    responses
                )
            )
        }

        // Works on a copy of the list taken now. index is reused to count replies across all
        // packets, so reply n updates slot n.
        val eeprom = slots.value.toMutableList()
        index = 0

        suspendCancellableCoroutine<Unit> { cont ->
            val job = Communication.sendCommandPackets(
                connectionProvider.getConnection(),
                packets
            ).subscribe(
                { response ->
                    val capacity: Int? = PrinterCommands.parseSerialNumber(response)
                    // A null parse leaves that entry as it was, but index still advances so later
                    // replies stay aligned.
                    if (capacity != null) eeprom[index] = eeprom[index].copy(capacity = capacity)
                    // Publishes after every reply so observers see capacities fill in one by one.
                    slots.value = eeprom.toList()
                    index++
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                { cont.resume(Unit) }
            )
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun printLogo(bitmap: Bitmap, keyCode: KeyCode) {
        suspendCancellableCoroutine<Unit> { cont ->
            val command = PrinterCommands.rasterizeLogo(bitmap, keyCode) + PrinterCommands.emptyPrefix()
            val responses: MutableList<Communication.ReadType> = mutableListOf(Communication.ReadType.Null)
            val job = Communication.sendCommandWithResponses(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse,
                responses
            ).subscribe(
                { response ->
                    free.value = PrinterCommands.parseNumber(response)
                    // used relies on total having been set earlier by stopPrinting, otherwise
                    // total is 0.
                    used.value = total.value - free.value
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                {
                    // On completion any entry with the same key is replaced by one holding this
                    // bitmap and its computed size, then the list is re-sorted.
                    val datasets: MutableList<LogoDataset> =
                        slots.value.filter { it.logoKeyCode != keyCode }.toMutableList()
                    datasets.add(LogoDataset(keyCode, bitmap, PrinterService.getLogoDataSize(bitmap)))
                    slots.value = datasets.sortedBy { it.logoKeyCode }
                    cont.resume(Unit)
                }
            )
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun sendKey(keyCode: KeyCode) {
        suspendCancellableCoroutine<Unit> { cont ->
            val command = PrinterCommands.emptyKeyCommand(keyCode) + PrinterCommands.emptyPrefix()
            val responses: MutableList<Communication.ReadType> = mutableListOf(Communication.ReadType.Null)
            val job = Communication.sendCommandWithResponses(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse,
                responses
            ).subscribe(
                { response ->
                    free.value = PrinterCommands.parseNumber(response)
                    used.value = total.value - free.value
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                {
                    // The entry for this key is removed only after the subscription completes, not
                    // on error.
                    slots.value = slots.value.filter { it.logoKeyCode != keyCode }
                    cont.resume(Unit)
                }
            )
            cont.invokeOnCancellation { job.dispose() }
        }
    }

    override suspend fun reset() {
        // Takes a snapshot of entries without a bitmap. Entries added during the loop are not
        // fetched.
        val devices: List<IndexedValue<LogoDataset>> = slots.value.withIndex().filter { it.value.bitmap == null }
        // clear a stop request set by connect()
        cancelled = false
        // fetch the images that are not loaded yet
        for (device: IndexedValue<LogoDataset> in devices) {
            // A connect call during the loop stops it before the next fetch, and the fetch already
            // running still finishes.
            if (cancelled) break
            // Each fetch suspends until it completes. An error propagates and ends the loop.
            sendKeyCode(device.value.logoKeyCode)
        }
    }

    override suspend fun sendKeyCode(keyCode: KeyCode) {
        suspendCancellableCoroutine<Unit> { cont ->
            val command: ByteArray = PrinterCommands.logoCommandAlt(keyCode)
            val responses: List<Communication.ReadType> = listOf(Communication.ReadType.NvLogoImage)
            // The copy is taken before sending, and each reply writes into it by position and then
            // publishes it.
            val datasets: MutableList<LogoDataset> = slots.value.toMutableList()
            val job = Communication.sendCommandWithResponses(
                connectionProvider.getConnection(),
                command,
                Communication.SendType.WaitQuickResponse,
                responses
            ).subscribe(
                { response ->
                    val logoImage: Bitmap? = PrinterCommands.parseBitmap(response)
                    // Every entry whose key matches gets the parsed bitmap, even if parseBitmap
                    // returned null.
                    slots.value.forEachIndexed { index: Int, dataset: LogoDataset ->
                        if (dataset.logoKeyCode == keyCode) datasets[index] = datasets[index].copy(bitmap = logoImage)
                    }
                    slots.value = datasets.toList()
                },
                { e ->
                    e.printStackTrace()
                    cont.resumeWithException(e)
                },
                { cont.resume(Unit) }
            )
            // Cancellation disposes the request, so reset's loop stops at this fetch.
            cont.invokeOnCancellation { job.dispose() }
        }
    }
}
