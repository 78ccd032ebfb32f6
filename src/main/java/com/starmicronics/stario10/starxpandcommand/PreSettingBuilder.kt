/*
 * Groups bezel and presenter setting builders under category "PreSetting", appending a shallow
 * copy of each builder's map to contents in call order; both methods return the builder for
 * chaining.
 */
package com.starmicronics.stario10.starxpandcommand

class PreSettingBuilder {
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "PreSetting",
        "contents" to ArrayList<Any>()
    )

    fun addBezelSetting(builder: BezelSettingBuilder): PreSettingBuilder {
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addPresenterSetting(builder: PresenterSettingBuilder): PreSettingBuilder {
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }
}
