/*
 * Holds a single flag, false by default, that marks media settings support.
 */
package capability

data class MediaSettingsCapability(
    val isSupportMediaSettings: Boolean = false,
)
