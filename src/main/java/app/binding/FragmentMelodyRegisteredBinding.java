/*
 * Plain view binding for the fragment_melody_registered layout: it inflates the layout, looks up
 * nine child views by id and keeps them in final fields for direct access. inflate always goes
 * through bind, so both paths apply the same checks. bind either returns a fully populated binding
 * or throws, naming the first view it could not find. The layout root is held twice, as the public
 * root field and as the value getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

/**
 * View binding for {@code R.layout.fragment_melody_registered}.
 */
public final class FragmentMelodyRegisteredBinding {
  /**
   * Same object as rootLayout_, because bind casts the one rootView into both.
   */
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  private final ConstraintLayout rootLayout_;
  
  @NonNull
  public final Spinner soundNumberSpinner;
  
  @NonNull
  public final TextView soundNumberTextView;
  
  @NonNull
  public final MaterialButton soundPlayButton;
  
  @NonNull
  public final Spinner soundStorageAreaSpinner;
  
  @NonNull
  public final SeekBar soundVolumeSeekBar;
  
  @NonNull
  public final Spinner soundVolumeSpinner;
  
  @NonNull
  public final TextView soundVolumeTextView;
  
  @NonNull
  public final TextView textView5;
  
  @NonNull
  public final TextView textView7;
  
  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private FragmentMelodyRegisteredBinding(@NonNull ConstraintLayout rootLayout_,
      @NonNull ConstraintLayout root, @NonNull Spinner soundNumberSpinner,
      @NonNull TextView soundNumberTextView, @NonNull MaterialButton soundPlayButton,
      @NonNull Spinner soundStorageAreaSpinner, @NonNull SeekBar soundVolumeSeekBar,
      @NonNull Spinner soundVolumeSpinner, @NonNull TextView soundVolumeTextView, @NonNull
      TextView textView5, @NonNull TextView textView7) {
    this.rootLayout_ = rootLayout_;
    this.root = root;
    this.soundNumberSpinner = soundNumberSpinner;
    this.soundNumberTextView = soundNumberTextView;
    this.soundPlayButton = soundPlayButton;
    this.soundStorageAreaSpinner = soundStorageAreaSpinner;
    this.soundVolumeSeekBar = soundVolumeSeekBar;
    this.soundVolumeSpinner = soundVolumeSpinner;
    this.soundVolumeTextView = soundVolumeTextView;
    this.textView5 = textView5;
    this.textView7 = textView7;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view of the layout, the same view bind received.
    return rootLayout_;
  }

  @NonNull
  public static FragmentMelodyRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own ConstraintLayout root rather than the
    // parent, which is what bind casts. A non-null parent still supplies the layout params.
    @NonNull
    View root = inflater.inflate(R.layout.fragment_melody_registered, parent, false);
    // The view is added by hand only when asked, and parent must then be non-null because addView
    // is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout root itself. It is cast to ConstraintLayout before any lookup, so
   * a different root type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentMelodyRegisteredBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out with its id in "id".
    int id;
    missingId: {
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Checks run in field order and stop at the first absent view. For example, a layout missing
      // both soundNumberSpinner and textView7 reports only soundNumberSpinner.
      id = R.id.soundNumberSpinner;
      Spinner soundNumberSpinner = ViewBindings.findChildViewById(rootView, id);
      if (soundNumberSpinner == null) {
        break missingId;
      }

      id = R.id.soundNumberTextView;
      TextView soundNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (soundNumberTextView == null) {
        break missingId;
      }

      id = R.id.soundPlayButton;
      MaterialButton soundPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayButton == null) {
        break missingId;
      }

      id = R.id.soundStorageAreaSpinner;
      Spinner soundStorageAreaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (soundStorageAreaSpinner == null) {
        break missingId;
      }

      id = R.id.soundVolumeSeekBar;
      SeekBar soundVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (soundVolumeSeekBar == null) {
        break missingId;
      }

      id = R.id.soundVolumeSpinner;
      Spinner soundVolumeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (soundVolumeSpinner == null) {
        break missingId;
      }

      id = R.id.soundVolumeTextView;
      TextView soundVolumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (soundVolumeTextView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView is passed twice, once for getRoot
      // and once for the public root field.
      return new FragmentMelodyRegisteredBinding((ConstraintLayout) rootView, root, soundNumberSpinner,
          soundNumberTextView, soundPlayButton, soundStorageAreaSpinner, soundVolumeSeekBar, soundVolumeSpinner,
          soundVolumeTextView, textView5, textView7);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // that id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
