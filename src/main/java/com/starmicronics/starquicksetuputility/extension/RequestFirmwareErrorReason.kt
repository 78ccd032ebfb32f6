/*
 * Two reasons a firmware request can fail: a communication error or an invalid password.
 */
package com.starmicronics.starquicksetuputility.extension

enum class RequestFirmwareErrorReason {
    CommunicationError,
    InvalidPassword
}
