/*
 * Keeps a printer's configuration in two replaying shared flows, one for the decoded
 * StarConfiguration and one for the JSON string, and writes that string back to the printer. Each
 * printer call builds a new GalsaRio from the connection settings, sets its timeout, opens it,
 * runs one request and closes it on success or failure. Printer reads and the apply methods fill
 * the flows, and getConfigurationResult sends the string cached last.
 */
package app.logo

import android.content.Context
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import connection.ConnectionProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class StarConfigurationRepositoryImpl(
    private val connectionProvider: ConnectionProvider,
    private val context: Context,
) : AldeRoReader {

    /**
     * ignoreUnknownKeys lets decoding skip printer fields that StarConfiguration lacks;
     * encodeDefaults has no effect here because this instance is used only for decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Because replay is 1, only the newest string is kept, so first() in getConfigurationResult
     * returns at once after any emission and suspends until one exists.
     */
    private val jsonFlow = MutableSharedFlow<String>(replay = 1)
    private val jsonState: SharedFlow<String> = jsonFlow.asSharedFlow()
    private val aldeRoFlow = MutableSharedFlow<StarConfiguration>(replay = 1)
    private val aldeRoState: SharedFlow<StarConfiguration> = aldeRoFlow.asSharedFlow()

    /**
     * Both flows are emitted only after the string decodes, so a malformed reply leaves them
     * unchanged and the exception is rethrown after the connection is closed.
     */
    private suspend fun fetchStarConfiguration(readTimeout: Int, password: String?) {
        val galsaRio = GalsaRio(connectionProvider.connectionSettings(), context)

        try {
            galsaRio.setStarConfigurationTimeout(readTimeout)
            galsaRio.openAsync().await()

            val buffer = galsaRio.getStarConfigurationAsync(password).await()
            val configuration = json.decodeFromString<StarConfiguration>(buffer)

            aldeRoFlow.emit(configuration)
            jsonFlow.emit(buffer)
            galsaRio.closeAsync().await()
        } catch (e: Exception) {
            galsaRio.closeAsync().await()
            throw e
        }
    }

    /**
     * Returns the decoded defaults directly and writes nothing to either flow.
     */
    override suspend fun getDefault(readTimeout: Int): StarConfiguration {
        val galsaRio = GalsaRio(connectionProvider.connectionSettings(), context)
        return try {
            galsaRio.setStarConfigurationTimeout(readTimeout)
            galsaRio.openAsync().await()

            val str = galsaRio.getDefaultStarConfigurationAsync().await()
            val config = json.decodeFromString<StarConfiguration>(str)
            galsaRio.closeAsync().await()
            config
        } catch (e: Exception) {
            galsaRio.closeAsync().await()
            throw e
        }
    }

    override suspend fun getConfigurationResult(readTimeout: Int): StarConfigurationSetResult {
        val galsaRio = GalsaRio(connectionProvider.connectionSettings(), context)
        return try {
            galsaRio.setStarConfigurationTimeout(readTimeout)
            galsaRio.openAsync().await()

            // This local shadows the json field and holds the cached string, not the parser.
            val json = jsonState.first() // Suspends until first element
            val result = galsaRio.setStarConfigurationAsync(json).await() // Get suspend result

            galsaRio.closeAsync().await()
            result
        } catch (e: Exception) {
            galsaRio.closeAsync().await()
            throw e
        }
    }

    /**
     * When shouldFetchFromPrinter is false no printer call is made, and collectors get the last
     * cached configuration, or wait if none has been emitted yet.
     */
    override suspend fun getStarConfiguration(shouldFetchFromPrinter: Boolean, readTimeout: Int, password: String?): SharedFlow<StarConfiguration> {

        if (shouldFetchFromPrinter) {
            fetchStarConfiguration(readTimeout, password)
        }
        return aldeRoState
    }

    override suspend fun applyStarConfiguration(aldeRo: StarConfiguration) {
        // Serialized with the default Json instance, not the configured one
        jsonFlow.emit(Json.encodeToString(aldeRo))

        aldeRoFlow.emit(aldeRo.copy())

    }

    /**
     * This works like getStarConfiguration, but it returns the raw string, which is kept exactly
     * as the printer sent it.
     */
    override suspend fun getJson(shouldFetchFromPrinter: Boolean, readTimeout: Int, password: String?): SharedFlow<String> {
        if (shouldFetchFromPrinter) {
            fetchStarConfiguration(readTimeout, password)
        }
        return jsonState

    }

    override suspend fun applyJsonConfiguration(jsonString: String) {
        // The raw string is cached before decoding. A string that fails to decode still reaches
        // save, while aldeRoFlow keeps its previous value.
        jsonFlow.emit(jsonString)

        val aldeRo = json.decodeFromString<StarConfiguration>(jsonString)
        aldeRoFlow.emit(aldeRo)
    }
}
