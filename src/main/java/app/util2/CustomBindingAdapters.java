package app.util2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.starmicronics.stario10.SpoolJobReceivedInterface;
import com.starmicronics.stario10.SpoolJobState;
import com.starmicronics.starquicksetuputility.R;

import java.util.Locale;

/**
 * Binding adapters for the logo store layout (its click listener and the size percentage text) and
 * for the spool job card and detail (job id, elapsed time, job state and interface).
 */
public final class CustomBindingAdapters {

    private CustomBindingAdapters() {
    }

    /**
     * Sets listener as the view's click listener; null removes it.
     */
    @BindingAdapter("onClickListener")
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Shows percentage followed by a percent sign, for example 80%.
     */
    @BindingAdapter("percentage")
    public static void setPercentage(TextView view, int percentage) {
        view.setText(String.format(Locale.US, "%d%%", percentage));
    }

    /**
     * Shows the job id as a number.
     */
    @BindingAdapter("jobId")
    public static void setJobId(TextView view, int jobId) {
        view.setText(String.valueOf(jobId));
    }

    /**
     * Shows the seconds since the printer received the job, for example 12s.
     */
    @BindingAdapter("elapsedTime")
    public static void setElapsedTime(TextView view, int elapsedTime) {
        view.setText(String.format(Locale.US, "%ds", elapsedTime));
    }

    /**
     * Shows the progress bar while the job is accepted, printing or waiting, and hides it once the
     * job has ended or its state is unknown.
     */
    @BindingAdapter("jobStateProgress")
    public static void setJobStateProgress(ProgressBar view, SpoolJobState state) {
        boolean inProgress = state == SpoolJobState.Accepted || state == SpoolJobState.Printing
                || state == SpoolJobState.WaitingPaperTaken || state == SpoolJobState.WaitingPrinterReady;
        view.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the job state in words; a null state clears the text.
     */
    @BindingAdapter("jobStateText")
    public static void setJobStateText(TextView view, SpoolJobState state) {
        if (state == null) {
            view.setText(null);
            return;
        }
        switch (state) {
            case Accepted: view.setText(R.string.PrintJob_StateAccepted); break;
            case PrintFailedByTimeoutBeforePrinting: view.setText(R.string.PrintJob_StatePrintFailedByTimeoutBeforePrinting); break;
            case Printing: view.setText(R.string.PrintJob_StatePrinting); break;
            case WaitingPaperTaken: view.setText(R.string.PrintJob_StateWaitingPaperTaken); break;
            case WaitingPrinterReady: view.setText(R.string.PrintJob_StateWaitingPrinterReady); break;
            case PrintSucceeded: view.setText(R.string.PrintJob_StatePrintSucceeded); break;
            case PrintFailedByPrinterError: view.setText(R.string.PrintJob_StatePrintFailedByPrinterError); break;
            case PrintFailedByTimeout: view.setText(R.string.PrintJob_StatePrintFailedByTimeout); break;
            case PrintFailedByPowerOff: view.setText(R.string.PrintJob_StatePrintFailedByPowerOff); break;
            default: view.setText(R.string.MSWValueUnknown); break;
        }
    }

    /**
     * Shows the interface the printer received the job on in words; a null interface clears the text.
     */
    @BindingAdapter("jobInterfaceText")
    public static void setJobInterfaceText(TextView view, SpoolJobReceivedInterface receivedInterface) {
        if (receivedInterface == null) {
            view.setText(null);
            return;
        }
        switch (receivedInterface) {
            case UsbPrinterClass: view.setText(R.string.QuateVia_UsbPrinterClass); break;
            case UsbAOA: view.setText(R.string.QuateVia_UsbAoa); break;
            case UsbiAP: view.setText(R.string.QuateVia_UsbIap2); break;
            case Bluetooth: view.setText(R.string.QuateVia_Bluetooth); break;
            case Lan: view.setText(R.string.QuateVia_Ethernet); break;
            case CloudPRNT: view.setText(R.string.QuateVia_CloudPrntHttp); break;
            case WebPRNT: view.setText(R.string.QuateVia_WebPrnt); break;
            case SMCS: view.setText(R.string.FunctionStarMicronicsCloudServices); break;
            default: view.setText(R.string.MSWValueUnknown); break;
        }
    }
}
