/*
 * Holds typed references to the views in the fragment_mcw_advanced_setting layout that carry the
 * ids this class looks up, so callers can reach widgets through fields instead of repeated
 * lookups. A caller either calls inflate to create the layout and bind it in one step, or calls
 * bind on a root view already inflated from that layout. bind resolves each id in a fixed order,
 * stops at the first one that is absent, and throws a NullPointerException that names that id.
 * Otherwise it passes every found view to the private constructor, which stores them in final
 * fields. The binding sets no text, listeners or state on any view; it only keeps the references
 * and exposes the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.starmicronics.starquicksetuputility.R;

/**
 * Instances come only from bind, because the constructor is private, and each one is tied to a
 * single view tree. No field can be reassigned after creation, so binding a different tree means
 * creating a new binding.
 */
public final class McwAdvancedSettingBinding {
    /**
     * Root of the bound tree, kept as a LinearLayout because bind casts the view it receives to
     * that type. It is private and is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only View methods are available here without a cast. bind still
     * requires both divider ids to exist, so a layout missing either one fails binding instead of
     * leaving this field null.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    /**
     * First of five TextViews under the inputApLimitationText ids. bind looks them up in the order
     * 1_1, 1_2, 2_1, 2_2, 3, so if several are missing, the error names the earliest one in that
     * order.
     */
    @NonNull
    public final TextView inputApLimitationText1_1;

    @NonNull
    public final TextView inputApLimitationText1_2;

    @NonNull
    public final TextView inputApLimitationText2_1;

    @NonNull
    public final TextView inputApLimitationText2_2;

    @NonNull
    public final TextView inputApLimitationText3;

    /**
     * The inputInfLimitationText fields follow the same five-id pattern as the Ap fields above.
     * bind resolves them straight after those, again in suffix order.
     */
    @NonNull
    public final TextView inputInfLimitationText1_1;

    @NonNull
    public final TextView inputInfLimitationText1_2;

    @NonNull
    public final TextView inputInfLimitationText2_1;

    @NonNull
    public final TextView inputInfLimitationText2_2;

    @NonNull
    public final TextView inputInfLimitationText3;

    /**
     * This class attaches no click handling to this button or to mcwFirmwareUpdateButton,
     * mcwSearchButton or mcwSettingsInitializeButton. Whatever they do is wired up by the code
     * that holds the binding.
     */
    @NonNull
    public final MaterialButton mcwAdvancedApplyButton;

    /**
     * This class gives the spinners no adapter or selection. Each spinner's label TextView, such
     * as mcwApBandText, is a separate field with a separate lookup in bind.
     */
    @NonNull
    public final Spinner mcwApBandSpinner;

    @NonNull
    public final TextView mcwApBandText;

    @NonNull
    public final Spinner mcwApBandWidthSpinner;

    @NonNull
    public final TextView mcwApBandWidthText;

    @NonNull
    public final Spinner mcwApChannelSpinner;

    @NonNull
    public final TextView mcwApChannelText;

    @NonNull
    public final TextView mcwApModeDescriptionText;

    /**
     * Because the field is typed EditText, the lookup in bind casts whatever view carries this id
     * to EditText. A view of another class under this id would fail with ClassCastException at
     * that assignment, not with the missing-view error.
     */
    @NonNull
    public final EditText mcwApPasswordEditText;

    /**
     * Container layouts such as this one, mcwApSettings and mcwInfStaticLayout are bound
     * separately from the views inside them. Code can therefore act on a whole group through one
     * reference and still reach each child through its own field.
     */
    @NonNull
    public final LinearLayout mcwApPasswordLayout;

    @NonNull
    public final TextView mcwApPasswordText;

    /**
     * One of two RadioButton fields; the other is mcwInfRadioButton. Their container is bound as
     * mcwRadioGroup, so the checked state can be read either from each button or through the
     * group.
     */
    @NonNull
    public final RadioButton mcwApRadioButton;

    @NonNull
    public final Spinner mcwApSecurityKeySpinner;

    @NonNull
    public final TextView mcwApSecurityKeyText;

    @NonNull
    public final LinearLayout mcwApSecurityLayout;

    /**
     * mcwApSettings and mcwInfSettings are separate containers. This class does not link either
     * one to the radio buttons, so any coupling between them and the radio selection is made by
     * the caller.
     */
    @NonNull
    public final LinearLayout mcwApSettings;

    @NonNull
    public final LinearLayout mcwApSsidEditLayout;

    @NonNull
    public final EditText mcwApSsidEditText;

    @NonNull
    public final TextView mcwApSsidSettingText;

    /**
     * This is the only ConstraintLayout field. Because bind finds it among the descendants of the
     * root, and the root must be a LinearLayout, this view is never the root itself.
     */
    @NonNull
    public final ConstraintLayout mcwConstraintLayout;

    @NonNull
    public final TextView mcwDescriptionTextView;

    @NonNull
    public final MaterialButton mcwFirmwareUpdateButton;

    @NonNull
    public final TextView mcwFirmwareVersionText;

    /**
     * Uses the framework android.widget.Switch, while the buttons and check boxes use material
     * classes. The class declared in the layout must be assignable to Switch, or the cast in bind
     * fails.
     */
    @NonNull
    public final Switch mcwInfDhcpSwitch;

    @NonNull
    public final TextView mcwInfModeDescriptionText;

    @NonNull
    public final EditText mcwInfPasswordEditText;

    @NonNull
    public final LinearLayout mcwInfPasswordLayout;

    @NonNull
    public final TextView mcwInfPasswordText;

    @NonNull
    public final RadioButton mcwInfRadioButton;

    @NonNull
    public final LinearLayout mcwInfSettings;

    @NonNull
    public final LinearLayout mcwInfSignalLayout;

    @NonNull
    public final EditText mcwInfSsidEditText;

    @NonNull
    public final LinearLayout mcwInfSsidLayout;

    @NonNull
    public final LinearLayout mcwInfSsidPasswordLayout;

    @NonNull
    public final Switch mcwInfSsidSwitch;

    @NonNull
    public final TextView mcwInfSsidText;

    /**
     * Each of the four mcwInfStatic EditText fields has a matching label TextView field. bind
     * checks each EditText immediately before its label.
     */
    @NonNull
    public final EditText mcwInfStaticDefaultGatewayEditText;

    @NonNull
    public final TextView mcwInfStaticDefaultGatewayText;

    @NonNull
    public final EditText mcwInfStaticDnsEditText;

    @NonNull
    public final TextView mcwInfStaticDnsText;

    @NonNull
    public final EditText mcwInfStaticIpEditText;

    @NonNull
    public final TextView mcwInfStaticIpText;

    @NonNull
    public final LinearLayout mcwInfStaticLayout;

    @NonNull
    public final EditText mcwInfStaticSubnetMaskEditText;

    @NonNull
    public final TextView mcwInfStaticSubnetMaskText;

    @NonNull
    public final RadioGroup mcwRadioGroup;

    @NonNull
    public final MaterialButton mcwSearchButton;

    @NonNull
    public final TextView mcwSelectedIpTextView;

    @NonNull
    public final TextView mcwSelectedMacTextView;

    @NonNull
    public final MaterialButton mcwSettingsInitializeButton;

    /**
     * mcwSignalPercentage and mcwSignalPercentageEnd are two separate TextViews. This class writes
     * to neither, so their content comes from the layout or from the caller.
     */
    @NonNull
    public final TextView mcwSignalPercentage;

    @NonNull
    public final TextView mcwSignalPercentageEnd;

    @NonNull
    public final TextView mcwSignalText;

    @NonNull
    public final TextView mcwStatusFirmwareVersionText;

    @NonNull
    public final ImageView mcwWifiImageView;

    /**
     * showApPwCheckBox and showInfPwCheckBox are the last two lookups in bind. If every earlier id
     * is present and one of these is missing, the reported id is one of these two.
     */
    @NonNull
    public final MaterialCheckBox showApPwCheckBox;

    @NonNull
    public final MaterialCheckBox showInfPwCheckBox;

    /**
     * Copies each argument into its field and does nothing else. The parameter order must match
     * the argument list in bind exactly. Many neighbouring parameters share a type such as
     * TextView, so swapped arguments would still compile and would silently bind the wrong view to
     * a field.
     */
    private McwAdvancedSettingBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
                                      @NonNull View divider2, @NonNull TextView inputApLimitationText1_1,
                                      @NonNull TextView inputApLimitationText1_2, @NonNull TextView inputApLimitationText2_1,
                                      @NonNull TextView inputApLimitationText2_2, @NonNull TextView inputApLimitationText3,
                                      @NonNull TextView inputInfLimitationText1_1, @NonNull TextView inputInfLimitationText1_2,
                                      @NonNull TextView inputInfLimitationText2_1, @NonNull TextView inputInfLimitationText2_2,
                                      @NonNull TextView inputInfLimitationText3,
                                      @NonNull MaterialButton mcwAdvancedApplyButton,
                                      @NonNull Spinner mcwApBandSpinner, @NonNull TextView mcwApBandText,
                                      @NonNull Spinner mcwApBandWidthSpinner, @NonNull TextView mcwApBandWidthText,
                                      @NonNull Spinner mcwApChannelSpinner, @NonNull TextView mcwApChannelText,
                                      @NonNull TextView mcwApModeDescriptionText, @NonNull EditText mcwApPasswordEditText,
                                      @NonNull LinearLayout mcwApPasswordLayout, @NonNull TextView mcwApPasswordText,
                                      @NonNull RadioButton mcwApRadioButton, @NonNull Spinner mcwApSecurityKeySpinner,
                                      @NonNull TextView mcwApSecurityKeyText, @NonNull LinearLayout mcwApSecurityLayout,
                                      @NonNull LinearLayout mcwApSettings, @NonNull LinearLayout mcwApSsidEditLayout,
                                      @NonNull EditText mcwApSsidEditText, @NonNull TextView mcwApSsidSettingText,
                                      @NonNull ConstraintLayout mcwConstraintLayout, @NonNull TextView mcwDescriptionTextView,
                                      @NonNull MaterialButton mcwFirmwareUpdateButton, @NonNull TextView mcwFirmwareVersionText,
                                      @NonNull Switch mcwInfDhcpSwitch, @NonNull TextView mcwInfModeDescriptionText,
                                      @NonNull EditText mcwInfPasswordEditText, @NonNull LinearLayout mcwInfPasswordLayout,
                                      @NonNull TextView mcwInfPasswordText, @NonNull RadioButton mcwInfRadioButton,
                                      @NonNull LinearLayout mcwInfSettings, @NonNull LinearLayout mcwInfSignalLayout,
                                      @NonNull EditText mcwInfSsidEditText, @NonNull LinearLayout mcwInfSsidLayout,
                                      @NonNull LinearLayout mcwInfSsidPasswordLayout, @NonNull Switch mcwInfSsidSwitch,
                                      @NonNull TextView mcwInfSsidText, @NonNull EditText mcwInfStaticDefaultGatewayEditText,
                                      @NonNull TextView mcwInfStaticDefaultGatewayText, @NonNull EditText mcwInfStaticDnsEditText,
                                      @NonNull TextView mcwInfStaticDnsText, @NonNull EditText mcwInfStaticIpEditText,
                                      @NonNull TextView mcwInfStaticIpText, @NonNull LinearLayout mcwInfStaticLayout,
                                      @NonNull EditText mcwInfStaticSubnetMaskEditText,
                                      @NonNull TextView mcwInfStaticSubnetMaskText, @NonNull RadioGroup mcwRadioGroup,
                                      @NonNull MaterialButton mcwSearchButton, @NonNull TextView mcwSelectedIpTextView,
                                      @NonNull TextView mcwSelectedMacTextView,
                                      @NonNull MaterialButton mcwSettingsInitializeButton,
                                      @NonNull TextView mcwSignalPercentage, @NonNull TextView mcwSignalPercentageEnd,
                                      @NonNull TextView mcwSignalText, @NonNull TextView mcwStatusFirmwareVersionText,
                                      @NonNull ImageView mcwWifiImageView, @NonNull MaterialCheckBox showApPwCheckBox,
                                      @NonNull MaterialCheckBox showInfPwCheckBox) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.inputApLimitationText1_1 = inputApLimitationText1_1;
        this.inputApLimitationText1_2 = inputApLimitationText1_2;
        this.inputApLimitationText2_1 = inputApLimitationText2_1;
        this.inputApLimitationText2_2 = inputApLimitationText2_2;
        this.inputApLimitationText3 = inputApLimitationText3;
        this.inputInfLimitationText1_1 = inputInfLimitationText1_1;
        this.inputInfLimitationText1_2 = inputInfLimitationText1_2;
        this.inputInfLimitationText2_1 = inputInfLimitationText2_1;
        this.inputInfLimitationText2_2 = inputInfLimitationText2_2;
        this.inputInfLimitationText3 = inputInfLimitationText3;
        this.mcwAdvancedApplyButton = mcwAdvancedApplyButton;
        this.mcwApBandSpinner = mcwApBandSpinner;
        this.mcwApBandText = mcwApBandText;
        this.mcwApBandWidthSpinner = mcwApBandWidthSpinner;
        this.mcwApBandWidthText = mcwApBandWidthText;
        this.mcwApChannelSpinner = mcwApChannelSpinner;
        this.mcwApChannelText = mcwApChannelText;
        this.mcwApModeDescriptionText = mcwApModeDescriptionText;
        this.mcwApPasswordEditText = mcwApPasswordEditText;
        this.mcwApPasswordLayout = mcwApPasswordLayout;
        this.mcwApPasswordText = mcwApPasswordText;
        this.mcwApRadioButton = mcwApRadioButton;
        this.mcwApSecurityKeySpinner = mcwApSecurityKeySpinner;
        this.mcwApSecurityKeyText = mcwApSecurityKeyText;
        this.mcwApSecurityLayout = mcwApSecurityLayout;
        this.mcwApSettings = mcwApSettings;
        this.mcwApSsidEditLayout = mcwApSsidEditLayout;
        this.mcwApSsidEditText = mcwApSsidEditText;
        this.mcwApSsidSettingText = mcwApSsidSettingText;
        this.mcwConstraintLayout = mcwConstraintLayout;
        this.mcwDescriptionTextView = mcwDescriptionTextView;
        this.mcwFirmwareUpdateButton = mcwFirmwareUpdateButton;
        this.mcwFirmwareVersionText = mcwFirmwareVersionText;
        this.mcwInfDhcpSwitch = mcwInfDhcpSwitch;
        this.mcwInfModeDescriptionText = mcwInfModeDescriptionText;
        this.mcwInfPasswordEditText = mcwInfPasswordEditText;
        this.mcwInfPasswordLayout = mcwInfPasswordLayout;
        this.mcwInfPasswordText = mcwInfPasswordText;
        this.mcwInfRadioButton = mcwInfRadioButton;
        this.mcwInfSettings = mcwInfSettings;
        this.mcwInfSignalLayout = mcwInfSignalLayout;
        this.mcwInfSsidEditText = mcwInfSsidEditText;
        this.mcwInfSsidLayout = mcwInfSsidLayout;
        this.mcwInfSsidPasswordLayout = mcwInfSsidPasswordLayout;
        this.mcwInfSsidSwitch = mcwInfSsidSwitch;
        this.mcwInfSsidText = mcwInfSsidText;
        this.mcwInfStaticDefaultGatewayEditText = mcwInfStaticDefaultGatewayEditText;
        this.mcwInfStaticDefaultGatewayText = mcwInfStaticDefaultGatewayText;
        this.mcwInfStaticDnsEditText = mcwInfStaticDnsEditText;
        this.mcwInfStaticDnsText = mcwInfStaticDnsText;
        this.mcwInfStaticIpEditText = mcwInfStaticIpEditText;
        this.mcwInfStaticIpText = mcwInfStaticIpText;
        this.mcwInfStaticLayout = mcwInfStaticLayout;
        this.mcwInfStaticSubnetMaskEditText = mcwInfStaticSubnetMaskEditText;
        this.mcwInfStaticSubnetMaskText = mcwInfStaticSubnetMaskText;
        this.mcwRadioGroup = mcwRadioGroup;
        this.mcwSearchButton = mcwSearchButton;
        this.mcwSelectedIpTextView = mcwSelectedIpTextView;
        this.mcwSelectedMacTextView = mcwSelectedMacTextView;
        this.mcwSettingsInitializeButton = mcwSettingsInitializeButton;
        this.mcwSignalPercentage = mcwSignalPercentage;
        this.mcwSignalPercentageEnd = mcwSignalPercentageEnd;
        this.mcwSignalText = mcwSignalText;
        this.mcwStatusFirmwareVersionText = mcwStatusFirmwareVersionText;
        this.mcwWifiImageView = mcwWifiImageView;
        this.showApPwCheckBox = showApPwCheckBox;
        this.showInfPwCheckBox = showInfPwCheckBox;
    }

    /**
     * Returns the same LinearLayout that bind cast and stored. For a binding made by inflate with
     * attachToParent false, this root has no parent yet, and the caller must add it to one.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation always passes false for attachment, so the new tree is not added during inflation.
     * When parent is non-null, the inflater can still use it to build layout params for the root;
     * when parent is null, the root gets none from the inflater.
     */
    @NonNull
    public static McwAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mcw_advanced_setting, parent, false);
        if (attachToParent) {
            // If attachToParent is true, the root is added here by hand, and a null parent throws
            // NullPointerException before bind runs. Adding happens before binding, so if an id is
            // missing, the exception is thrown after the root is already in the parent.
            parent.addView(root);
        }
        // All id checks happen in bind. For example, inflate with a null parent and attachToParent
        // false returns a binding whose root has no parent.
        return bind(root);
    }

    /**
     * Accepts any view but expects one inflated from fragment_mcw_advanced_setting.
     * ViewBindings.findChildViewById fetches each required view from among the descendants of
     * rootView. The final constructor call then needs rootView itself to be a LinearLayout, or it
     * throws ClassCastException.
     */
    @NonNull
    public static McwAdvancedSettingBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. It is assigned before each lookup, so when the block is
        // left early it still names the view that was not found.
        int id;
        // The labeled block lets any failed lookup skip past the constructor call to the error
        // path with a single break. The label and the later String variable are both named
        // missingId, but labels have their own namespace in Java, so the two do not clash.
        missingId: {
            // Lookups run in the same order as the constructor parameters. For example, if
            // divider1 exists but divider2 does not, id becomes R.id.divider2, the lookup returns
            // null, the break fires, and the exception names divider2; no later id is checked.
            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.inputApLimitationText1_1;
            // The generic return type of findChildViewById is inferred from the declared TextView,
            // so the cast happens at this assignment. The null check covers only a missing view,
            // not a view of the wrong class.
            TextView inputApLimitationText1_1 = ViewBindings.findChildViewById(rootView, id);
            if (inputApLimitationText1_1 == null) {
                break missingId;
            }

            id = R.id.inputApLimitationText1_2;
            TextView inputApLimitationText1_2 = ViewBindings.findChildViewById(rootView, id);
            if (inputApLimitationText1_2 == null) {
                break missingId;
            }

            id = R.id.inputApLimitationText2_1;
            TextView inputApLimitationText2_1 = ViewBindings.findChildViewById(rootView, id);
            if (inputApLimitationText2_1 == null) {
                break missingId;
            }

            id = R.id.inputApLimitationText2_2;
            TextView inputApLimitationText2_2 = ViewBindings.findChildViewById(rootView, id);
            if (inputApLimitationText2_2 == null) {
                break missingId;
            }

            id = R.id.inputApLimitationText3;
            TextView inputApLimitationText3 = ViewBindings.findChildViewById(rootView, id);
            if (inputApLimitationText3 == null) {
                break missingId;
            }

            id = R.id.inputInfLimitationText1_1;
            TextView inputInfLimitationText1_1 = ViewBindings.findChildViewById(rootView, id);
            if (inputInfLimitationText1_1 == null) {
                break missingId;
            }

            id = R.id.inputInfLimitationText1_2;
            TextView inputInfLimitationText1_2 = ViewBindings.findChildViewById(rootView, id);
            if (inputInfLimitationText1_2 == null) {
                break missingId;
            }

            id = R.id.inputInfLimitationText2_1;
            TextView inputInfLimitationText2_1 = ViewBindings.findChildViewById(rootView, id);
            if (inputInfLimitationText2_1 == null) {
                break missingId;
            }

            id = R.id.inputInfLimitationText2_2;
            TextView inputInfLimitationText2_2 = ViewBindings.findChildViewById(rootView, id);
            if (inputInfLimitationText2_2 == null) {
                break missingId;
            }

            id = R.id.inputInfLimitationText3;
            TextView inputInfLimitationText3 = ViewBindings.findChildViewById(rootView, id);
            if (inputInfLimitationText3 == null) {
                break missingId;
            }

            id = R.id.mcwAdvancedApplyButton;
            MaterialButton mcwAdvancedApplyButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwAdvancedApplyButton == null) {
                break missingId;
            }

            // Each spinner and its label TextView are checked as adjacent pairs, spinner first.
            // Moving a field in the constructor means moving its lookup here too, or the reported
            // missing id no longer follows field order.
            id = R.id.mcwApBandSpinner;
            Spinner mcwApBandSpinner = ViewBindings.findChildViewById(rootView, id);
            if (mcwApBandSpinner == null) {
                break missingId;
            }

            id = R.id.mcwApBandText;
            TextView mcwApBandText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApBandText == null) {
                break missingId;
            }

            id = R.id.mcwApBandWidthSpinner;
            Spinner mcwApBandWidthSpinner = ViewBindings.findChildViewById(rootView, id);
            if (mcwApBandWidthSpinner == null) {
                break missingId;
            }

            id = R.id.mcwApBandWidthText;
            TextView mcwApBandWidthText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApBandWidthText == null) {
                break missingId;
            }

            id = R.id.mcwApChannelSpinner;
            Spinner mcwApChannelSpinner = ViewBindings.findChildViewById(rootView, id);
            if (mcwApChannelSpinner == null) {
                break missingId;
            }

            id = R.id.mcwApChannelText;
            TextView mcwApChannelText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApChannelText == null) {
                break missingId;
            }

            id = R.id.mcwApModeDescriptionText;
            TextView mcwApModeDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApModeDescriptionText == null) {
                break missingId;
            }

            id = R.id.mcwApPasswordEditText;
            EditText mcwApPasswordEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApPasswordEditText == null) {
                break missingId;
            }

            id = R.id.mcwApPasswordLayout;
            LinearLayout mcwApPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwApPasswordLayout == null) {
                break missingId;
            }

            id = R.id.mcwApPasswordText;
            TextView mcwApPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApPasswordText == null) {
                break missingId;
            }

            id = R.id.mcwApRadioButton;
            RadioButton mcwApRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwApRadioButton == null) {
                break missingId;
            }

            id = R.id.mcwApSecurityKeySpinner;
            Spinner mcwApSecurityKeySpinner = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSecurityKeySpinner == null) {
                break missingId;
            }

            id = R.id.mcwApSecurityKeyText;
            TextView mcwApSecurityKeyText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSecurityKeyText == null) {
                break missingId;
            }

            id = R.id.mcwApSecurityLayout;
            LinearLayout mcwApSecurityLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSecurityLayout == null) {
                break missingId;
            }

            id = R.id.mcwApSettings;
            LinearLayout mcwApSettings = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSettings == null) {
                break missingId;
            }

            id = R.id.mcwApSsidEditLayout;
            LinearLayout mcwApSsidEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSsidEditLayout == null) {
                break missingId;
            }

            id = R.id.mcwApSsidEditText;
            EditText mcwApSsidEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSsidEditText == null) {
                break missingId;
            }

            id = R.id.mcwApSsidSettingText;
            TextView mcwApSsidSettingText = ViewBindings.findChildViewById(rootView, id);
            if (mcwApSsidSettingText == null) {
                break missingId;
            }

            // findViewById on the children searches their whole subtree, so this ConstraintLayout
            // can sit at any depth below the root LinearLayout and still be found.
            id = R.id.mcwConstraintLayout;
            ConstraintLayout mcwConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwConstraintLayout == null) {
                break missingId;
            }

            id = R.id.mcwDescriptionTextView;
            TextView mcwDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (mcwDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.mcwFirmwareUpdateButton;
            MaterialButton mcwFirmwareUpdateButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwFirmwareUpdateButton == null) {
                break missingId;
            }

            id = R.id.mcwFirmwareVersionText;
            TextView mcwFirmwareVersionText = ViewBindings.findChildViewById(rootView, id);
            if (mcwFirmwareVersionText == null) {
                break missingId;
            }

            id = R.id.mcwInfDhcpSwitch;
            Switch mcwInfDhcpSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfDhcpSwitch == null) {
                break missingId;
            }

            id = R.id.mcwInfModeDescriptionText;
            TextView mcwInfModeDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfModeDescriptionText == null) {
                break missingId;
            }

            id = R.id.mcwInfPasswordEditText;
            EditText mcwInfPasswordEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfPasswordEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfPasswordLayout;
            LinearLayout mcwInfPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfPasswordLayout == null) {
                break missingId;
            }

            id = R.id.mcwInfPasswordText;
            TextView mcwInfPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfPasswordText == null) {
                break missingId;
            }

            id = R.id.mcwInfRadioButton;
            RadioButton mcwInfRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfRadioButton == null) {
                break missingId;
            }

            id = R.id.mcwInfSettings;
            LinearLayout mcwInfSettings = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSettings == null) {
                break missingId;
            }

            id = R.id.mcwInfSignalLayout;
            LinearLayout mcwInfSignalLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSignalLayout == null) {
                break missingId;
            }

            id = R.id.mcwInfSsidEditText;
            EditText mcwInfSsidEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSsidEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfSsidLayout;
            LinearLayout mcwInfSsidLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSsidLayout == null) {
                break missingId;
            }

            id = R.id.mcwInfSsidPasswordLayout;
            LinearLayout mcwInfSsidPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSsidPasswordLayout == null) {
                break missingId;
            }

            id = R.id.mcwInfSsidSwitch;
            Switch mcwInfSsidSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSsidSwitch == null) {
                break missingId;
            }

            id = R.id.mcwInfSsidText;
            TextView mcwInfSsidText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfSsidText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticDefaultGatewayEditText;
            EditText mcwInfStaticDefaultGatewayEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticDefaultGatewayEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticDefaultGatewayText;
            TextView mcwInfStaticDefaultGatewayText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticDefaultGatewayText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticDnsEditText;
            EditText mcwInfStaticDnsEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticDnsEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticDnsText;
            TextView mcwInfStaticDnsText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticDnsText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticIpEditText;
            EditText mcwInfStaticIpEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticIpEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticIpText;
            TextView mcwInfStaticIpText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticIpText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticLayout;
            LinearLayout mcwInfStaticLayout = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticLayout == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticSubnetMaskEditText;
            EditText mcwInfStaticSubnetMaskEditText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticSubnetMaskEditText == null) {
                break missingId;
            }

            id = R.id.mcwInfStaticSubnetMaskText;
            TextView mcwInfStaticSubnetMaskText = ViewBindings.findChildViewById(rootView, id);
            if (mcwInfStaticSubnetMaskText == null) {
                break missingId;
            }

            // The RadioGroup is looked up after both radio buttons, even though it contains them.
            // Lookup order follows field order, not nesting, and each search starts again from
            // rootView.
            id = R.id.mcwRadioGroup;
            RadioGroup mcwRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (mcwRadioGroup == null) {
                break missingId;
            }

            id = R.id.mcwSearchButton;
            MaterialButton mcwSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwSearchButton == null) {
                break missingId;
            }

            id = R.id.mcwSelectedIpTextView;
            TextView mcwSelectedIpTextView = ViewBindings.findChildViewById(rootView, id);
            if (mcwSelectedIpTextView == null) {
                break missingId;
            }

            id = R.id.mcwSelectedMacTextView;
            TextView mcwSelectedMacTextView = ViewBindings.findChildViewById(rootView, id);
            if (mcwSelectedMacTextView == null) {
                break missingId;
            }

            id = R.id.mcwSettingsInitializeButton;
            MaterialButton mcwSettingsInitializeButton = ViewBindings.findChildViewById(rootView, id);
            if (mcwSettingsInitializeButton == null) {
                break missingId;
            }

            id = R.id.mcwSignalPercentage;
            TextView mcwSignalPercentage = ViewBindings.findChildViewById(rootView, id);
            if (mcwSignalPercentage == null) {
                break missingId;
            }

            id = R.id.mcwSignalPercentageEnd;
            TextView mcwSignalPercentageEnd = ViewBindings.findChildViewById(rootView, id);
            if (mcwSignalPercentageEnd == null) {
                break missingId;
            }

            id = R.id.mcwSignalText;
            TextView mcwSignalText = ViewBindings.findChildViewById(rootView, id);
            if (mcwSignalText == null) {
                break missingId;
            }

            id = R.id.mcwStatusFirmwareVersionText;
            TextView mcwStatusFirmwareVersionText = ViewBindings.findChildViewById(rootView, id);
            if (mcwStatusFirmwareVersionText == null) {
                break missingId;
            }

            id = R.id.mcwWifiImageView;
            ImageView mcwWifiImageView = ViewBindings.findChildViewById(rootView, id);
            if (mcwWifiImageView == null) {
                break missingId;
            }

            // Both check boxes are looked up as MaterialCheckBox, so the layout must declare that
            // class or a subclass of it under these ids.
            id = R.id.showApPwCheckBox;
            MaterialCheckBox showApPwCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (showApPwCheckBox == null) {
                break missingId;
            }

            id = R.id.showInfPwCheckBox;
            MaterialCheckBox showInfPwCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (showInfPwCheckBox == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, which is why every field can
            // be marked NonNull. The cast of rootView happens here, after all lookups, so a root
            // of the wrong class passes every check and fails only at this point with
            // ClassCastException.
            return new McwAdvancedSettingBinding((LinearLayout) rootView, divider1, divider2,
                    inputApLimitationText1_1, inputApLimitationText1_2, inputApLimitationText2_1,
                    inputApLimitationText2_2, inputApLimitationText3, inputInfLimitationText1_1,
                    inputInfLimitationText1_2, inputInfLimitationText2_1, inputInfLimitationText2_2,
                    inputInfLimitationText3, mcwAdvancedApplyButton, mcwApBandSpinner, mcwApBandText,
                    mcwApBandWidthSpinner, mcwApBandWidthText, mcwApChannelSpinner, mcwApChannelText,
                    mcwApModeDescriptionText, mcwApPasswordEditText, mcwApPasswordLayout,
                    mcwApPasswordText, mcwApRadioButton, mcwApSecurityKeySpinner, mcwApSecurityKeyText,
                    mcwApSecurityLayout, mcwApSettings, mcwApSsidEditLayout, mcwApSsidEditText,
                    mcwApSsidSettingText, mcwConstraintLayout, mcwDescriptionTextView,
                    mcwFirmwareUpdateButton, mcwFirmwareVersionText, mcwInfDhcpSwitch,
                    mcwInfModeDescriptionText, mcwInfPasswordEditText, mcwInfPasswordLayout,
                    mcwInfPasswordText, mcwInfRadioButton, mcwInfSettings, mcwInfSignalLayout,
                    mcwInfSsidEditText, mcwInfSsidLayout, mcwInfSsidPasswordLayout, mcwInfSsidSwitch,
                    mcwInfSsidText, mcwInfStaticDefaultGatewayEditText, mcwInfStaticDefaultGatewayText,
                    mcwInfStaticDnsEditText, mcwInfStaticDnsText, mcwInfStaticIpEditText,
                    mcwInfStaticIpText, mcwInfStaticLayout, mcwInfStaticSubnetMaskEditText,
                    mcwInfStaticSubnetMaskText, mcwRadioGroup, mcwSearchButton, mcwSelectedIpTextView,
                    mcwSelectedMacTextView, mcwSettingsInitializeButton, mcwSignalPercentage,
                    mcwSignalPercentageEnd, mcwSignalText, mcwStatusFirmwareVersionText,
                    mcwWifiImageView, showApPwCheckBox, showInfPwCheckBox);
        }
        // Reached only through a break, with id still holding the failed lookup. getResourceName
        // turns the id into its full package:type/entry name for the message, and itself throws
        // Resources.NotFoundException if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind and inflate are not forced to
        // catch it. concat joins the fixed prefix and the resource name into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
