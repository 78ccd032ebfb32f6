package app.connect

import android.net.Uri
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

class PrinterUriParser {
    /**
     * Parsed interface type; UNDEFINED until a URI has been parsed successfully.
     */
    var interfaceType: InterfaceType = InterfaceType.UNDEFINED
        private set

    /**
     * MAC address as colon-separated pairs, e.g. "00:00:00:00:00:00". Empty if no mac param.
     */
    var macAddress: String = ""
        private set

    /**
     * Value of the ip parameter, or of dev when ip is absent. Empty if neither is present.
     */
    var address: String = ""
        private set

    /**
     * Returns false without touching any property when the scheme or interface prefix is unknown.
     * On success, macAddress and address keep values from an earlier parse if their parameters are
     * absent.
     */
    fun parseUri(data: String): Boolean {
        var interfaceType = InterfaceType.UNDEFINED

        // 1. Verify the scheme matches one of the known prefixes.
        var found = false
        var trimmed = data
        for (scheme in URI_SCHEMES) {
            if (data.startsWith(scheme, ignoreCase = true)) {
                trimmed = data.substring(scheme.length)
                found = true
                break
            }
        }
        if (!found) return false

        // 2. Strip the interface-type identifier (BT? / LAN?) and resolve the type.
        var interfaceMatched = false
        for (key in INTERFACE_TYPE_MAP.keys) {
            if (trimmed.startsWith(key, ignoreCase = true)) {
                trimmed = trimmed.substring(key.length)
                interfaceType = INTERFACE_TYPE_MAP[key] ?: continue
                interfaceMatched = true
                break
            }
        }
        if (!interfaceMatched) return false

        // 3. Use URI parsing to extract query parameters.
        // '+' is encoded as %20 before parsing.
        val uri = Uri.parse(data.replace("+", "%20"))

        // Query parameters
        uri.getQueryParameter("para1")
        val ip = uri.getQueryParameter("ip")
        val dev = uri.getQueryParameter("dev")
        val mac = uri.getQueryParameter("mac")

        // 4. Build the MAC address string by inserting ':' between each pair of characters.
        val macStr = mac?.uppercase()
        if (macStr != null) {
            var formatted = ""
            // Example: "0011223344ab" has length 12, so len is 5 and six pairs give
            // "00:11:22:33:44:AB". An odd trailing character is dropped; an empty or
            // one-character value gives an empty string.
            val len = macStr.length / 2 - 1
            for (i in 0..len) {
                formatted += "${macStr.substring(i * 2, i * 2 + 2)}:"
            }
            macAddress = formatted.removeSuffix(":")
        }

        // 5. ip takes precedence over dev.
        if (dev != null) {
            address = dev
        }
        if (ip != null) {
            address = ip
        }

        this.interfaceType = interfaceType
        return true
    }

    companion object {
        /**
         * URI schemes to try (in order). The first one that prefixes the input wins.
         */
        private val URI_SCHEMES = arrayListOf(
            "jp.star-m.mcl3://",
            "jp.star-m.mcp2://",
            "jp.star-m.mcp3://",
            "jp.star-m.mpop://",
            "jp.star-m.tsp100iv://",
            "jp.star-m.tsp100ivsk://",
            "jp.star-m.tsp100iiibi://",
            "jp.star-m.tsp100iiiw://",
            "jp.star-m.tsp100iiilan://",
            "jp.star-m.bsc10ii://"
        )

        /**
         * Interface identifier strings → InterfaceType enum.
         */
        private val INTERFACE_TYPE_MAP = mapOf(
            "BT?" to InterfaceType.BLUETOOTH,
            "LAN?" to InterfaceType.LAN
        )
    }
}
