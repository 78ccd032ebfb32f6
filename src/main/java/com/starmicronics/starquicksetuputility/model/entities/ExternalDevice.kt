/*
 * Names external devices by model name; MCS10 is the only entry.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class ExternalDevice(val modelName: String) {
    MCS10("MCS10")
}
