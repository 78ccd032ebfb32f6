/*
 * Lists the log events that serialized log data can contain, each decoded from its snake_case
 * name. Each event carries a string resource for display and a flag saying whether it should be
 * shown as a warning. Every drop, disconnect or failure event sets shouldWarn to true, while link
 * up, connected, data received and each success event set it to false.
 */
package com.starmicronics.starquicksetuputility.model.starlogdata

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding matches only the SerialName strings, which differ from the constant names, so renaming
 * a constant leaves the wire format unchanged.
 */
@Serializable
enum class StarLogEvent(val displayName: Int, val shouldWarn: Boolean) {
    @SerialName("link_up")
    LinkUp(R.string.QuateVia_LinkUp, shouldWarn = false),
    @SerialName("link_down")
    LinkDown(R.string.QuateVia_LinkDown, shouldWarn = true),
    @SerialName("connected")
    Connected(R.string.QuateVia_Connected, shouldWarn = false),
    @SerialName("disconnected")
    Disconnected(R.string.QuateVia_Disconnected, shouldWarn = true),
    @SerialName("data_received")
    DataReceived(R.string.QuateVia_DataReceived, shouldWarn = false),
    @SerialName("post_response_success")
    PostResponseSuccess(R.string.QuateVia_PostResponseSuccess, shouldWarn = false),
    @SerialName("post_response_failure")
    PostResponseFailure(R.string.QuateVia_PostResponseFailure, shouldWarn = true),
    @SerialName("post_request_failed")
    PostRequestFailed(R.string.QuateVia_PostRequestFailed, shouldWarn = true),
    @SerialName("get_response_success")
    GetResponseSuccess(R.string.QuateVia_GetResponseSuccess, shouldWarn = false),
    @SerialName("get_response_failure")
    GetResponseFailure(R.string.QuateVia_GetResponseFailure, shouldWarn = true),
    @SerialName("get_request_failed")
    GetRequestFailed(R.string.QuateVia_GetRequestFailed, shouldWarn = true),
    @SerialName("delete_response_success")
    DeleteResponseSuccess(R.string.QuateVia_DeleteResponseSuccess, shouldWarn = false),
    @SerialName("delete_response_failure")
    DeleteResponseFailure(R.string.QuateVia_DeleteResponseFailure, shouldWarn = true),
    @SerialName("delete_request_failed")
    DeleteRequestFailed(R.string.QuateVia_DeleteRequestFailed, shouldWarn = true)
}
