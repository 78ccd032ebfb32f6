/*
 * Looks up the seven child views of the firmware update layout by id and holds them as typed
 * fields, with no data binding or observers. inflate() builds the layout and hands its root to
 * bind(). bind() checks each view in a fixed order and either returns a filled binding or throws,
 * naming the first id it could not find. Callers read the public fields and getRoot() after either
 * factory returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentFirmwareUpdateBinding {

    /**
     * The layout's root view, handed out through getRoot() so a fragment can use it as its content
     * view.
     */
    private final ConstraintLayout rootView;

    public final TextView plainText;

    public final TextView firmwareVersionText;

    public final ListView listView;

    public final EditText passCodeEditText;

    public final MaterialButton passCodeSendButton;

    public final TextView passCodeText;

    /**
     * Filled from the view with id textView3, not from an id named after the field.
     */
    public final TextView titleText;

    private FragmentFirmwareUpdateBinding(ConstraintLayout rootView, TextView plainText, TextView firmwareVersionText, ListView listView, EditText passCodeEditText, MaterialButton passCodeSendButton, TextView passCodeText, TextView titleText) {
        this.rootView = rootView;
        this.plainText = plainText;
        this.firmwareVersionText = firmwareVersionText;
        this.listView = listView;
        this.passCodeEditText = passCodeEditText;
        this.passCodeSendButton = passCodeSendButton;
        this.passCodeText = passCodeText;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates with attachToRoot false, so the parent only supplies layout params. The root
     * is then added by hand when attachToParent is true, and parent must then be non-null or
     * addView throws a NullPointerException.
     */
    public static FragmentFirmwareUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFirmwareUpdateBinding bind(View rootView) {
        // id always holds the last id tried, so after a break it names the view that was missing.
        // Each lookup breaks out on the first null, so views later in the order are not checked.
        int id;
        missingId: {
            id = R.id.eplainText;
            TextView plainText = ViewBindings.findChildViewById(rootView, id);
            if (plainText == null) {
                break missingId;
            }

            id = R.id.firmwareVersiontextView;
            TextView firmwareVersionText = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersionText == null) {
                break missingId;
            }

            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.passCodeEditText;
            EditText passCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (passCodeEditText == null) {
                break missingId;
            }

            id = R.id.passCodeSendButton;
            MaterialButton passCodeSendButton = ViewBindings.findChildViewById(rootView, id);
            if (passCodeSendButton == null) {
                break missingId;
            }

            id = R.id.passCodeText;
            TextView passCodeText = ViewBindings.findChildViewById(rootView, id);
            if (passCodeText == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast requires the root view
            // itself to be a ConstraintLayout, or it fails with a ClassCastException.
            return new FragmentFirmwareUpdateBinding((ConstraintLayout) rootView, plainText,
                    firmwareVersionText, listView, passCodeEditText, passCodeSendButton,
                    passCodeText, titleText);
        }
        // Turns the numeric id into its resource name for the message; a missing list view, for
        // example, is reported by the name of R.id.listView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
