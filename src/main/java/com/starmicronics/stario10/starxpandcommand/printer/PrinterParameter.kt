/*
 * Optionally holds a template extension that is null until set; since the setter takes only a
 * non-null value, it cannot be reset to null afterwards.
 */
package com.starmicronics.stario10.starxpandcommand.printer

import com.starmicronics.stario10.starxpandcommand.TemplateExtensionParameter

class PrinterParameter {
    var templateExtension: TemplateExtensionParameter? = null
        private set

    fun setTemplateExtension(templateExtension: TemplateExtensionParameter) = apply { this.templateExtension = templateExtension }
}
