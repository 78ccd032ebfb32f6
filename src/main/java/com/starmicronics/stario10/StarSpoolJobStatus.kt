package com.starmicronics.stario10

/**
 * Status of one spooled job. The spool job parsers fill it from the printer's reply.
 */
class StarSpoolJobStatus {
    var jobId: Int = 0
        internal set

    var jobState: SpoolJobState = SpoolJobState.Unknown
        internal set

    /**
     * Time since the printer received the job, in seconds.
     */
    var elapsedTime: Int = 0
        internal set

    var jobReceivedInterface: SpoolJobReceivedInterface = SpoolJobReceivedInterface.Unknown
        internal set

    var jobSettings: StarSpoolJobSettings? = null
        internal set

    var appInfo: String = ""
        internal set

    var hostModel: String = ""
        internal set

    var hostOS: String = ""
        internal set

    var hostIpAddress: String = ""
        internal set
}
