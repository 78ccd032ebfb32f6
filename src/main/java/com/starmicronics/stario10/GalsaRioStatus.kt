package com.starmicronics.stario10

/**
 * Printer status. The status parsers fill it from the printer's reply; [detail] holds the flags
 * that not every reply carries, null when the reply did not carry them.
 */
class GalsaRioStatus {
    var hasError: Boolean = false
        internal set

    var coverOpen: Boolean = false
        internal set

    var paperEmpty: Boolean = false
        internal set

    var paperNearEmpty: Boolean = false
        internal set

    var drawerOpenCloseSignal: Boolean = false
        internal set

    /**
     * The same object as [detail]; the parsers write through this name.
     */
    internal val detailInternal = Detail()

    val detail: Detail
        get() = detailInternal

    class Detail internal constructor() {
        var paperSeparatorError: Boolean? = null
            internal set

        var cutterError: Boolean? = null
            internal set

        var unrecoverableError: Boolean? = null
            internal set

        var paperJamError: Boolean? = null
            internal set

        var paperPresent: Boolean? = null
            internal set

        var cleaningNotification: Boolean? = null
            internal set

        var partsReplacementNotification: Boolean? = null
            internal set

        /**
         * ETB counter of the reply, used to follow print completion.
         */
        internal var etbCounter: Int? = null

        override fun toString(): String {
            return "paperSeparatorError : $paperSeparatorError, cutterError : $cutterError, " +
                    "unrecoverableError : $unrecoverableError, paperJamError : $paperJamError, " +
                    "paperPresent : $paperPresent, cleaningNotification : $cleaningNotification, " +
                    "partsReplacementNotification : $partsReplacementNotification"
        }
    }

    override fun toString(): String {
        return "hasError : $hasError, coverOpen : $coverOpen, paperEmpty : $paperEmpty, " +
                "paperNearEmpty : $paperNearEmpty, drawerOpenCloseSignal : $drawerOpenCloseSignal, detail : {$detail}"
    }
}
