/*
 * Regex checks on whole strings. Each pattern needs at least one character, so an empty string
 * returns false.
 */
package app.util2

/**
 * 文字列が半角英数字であるかを判定する
 *
 * @return 半角英数字であれば`true`
 */
fun String.isAlphanumeric(): Boolean {
    return Regex("^[0-9a-zA-Z]+$").matches(this)
}

/**
 * 文字列がASCIIの印字可能文字のみで構成されるかを判定する
 *
 * @return 印字可能文字のみで構成されていれば`true`
 */
fun String.isPrintableAscii(): Boolean {
    return Regex("^[\\u0020-\\u007E]+$").matches(this)
}

/**
 * 文字列が半角数字のみで構成されるかを判定する
 *
 * @return 半角数字のみで構成されていれば`true`
 */
fun String.isDigits(): Boolean {
    // Only ASCII 0 to 9 match, so full-width digits fail.
    return Regex("^[\\u0030-\\u0039]+$").matches(this)
}
