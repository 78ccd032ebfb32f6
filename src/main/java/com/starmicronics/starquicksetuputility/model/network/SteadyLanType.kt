/*
 * Maps SteadyLAN setting codes to entries with localized labels, and builds the subset a user may
 * pick from, depending on which platforms are supported.
 */
package com.starmicronics.starquicksetuputility.model.network

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

internal enum class SteadyLanType(val value: Int, val displayNameId: Int) {
    Disable(0, R.string.NetworkSetting_SteadyLanDisable),
    Ios(1, R.string.NetworkSetting_SteadyLanEnableIos),
    Android( 2, R.string.NetworkSetting_SteadyLanEnableAndroid),
    Windows( 3, R.string.NetworkSetting_SteadyLanEnableWindows);

    override fun toString(): String {
        return MyApplication.instance!!.applicationContext.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): SteadyLanType {
            // Unknown codes, such as 9, read as Disable.
            return values().find { it.value == value } ?: Disable
        }

        /**
         * Disable is always first, and each true flag appends its entry in the fixed order Ios,
         * Android, Windows, so (true, false, true) gives [Disable, Ios, Windows].
         */
        fun getSelectableTypes(ios: Boolean, android: Boolean, windows: Boolean): List<SteadyLanType> {
            return listOf<SteadyLanType>(
                Disable
            ).let {
                if (ios) {
                    // plus returns a new list, so each let hands the grown list on to the next
                    // step.
                    it.plus(Ios)
                } else {
                    it
                }
            }.let {
                if (android) {
                    it.plus(Android)
                } else {
                    it
                }
            }.let {
                if (windows) {
                    it.plus(Windows)
                } else {
                    it
                }
            }
        }
    }
}
