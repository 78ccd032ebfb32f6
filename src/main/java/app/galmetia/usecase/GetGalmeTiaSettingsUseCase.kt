/*
 * Builds a flow of Bluetooth settings from the star configuration flow for the given refresh flag.
 * For each upstream value, it re-emits the galmetia section of the first configuration when that
 * section is present. The inner collector forwards each value into the outer flow builder's
 * collector, so emission stays inside that builder.
 */
package app.galmetia.usecase

import app.logo.AldeRoReader
import app.galmetia.BluetoothConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class GetGalmeTiaSettingsUseCase(
    private val aldeRoRepository: AldeRoReader
) {
    suspend operator fun invoke(refresh: Boolean): Flow<BluetoothConfiguration> = flow {
        aldeRoRepository.getStarConfiguration(refresh).collect(GalmeTiaSettingsCollector(this))
    }

    private class GalmeTiaSettingsCollector(
        private val collector: FlowCollector<BluetoothConfiguration>
    ) : FlowCollector<StarConfiguration> {
        override suspend fun emit(value: StarConfiguration) {
            // first() throws on an empty list; a null list or missing galmetia emits nothing.
            value.configurations?.first()?.galmetia?.let {
                collector.emit(it)
            }
        }
    }
}
