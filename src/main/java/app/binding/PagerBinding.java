/*
 * Binds the pager layout's views by id, without data binding. inflate creates the view tree and
 * passes its root to bind. bind looks up six required children in a fixed order and either builds
 * the binding or throws, naming the first one absent. The instance only holds the views and sets
 * no listeners or values.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.fragment.common.PageIndicatorView;
import com.starmicronics.starquicksetuputility.fragment.common.pager.HoldableViewPager;

/**
 * Holds pager: the printer selector, the view pager, its page indicator and the previous and next
 * buttons.
 */
public final class PagerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout printerSelectorContainer;

  @NonNull
  public final MaterialAutoCompleteTextView printerSelector;

  @NonNull
  public final HoldableViewPager viewPager;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final MaterialButton prevButton;

  @NonNull
  public final MaterialButton nextButton;

  private PagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout printerSelectorContainer,
      @NonNull MaterialAutoCompleteTextView printerSelector, @NonNull HoldableViewPager viewPager,
      @NonNull PageIndicatorView pageIndicator, @NonNull MaterialButton prevButton,
      @NonNull MaterialButton nextButton) {
    this.rootView = rootView;
    this.printerSelectorContainer = printerSelectorContainer;
    this.printerSelector = printerSelector;
    this.viewPager = viewPager;
    this.pageIndicator = pageIndicator;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params from the XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards, so attachToParent true needs a
    // non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set, skipping the constructor
    // call.
    missingId: {
      id = R.id.printerSelectorContainer;
      TextInputLayout printerSelectorContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (printerSelectorContainer == null) {
        break missingId;
      }

      id = R.id.printerSelector;
      MaterialAutoCompleteTextView printerSelector = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (printerSelector == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HoldableViewPager viewPager = (HoldableViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator = (PageIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.prevButton;
      MaterialButton prevButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new PagerBinding((LinearLayout) rootView, printerSelectorContainer, printerSelector,
          viewPager, pageIndicator, prevButton, nextButton);
    }
    // Turns the failed id into its resource name, so the message names the view, for example one
    // ending in id/prevButton rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
