/*
 * Rejects names with forbidden characters anywhere, at the start or at the end. An empty name is
 * accepted.
 */
package app.util2

/**
 * プリンターの名前の妥当性を検証するためのクラス
 */
object PrinterNameValidator {

    fun isValidName(value: String): Boolean {
        val prohibitedCharacters = listOf('?', '"', '$', '[', '\\', '\u00a5', '+')
        val prohibitedCharactersForFirstLetter = listOf('!', '#', ';', ' ')
        val prohibitedCharactersForLastLetter = listOf(' ')

        if (value.isEmpty()) {
            return true
        }
        if (prohibitedCharacters.any { value.contains(it) }) {
            return false
        }
        // For example, "#A" and " A" fail here, while "A#" passes because '#' is allowed after the
        // first position.
        if (prohibitedCharactersForFirstLetter.any { value.startsWith(it) }) {
            return false
        }
        if (prohibitedCharactersForLastLetter.any { value.endsWith(it) }) {
            return false
        }

        return true
    }
}
