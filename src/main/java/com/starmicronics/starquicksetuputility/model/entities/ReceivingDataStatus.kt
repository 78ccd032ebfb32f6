/*
 * Receiving outcomes: success, still receiving, or a parameter or capacity error.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class ReceivingDataStatus {
    Success,
    Receiving,
    InvalidParameterError,
    CapacityError
}
