/*
 * Holds one interface log entry as a kotlinx.serialization record, binding each property to a
 * fixed snake_case key so renaming a property leaves the encoded form unchanged.
 */
package com.starmicronics.starquicksetuputility.model.starlogdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer needs every custom-typed field to be serializable as well.
 */
@Serializable
data class StarInterfaceLogData(
    @SerialName("time")
    val time: Int,
    @SerialName("type_of_time")
    val typeOfTime: StarLogTypeOfTime,
    @SerialName("interface")
    val logInterface: StarLogInterface,
    @SerialName("event")
    val event: StarLogEvent,
    @SerialName("power_off_occurred")
    val isPowerOffOccurred: Boolean,
)
