package adapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the onClickListener attribute of the data-binding layouts.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /**
     * Sets listener as the view's click listener; null removes it.
     */
    @BindingAdapter("onClickListener")
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
