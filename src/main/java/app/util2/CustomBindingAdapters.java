package app.util2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.starmicronics.stario10.SpoolJobState;

import java.util.Locale;

/**
 * Binding adapters for the logo store layout (its click listener and the size percentage text) and
 * for the spool job card (job id, elapsed time and job state).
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
     * Shows the name of the job state; a null state clears the text.
     */
    @BindingAdapter("jobStateText")
    public static void setJobStateText(TextView view, SpoolJobState state) {
        view.setText(state == null ? null : state.name());
    }
}
