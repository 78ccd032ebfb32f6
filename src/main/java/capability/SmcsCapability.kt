/*
 * Holds two optional versions, both null unless given at construction.
 */
package capability

import app.barcode.settings.Version

data class SmcsCapability(
    val remoteConfigVersion: Version? = null,
    val smcsVersion: Version? = null,
)
