/*
 * Enumerates the values of the cover-close top-search setting: default, feed, or feed then cut,
 * each pairing a serialized id with a display string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class TopSearchCoverClose(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default")
    Default(
        id = "default",
        displayName = R.string.AldeRoValue_Default
    ),
    @SerialName("feed")
    Feed(
        id = "feed",
        displayName = R.string.AldeRoValue_OperationAtCoverClose_Feed
    ),
    /**
     * The id "feed_cut" is written in snake case, while the constant is named FeedCut.
     */
    @SerialName("feed_cut")
    FeedCut(
        id = "feed_cut",
        displayName = R.string.AldeRoValue_OperationAtCoverClose_FeedCut
    );
}
