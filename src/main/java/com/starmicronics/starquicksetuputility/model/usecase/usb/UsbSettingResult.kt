/*
 * Lists four outcomes of a USB setting change, from no action needed to reload,
 * reselect-and-reload or reset.
 */
package com.starmicronics.starquicksetuputility.model.usecase.usb

enum class UsbSettingResult {
    NeedReselectReload,
    NeedReload,
    NoNeed,
    NeedReset
}
