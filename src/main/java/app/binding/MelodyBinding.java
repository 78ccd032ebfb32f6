/*
 * View binding for the fragment_melody layout. Under a ConstraintLayout root it holds the mask
 * button, a container, and a radio group with its two radio buttons. inflate builds the view tree
 * detached, attaches it to parent only on request, then hands it to bind. bind finds all five
 * views by id in order and builds the binding only if each is present. The first missing id is
 * reported by name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

public final class MelodyBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button maskButton;

   @NonNull
   public final LinearLayout melodyContainer;

   @NonNull
   public final RadioGroup melodyRadioGroup;

   @NonNull
   public final RadioButton melodyReceivedRadioButton;

   @NonNull
   public final RadioButton melodyRegisteredRadioButton;

   /**
    * Private, so every instance comes from bind with all five views non-null.
    */
   private MelodyBinding(@NonNull ConstraintLayout rootView, @NonNull Button maskButton,
       @NonNull LinearLayout melodyContainer, @NonNull RadioGroup melodyRadioGroup,
       @NonNull RadioButton melodyReceivedRadioButton,
       @NonNull RadioButton melodyRegisteredRadioButton) {
      this.rootView = rootView;
      this.maskButton = maskButton;
      this.melodyContainer = melodyContainer;
      this.melodyRadioGroup = melodyRadioGroup;
      this.melodyReceivedRadioButton = melodyReceivedRadioButton;
      this.melodyRegisteredRadioButton = melodyRegisteredRadioButton;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static MelodyBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToRoot false. When attachToParent is true, parent must be non-null or
      // addView throws.
      View root = inflater.inflate(R.layout.fragment_melody, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static MelodyBinding bind(@NonNull View rootView) {
      int id;
      // id is set before each lookup, so it names the missing view when a break exits this block.
      missingId: {
        id = R.id.maskButton;
        Button maskButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (maskButton == null) {
          break missingId;
        }

        id = R.id.melodyContainer;
        LinearLayout melodyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (melodyContainer == null) {
          break missingId;
        }

        id = R.id.melodyRadioGroup;
        RadioGroup melodyRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
        if (melodyRadioGroup == null) {
          break missingId;
        }

        id = R.id.melodyReceivedRadioButton;
        RadioButton melodyReceivedRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
        if (melodyReceivedRadioButton == null) {
          break missingId;
        }

        id = R.id.melodyRegisteredRadioButton;
        RadioButton melodyRegisteredRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
        if (melodyRegisteredRadioButton == null) {
          break missingId;
        }

        // rootView must be a ConstraintLayout; the cast runs only after every lookup has
        // succeeded.
        return new MelodyBinding((ConstraintLayout) rootView, maskButton, melodyContainer,
            melodyRadioGroup, melodyReceivedRadioButton, melodyRegisteredRadioButton);
      }
      // getResourceName gives the full package:type/entry name of the first id whose lookup came
      // back null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
