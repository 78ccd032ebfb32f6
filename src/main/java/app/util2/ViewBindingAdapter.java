package app.util2;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter for the onClickListener attribute of the data-binding layouts.
 */
public final class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    /**
     * Sets listener as the view's click listener; null removes it.
     */
    @BindingAdapter("onClickListener")
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
