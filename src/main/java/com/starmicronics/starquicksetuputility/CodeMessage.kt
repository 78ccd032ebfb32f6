/*
 * Maps a string code to a user-facing message resource. fromCode scans the entries in declaration
 * order and returns the first whose code equals the input exactly; any code that matches no entry
 * yields UNDEFINED.
 */
package com.starmicronics.starquicksetuputility

enum class CodeMessage(private val code: String, val messageResource: Int) {
    UNDEFINED("", R.string.Common_Error),
    COMPLETED_SMCS("615b479d", R.string.UriOpenRegistrationSmcsCompleted),
    CANCELLED_SMCS("9f2f169a", R.string.UriOpenRegistrationSmcsCancelled);

    companion object {
        fun fromCode(code: String): CodeMessage {
            for (codeMessage in values()) {
                if (codeMessage.code == code) {
                    return codeMessage
                }
            }

            return UNDEFINED
        }
    }
}
