/*
 * Stand-in for androidx.databinding's runtime (adapters), which no registry reached here serves:
 * the AdapterView selection listeners.
 */
package androidx.databinding.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import androidx.databinding.InverseBindingListener;

public class AdapterViewBindingAdapter {

    /** Sets a listener that calls the given ones; null for all of them removes it. */
    public static void setOnItemSelectedListener(AdapterView view, final OnItemSelected selected,
            final OnNothingSelected nothingSelected, final InverseBindingListener attrChanged) {
        if (selected == null && nothingSelected == null && attrChanged == null) {
            view.setOnItemSelectedListener(null);
        } else {
            view.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (selected != null) {
                        selected.onItemSelected(parent, view, position, id);
                    }
                    if (attrChanged != null) {
                        attrChanged.onChange();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (nothingSelected != null) {
                        nothingSelected.onNothingSelected(parent);
                    }
                    if (attrChanged != null) {
                        attrChanged.onChange();
                    }
                }
            });
        }
    }

    public interface OnItemSelected {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnNothingSelected {
        void onNothingSelected(AdapterView<?> parent);
    }
}
