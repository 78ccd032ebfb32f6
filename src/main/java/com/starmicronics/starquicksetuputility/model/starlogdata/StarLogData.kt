/*
 * Top-level log record that pairs title, version and working-time values with the list of
 * interface entries, serialized under snake_case keys.
 */
package com.starmicronics.starquicksetuputility.model.starlogdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal, so only this module can build or read it, while the entry type stays public.
 */
@Serializable
internal data class StarLogData(
    @SerialName("title")
    val title: String,
    @SerialName("version")
    val version: String,
    @SerialName("current_working_time")
    val currentWorkingTime: Int,
    @SerialName("interface_log_data")
    val interfaceLogDataList: List<StarInterfaceLogData>,
)
