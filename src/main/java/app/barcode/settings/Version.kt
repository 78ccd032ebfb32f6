/*
 * Splits a firmware version string into an optional firmware name and a dotted numeric version,
 * and orders versions by their integer parts. The split happens at the first "Ver": the text
 * before it becomes firmwareName and the text after it becomes version. The parsed parts drive
 * compareTo, equals and hashCode. isSupported also checks the shape of the version and that the
 * firmware name maps to a known printer model.
 */
package app.barcode.settings

import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.regex.Pattern

@Serializable
@SerialName("com.starmicronics.starquicksetuputility.model.entities.Version")
class Version(private val versionStr: String) : Comparable<Version> {
  private var versionParts: List<Int>
  var versionInformation: String = ""
    private set
  var firmwareName: String = ""
    private set
  var version: String
    private set
  @SerialName("VERSION_NAME_SPLIT")
  private val versionNameSeparator: String = "Ver"

  init {
    // A firmware name may precede the separator; the version follows it
    val positionOfRegex = versionStr.indexOf(versionNameSeparator)

    versionInformation = versionStr

    // The test is greater than zero, so a string that starts with "Ver" keeps the whole text as
    // its version; "ABCVer1.2" gives firmwareName "ABC" and version "1.2".
    if (positionOfRegex > 0) {
      firmwareName = versionStr.substring(0, positionOfRegex)
      version = versionStr.substring(positionOfRegex + versionNameSeparator.length)
    } else {
      version = versionStr
    }

    versionParts = parseVersionParts(version)
  }

  // Returns [-1, -1] unless the string is a dotted sequence of numbers
  private fun parseVersionParts(versionStr: String): List<Int> {
    // At least two numeric groups are required, so "1" or "1.a" becomes [-1, -1].
    val versionStrictIsValidRegex = """[0-9]+(\.[0-9]+)+""".toRegex()
    val versionStrictIsValid = versionStrictIsValidRegex.matches(versionStr)

    return if (!versionStrictIsValid) {
      listOf(-1, -1)
    } else {
      version.split("\\.".toRegex()).map { s -> s.toInt() }
    }
  }

  override fun compareTo(other: Version): Int {
    // The shorter list is padded with zeros, so "1.2" equals "1.2.0"; comparing "1.10" with "1.9"
    // checks 10 against 9 and returns 1.
    for (i in 0 until versionParts.size.coerceAtLeast(other.versionParts.size)) {
      val element1 = if (i < versionParts.size) versionParts[i] else 0
      val element2 = if (i < other.versionParts.size) other.versionParts[i] else 0

      if (element1 < element2) {
        return -1
      } else if (element1 > element2) {
        return 1
      }
    }
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null) return false
    // Only the numeric parts are compared after the class check, so different firmware names with
    // the same numbers are equal.
    if (this::class.java.name != other::class.java.name) return false

    return compareTo(other as Version) == 0
  }

  fun isAtLeast(other: Version?): Boolean {
    if (other == null)
      return false
    return this.compareTo(other) >= 0
  }

  fun isSupported(): Boolean {
    // Requires one nonzero digit, a dot and one or two digits: "1.05" passes, while "1.5.0" and
    // "10.1" fail.
    val pattern = Pattern.compile("^[1-9]\\.[0-9]{1,2}$")
    val matcher = pattern.matcher(this.version)

    val startsWithVersionRegex = matcher.find()

    val isSupportedPrinterModel = PrinterModel.fromFirmwareName(this.firmwareName) != PrinterModel.UNKNOWN

    return startsWithVersionRegex && isSupportedPrinterModel
  }

  override fun hashCode(): Int {
    // Trailing zeros are dropped so that versions equal by compareTo, such as 1.2 and 1.2.0, hash
    // alike.
    return versionParts.dropLastWhile { it == 0 }.hashCode()
  }
}
