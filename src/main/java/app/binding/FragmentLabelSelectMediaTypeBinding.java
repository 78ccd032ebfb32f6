/*
 * Declares the binding type for the label media type selection layout. It exposes public
 * references to that layout's description blocks, layouts, icons and its confirm and cancel
 * buttons, plus the SelectMediaTypeViewModel handed in by setViewModel. A subclass passes each
 * view to the constructor, which stores it, and inflate produces a bound instance from the layout.
 * Callers reach the screen's views through these fields without looking them up by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class FragmentLabelSelectMediaTypeBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Continuous, die-cut, linerless and receipt each have a description, a layout and an icon
     * field. mEmptyDescription belongs to none of them.
     */
    public final LinearLayout mContinuousLabelDescription;
    public final LinearLayout mContinuousLabelLayout;
    public final LinearLayout mDieCutLabelDescription;
    public final LinearLayout mDieCutLabelLayout;
    public final LinearLayout mEmptyDescription;
    public final AppCompatButton mConfirmButton;
    public final AppCompatButton mCancelButton;
    public final LinearLayout mLinerLessLabelDescription;
    public final LinearLayout mLinerLessLabelLayout;
    public final ImageView mContinuousLabelIcon;
    public final ImageView mDieCutLabelIcon;
    public final ImageView mLinerLessLabelIcon;
    public final ImageView mReceiptIcon;
    public final LinearLayout mReceiptDescription;
    public final LinearLayout mReceiptLayout;
    /**
     * Null until setViewModel assigns it. The subclass checks it before every forwarded click.
     */
    protected SelectMediaTypeViewModel viewModel;

    /**
     * Arguments must arrive in this exact order. Eleven of them are LinearLayouts and four are
     * ImageViews, so swapping two of the same type would still compile but bind the wrong view.
     */
    protected FragmentLabelSelectMediaTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout mContinuousLabelDescription, LinearLayout mContinuousLabelLayout, LinearLayout mDieCutLabelDescription, LinearLayout mDieCutLabelLayout, LinearLayout mEmptyDescription, AppCompatButton mConfirmButton, AppCompatButton mCancelButton, LinearLayout mLinerLessLabelDescription, LinearLayout mLinerLessLabelLayout, ImageView mContinuousLabelIcon, ImageView mDieCutLabelIcon, ImageView mLinerLessLabelIcon, ImageView mReceiptIcon, LinearLayout mReceiptDescription, LinearLayout mReceiptLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mContinuousLabelDescription = mContinuousLabelDescription;
        this.mContinuousLabelLayout = mContinuousLabelLayout;
        this.mDieCutLabelDescription = mDieCutLabelDescription;
        this.mDieCutLabelLayout = mDieCutLabelLayout;
        this.mEmptyDescription = mEmptyDescription;
        this.mConfirmButton = mConfirmButton;
        this.mCancelButton = mCancelButton;
        this.mLinerLessLabelDescription = mLinerLessLabelDescription;
        this.mLinerLessLabelLayout = mLinerLessLabelLayout;
        this.mContinuousLabelIcon = mContinuousLabelIcon;
        this.mDieCutLabelIcon = mDieCutLabelIcon;
        this.mLinerLessLabelIcon = mLinerLessLabelIcon;
        this.mReceiptIcon = mReceiptIcon;
        this.mReceiptDescription = mReceiptDescription;
        this.mReceiptLayout = mReceiptLayout;
    }

    public abstract void setViewModel(SelectMediaTypeViewModel viewModel);

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentLabelSelectMediaTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLabelSelectMediaTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns its binding, which this method casts to
        // the declared type.
        return (FragmentLabelSelectMediaTypeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_label_select_media_type, root, attachToRoot, component);
    }

}
