package connection

import app.connect.CommunicationSettings

/**
 * The logo screens name the port description they send through by the printer; it is
 * [CommunicationSettings].
 */
typealias PrinterInfo = CommunicationSettings
