/*
 * Reads, compares and rewrites the memory switch values of up to 36 printer banks, each a 16-bit
 * value indexed 0 to 35 and named by one character. loadSettings reads firmware information,
 * builds memorySwitchModel from it, then sends one query per bank the model lists and parses each
 * reply into currentValues or factoryValues. When the replies finish it sets initialized and may
 * derive targetValues from the factory and recommended values. Callers then check the three arrays
 * with getChangedSettings, isRangeValid and isTargetMatched, and send targetValues with
 * writeSettings. Any member that reads memorySwitchModel works only after the firmware callback in
 * loadSettings has run.
 */
package app.printer.customize

import app.barcode.settings.SettingItem
import app.barcode.settings.Version
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import device.command.DipSwitchCommands

class MemorySwitchManager {

    /**
     * onFailure is called on a send error, a reply that cannot be parsed, or a firmware-read
     * timeout; onComplete is called when a command stream completes.
     */
    interface CompletionListener {
        fun onFailure()
        fun onComplete()

    }

    /**
     * Values reported by the printer, indexed by bank number; a parsed current value is also
     * copied into targetValues.
     */
    private val currentValues = IntArray(36)
    /**
     * Filled only from ';' replies; loadSettings never clears it, so a bank that is not re-read
     * keeps its earlier value.
     */
    val factoryValues = IntArray(36)
    /**
     * resetToFactory replaces this array with a clone, so a reference taken earlier no longer sees
     * later changes.
     */
    var targetValues = IntArray(36)
        private set
    private var initialized = false
    /**
     * Set only in the firmware callback of loadSettings; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var memorySwitchModel: BaseCustomizer

    /**
     * charByIndex gives one character per index, while indexByChar accepts both cases, so 'r' and
     * 'R' both map to 27.
     */
    private val charByIndex = LinkedHashMap<Int, Char>()
    private val indexByChar = LinkedHashMap<Char, Int>()

    init {
        // Initialize character mappings for bank numbers (0-9, a-z, A-Z);
        // for letters the upper case character is the one kept in charByIndex
        for (i in 0 until 36) {
            // For example, i = 5 gives '5', and i = 27 gives 'r' and then 'R'.
            if (i < 10) {
                val character = (i + '0'.code).toChar()
                charByIndex[i] = character
                indexByChar[character] = i
            } else {
                val lowerCase = ((i - 10) + 'a'.code).toChar()
                charByIndex[i] = lowerCase
                indexByChar[lowerCase] = i
                val upperCase = ((i - 10) + 'A'.code).toChar()
                charByIndex[i] = upperCase
                indexByChar[upperCase] = i
            }
        }
    }

    /**
     * Starts from the factory values. It keeps the printer's current bits under each simple item's
     * mask, then puts each item's recommended bits over them. The recommended pass runs second, so
     * it wins where masks overlap. Example: factory 0x0000, current 0x0030, mask 0x00F0 gives
     * 0x0030.
     */
    private fun resetToFactory() {
        targetValues = factoryValues.clone()
        for (settingItem in simpleSettingsList) {
            val bankChar = charByIndex[settingItem.mswIndex]
            // Skips items with no value list and items whose index is outside 0 to 35.
            if (settingItem.valueList == null || bankChar == null) continue

            targetValues[settingItem.mswIndex] = (targetValues[settingItem.mswIndex] and settingItem.bitMask.inv()) or (currentValues[settingItem.mswIndex] and settingItem.bitMask)
        }

        for (settingItem in settingsList) {
            val bankChar = charByIndex[settingItem.mswIndex]
            if (settingItem.valueList == null || bankChar == null) continue

            for (valueItem in settingItem.valueList) {
                if (valueItem.id == settingItem.recommendId) {
                    // The first bitArray entry is ORed in without shifting, so it has to be in the
                    // same bit positions as bitMask.
                    targetValues[settingItem.mswIndex] = (targetValues[settingItem.mswIndex] and settingItem.bitMask.inv()) or valueItem.bitArray.first()
                }
            }
        }
    }


    /**
     * Finds the ESC '#' pair, takes the bank character at that position and the marker at the next
     * one. '?' means a current value and ';' means a factory value. The four ASCII hex digits
     * after the marker are the value, so "00A1" gives 161. Returns false when the marker matches
     * neither or the bank character is unknown.
     */
    private fun parseResponse(data: ByteArray): Boolean {
        var dataIndex: Int

        // Parse current value response (starting with '?')
        var temp = Communication.findPosition(data, 0, data.size, byteArrayOf(27, '#'.code.toByte()))
        var bankIndex = temp + 1
        var bank = data[temp]
        var isCurrentValue = data[bankIndex].toInt() == '?'.code

        if (isCurrentValue) {
            dataIndex = bankIndex + 1
            val value = data.copyOfRange(dataIndex, dataIndex + 4)
            val currentValue = value.toString(charset = Charsets.US_ASCII).toInt(radix = 16)
            val index = indexByChar[bank.toInt().toChar()]
            if (index != null) {
                currentValues[index] = currentValue
                // Setting the target to the current value means a later write changes nothing in
                // this bank unless something edits it.
                targetValues[index] = currentValue
                return true
            }
        }

        // Parse factory value response (starting with ';')
        temp = Communication.findPosition(data, 0, data.size, byteArrayOf(27, '#'.code.toByte()))
        bankIndex = temp + 1
        bank = data[temp]
        isCurrentValue = data[bankIndex].toInt() == ';'.code

        if (isCurrentValue) {
            dataIndex = bankIndex + 1
            val value = data.copyOfRange(dataIndex, dataIndex + 4)
            val factoryValue = value.toString(charset = Charsets.US_ASCII).toInt(radix = 16)
            val index = indexByChar[bank.toInt().toChar()]
            if (index != null) {
                factoryValues[index] = factoryValue
                return true
            }
        }

        return false
    }


    /**
     * True when any bitOptions entry has a digit equal to the bank index; loadSettings uses this
     * to decide which banks to query.
     */
    private fun containsBank(bank: Int): Boolean {
        memorySwitchModel.bitOptions.forEach { item ->
            if (item.digit == bank) {
                return true
            }
        }
        return false
    }

    /**
     * Reply payloads are ignored; only the error or completion signal reaches the listener.
     */
    private fun sendWithCallback(command: ByteArray, config: CommunicationSettings, listener: CompletionListener) {
        Communication.send(config, command, Communication.SendType.WaitSoftReset).subscribe(
            { response -> },
            { error -> listener.onFailure() },
            { listener.onComplete() })
    }

    /**
     * The command prefix depends on memorySwitchModel.isSupportedByFirmware, and emptyClose always
     * follows it.
     */
    fun readSwitches(settings: CommunicationSettings, listener: CompletionListener) {
        val commands = (if (memorySwitchModel.isSupportedByFirmware) {
            DipSwitchCommands.emptyEnd()
        } else {
            DipSwitchCommands.emptyBegin()
        }) + DipSwitchCommands.emptyClose()
        sendWithCallback(commands, settings, listener)
    }

    /**
     * Covers all 36 indexes in order 0 to 35, including banks the model does not list. Each bank
     * is written with mask 0xFFFF, which sends all 16 bits of its target value.
     */
    fun writeSettings(settings: CommunicationSettings, listener: CompletionListener) {
        var commands = byteArrayOf()
        for (i in charByIndex.keys) {
            val currentChar = charByIndex[i]

            if (currentChar == null) {
                continue
            } else {
                // Update all 16 bits for this bank
                commands += DipSwitchCommands.bitMaskCommand(currentChar, 0xFFFF, targetValues[i])
            }
        }
        commands += DipSwitchCommands.emptyClose()
        sendWithCallback(commands, settings, listener)
    }

    val modelName: String?
        get() = memorySwitchModel.displayName

    val settingsList: List<SettingItem>
        get() = memorySwitchModel.allItems

    val simpleSettingsList: List<SettingItem>
        get() = memorySwitchModel.selectableItems

    fun shouldResetTargets(): Boolean = memorySwitchModel.hasMswSettings

    /**
     * XORs current values with the chosen reference and returns the hardware-reset items whose
     * masked bits differ. Example: current 0x0010, reference 0x0030, mask 0x0030 gives changes
     * 0x0020, so the item is returned.
     */
    fun getChangedSettings(memorySwitchSettingsList: List<SettingItem>, isCompareToFactoryValue: Boolean): ArrayList<SettingItem> {
        val changes = IntArray(36)
        val requireReset = ArrayList<SettingItem>()

        val compareRef = if (isCompareToFactoryValue) factoryValues else targetValues

        // Find all bit differences
        for (i in 0 until 36) {
            changes[i] = currentValues[i] xor compareRef[i]
        }

        // Check each setting for changed bits
        for (item in memorySwitchSettingsList) {
            if (item.isNeedHardwareReset && (changes[item.mswIndex] and item.bitMask) != 0) {
                requireReset.add(item)
            }
        }

        return requireReset
    }

    /**
     * Looks at bits 8 to 11 of bank 'R' (index 27). Returns true only if those bits differ from
     * the current value and the new nibble falls in the model's inclusive range. Example:
     * reference 0x0300, current 0x0100, range (1, 4) gives nibble 3, so true; an unchanged nibble
     * gives false.
     */
    fun isRangeValid(isTargetToFactoryValue: Boolean): Boolean {
        if (memorySwitchModel.range != null) {
            val compareRef = if (isTargetToFactoryValue) factoryValues else targetValues
            val bankIndex = indexByChar['R']

            if (bankIndex != null) {
                val differ = (compareRef[bankIndex] xor currentValues[bankIndex]) and 0x00000F00
                if (differ != 0) {
                    val temp = (compareRef[bankIndex] and 0x00000F00) shr 8
                    return temp in memorySwitchModel.range!!.first..memorySwitchModel.range!!.second
                }
            }
            return false
        } else {
            return false
        }
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Returns false as soon as one item's masked current bits are missing from the bitArray of its
     * recommended value; items with no value list or an index outside 0 to 35 are skipped.
     */
    fun isTargetMatched(): Boolean {
        for (item in settingsList) {
            if (charByIndex[item.mswIndex] == null || item.valueList == null) {
                continue
            }
            for (valueItem in item.valueList) {
                if (valueItem.id == item.recommendId && !valueItem.bitArray.contains(currentValues[item.mswIndex] and item.bitMask)) {
                    return false
                }
            }

        }
        return true
    }

    fun loadSettings(printerConfiguration: PrinterPreferences, communicationSettings: CommunicationSettings, listener: CompletionListener) {
        val firmwareInfo = FirmwareInfo()
        val infoTypes = mutableListOf<FirmwareInfo.RequestType>()
        // A StarPRNT emulation model asks for firmware, multi-byte font and printer information;
        // any other model asks only for firmware information.
        val isStarPrntModel = printerConfiguration.printerModel.printCapability.emulationType == EmulationType.StarPRNT

        if (isStarPrntModel) {
            infoTypes.add(FirmwareInfo.RequestType.FirmwareInformation)
            infoTypes.add(FirmwareInfo.RequestType.MultiByteFontInformation)
            infoTypes.add(FirmwareInfo.RequestType.PrinterInformation)
        } else {
            infoTypes.add(FirmwareInfo.RequestType.FirmwareInformation)
        }

        firmwareInfo.readFirmwareInfo(communicationSettings, infoTypes, object : FirmwareInfo.FirmwareInfoListener {
            override fun onComplete() {
                memorySwitchModel = BaseCustomizer.create(
                    printerConfiguration.printerDetailModel,
                    firmwareInfo.version,
                    Version(firmwareInfo.printerValue(FirmwareInfo.PrinterInformation.PrinterHardwareVersion)),
                    firmwareInfo.detailText
                )

                // Both arrays are zeroed before the queries, so a bank that gets no reply stays 0.
                currentValues.fill(0, 0, currentValues.size)
                targetValues.fill(0, 0, targetValues.size)

                var commands: ByteArray = byteArrayOf()
                val readTypes = mutableListOf<Communication.ReadType>()

                // One query per bank present in the model
                for (dipswitch in charByIndex.values) {
                    val i = indexByChar[dipswitch]!!
                    if (containsBank(i)) {
                        commands += DipSwitchCommands.emptyOff(dipswitch)
                        readTypes.add(Communication.ReadType.LfNull)
                    }
                }

                // A second query per bank, only where the model supports it
                for (dipswitch in charByIndex.values) {
                    val i = indexByChar[dipswitch]!!
                    if (containsBank(i)) {
                        if (memorySwitchModel.isSupportedByFirmware) {
                            commands += DipSwitchCommands.emptyOn(dipswitch)
                            readTypes.add(Communication.ReadType.LfNull)
                        }
                    }
                }


                val response = Communication.sendAndRead(communicationSettings, commands, Communication.SendType.WaitQuickResponse, readTypes)
                var parseFailed = false

                // onFailure is called once for each reply that fails to parse, and parseFailed
                // then keeps the completion handler from reporting success.
                response.subscribe({ data ->
                    if (!parseResponse(data)) {
                        parseFailed = true
                        initialized = false
                        listener.onFailure()
                    }
                }, { e ->
                    initialized = false
                    e.printStackTrace()
                    listener.onFailure()

                }, {
                    if (parseFailed) return@subscribe
                    initialized = true
                    // This runs only after every reply has been handled, so the factory values
                    // used by resetToFactory are already filled in.
                    if (shouldResetTargets()) {
                        resetToFactory()
                    }
                    listener.onComplete()
                })

            }

            // A timeout is reported as failure whatever the value of status.
            override fun onTimeout(status: Boolean) {
                listener.onFailure()
            }
        })
    }

}
