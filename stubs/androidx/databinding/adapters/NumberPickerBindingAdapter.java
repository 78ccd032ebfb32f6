/*
 * Stand-in for androidx.databinding's runtime (adapters), which no registry reached here serves:
 * the NumberPicker value binding and its listener.
 */
package androidx.databinding.adapters;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import androidx.databinding.InverseBindingListener;

public class NumberPickerBindingAdapter {

    /** Sets the value unless it already is that. */
    public static void setValue(NumberPicker view, int value) {
        if (view.getValue() != value) {
            view.setValue(value);
        }
    }

    /** Sets a listener that calls listener and then attrChange; null for both removes it. */
    public static void setListeners(NumberPicker view, final OnValueChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnValueChangedListener(listener);
        } else {
            view.setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (listener != null) {
                        listener.onValueChange(picker, oldVal, newVal);
                    }
                    attrChange.onChange();
                }
            });
        }
    }
}
