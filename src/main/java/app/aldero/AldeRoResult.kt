/*
 * Sealed outcome of an export: the exported JSON text, or one of three failure cases.
 */
package app.aldero

sealed class AldeRoResult {
    data class Success(val aldeRoJson: String) : AldeRoResult()
    object Failure : AldeRoResult()
    object WrongPassword : AldeRoResult()
    object PasswordUnchanged : AldeRoResult()
}
