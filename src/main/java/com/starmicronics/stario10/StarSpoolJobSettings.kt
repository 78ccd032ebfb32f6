package com.starmicronics.stario10

/**
 * Settings a job is spooled with.
 *
 * @param isRetryEnabled set true to let the printer retry the job after an error
 * @param timeout time the printer keeps the job, in seconds
 * @param note text stored with the job
 */
class StarSpoolJobSettings(
    val isRetryEnabled: Boolean,
    val timeout: Int,
    val note: String
)
