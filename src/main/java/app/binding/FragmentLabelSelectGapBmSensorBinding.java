/*
 * Declares the views of the fragment_label_select_gap_bm_sensor layout that code needs, namely two
 * cards, two buttons and five description or selection layouts, plus the SelectMediaTypeViewModel
 * they bind to. inflate passes the layout id to the data binding library and casts the result.
 * LabelSelectGapBmSensorBindingImpl, shown in this document, extends this class and supplies
 * setViewModel and the click handling.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

/**
 * Data binding for {@code R.layout.fragment_label_select_gap_bm_sensor}.
 */
public abstract class FragmentLabelSelectGapBmSensorBinding extends ViewDataBinding {

    public final LinearLayout emptyDescriptionLayout;
    public final CardView gapCard;
    public final AppCompatButton gapButton;
    public final CardView markedCard;
    public final AppCompatButton markedButton;
    protected SelectMediaTypeViewModel viewModel;

    /**
     * The parameter order differs from the field order, and LabelSelectGapBmSensorBindingImpl
     * passes its mapped views in exactly this order. Reordering views of the same type here, such
     * as the two buttons or any two LinearLayouts, still compiles but silently swaps them.
     */
    protected FragmentLabelSelectGapBmSensorBinding(Object bindingComponent, View root,             int localFieldCount,             LinearLayout emptyDescriptionLayout,            LinearLayout gapDescriptionLayout,            AppCompatButton gapButton,            AppCompatButton markedButton,            LinearLayout markedDescription,            CardView gapCard,            LinearLayout selectGapLayout,            CardView markedCard,            LinearLayout selectMarkedLayout    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyDescriptionLayout = emptyDescriptionLayout;
        this.gapDescriptionLayout = gapDescriptionLayout;
        this.gapButton = gapButton;
        this.markedButton = markedButton;
        this.markedDescription = markedDescription;
        this.gapCard = gapCard;
        this.selectGapLayout = selectGapLayout;
        this.markedCard = markedCard;
        this.selectMarkedLayout = selectMarkedLayout;
    }
    public static FragmentLabelSelectGapBmSensorBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot) {
        // Fills in DataBindingUtil's default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLabelSelectGapBmSensorBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot,
                            Object bindingComponent) {
        // Returns what the library builds for this layout, cast to this type. attachToRoot decides
        // whether root receives the inflated view.
        return (FragmentLabelSelectGapBmSensorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_label_select_gap_bm_sensor,
                    root, attachToRoot, bindingComponent);
    }
    /**
     * Implemented by the concrete binding, which also requests the rebind.
     */
    public abstract void setViewModel(SelectMediaTypeViewModel viewModel);

    /**
     * Declared after the methods, but still final and assigned once in the constructor; in the
     * Impl these come from mapped slots 6 and 7.
     */
    public final LinearLayout gapDescriptionLayout;
    public final LinearLayout markedDescription;

    public final LinearLayout selectGapLayout;
    public final LinearLayout selectMarkedLayout;

}
