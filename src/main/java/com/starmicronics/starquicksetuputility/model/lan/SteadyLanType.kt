/*
 * Converts stored integers into steady LAN modes and builds the list of modes a caller may offer.
 * Labels come from string resources through the application instance.
 */
package com.starmicronics.starquicksetuputility.model.lan

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

// 定常時LANが選択されているかの状態を表す列挙型
enum class SteadyLanType(val value: Int, val displayNameId: Int) {
    Disable(0, R.string.NetworkSetting_SteadyLanDisable),
    Ios(1, R.string.NetworkSetting_SteadyLanEnableIos),
    Android(2, R.string.NetworkSetting_SteadyLanEnableAndroid),
    Windows(3, R.string.NetworkSetting_SteadyLanEnableWindows),
    /**
     * All uses 128 rather than 4, so codes are not consecutive; fromValue(4) finds no match and
     * returns Disable.
     */
    All(128, R.string.NetworkSetting_SteadyLanEnableAll);

    override fun toString(): String {
        val context = MyApplication.instance?.applicationContext
        // Throws through !! when MyApplication.instance or its context is null.
        return context!!.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): SteadyLanType {
            return values().firstOrNull { it.value == value } ?: Disable
        }

        /**
         * Disable is always first, and each other mode is added in fixed order only when its flag
         * is true; (true, false, false, true) gives [Disable, Ios, All].
         */
        fun getSupportedTypes(
            isSupportIos: Boolean,
            isSupportAndroid: Boolean,
            isSupportWindows: Boolean,
            isSupportAll: Boolean
        ): List<SteadyLanType> {
            // Each += builds a new array, which is why list is a var.
            var list = arrayOf(Disable)
            if (isSupportIos) {
                list += Ios
            }
            if (isSupportAndroid) {
                list += Android
            }
            if (isSupportWindows) {
                list += Windows
            }
            if (isSupportAll) {
                list += All
            }
            return list.toList()
        }
    }
}
