/*
 * Stores a custom identifier and customize settings in the default shared preferences, with the
 * settings kept as a Gson JSON string, and fetches settings for an identifier through
 * UtilityCustomizeRequest. The getters read preferences on every access, while the setters and
 * clears write asynchronously with apply. requestCustomizeSettings blocks until the fetch finishes
 * on the IO dispatcher and stores nothing, so a caller persists the result with
 * setCustomizeSettings.
 */
package com.starmicronics.starquicksetuputility.model.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import android.preference.PreferenceManager

class UtilityCustomize {
    /**
     * fromResult returns Undefined for any unmatched code, such as 5.
     */
    enum class CustomizeSettingsResult constructor(val result: Int) {
        ExistCustomIdentifier(0),
        NotExistCustomIdentifier(1),
        CustomIdentifierFormatError(-1),
        Undefined(-99);

        companion object {
            fun fromResult(result: Int): CustomizeSettingsResult {
                return CustomizeSettingsResult.values().firstOrNull {
                    it.result == result
                } ?: Undefined
            }
        }
    }

    private val customizeSettingsKey = "pref_key_customize_settings"

    private val customIdentifierKey = "pref_key_custom_identifier"

    /**
     * This is set at construction through appContext, so MyApplication.instance must already
     * exist, or the !! throws.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    val appContext: Context
        get() {
            return MyApplication.instance!!.applicationContext
        }

    private val customizeRequest = UtilityCustomizeRequest()

    private val gson: Gson = Gson()

    val customIdentifier: String?
        get() {
            return preferences.getString(customIdentifierKey, null)
        }

    val customizeSettings: UtilityCustomizeRequest.CustomizeSettings?
        get() {
            val json = preferences.getString(customizeSettingsKey, null)

            // Returns null when nothing is stored, because Gson returns null for a null JSON
            // string.
            return gson.fromJson(json, UtilityCustomizeRequest.CustomizeSettings::class.java)
        }

    fun clearCustomIdentifier() {
        preferences.edit().remove(customIdentifierKey).apply()
    }

    fun clearCustomizeSettings() {
        preferences.edit().remove(customizeSettingsKey).apply()
    }

    @Throws(InterruptedException::class)
    fun requestCustomizeSettings(customizeId: String): UtilityCustomizeRequest.CustomizeSettings? {
        PreferenceManager.getDefaultSharedPreferences(appContext)

        // Blocks the caller until the settings have been fetched off the calling thread
        return runBlocking {
            withContext(Dispatchers.IO) {
                customizeRequest.fetchCustomizeSettings(customizeId)
            }
        }
    }

    fun setCustomIdentifier(customIdentifier: String) {
        preferences.edit()
            .putString(customIdentifierKey, customIdentifier)
            .apply()
    }

    fun setCustomizeSettings(customizeSettings: UtilityCustomizeRequest.CustomizeSettings) {
        // Written under customizeSettingsKey and parsed back by the customizeSettings getter.
        val serialized = gson.toJson(customizeSettings)

        preferences.edit()
            .putString(customizeSettingsKey, serialized)
            .apply()
    }
}
