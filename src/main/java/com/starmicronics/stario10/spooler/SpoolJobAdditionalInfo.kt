/*
 * Holds descriptive metadata for a spool job and converts it to and from a flat JSON object of
 * string fields. parse starts from an instance with the default title and version and empty
 * strings everywhere else, then overwrites each field whose key matches. toJson writes all seven
 * fields under the same keys that parse reads.
 */
package com.starmicronics.stario10.spooler

import com.starmicronics.stario10.starxpandcommand.json.JsonFormatter
import com.starmicronics.stario10.starxpandcommand.json.JsonParser

internal class SpoolJobAdditionalInfo (
    var title: String = "StarSpoolJobSettingsAdditionalInfo",
    var version: String = "1.0.0",
    var note: String,
    var appInfo: String,
    var hostModel: String,
    var hostOS: String,
    var hostIP: String
) {
    internal companion object {
        /**
         * Never throws: a root that is not a JSON object returns the defaults, and a caught
         * exception keeps the fields already assigned.
         */
        internal fun parse(json: String): SpoolJobAdditionalInfo {
            val info = SpoolJobAdditionalInfo(
                note = "",
                appInfo =  "",
                hostModel =  "",
                hostOS =  "",
                hostIP =  ""
            )
            try {
                // A root that is not an object returns the all-default instance, for example a
                // JSON array or a bare string.
                val rootElement = (JsonParser().parse(json) as? Map<*, *> ?: return info)
                rootElement.forEach {
                    // Values that are not strings, such as numbers or null, are skipped, so
                    // {"version": 2} leaves version as "1.0.0". Key matching is case-sensitive, so
                    // "host_os" is ignored and only "host_OS" sets hostOS. Unknown keys also fall
                    // through without effect.
                    val v = it.value as? String ?: return@forEach
                    when (it.key) {
                        "title" ->
                            info.title = v
                        "version" ->
                            info.version = v
                        "note" ->
                            info.note = v
                        "app_info" ->
                            info.appInfo = v
                        "host_model" ->
                            info.hostModel = v
                        "host_OS" ->
                            info.hostOS = v
                        "host_IP" ->
                            info.hostIP = v
                    }
                }
            } catch (e: Exception) {
                // Malformed input leaves the defaults and any values read so far.
            }
            return info
        }
    }

    internal fun toJson(): String {
        val formatter = JsonFormatter()

        // linkedMapOf keeps insertion order, so the fields reach the formatter in exactly this key
        // order.
        val map = linkedMapOf<String, Any>(
            Pair("title", title),
            Pair("version", version),
            Pair("note", note),
            Pair("app_info", appInfo),
            Pair("host_model", hostModel),
            Pair("host_OS", hostOS),
            Pair("host_IP", hostIP)
        )
        return formatter.formatMap(map)

    }
}
