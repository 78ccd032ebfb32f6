package com.starmicronics.starquicksetuputility

/**
 * An empty pendingCode means nothing is pending; setPendingCode("") clears it.
 */
object PendingMessage {

    private var pendingCode: String = ""

    val hasPendingCode: Boolean
        get() = pendingCode.isNotEmpty()

    fun setPendingCode(code: String) {
        pendingCode = code
    }

    // Returns the message for the pending code and clears it.
    fun takePendingMessageResource(): Int {
        // Clearing after the lookup means only the first caller gets the message; later calls get
        // UNDEFINED's resource.
        val codeMessage = CodeMessage.fromCode(pendingCode)
        pendingCode = ""
        return codeMessage.messageResource
    }
}
