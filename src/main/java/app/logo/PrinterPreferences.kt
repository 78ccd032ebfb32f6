/*
 * Stores the printer's connection details as strings in the default SharedPreferences and rebuilds
 * connection settings, port names and model objects from them. These details are interface type,
 * identifier, MAC address, model name, mounted interfaces, version text and serial number. Nothing
 * is cached: every getter reads preferences again, so values written through the setters are seen
 * by the next call. The companion functions are pure string transforms, which lets the port name
 * and identifier checks run without any stored state.
 */
package app.logo

import android.content.Context
import android.content.SharedPreferences
import capability.MountedInterfaces
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import android.preference.PreferenceManager
import app.barcode.settings.Version

class PrinterPreferences(val context: Context) {
    companion object PrinterIdentity {
        /**
         * The port name is the interface prefix followed by a type-specific suffix. Bluetooth uses
         * the MAC address, or the identifier when the MAC is empty. USB uses the formatted device
         * id, and every other type uses the raw identifier. For example, USB with
         * "/dev/bus/usb/001/004" gives the prefix plus "1-4".
         */
        fun buildPortName(type: InterfaceType, identifier: String, macAddress: String): String {
            val portNamePrefix = type.portNamePrefix

            return portNamePrefix + when (type) {
                InterfaceType.BLUETOOTH -> if (macAddress != "") macAddress else identifier
                InterfaceType.USB -> formatUsbDeviceId(identifier)
                else -> identifier
            }
        }

        // Turns a USB device path into "bus-device", or a serial-like name into "SN:<name>".
        fun formatUsbDeviceId(deviceName: String): String {
            return when {
                deviceName.startsWith("/dev/bus/usb/") -> {
                    // Expects at least two path segments after the prefix; with fewer, reading
                    // segments[1] throws.
                    val segments = deviceName.substring("/dev/bus/usb/".length).split("/").toTypedArray()
                    val busIndex = segments[0]
                    val devIndex = segments[1]

                    // Leading zeros are stripped from both parts, so "001" and "004" become "1-4";
                    // a segment of only zeros becomes empty.
                    Regex("^0+").replace(busIndex, "") + "-" + Regex("^0+").replace(devIndex, "")
                }
                // An identifier of 8 to 16 letters or digits, such as "AB12CD34", becomes
                // "SN:AB12CD34".
                Regex("^[0-9a-zA-Z]{8,16}$").matches(deviceName) -> "SN:$deviceName"
                else -> "1"
                // Above: Default value.
            }
        }
    }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val identifierKey = "pref_key_identifier"
    private val subPrinterInfoKey = "pref_key_sub_printer_info"
    private val interfaceTypeKey = "pref_key_interface_type"
    private val macAddressKey = "pref_key_mac_address"
    private val versionInformationKey = "pref_key_version_information"
    private val mountInterfacesKey = "pref_key_mount_interfaces"
    private val serialNumberKey = "pref_key_serial_number"
    private val detailModelNameKey = "pref_key_detail_model_name"

    fun getConnectionSettings(): StarConnectionSettings {
        return StarConnectionSettings(getInterfaceType().toStarIo10Type(), getIdentifier(), false)
    }

    /**
     * True when the identifier falls through to the "1" fallback, meaning it is neither a USB
     * device path nor 8 to 16 alphanumerics. The check ignores the interface type, and an
     * identifier that was never saved ("") counts as invalid.
     */
    fun isIdentifierInvalid(): Boolean {
        val identifier = getIdentifier()

        return formatUsbDeviceId(identifier) == "1"
    }

    fun isUsbSerialNumber(): Boolean {
        val interfaceType = getInterfaceType()
        val identifier = getIdentifier()

        // True only for the USB type with a serial-like identifier, because only that branch of
        // formatUsbDeviceId adds "SN:".
        return ((interfaceType == InterfaceType.USB) && formatUsbDeviceId(identifier).contains("SN:"))
    }

    /**
     * A missing key yields the default ""; orEmpty also turns a null result into "".
     */
    fun getIdentifier() = preferences.getString(identifierKey, "").orEmpty()

    fun getInterfaceType() = InterfaceType.fromInterfaceName(preferences.getString(interfaceTypeKey, "").orEmpty())

    private fun getModelName() = preferences.getString(detailModelNameKey, "").orEmpty()

    /**
     * The model comes from the firmware name inside the stored version text, not from the saved
     * model name.
     */
    fun getPrinterModel() = PrinterModel.fromFirmwareName(getVersionInformation().firmwareName)

    fun getMacAddress() = preferences.getString(macAddressKey, "").orEmpty()

    private fun getMountInterfaces() = MountedInterfaces(preferences.getString(mountInterfacesKey, "").orEmpty())

    fun getVersionInformation() = Version(preferences.getString(versionInformationKey, "").orEmpty())

    fun getSerialNumber() = preferences.getString(serialNumberKey, "").orEmpty()

    fun getPortName(): String {
        return buildPortName(getInterfaceType(), getIdentifier(), getMacAddress())
    }

    fun getPrinterDetailModel(): PrinterDetailModel {
        return PrinterDetailModel.create(getPrinterModel(), getModelName(), getMountInterfaces())
    }

    /**
     * The JvmName lets this getter avoid a JVM signature clash with the getPrinterModel()
     * function, and Java callers see it as printerModel().
     */
    val printerModel @JvmName("printerModel") get() = getPrinterModel()

    val printerDetailModel @JvmName("printerDetailModel") get() = getPrinterDetailModel()

    val interfaceType @JvmName("interfaceType") get() = getInterfaceType()

    /**
     * All four connection keys are written in one edit, so a single apply() commits them together.
     */
    fun saveConnectionInfo(interfaceType: InterfaceType, identifier: String, subPrinterInfo: String, macAddress: String) {
        preferences.edit()
            .putString(macAddressKey, macAddress)
            .putString(identifierKey, identifier)
            .putString(subPrinterInfoKey, subPrinterInfo)
            .putString(interfaceTypeKey, interfaceType.interfaceName)
            .apply()
    }

    fun setModelName(modelName: String) {
        preferences.edit()
            .putString(detailModelNameKey, modelName)
            .apply()
    }

    /**
     * A null value is stored as "", which the getter reads back the same way as a missing key.
     */
    fun setMountInterfaces(mountInterfaces: String?) {
        preferences.edit()
            .putString(mountInterfacesKey, mountInterfaces.orEmpty())
            .apply()
    }

    fun setSerialNumber(serialNumber: String) {
        preferences.edit()
            .putString(serialNumberKey, serialNumber)
            .apply()
    }

    fun setVersionInformation(versionInformation: String) {
        preferences.edit()
            .putString(versionInformationKey, versionInformation)
            .apply()
    }
}
