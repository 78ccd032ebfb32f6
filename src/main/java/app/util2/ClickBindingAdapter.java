package app.util2;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the clickListener attribute of the data-binding layouts.
 */
public final class ClickBindingAdapter {

    private ClickBindingAdapter() {
    }

    /**
     * Sets listener as the view's click listener; null removes it.
     */
    @BindingAdapter("clickListener")
    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
