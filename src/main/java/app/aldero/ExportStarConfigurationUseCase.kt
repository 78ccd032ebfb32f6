/*
 * Reads the configuration JSON from the printer and turns it into an AldeRoResult. With no
 * password, the JSON is returned as is. With a password, the first configuration's
 * password-protected-settings information field decides between WrongPassword, PasswordUnchanged
 * and Success. Any exception ends as Failure.
 */
package app.aldero

import app.logo.AldeRoReader
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.flow.first

class ExportStarConfigurationUseCase(
    private val starConfigurationRepository: AldeRoReader,
) {
    suspend operator fun invoke(password: String?): AldeRoResult {
        return try {
            // Only the first value the flow emits is used, and the call suspends until the
            // repository emits it.
            val aldeRoJson = starConfigurationRepository.getJson(shouldFetchFromPrinter = true, password = password).first()

            if (password == null) {
                AldeRoResult.Success(aldeRoJson)
            } else {
                val deserialized = Json.decodeFromString<JsonObject>(aldeRoJson)
                // A missing key makes !! throw, and an empty configurations array throws on index
                // 0; the catch turns both into Failure.
                val passwordStatus = deserialized["configurations"]!!.jsonArray[0].jsonObject["password_protected_settings"]!!.jsonObject["information"]!!.jsonPrimitive.content

                // Any status other than the two listed strings yields Success with the JSON
                // unchanged.
                val configurationResult = when (passwordStatus) {
                    "wrong_password" -> AldeRoResult.WrongPassword
                    "password_unchanged" -> AldeRoResult.PasswordUnchanged
                    else -> AldeRoResult.Success(aldeRoJson)
                }

                configurationResult
            }
        } catch (exception: Exception) {
            AldeRoResult.Failure
        }
    }
}
