/*
 * Bundles a customized item list, a recommendation flag and a display name.
 */
package app.garleza

import app.aldero.items.StarConfigurationItem

data class AldeRoCustomizeResult(
    val customizedItemList: List<StarConfigurationItem>,
    val hasRecommend: Boolean,
    val displayName: String,
)
