/*
 * View binding for the fragment_mcw_easy_setup layout. It holds direct references to 22 views
 * under a CoordinatorLayout root, so callers need no findViewById calls of their own. inflate
 * creates the view tree and hands it to bind. bind looks up each view by id in a fixed order and
 * calls the private constructor only when every one is found. A missing view ends the lookup at
 * once and raises a NullPointerException naming that id, so dropping or renaming one of these ids
 * in the layout fails at bind time rather than at first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

public final class McwEasySetupBinding {
   /**
    * Kept private and returned through getRoot; it is the same view that was passed to bind, cast
    * to CoordinatorLayout.
    */
   @NonNull
   private final CoordinatorLayout rootView;

   @NonNull
   public final TextView accessPointDescription;

   @NonNull
   public final ImageView accessPointImage;

   @NonNull
   public final TextView accessPointText;

   @NonNull
   public final MaterialButton applyButton;

   @NonNull
   public final Barrier barrier;

   /**
    * The fields inputLimitation1a, 1b, 2a and 2b are bound from ids inputLimitationText1_1, 1_2,
    * 2_1 and 2_2, and inputLimitation3 from inputLimitationText3.
    */
   @NonNull
   public final TextView inputLimitation1a;

   @NonNull
   public final TextView inputLimitation1b;

   @NonNull
   public final TextView inputLimitation2a;

   @NonNull
   public final TextView inputLimitation2b;

   @NonNull
   public final TextView inputLimitation3;

   @NonNull
   public final Button maskButton;

   @NonNull
   public final TextView mcwDescription;

   @NonNull
   public final ImageView mcwImage;

   @NonNull
   public final MaterialButton mcwSelectButton;

   @NonNull
   public final TextView mcwText;

   @NonNull
   public final TextInputEditText passPhraseEditText;

   /**
    * A ConstraintLayout Group sets the visibility of the views it references rather than holding
    * children itself.
    */
   @NonNull
   public final Group printerAccessPointGroup;

   @NonNull
   public final MaterialCheckBox showPwCheckBox;

   @NonNull
   public final TextInputEditText ssidEditText;

   @NonNull
   public final TextView textView6;

   @NonNull
   public final TextView textView8;

   @NonNull
   public final TextView textView9;

   /**
    * Private, so bind is the only way to build an instance, and bind calls it only after every
    * lookup returned a non-null view.
    */
   private McwEasySetupBinding(@NonNull CoordinatorLayout rootView,
                               @NonNull TextView accessPointDescription,
                               @NonNull ImageView accessPointImage,
                               @NonNull TextView accessPointText,
                               @NonNull MaterialButton applyButton,
                               @NonNull Barrier barrier,
                               @NonNull TextView inputLimitation1a,
                               @NonNull TextView inputLimitation1b,
                               @NonNull TextView inputLimitation2a,
                               @NonNull TextView inputLimitation2b,
                               @NonNull TextView inputLimitation3,
                               @NonNull Button maskButton,
                               @NonNull TextView mcwDescription,
                               @NonNull ImageView mcwImage,
                               @NonNull MaterialButton mcwSelectButton,
                               @NonNull TextView mcwText,
                               @NonNull TextInputEditText passPhraseEditText,
                               @NonNull Group printerAccessPointGroup,
                               @NonNull MaterialCheckBox showPwCheckBox,
                               @NonNull TextInputEditText ssidEditText,
                               @NonNull TextView textView6,
                               @NonNull TextView textView8,
                               @NonNull TextView textView9) {
      this.rootView = rootView;
      this.accessPointDescription = accessPointDescription;
      this.accessPointImage = accessPointImage;
      this.accessPointText = accessPointText;
      this.applyButton = applyButton;
      this.barrier = barrier;
      this.inputLimitation1a = inputLimitation1a;
      this.inputLimitation1b = inputLimitation1b;
      this.inputLimitation2a = inputLimitation2a;
      this.inputLimitation2b = inputLimitation2b;
      this.inputLimitation3 = inputLimitation3;
      this.maskButton = maskButton;
      this.mcwDescription = mcwDescription;
      this.mcwImage = mcwImage;
      this.mcwSelectButton = mcwSelectButton;
      this.mcwText = mcwText;
      this.passPhraseEditText = passPhraseEditText;
      this.printerAccessPointGroup = printerAccessPointGroup;
      this.showPwCheckBox = showPwCheckBox;
      this.ssidEditText = ssidEditText;
      this.textView6 = textView6;
      this.textView8 = textView8;
      this.textView9 = textView9;
   }

   @NonNull
   public CoordinatorLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static McwEasySetupBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is always inflated detached and added by hand, so passing parent still gives the
      // inflater layout params to use. When attachToParent is true, parent must not be null or
      // addView throws.
      View root = inflater.inflate(R.layout.fragment_mcw_easy_setup, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static McwEasySetupBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        // Order matters for reporting: if several ids are missing, the first one in this sequence
        // is the one named in the exception.
        id = R.id.accessPointDescriptionTextView;
        TextView accessPointDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (accessPointDescription == null) {
          break missingId;
        }

        id = R.id.accessPointImageView;
        ImageView accessPointImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (accessPointImage == null) {
          break missingId;
        }

        id = R.id.accessPointTextView;
        TextView accessPointText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (accessPointText == null) {
          break missingId;
        }

        id = R.id.applyButton;
        // If a view with this id exists but has another type, the cast throws ClassCastException
        // instead of breaking out. For example, a plain Button found under applyButton fails here.
        MaterialButton applyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (applyButton == null) {
          break missingId;
        }

        // Looked up as barrier2 but stored in the field named barrier.
        id = R.id.barrier2;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrier == null) {
          break missingId;
        }

        id = R.id.inputLimitationText1_1;
        TextView inputLimitation1a = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (inputLimitation1a == null) {
          break missingId;
        }

        id = R.id.inputLimitationText1_2;
        TextView inputLimitation1b = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (inputLimitation1b == null) {
          break missingId;
        }

        id = R.id.inputLimitationText2_1;
        TextView inputLimitation2a = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (inputLimitation2a == null) {
          break missingId;
        }

        id = R.id.inputLimitationText2_2;
        TextView inputLimitation2b = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (inputLimitation2b == null) {
          break missingId;
        }

        id = R.id.inputLimitationText3;
        TextView inputLimitation3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (inputLimitation3 == null) {
          break missingId;
        }

        id = R.id.maskButton;
        Button maskButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (maskButton == null) {
          break missingId;
        }

        id = R.id.mcwDescriptionTextView;
        TextView mcwDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mcwDescription == null) {
          break missingId;
        }

        id = R.id.mcwImageView;
        ImageView mcwImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (mcwImage == null) {
          break missingId;
        }

        id = R.id.mcwSelectButton;
        MaterialButton mcwSelectButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (mcwSelectButton == null) {
          break missingId;
        }

        id = R.id.mcwTextView;
        TextView mcwText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mcwText == null) {
          break missingId;
        }

        id = R.id.passPhraseEditText;
        TextInputEditText passPhraseEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (passPhraseEditText == null) {
          break missingId;
        }

        id = R.id.printerAccessPointGroup;
        Group printerAccessPointGroup = (Group) ViewBindings.findChildViewById(rootView, id);
        if (printerAccessPointGroup == null) {
          break missingId;
        }

        id = R.id.showPwCheckBox;
        MaterialCheckBox showPwCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
        if (showPwCheckBox == null) {
          break missingId;
        }

        id = R.id.ssidEditText;
        TextInputEditText ssidEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (ssidEditText == null) {
          break missingId;
        }

        // textView6, textView8 and textView9 keep the names of their ids as they stand.
        id = R.id.textView6;
        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView6 == null) {
          break missingId;
        }

        id = R.id.textView8;
        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView8 == null) {
          break missingId;
        }

        id = R.id.textView9;
        TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView9 == null) {
          break missingId;
        }

        // The root cast runs only after all 22 lookups succeed. A root that is not a
        // CoordinatorLayout throws ClassCastException here, not the missing-view exception.
        return new McwEasySetupBinding((CoordinatorLayout) rootView, accessPointDescription,
            accessPointImage, accessPointText, applyButton, barrier, inputLimitation1a,
            inputLimitation1b, inputLimitation2a, inputLimitation2b, inputLimitation3, maskButton,
            mcwDescription, mcwImage, mcwSelectButton, mcwText, passPhraseEditText,
            printerAccessPointGroup, showPwCheckBox, ssidEditText, textView6, textView8, textView9);
      }
      // Reached only through a break. getResourceName turns the numeric id into its
      // package:type/entry name, for example a name ending in id/applyButton when that view is
      // absent.
      String missingId = rootView.getResources().getResourceName(id);
      // Thrown as a NullPointerException, so callers never receive a binding with a null field.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
