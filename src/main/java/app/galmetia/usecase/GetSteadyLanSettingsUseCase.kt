/*
 * Turns the star configuration flow for the given refresh flag into a flow of SteadyLan settings.
 * For each upstream value, it emits the first configuration's steadylan section when there is one,
 * passing it through the enclosing flow builder's collector.
 */
package app.galmetia.usecase

import app.logo.AldeRoReader
import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.steadylan.SteadyLan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class GetSteadyLanSettingsUseCase(
    private val aldeRoRepository: AldeRoReader
) {
    suspend operator fun invoke(refresh: Boolean): Flow<SteadyLan> = flow {
        aldeRoRepository.getStarConfiguration(refresh).collect(SteadyLanSettingsCollector(this))
    }

    private class SteadyLanSettingsCollector(
        private val collector: FlowCollector<SteadyLan>
    ) : FlowCollector<StarConfiguration> {
        override suspend fun emit(value: StarConfiguration) {
            // An empty configurations list makes first() throw and ends the flow with that
            // exception; a null list or a null section just skips the emit.
            value.configurations?.first()?.steadylan?.let {
                collector.emit(it)
            }
        }
    }
}
