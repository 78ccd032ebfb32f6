/*
 * Holds one printer model's description as read-only data: its emulation, the model name for the
 * StarXpand command parser, regex patterns for recognising it, and feature flags.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioEmulation

/**
 * Each Pair holds a primary regex and an optional secondary one. Only firmwareNamePattern is
 * required. Every flag defaults to false except isPrintCountSupported and
 * isExtendedFeatureSupported.
 */
internal class PrinterSpec(
	val emulation: GalsaRioEmulation,
	val starXpandCommandParserModelName: String,
	val firmwareNamePattern: Pair<String, String?>,
	val serialNamePattern: Pair<String, String?>? = null,
	val printerNamePattern: Pair<String, String?>? = null,
	val isUsbSupported: Boolean = false,
	val bluetoothNamePattern: Pair<String, String?>? = null,
	val modelCode: Int? = null,
	val modelNamePattern: Pair<String, String?>? = null,
	val isCutterSupported: Boolean = false,
	val isDrawerSupported: Boolean = false,
	val isBuzzerSupported: Boolean = false,
	val isLabelSupported: Boolean = false,
	val isDisplaySupported: Boolean = false,
	val isPrintCountSupported: Boolean = true,
	val isRetrySupported: Boolean = false,
	val isStatusSupported: Boolean = false,
	val discoverableFuzzyDetection: Boolean = false,
	val isExtendedFeatureSupported: Boolean = true
) {
	companion object
}
