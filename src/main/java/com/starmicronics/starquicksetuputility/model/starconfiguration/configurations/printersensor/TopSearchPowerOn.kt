/*
 * Enumerates the values of the power-on top-search setting: default, keep, feed, or feed then cut,
 * each pairing a serialized id with a display string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class TopSearchPowerOn(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default")
    Default(
        id = "default",
        displayName = R.string.AldeRoValue_Default
    ),
    @SerialName("keep")
    Keep(
        id = "keep",
        displayName = R.string.AldeRoValue_OperationAtPowerOn_Keep
    ),
    /**
     * The ids "feed" and "feed_cut" also occur in TopSearchCoverClose, but the two are separate
     * enums whose labels come from different resources, so a decoded value keeps the type of the
     * setting it was read for.
     */
    @SerialName("feed")
    Feed(
        id = "feed",
        displayName = R.string.AldeRoValue_OperationAtPowerOn_Feed
    ),
    @SerialName("feed_cut")
    FeedCut(
        id = "feed_cut",
        displayName = R.string.AldeRoValue_OperationAtPowerOn_FeedCut
    );
}
