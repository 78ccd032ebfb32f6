package app.galsario.mediatype

import app.printer.GetStatusUseCase
import com.starmicronics.stario10.GalsaRioStatus
import kotlinx.coroutines.delay

class DetectCoverCloseNoPaperPresentUseCase(
    private val getStatusUseCase: GetStatusUseCase
) {
    suspend operator fun invoke(): GalsaRioStatus {
        // Wait until the cover is closed.
        var status = getStatusUseCase.getStatus()
        while (status.coverOpen) {
            delay(200)
            status = getStatusUseCase.getStatus()
        }

        // Fixed 2.5 s pause after the cover closes before the paper state is polled.
        delay(2500)

        // Wait until the cover is closed and either no paper is present or a separator error is reported.
        status = getStatusUseCase.getStatus()
        // A null paperPresent or paperSeparatorError never satisfies the exit test; polling
        // repeats every 200 ms with no limit.
        while (!((!status.coverOpen) && (status.detail.paperPresent == false || status.detail.paperSeparatorError == true))) {
            delay(200)
            status = getStatusUseCase.getStatus()
        }

        return status
    }
}
