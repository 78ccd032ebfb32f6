/*
 * Maps each supported printer model to its PrinterSpec and identifies a model from a firmware
 * name, serial number, printer name, model name or Bluetooth device name. Each finder makes two
 * passes over the map it is given. The first tries every spec's primary regex; the second tries
 * the secondary ones. The first entry that matches, in the map's iteration order, is returned,
 * marked isFallback when it came from a secondary pattern. Two exclusion lists send the
 * serial-number and model-name lookups straight to Unknown, and the finders keep no state of their
 * own.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/**
 * The private constructor keeps the class from being built from outside; all members live in the
 * companion Lookup.
 */
internal class PrinterSpecRegistry private constructor() {
	companion object Lookup {
		/**
		 * A linked map keeps insertion order, and the finders return the first match in that
		 * order, so narrower specs must come before broader ones. TSP100IV_SK sits before TSP100IV
		 * because "TSP143IV SK" matches both primary firmware patterns.
		 */
		val specsByModel = linkedMapOf(
			GalsaRioModel.TSP100IV_SK to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "TSP100IV_SK",
					firmwareNamePattern = Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
					serialNamePattern = Pair("^TSP1[0-9]{2}IV.*SK.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*SK.*\\(STR-001\\)$"),
					printerNamePattern = Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
					isUsbSupported = true,
					bluetoothNamePattern = Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"),
					modelCode = 3,
					modelNamePattern = Pair("^Star TSP1[0-9]{2}IV.*SK.*", "^Star TSP1[0-9]{2}.*SK.*"),
					isBuzzerSupported = true,
					isLabelSupported = true,
					isDisplaySupported = true,
				),
			GalsaRioModel.TSP100IV to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "TSP100IV",
					firmwareNamePattern = Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
					serialNamePattern = Pair("^TSP1[0-9]{2}IV.*\\(STR-001\\)$", "^TSP1[0-9]{2}.*\\(STR-001\\)$"),
					printerNamePattern = Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"),
					isUsbSupported = true,
					bluetoothNamePattern = Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}[^-]+.*"),
					modelCode = 3,
					modelNamePattern = Pair("^Star TSP1[0-9]{2}IV.*", "^Star TSP1[0-9]{2}.*"),
					isBuzzerSupported = true,
					isLabelSupported = true,
					isDisplaySupported = true,
				),
			GalsaRioModel.TSP100IIIW to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarGraphic,
					starXpandCommandParserModelName = "TSP100IIIW",
					firmwareNamePattern = Pair("^TSP100IIIW.*", null),
					serialNamePattern = Pair("^TSP1[0-9]{2}IIIW \\(STR_T-001\\)$", null)
				),
			GalsaRioModel.TSP100IIILAN to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarGraphic,
					starXpandCommandParserModelName = "TSP100IIILAN",
					firmwareNamePattern = Pair("^TSP100IIILAN.*", null),
					serialNamePattern = Pair("^TSP1[0-9]{2}IIILAN \\(STR_T-001\\)$", null)
				),
			GalsaRioModel.TSP100IIIBI to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarGraphic,
					starXpandCommandParserModelName = "TSP100IIIBI",
					firmwareNamePattern = Pair("^TSP100IIIB.*", null),
					bluetoothNamePattern = Pair("^TSP100-.*", null)
				),
			GalsaRioModel.TSP100IIIU to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarGraphic,
					starXpandCommandParserModelName = "TSP100IIIU",
					firmwareNamePattern = Pair("^TSP100IIIU.*", null),
					modelCode = 3,
					modelNamePattern = Pair("^Star TSP1[0-9]{2}IIIU", null),
					isDisplaySupported = true
				),
			GalsaRioModel.TSP100IIU_Plus to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarGraphic,
					starXpandCommandParserModelName = "TSP100IIU+",
					firmwareNamePattern = Pair("^TSP100IIU\\+.*", null),
					modelCode = 3,
					modelNamePattern = Pair("^Star TSP1[0-9]{2}IIU\\+", null)
				),
			GalsaRioModel.mPOP to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "mPOP",
					firmwareNamePattern = Pair("^POP[0-9]{2}.*", null),
					bluetoothNamePattern = Pair(".*mPOP.*-.*", null),
					modelCode = 23,
					modelNamePattern = Pair("^mPOP.*", null),
					isLabelSupported = true,
					isDisplaySupported = true
				),
			GalsaRioModel.mC_Print2 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "mC_Print2",
					firmwareNamePattern = Pair("^mC-Print2.*", null),
					serialNamePattern = Pair("^MCP2[0-9].*\\(STR-001\\)$", null),
					bluetoothNamePattern = Pair("^mC-Print2.*-.*", null),
					modelCode = 73,
					modelNamePattern = Pair("^mC-Print2.*", null),
					isBuzzerSupported = true,
					isLabelSupported = true,
					isDisplaySupported = true
				),
			GalsaRioModel.mC_Print3 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "mC_Print3",
					firmwareNamePattern = Pair("^mC-Print3.*", null),
					serialNamePattern = Pair("^MCP3[0-9].*\\(STR-001\\)$", null),
					bluetoothNamePattern = Pair("^mC-Print3.*-.*", null),
					modelCode = 71,
					modelNamePattern = Pair("^mC-Print3.*", null),
					isBuzzerSupported = true,
					isLabelSupported = true,
					isDisplaySupported = true
				),
			GalsaRioModel.mC_Label3 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "mC_Label3",
					firmwareNamePattern = Pair("^mC-Label3.*", null),
					serialNamePattern = Pair("^MCL3[0-9].*\\(STR-001\\)$", null),
					bluetoothNamePattern = Pair("^mC-Label3.*-.*", null),
					modelCode = 25,
					modelNamePattern = Pair("^mC-Label3.*", null),
					isDrawerSupported = true,
					isBuzzerSupported = true,
					isLabelSupported = true,
					isDisplaySupported = true,
					isRetrySupported = true,
					isStatusSupported = true
				),
			GalsaRioModel.BSC10II to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "BSC10II",
					firmwareNamePattern = Pair("^BSC[0-9]{2}IIVer.*", "^BSC[0-9]{2}.*"),
					serialNamePattern = Pair("^BSC[0-9]{2}II \\(STR-001\\)$", "^BSC[0-9]{2}.*\\(STR-001\\)$"),
					modelCode = 27,
					modelNamePattern = Pair("^BSC[0-9]{2}II$", "^BSC[0-9]{2}.*"),
					isBuzzerSupported = true
				),
			GalsaRioModel.SM_S210i to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_S210i",
					firmwareNamePattern = Pair("^SM-S21[0-9]I.*", null)
				),
			GalsaRioModel.SM_T300 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_T300",
					firmwareNamePattern = Pair("^SM-T30[0-9]Ver.*", null)
				),
			GalsaRioModel.SM_T300i to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_T300i",
					firmwareNamePattern = Pair("^SM-T30[0-9]I.*", null)
				),
			GalsaRioModel.SM_T400i to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_T400i",
					firmwareNamePattern = Pair("^SM-T40[0-9]I.*", null)
				),
			GalsaRioModel.SM_L200 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_L200",
					firmwareNamePattern = Pair("^SM-L20[0-9].*", null),
					bluetoothNamePattern = Pair("^STAR L20[0-9]-.*", null)
				),
			GalsaRioModel.SM_L300 to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SM_L300",
					firmwareNamePattern = Pair("^SM-L30[0-9].*", null),
					bluetoothNamePattern = Pair("^STAR L30[0-9]-.*", null)
				),
			GalsaRioModel.SK1_2xx to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SK1_2XX",
					firmwareNamePattern = Pair("^SK1-2[0-9]{2}.*", null),
					modelCode = 75,
					modelNamePattern = Pair("^SK1-2[0-9]{2}.*", null)
				),
			GalsaRioModel.SK1_3xx to
				PrinterSpec(
					emulation = GalsaRioEmulation.StarPRNT,
					starXpandCommandParserModelName = "SK1_3XX",
					firmwareNamePattern = Pair("^SK1-3[0-9]{2}.*", null),
					modelCode = 77,
					modelNamePattern = Pair("^SK1-3[0-9]{2}.*", null)
				),
		)

		/**
		 * Only findBySerialNumber reads this list, comparing by exact string equality before any
		 * regex runs.
		 */
		val excludedFirmwareNames = listOf(
			"TSP143 (STR_T-001)",
			"TSP113 (STR_T-001)"
		)

		/**
		 * findByModelName uses this list. Without it, "Star TSP143" would match the TSP100IV
		 * secondary "^Star TSP1[0-9]{2}.*" and come back as TSP100IV with isFallback = true.
		 */
		val excludedBluetoothNames = listOf(
			"Star TSP143",
			"Star TSP113",
			"Star TSP143GT",
			"Star TSP113GT",
			"Star TSP143ECO"
		)

		/**
		 * Regex.matches requires the whole string to match. Trace: "TSP143GT" fails every primary
		 * pattern; in the secondary pass TSP100IV_SK's pattern needs "SK", but TSP100IV's
		 * "^TSP1[0-9]{2}.*" matches, giving TSP100IV with isFallback = true.
		 */
		fun findByFirmwareName(firmwareName: String, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
			var resultModel = ModelDetectionInformation(GalsaRioModel.Unknown)

			// filter builds a new map in specMap's order, compiling a Regex for every entry before
			// forEach sees any result.
			specMap.filter {
				Regex(it.value.firmwareNamePattern.first).matches(firmwareName)
			}.forEach {
				resultModel = resultModel.copy(model = it.key)

				// forEach is inline, so this return leaves the whole function with the first match
				// instead of continuing the loop.
				return resultModel
			}

			// No primary pattern matched; try the secondary ones.
			specMap.filter {
				// Specs without a secondary pattern yield null here, and == true turns that into
				// false so they are skipped.
				it.value.firmwareNamePattern.second?.let { pattern -> Regex(pattern).matches(firmwareName) } == true
			}.forEach {
				resultModel = resultModel.copy(model = it.key, isFallback = true)

				return resultModel
			}

			// Reached only when neither pass matched, giving Unknown with
			// ModelDetectionInformation's defaults.
			return resultModel
		}

		/**
		 * Example: "MCP31 (STR-001)" passes over every spec lacking a serial pattern and matches
		 * mC_Print3's primary pattern, so it is not a fallback.
		 */
		fun findBySerialNumber(serialNumber: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
			var resultModel = ModelDetectionInformation(GalsaRioModel.Unknown)

			// A missing serial number can't be matched, so Unknown comes back without scanning
			// specMap.
			if (serialNumber == null) {
				return resultModel
			}

			// Exact comparison only: a listed name with any extra character, such as a trailing
			// space, goes on to the regex passes.
			if (excludedFirmwareNames.contains(serialNumber)) {
				return resultModel
			}

			// && short-circuits, so !! is reached only for specs that have a serial pattern.
			specMap.filter {
				it.value.serialNamePattern != null && Regex(it.value.serialNamePattern!!.first).matches(serialNumber)
			}.forEach {
				resultModel = resultModel.copy(model = it.key)

				return resultModel
			}

			// No primary pattern matched; try the secondary ones.
			specMap.filter {
				it.value.serialNamePattern?.second?.let { pattern -> Regex(pattern).matches(serialNumber) } == true
			}.forEach {
				resultModel = resultModel.copy(model = it.key, isFallback = true)

				return resultModel
			}

			return resultModel
		}

		/**
		 * Only TSP100IV_SK and TSP100IV define printerNamePattern, so no other model is found
		 * here. "TSP143IV SK" resolves to TSP100IV_SK, while "TSP143IV" lacks "SK" and reaches
		 * TSP100IV.
		 */
		fun findByPrinterName(printerName: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
			var resultModel = ModelDetectionInformation(GalsaRioModel.Unknown)

			if (printerName == null) {
				return resultModel
			}

			specMap.filter {
				it.value.printerNamePattern != null && Regex(it.value.printerNamePattern!!.first).matches(printerName)
			}.forEach {
				resultModel = resultModel.copy(model = it.key)

				return resultModel
			}

			// No primary pattern matched; try the secondary ones.
			specMap.filter {
				it.value.printerNamePattern?.second?.let { pattern -> Regex(pattern).matches(printerName) } == true
			}.forEach {
				resultModel = resultModel.copy(model = it.key, isFallback = true)

				return resultModel
			}

			return resultModel
		}

		/**
		 * Patterns without a trailing .* must match the whole name. "Star TSP143IIIU" is a primary
		 * TSP100IIIU match, but "Star TSP143IIIU GY" fails it and falls back to TSP100IV through
		 * "^Star TSP1[0-9]{2}.*". Likewise "BSC10IIX" misses "^BSC[0-9]{2}II$" and falls back to
		 * BSC10II.
		 */
		fun findByModelName(modelName: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
			var resultModel = ModelDetectionInformation(GalsaRioModel.Unknown)

			if (modelName == null) {
				return resultModel
			}

			// Exact equality, so "Star TSP143IIIU" is not excluded and still reaches the regex
			// passes.
			if (excludedBluetoothNames.contains(modelName)) {
				return resultModel
			}

			specMap.filter {
				it.value.modelNamePattern != null && Regex(it.value.modelNamePattern!!.first).matches(modelName)
			}.forEach {
				resultModel = resultModel.copy(model = it.key)

				return resultModel
			}

			// No primary pattern matched; try the secondary ones.
			specMap.filter {
				it.value.modelNamePattern?.second?.let { pattern -> Regex(pattern).matches(modelName) } == true
			}.forEach {
				resultModel = resultModel.copy(model = it.key, isFallback = true)

				return resultModel
			}

			return resultModel
		}

		/**
		 * TSP100IV's secondary "^TSP1[0-9]{2}[^-]+.*" needs a non-hyphen character right after the
		 * three digits. So "TSP143GT-01" falls back to TSP100IV, while "TSP143-01" matches nothing
		 * and ends Unknown.
		 */
		fun findByBluetoothName(bluetoothDeviceName: String, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
			// Unlike the other finders, true is passed as the second constructor argument;
			// copy(model = ...) on a primary match keeps it.
			var resultModel = ModelDetectionInformation(GalsaRioModel.Unknown, true)

			specMap.filter {
				it.value.bluetoothNamePattern != null && Regex(it.value.bluetoothNamePattern!!.first).matches(bluetoothDeviceName)
			}.forEach {
				resultModel = resultModel.copy(model = it.key)

				return resultModel
			}

			// No primary pattern matched; try the secondary ones.
			specMap.filter {
				it.value.bluetoothNamePattern?.second?.let { pattern -> Regex(pattern).matches(bluetoothDeviceName) } == true
			}.forEach {
				resultModel = resultModel.copy(model = it.key, isFallback = true)

				return resultModel
			}

			// An Unknown result here also carries the true set at the start.
			return resultModel
		}
	}
}
