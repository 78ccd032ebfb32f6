/*
 * Declares suspend operations that read printer configuration as JSON text or a StarConfiguration,
 * or apply one. Reads default to a 30000 timeout and can either fetch from the printer or not.
 */
package app.logo

import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import com.starmicronics.stario10.StarConfigurationSetResult
import kotlinx.coroutines.flow.SharedFlow

interface AldeRoReader {
    suspend fun applyJsonConfiguration(jsonString: String)
    suspend fun applyStarConfiguration(aldeRo: StarConfiguration)
    suspend fun getConfigurationResult(readTimeout: Int): StarConfigurationSetResult
    suspend fun getDefault(readTimeout: Int = 30000): StarConfiguration
    /**
     * The result is a SharedFlow, so several collectors can observe the same stream of emitted
     * values.
     */
    suspend fun getJson(shouldFetchFromPrinter: Boolean, readTimeout: Int = 30000, password: String? = null): SharedFlow<String>
    suspend fun getStarConfiguration(shouldFetchFromPrinter: Boolean, readTimeout: Int = 30000, password: String? = null): SharedFlow<StarConfiguration>
}
