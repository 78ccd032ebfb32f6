package com.starmicronics.stario10.starxpandcommand

/**
 * Template extension setting; array field data starts disabled, and the setter chains.
 */
class TemplateExtensionParameter {
    var enableArrayFieldData = false
        private set

    fun setEnableArrayFieldData(enableArrayFieldData: Boolean) = apply { this.enableArrayFieldData = enableArrayFieldData }
}
