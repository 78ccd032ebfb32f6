/*
 * View binding for the fragment_melody_received_data layout. It holds a sound file spinner, a play
 * button, a volume seek bar with a volume spinner and volume text, and two labels. The
 * ConstraintLayout root is exposed twice, through getRoot and through contentLayout, because bind
 * takes contentLayout straight from rootView without a lookup. inflate and bind follow the same
 * path as the other view bindings here: inflate detached, attach on request, look up seven ids in
 * order, and throw a NullPointerException naming the first missing one.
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

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

public final class MelodyReceivedDataBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * This is the same object as rootView, so changing it also changes the root returned by
    * getRoot.
    */
   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final Spinner soundFileSpinner;

   @NonNull
   public final MaterialButton soundPlayButton;

   @NonNull
   public final SeekBar soundVolumeSeekBar;

   @NonNull
   public final Spinner soundVolumeSpinner;

   @NonNull
   public final TextView soundVolumeText;

   /**
    * label7 and label8 are bound from ids textView7 and textView8.
    */
   @NonNull
   public final TextView label7;

   @NonNull
   public final TextView label8;

   private MelodyReceivedDataBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout contentLayout, @NonNull Spinner soundFileSpinner,
       @NonNull MaterialButton soundPlayButton, @NonNull SeekBar soundVolumeSeekBar,
       @NonNull Spinner soundVolumeSpinner, @NonNull TextView soundVolumeText,
       @NonNull TextView label7, @NonNull TextView label8) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.soundFileSpinner = soundFileSpinner;
      this.soundPlayButton = soundPlayButton;
      this.soundVolumeSeekBar = soundVolumeSeekBar;
      this.soundVolumeSpinner = soundVolumeSpinner;
      this.soundVolumeText = soundVolumeText;
      this.label7 = label7;
      this.label8 = label8;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static MelodyReceivedDataBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated detached and added by hand. Passing attachToParent true with a null parent throws
      // in addView.
      View root = inflater.inflate(R.layout.fragment_melody_received_data, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static MelodyReceivedDataBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        // Taken from rootView itself, so the cast to ConstraintLayout happens here, before any
        // lookup. A root of another type throws ClassCastException instead of the missing-view
        // exception.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        id = R.id.soundFileSpinner;
        Spinner soundFileSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
        if (soundFileSpinner == null) {
          break missingId;
        }

        id = R.id.soundPlayButton;
        MaterialButton soundPlayButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (soundPlayButton == null) {
          break missingId;
        }

        id = R.id.soundVolumeSeekBar;
        SeekBar soundVolumeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (soundVolumeSeekBar == null) {
          break missingId;
        }

        id = R.id.soundVolumeSpinner;
        Spinner soundVolumeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
        if (soundVolumeSpinner == null) {
          break missingId;
        }

        // The field soundVolumeText is bound from id soundVolumeTextView.
        id = R.id.soundVolumeTextView;
        TextView soundVolumeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (soundVolumeText == null) {
          break missingId;
        }

        id = R.id.textView7;
        TextView label7 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label7 == null) {
          break missingId;
        }

        id = R.id.textView8;
        TextView label8 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label8 == null) {
          break missingId;
        }

        // The root is cast again for the rootView field, so both constructor arguments refer to
        // one view.
        return new MelodyReceivedDataBinding((ConstraintLayout) rootView, contentLayout,
            soundFileSpinner, soundPlayButton, soundVolumeSeekBar, soundVolumeSpinner,
            soundVolumeText, label7, label8);
      }
      // Only reached through a break. id then holds the first missing id, since contentLayout
      // needs no lookup and never breaks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
