package adapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the onClick attribute of the data-binding layouts.
 */
public final class ClickBindingAdapter {

    private ClickBindingAdapter() {
    }

    /**
     * Sets listener as the view's click listener; null removes it.
     */
    @BindingAdapter("onClick")
    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
