package app.util2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import java.util.Locale;

/**
 * Binding adapters for the logo store layout: its click listener and the size percentage text.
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
}
