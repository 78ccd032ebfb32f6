/*
 * Collects document builders into an ordered map titled StarXpandCommand with a fixed version, and
 * turns it into a JSON string on request; an optional pre-setting is put at the front of contents
 * only for the length of that call.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.json.JsonFormatter

class StarXpandCommandBuilder {
    companion object {
        private const val VERSION = "1.0.0"
    }

    private var preSetting: PreSettingBuilder? = null
    private val parameters = linkedMapOf<String, Any>("title" to "StarXpandCommand", "version" to VERSION, "contents" to mutableListOf<Map<String, Any>>())

    fun addDocument(builder: DocumentBuilder): StarXpandCommandBuilder {
        val contents = parameters["contents"] as MutableList<Map<String, Any>>
        // The document builder's map is stored by reference, not copied, so later changes to that
        // builder show up in the output.
        contents.add(builder.parameters)
        return this
    }

    fun getCommands(): String {
        val contents = parameters["contents"] as MutableList<Map<String, Any>>
        // The pre-setting is placed first only while serializing, then taken out again
        preSetting?.let { contents.add(0, it.parameters) }
        val jsonFormatter = JsonFormatter()
        val command = jsonFormatter.formatMap(parameters)
        if (preSetting != null) {
            contents.removeAt(0)
        }
        return command
    }

    fun getPreSetting(): PreSettingBuilder? {
        return preSetting
    }

    fun setPreSetting(preSetting: PreSettingBuilder?) {
        this.preSetting = preSetting
    }
}
