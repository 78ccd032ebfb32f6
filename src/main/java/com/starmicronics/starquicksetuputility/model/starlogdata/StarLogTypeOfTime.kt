/*
 * Tells which kind of time a log uses, decoded from date or working_time.
 */
package com.starmicronics.starquicksetuputility.model.starlogdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StarLogTypeOfTime {
    @SerialName("date")
    Date,
    @SerialName("working_time")
    WorkingTime
}
