/*
 * Imports configuration JSON into the connected printer and saves it there. Gson parses the text.
 * The entry whose device_name matches the current printer model's device name gets the given
 * passwords added to its password_protected_settings. The text is then serialized again, applied
 * through the repository and saved with a 60000 timeout argument. Parse errors, apply failures and
 * StarIO10 save errors each map to an ImportResult; other exceptions from the save are not caught
 * here and reach the caller.
 */
package app.aldero

import connection.ConnectionProvider
import app.logo.AldeRoReader
import app.garleza.SaveStarConfigurationUseCase
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import com.starmicronics.starquicksetuputility.model.usecase.starconfigurationexim.ImportResult
import kotlinx.serialization.SerializationException

class ImportStarConfigurationUseCase(
    private val starConfigurationRepository: AldeRoReader,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
    private val connectionProvider: ConnectionProvider,
) {
    suspend operator fun invoke(
        aldeRoJson: String,
        currentPassword: String?,
        newPassword: String?,
    ): ImportResult {
        // The device name comes from the stored printer model and picks which configuration entry
        // receives the passwords.
        val deviceName = connectionProvider.printerPreferences.getPrinterModel().aldeRoMswCapability.aldeRoDeviceName

        val jsonObject = try {
            // Text that is not JSON, or JSON whose root is not an object, ends the import as
            // JsonFormatError.
            Gson().fromJson(aldeRoJson, JsonElement::class.java).asJsonObject
        } catch (e: Exception) {
            return ImportResult.JsonFormatError
        }

        val index = try {
            val array = jsonObject.get("configurations").asJsonArray

            // Gives -1 when no entry matches.
            array.indexOfFirst { jsonElement ->
                jsonElement.asJsonObject.get("device_name").asJsonPrimitive.asString == deviceName
            }
        } catch (e: Exception) {
            // A missing configurations array, or an entry without a string device_name, makes the
            // lookup null, so no passwords are added.
            null
        }

        if (index != null) {
            // Any exception here, such as a missing password_protected_settings object or an
            // out-of-range index, is dropped and the import goes on without the passwords.
            try {
                // Each password is added only when it is non-null, and addProperty replaces an
                // existing key of the same name.
                if (currentPassword != null) {
                    jsonObject.get("configurations").asJsonArray[index]
                        .asJsonObject.get("password_protected_settings")
                        .asJsonObject.addProperty("current_password", currentPassword)
                }

                if (newPassword != null) {
                    jsonObject.get("configurations").asJsonArray[index]
                        .asJsonObject.get("password_protected_settings")
                        .asJsonObject.addProperty("new_password", newPassword)
                }
            } catch (e: Exception) {
            }
        }

        // Serialized after the edits, so the applied text carries any added passwords.
        val jsonConfig = jsonObject.toString()

        // Any exception other than SerializationException ends the import as Failure before the
        // save is tried.
        try {
            starConfigurationRepository.applyJsonConfiguration(jsonConfig)
        } catch (exception: SerializationException) {
            // Ignored; the configuration is still saved
        } catch (exception: Exception) {
            return ImportResult.Failure
        }

        return try {
            saveStarConfigurationUseCase.save(StarConfigurationSaveType.All, 60000)
            ImportResult.Success
        } catch (e: StarIO10ArgumentException) {
            when (e.errorCode) {
                StarIO10ErrorCode.StarConfigurationFormatError -> ImportResult.AldeRoFormatError
                StarIO10ErrorCode.StarConfigurationParameterError -> ImportResult.AldeRoParameterError
                StarIO10ErrorCode.StarConfigurationSpecifiedFileError -> ImportResult.AldeRoSpecifiedFileError
                else -> ImportResult.JsonFormatError
            }
        } catch (e: StarIO10Exception) {
            // The two password codes map to InvalidPassword and PasswordUnchanged; any other code
            // maps to Failure.
            when (e.errorCode) {
                StarIO10ErrorCode.InvalidPassword -> ImportResult.InvalidPassword
                StarIO10ErrorCode.NeedToChangePassword -> ImportResult.PasswordUnchanged
                else -> ImportResult.Failure
            }
        }
    }
}
