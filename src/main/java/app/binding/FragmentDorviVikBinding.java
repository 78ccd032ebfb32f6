/*
 * Binds the views of the fragment_lan_configuration layout to typed final fields, so callers can
 * reach each widget without doing their own id lookups. Control runs from inflate, which inflates
 * the layout and may attach it to a parent, into bind. Bind looks up 57 child ids in a fixed order
 * and, only when every one is found, passes them all to the private constructor. The constructor
 * copies each reference into a field once, and no field changes after that, so a binding always
 * refers to the exact view tree it was built from. The root view is kept privately and reached
 * through getRootLayout. A missing child never yields a partial binding: bind throws instead,
 * naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per child view plus the root. The constructor is private, so instances come
 * only from inflate or bind, and every instance has passed the full set of lookups. The class
 * keeps no state beyond these references: two bindings over the same view tree point at the same
 * widgets, and a binding over a fresh inflation points at new ones.
 */
public final class FragmentDorviVikBinding {
    /**
     * The spinner that bind looks up first, so when the root has none of the required children the
     * error message names this id. Bind checks the public fields in the same order they are
     * declared here, so this list shows which missing id gets reported when several are absent.
     */
    public final Spinner dataTimeoutSpinner;
    /**
     * The container that bind looks up second. Like the other LinearLayout fields here, it is held
     * only as a reference; any visibility or child changes are made by callers through it.
     */
    public final LinearLayout detailLayout;
    /**
     * The SteadyLan and GalmeTia detail containers are checked next, in declared order:
     * detailSteadyLanLayout, then detailSteadyLanAldeRoLayout, then detailGalmeTiaAldeRoLayout.
     */
    public final LinearLayout detailSteadyLanLayout;
    public final LinearLayout detailSteadyLanAldeRoLayout;
    public final LinearLayout detailGalmeTiaAldeRoLayout;
    /**
     * The first of the twelve SwitchMaterial fields. The switches are spread through this list
     * rather than grouped, and bind checks each one at its declared position, so this one is
     * checked right after the three detail containers.
     */
    public final SwitchMaterial dhcpTimeoutSwitch;
    /**
     * The disconnect-message container and its switch sit next to each other, and bind checks the
     * container first. If both are missing, the layout's id is the one reported.
     */
    public final LinearLayout disconnectMessageLayout;
    public final SwitchMaterial disconnectMessageSwitch;
    /**
     * Holds the child whose id is R.id.linearLayout, not the root. The constructor's first
     * parameter is also named linearLayout, but it goes to rootLayout; this field is filled from
     * the tenth parameter, linearLayout7. Rename either side with care so the two are not swapped.
     */
    public final LinearLayout linearLayout;
    public final SwitchMaterial multiSessionSwitch;
    /**
     * The apply button and networkConfigurationInitializeButton are held as MaterialButton. The
     * binding itself attaches no listeners, so any click handling must be set by a caller through
     * these fields.
     */
    public final MaterialButton networkConfigurationApplyButton;
    /**
     * Four separate EditText fields, numbered 1 to 4, share the default gateway title declared
     * after them. Bind checks them in numeric order and then the title, so a layout missing field
     * 2 and the title reports field 2. The IP address and subnet mask groups follow the same
     * pattern: four fields, then a title.
     */
    public final EditText networkConfigurationDefaultGatewayEditText1;
    public final EditText networkConfigurationDefaultGatewayEditText2;
    public final EditText networkConfigurationDefaultGatewayEditText3;
    public final EditText networkConfigurationDefaultGatewayEditText4;
    /**
     * The gateway group's title, checked only once all four gateway fields have been found.
     */
    public final TextView networkConfigurationDefaultGatewayTitle;
    /**
     * Declared and checked between the gateway title and the initialize button, not next to
     * dhcpTimeoutSwitch. A missing DHCP switch is therefore reported only when every gateway view
     * exists.
     */
    public final SwitchMaterial networkConfigurationDhcpSwitch;
    public final MaterialButton networkConfigurationInitializeButton;
    /**
     * The second four-field group, checked after the initialize button: fields 1 through 4, then
     * networkConfigurationIpAddressTitle. The constructor receives these as editText5 to
     * editText8, so the parameter numbers run four ahead of the field suffixes.
     */
    public final EditText networkConfigurationIpAddressEditText1;
    public final EditText networkConfigurationIpAddressEditText2;
    public final EditText networkConfigurationIpAddressEditText3;
    public final EditText networkConfigurationIpAddressEditText4;
    public final TextView networkConfigurationIpAddressTitle;
    /**
     * The third group, received in the constructor as editText9 to editText12. Each field's suffix
     * is eight less than its parameter's number; for example, SubnetMaskEditText3 takes
     * editText11.
     */
    public final EditText networkConfigurationSubnetMaskEditText1;
    public final EditText networkConfigurationSubnetMaskEditText2;
    public final EditText networkConfigurationSubnetMaskEditText3;
    public final EditText networkConfigurationSubnetMaskEditText4;
    public final TextView networkConfigurationSubnetMaskTitle;
    /**
     * The protocol container, switch and two titles are checked one after another in this order.
     * networkProtocolTitle2 is a separate TextView with its own id, not another reference to
     * networkProtocolTitle.
     */
    public final LinearLayout networkProtocolLayout;
    public final SwitchMaterial networkProtocolSwitch;
    public final TextView networkProtocolTitle;
    public final TextView networkProtocolTitle2;
    /**
     * Four containers, each paired by name with a switch declared further down: tcp22222Switch,
     * tcp443Switch, tcp80Switch and telnetSwitch. Bind checks all four containers first. It
     * reaches the four switches much later, after the notice texts, the show-detail switch and the
     * SteadyLan controls, so a container and its switch are never checked together.
     */
    public final LinearLayout networkTcp22222Layout;
    public final LinearLayout networkTcp443Layout;
    public final LinearLayout networkTcp80Layout;
    public final LinearLayout networkTelnetLayout;
    /**
     * Three notice texts, checked in the order protocol, SteadyLan, GalmeTia. The constructor
     * receives them as the parameters textView6, textView7 and textView8, which do not feed the
     * fields of those names declared below.
     */
    public final TextView noticeProtocolText;
    public final TextView noticeSteadyLanText;
    public final TextView noticeGalmeTiaText;
    /**
     * The view passed to bind, cast to LinearLayout. Unlike the child fields it is private and
     * reached only through getRootLayout. It is the only field not looked up by id, because bind
     * receives it directly.
     */
    private final LinearLayout rootLayout;
    /**
     * Checked after the three notice texts and before the SteadyLan spinner and switch.
     */
    public final SwitchMaterial showDetailSwitch;
    /**
     * The second of the two spinners. The constructor takes it as spinner2, while
     * dataTimeoutSpinner arrives as spinner. Bind checks it before steadyLanSwitch.
     */
    public final Spinner steadyLanSpinner;
    public final SwitchMaterial steadyLanSwitch;
    /**
     * The port and telnet switches are checked in the same order as their containers above: 22222,
     * 443, 80, telnet. galmeTiaSwitch follows as the last switch bind looks up.
     */
    public final SwitchMaterial tcp22222Switch;
    public final SwitchMaterial tcp443Switch;
    public final SwitchMaterial tcp80Switch;
    public final SwitchMaterial telnetSwitch;
    public final SwitchMaterial galmeTiaSwitch;
    /**
     * TextViews whose ids are spelled textVie20 and textVie21, matching these field names exactly.
     * Bind references R.id.textVie20 and R.id.textVie21, so renaming either id in the layout
     * without changing it here breaks the build.
     */
    public final TextView textVie20;
    public final TextView textVie21;
    /**
     * Text fields checked in the order textView11, textView6, textView7, textView8, textView9, so
     * textView11 is reported first when several are missing. They take the constructor parameters
     * textView11 to textView15. Only textView11 lines up by name; the field textView6, for
     * example, is filled from the parameter textView12.
     */
    public final TextView textView11;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    /**
     * The last three lookups in bind. The final id checked belongs to
     * usbCToPowerCommunicationGalmeTiaMessage, so a binding that reaches the constructor has
     * confirmed this view and all the ones before it.
     */
    public final TextView usbCToPowerCommSteadyLanMessage;
    public final TextView usbCToPowerCommunicationSteadyLanAllMessage;
    public final TextView usbCToPowerCommunicationGalmeTiaMessage;

    /**
     * Takes the root first, then the 57 children in field declaration order, and assigns each
     * straight to its field without checks; it relies on bind having rejected nulls. Parameter
     * names are numbered per type in order of appearance (linearLayout2, linearLayout3 and so on)
     * and so do not match field names. A new view must be inserted at the same position in the
     * parameter list, the assignments, and bind's constructor call.
     */
    private FragmentDorviVikBinding(LinearLayout linearLayout, Spinner spinner, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, SwitchMaterial switchMaterial, LinearLayout linearLayout6, SwitchMaterial switchMaterial2, LinearLayout linearLayout7, SwitchMaterial switchMaterial3, MaterialButton materialButton, EditText editText, EditText editText2, EditText editText3, EditText editText4, TextView textView, SwitchMaterial switchMaterial4, MaterialButton materialButton2, EditText editText5, EditText editText6, EditText editText7, EditText editText8, TextView textView2, EditText editText9, EditText editText10, EditText editText11, EditText editText12, TextView textView3, LinearLayout linearLayout8, SwitchMaterial switchMaterial5, TextView textView4, TextView textView5, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, TextView textView6, TextView textView7, TextView textView8, SwitchMaterial switchMaterial6, Spinner spinner2, SwitchMaterial switchMaterial7, SwitchMaterial switchMaterial8, SwitchMaterial switchMaterial9, SwitchMaterial switchMaterial10, SwitchMaterial switchMaterial11, SwitchMaterial switchMaterial12, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18) {
        // The root comes from the first parameter; every other parameter maps to a public field.
        this.rootLayout = linearLayout;
        this.dataTimeoutSpinner = spinner;
        this.detailLayout = linearLayout2;
        this.detailSteadyLanLayout = linearLayout3;
        this.detailSteadyLanAldeRoLayout = linearLayout4;
        this.detailGalmeTiaAldeRoLayout = linearLayout5;
        this.dhcpTimeoutSwitch = switchMaterial;
        this.disconnectMessageLayout = linearLayout6;
        this.disconnectMessageSwitch = switchMaterial2;
        // linearLayout7 is the child with id R.id.linearLayout. It is not the parameter named
        // linearLayout, which was stored in rootLayout above.
        this.linearLayout = linearLayout7;
        this.multiSessionSwitch = switchMaterial3;
        this.networkConfigurationApplyButton = materialButton;
        this.networkConfigurationDefaultGatewayEditText1 = editText;
        this.networkConfigurationDefaultGatewayEditText2 = editText2;
        this.networkConfigurationDefaultGatewayEditText3 = editText3;
        this.networkConfigurationDefaultGatewayEditText4 = editText4;
        this.networkConfigurationDefaultGatewayTitle = textView;
        this.networkConfigurationDhcpSwitch = switchMaterial4;
        this.networkConfigurationInitializeButton = materialButton2;
        this.networkConfigurationIpAddressEditText1 = editText5;
        this.networkConfigurationIpAddressEditText2 = editText6;
        this.networkConfigurationIpAddressEditText3 = editText7;
        this.networkConfigurationIpAddressEditText4 = editText8;
        this.networkConfigurationIpAddressTitle = textView2;
        this.networkConfigurationSubnetMaskEditText1 = editText9;
        this.networkConfigurationSubnetMaskEditText2 = editText10;
        this.networkConfigurationSubnetMaskEditText3 = editText11;
        this.networkConfigurationSubnetMaskEditText4 = editText12;
        this.networkConfigurationSubnetMaskTitle = textView3;
        this.networkProtocolLayout = linearLayout8;
        this.networkProtocolSwitch = switchMaterial5;
        this.networkProtocolTitle = textView4;
        this.networkProtocolTitle2 = textView5;
        this.networkTcp22222Layout = linearLayout9;
        this.networkTcp443Layout = linearLayout10;
        this.networkTcp80Layout = linearLayout11;
        this.networkTelnetLayout = linearLayout12;
        // The parameters textView6 to textView8 go to the notice fields, not to the fields named
        // textView6 to textView8. Those fields are assigned further down from textView12 to
        // textView14.
        this.noticeProtocolText = textView6;
        this.noticeSteadyLanText = textView7;
        this.noticeGalmeTiaText = textView8;
        this.showDetailSwitch = switchMaterial6;
        this.steadyLanSpinner = spinner2;
        this.steadyLanSwitch = switchMaterial7;
        this.tcp22222Switch = switchMaterial8;
        this.tcp443Switch = switchMaterial9;
        this.tcp80Switch = switchMaterial10;
        this.telnetSwitch = switchMaterial11;
        this.galmeTiaSwitch = switchMaterial12;
        // The fields textVie20 and textVie21 take the parameters textView9 and textView10.
        this.textVie20 = textView9;
        this.textVie21 = textView10;
        this.textView11 = textView11;
        // The field textView6 takes textView12, and each of the next three fields takes the next
        // parameter, so the field textView9 gets textView15.
        this.textView6 = textView12;
        this.textView7 = textView13;
        this.textView8 = textView14;
        this.textView9 = textView15;
        // The last three parameters, textView16 to textView18, fill the three usbCToPower message
        // fields in their declared order.
        this.usbCToPowerCommSteadyLanMessage = textView16;
        this.usbCToPowerCommunicationSteadyLanAllMessage = textView17;
        this.usbCToPowerCommunicationGalmeTiaMessage = textView18;
    }

    /**
     * Returns the LinearLayout that was passed to bind or created by inflate. When inflate ran
     * with z true, this view is also already a child of the given parent.
     */
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Inflates fragment_lan_configuration and binds it in one step. z decides attachment: when
     * true, viewGroup must be non-null because addView is called on it. When false, viewGroup only
     * serves as the parent handed to the inflater.
     */
    public static FragmentDorviVikBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Always inflates with attachToRoot false, so the returned view is the layout's own root.
        // With true and a non-null parent, LayoutInflater would return viewGroup instead, and bind
        // would then search and cast the parent.
        View inflate = layoutInflater.inflate(R.layout.fragment_lan_configuration, viewGroup, false);
        // Attachment is done here by hand instead. With z true and a null viewGroup, the addView
        // call below throws NullPointerException before any binding happens.
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding happens after attachment. If a required child is missing, the exception is
        // thrown with the inflated view already added to viewGroup.
        return bind(inflate);
    }

    // Looks up every required child view; throws naming the first one that is missing.
    public static FragmentDorviVikBinding bind(View view) {
        // i always holds the id of the lookup being tried. It is set before each lookup, so when a
        // lookup returns null and control drops out of every nested block, the throw at the end
        // can name that id.
        int i = R.id.dataTimeoutSpinner;
        // findChildViewById searches beneath view for the id. The result is cast to the declared
        // type right away, so a view that has this id but is not a Spinner raises
        // ClassCastException rather than the missing-view error.
        Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, R.id.dataTimeoutSpinner);
        // Each null check guards the rest of the chain: a null here skips every later lookup and
        // goes straight to the throw.
        if (spinner != null) {
            // Worked case: the spinner is found but detailLayout is absent. i becomes
            // R.id.detailLayout here, the lookup returns null, the if fails, and the message names
            // detailLayout. None of the 55 later ids are checked.
            i = R.id.detailLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detailLayout);
            if (linearLayout != null) {
                i = R.id.detailSteadyLanLayout;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detailSteadyLanLayout);
                if (linearLayout2 != null) {
                    i = R.id.detailSteadyLanAldeRoLayout;
                    // LinearLayout local names run one behind the constructor's: this
                    // linearLayout3 is passed to the constructor parameter linearLayout4, because
                    // the constructor's linearLayout parameter is the root.
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detailSteadyLanAldeRoLayout);
                    if (linearLayout3 != null) {
                        i = R.id.detailGalmeTiaAldeRoLayout;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detailGalmeTiaAldeRoLayout);
                        if (linearLayout4 != null) {
                            i = R.id.dhcpTimeoutSwitch;
                            SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.dhcpTimeoutSwitch);
                            if (switchMaterial != null) {
                                i = R.id.disconnectMessageLayout;
                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.disconnectMessageLayout);
                                if (linearLayout5 != null) {
                                    i = R.id.disconnectMessageSwitch;
                                    SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.disconnectMessageSwitch);
                                    if (switchMaterial2 != null) {
                                        // The child with id R.id.linearLayout is held here as
                                        // linearLayout6. It ends up in the public field
                                        // linearLayout through the constructor's linearLayout7
                                        // parameter.
                                        i = R.id.linearLayout;
                                        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout);
                                        if (linearLayout6 != null) {
                                            i = R.id.multiSessionSwitch;
                                            SwitchMaterial switchMaterial3 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.multiSessionSwitch);
                                            if (switchMaterial3 != null) {
                                                i = R.id.networkConfigurationApplyButton;
                                                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.networkConfigurationApplyButton);
                                                if (materialButton != null) {
                                                    // Gateway fields are checked 1 through 4 and then
                                                    // the title, so a layout lacking several of them
                                                    // reports the lowest-numbered missing one.
                                                    i = R.id.networkConfigurationDefaultGatewayEditText1;
                                                    EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationDefaultGatewayEditText1);
                                                    if (editText != null) {
                                                        i = R.id.networkConfigurationDefaultGatewayEditText2;
                                                        EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationDefaultGatewayEditText2);
                                                        if (editText2 != null) {
                                                            i = R.id.networkConfigurationDefaultGatewayEditText3;
                                                            EditText editText3 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationDefaultGatewayEditText3);
                                                            if (editText3 != null) {
                                                                i = R.id.networkConfigurationDefaultGatewayEditText4;
                                                                EditText editText4 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationDefaultGatewayEditText4);
                                                                if (editText4 != null) {
                                                                    i = R.id.networkConfigurationDefaultGatewayTitle;
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.networkConfigurationDefaultGatewayTitle);
                                                                    if (textView != null) {
                                                                        // Reached only after the whole gateway group is
                                                                        // found, even though this switch has no other link
                                                                        // to that group in the lookup order.
                                                                        i = R.id.networkConfigurationDhcpSwitch;
                                                                        SwitchMaterial switchMaterial4 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.networkConfigurationDhcpSwitch);
                                                                        if (switchMaterial4 != null) {
                                                                            i = R.id.networkConfigurationInitializeButton;
                                                                            // Held locally as materialButton2 and passed to the
                                                                            // parameter of the same name, which fills
                                                                            // networkConfigurationInitializeButton.
                                                                            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.networkConfigurationInitializeButton);
                                                                            if (materialButton2 != null) {
                                                                                i = R.id.networkConfigurationIpAddressEditText1;
                                                                                // editText5 here is also editText5 in the
                                                                                // constructor. For EditText, switch, button, spinner
                                                                                // and TextView locals the names line up with the
                                                                                // parameters; only the LinearLayout locals are
                                                                                // shifted.
                                                                                EditText editText5 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationIpAddressEditText1);
                                                                                if (editText5 != null) {
                                                                                    i = R.id.networkConfigurationIpAddressEditText2;
                                                                                    EditText editText6 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationIpAddressEditText2);
                                                                                    if (editText6 != null) {
                                                                                        i = R.id.networkConfigurationIpAddressEditText3;
                                                                                        EditText editText7 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationIpAddressEditText3);
                                                                                        if (editText7 != null) {
                                                                                            i = R.id.networkConfigurationIpAddressEditText4;
                                                                                            EditText editText8 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationIpAddressEditText4);
                                                                                            if (editText8 != null) {
                                                                                                i = R.id.networkConfigurationIpAddressTitle;
                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.networkConfigurationIpAddressTitle);
                                                                                                if (textView2 != null) {
                                                                                                    i = R.id.networkConfigurationSubnetMaskEditText1;
                                                                                                    // The subnet group is checked last of the three
                                                                                                    // address groups, once all IP address views and
                                                                                                    // their title exist.
                                                                                                    EditText editText9 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationSubnetMaskEditText1);
                                                                                                    if (editText9 != null) {
                                                                                                        i = R.id.networkConfigurationSubnetMaskEditText2;
                                                                                                        EditText editText10 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationSubnetMaskEditText2);
                                                                                                        if (editText10 != null) {
                                                                                                            i = R.id.networkConfigurationSubnetMaskEditText3;
                                                                                                            EditText editText11 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationSubnetMaskEditText3);
                                                                                                            if (editText11 != null) {
                                                                                                                i = R.id.networkConfigurationSubnetMaskEditText4;
                                                                                                                EditText editText12 = (EditText) ViewBindings.findChildViewById(view, R.id.networkConfigurationSubnetMaskEditText4);
                                                                                                                if (editText12 != null) {
                                                                                                                    i = R.id.networkConfigurationSubnetMaskTitle;
                                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.networkConfigurationSubnetMaskTitle);
                                                                                                                    if (textView3 != null) {
                                                                                                                        i = R.id.networkProtocolLayout;
                                                                                                                        // This local linearLayout7 is the protocol container
                                                                                                                        // and goes to the constructor parameter
                                                                                                                        // linearLayout8. It is not the child with id
                                                                                                                        // R.id.linearLayout.
                                                                                                                        LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkProtocolLayout);
                                                                                                                        if (linearLayout7 != null) {
                                                                                                                            i = R.id.networkProtocolSwitch;
                                                                                                                            SwitchMaterial switchMaterial5 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.networkProtocolSwitch);
                                                                                                                            if (switchMaterial5 != null) {
                                                                                                                                i = R.id.networkProtocolTitle;
                                                                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.networkProtocolTitle);
                                                                                                                                if (textView4 != null) {
                                                                                                                                    i = R.id.networkProtocolTitle2;
                                                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.networkProtocolTitle2);
                                                                                                                                    if (textView5 != null) {
                                                                                                                                        i = R.id.networkTcp22222Layout;
                                                                                                                                        // The four port containers are checked as a block
                                                                                                                                        // here, in the order 22222, 443, 80, telnet, long
                                                                                                                                        // before the matching switches.
                                                                                                                                        LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkTcp22222Layout);
                                                                                                                                        if (linearLayout8 != null) {
                                                                                                                                            i = R.id.networkTcp443Layout;
                                                                                                                                            LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkTcp443Layout);
                                                                                                                                            if (linearLayout9 != null) {
                                                                                                                                                i = R.id.networkTcp80Layout;
                                                                                                                                                LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkTcp80Layout);
                                                                                                                                                if (linearLayout10 != null) {
                                                                                                                                                    i = R.id.networkTelnetLayout;
                                                                                                                                                    LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkTelnetLayout);
                                                                                                                                                    if (linearLayout11 != null) {
                                                                                                                                                        i = R.id.noticeProtocolText;
                                                                                                                                                        // The local textView6 holds the protocol notice, not
                                                                                                                                                        // the view whose id is R.id.textView6; that one is
                                                                                                                                                        // found later as textView12.
                                                                                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.noticeProtocolText);
                                                                                                                                                        if (textView6 != null) {
                                                                                                                                                            i = R.id.noticeSteadyLanText;
                                                                                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.noticeSteadyLanText);
                                                                                                                                                            if (textView7 != null) {
                                                                                                                                                                i = R.id.noticeGalmeTiaText;
                                                                                                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.noticeGalmeTiaText);
                                                                                                                                                                if (textView8 != null) {
                                                                                                                                                                    i = R.id.showDetailSwitch;
                                                                                                                                                                    // Checked only after all three notice texts have
                                                                                                                                                                    // been found.
                                                                                                                                                                    SwitchMaterial switchMaterial6 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.showDetailSwitch);
                                                                                                                                                                    if (switchMaterial6 != null) {
                                                                                                                                                                        i = R.id.steadyLanSpinner;
                                                                                                                                                                        // Local spinner2 goes to the constructor parameter
                                                                                                                                                                        // spinner2 and from there to steadyLanSpinner.
                                                                                                                                                                        Spinner spinner2 = (Spinner) ViewBindings.findChildViewById(view, R.id.steadyLanSpinner);
                                                                                                                                                                        if (spinner2 != null) {
                                                                                                                                                                            i = R.id.steadyLanSwitch;
                                                                                                                                                                            SwitchMaterial switchMaterial7 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.steadyLanSwitch);
                                                                                                                                                                            if (switchMaterial7 != null) {
                                                                                                                                                                                i = R.id.tcp22222Switch;
                                                                                                                                                                                // The port switches start here, in the same order as
                                                                                                                                                                                // their containers, so a pair missing both views
                                                                                                                                                                                // reports the container first.
                                                                                                                                                                                SwitchMaterial switchMaterial8 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.tcp22222Switch);
                                                                                                                                                                                if (switchMaterial8 != null) {
                                                                                                                                                                                    i = R.id.tcp443Switch;
                                                                                                                                                                                    SwitchMaterial switchMaterial9 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.tcp443Switch);
                                                                                                                                                                                    if (switchMaterial9 != null) {
                                                                                                                                                                                        i = R.id.tcp80Switch;
                                                                                                                                                                                        SwitchMaterial switchMaterial10 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.tcp80Switch);
                                                                                                                                                                                        if (switchMaterial10 != null) {
                                                                                                                                                                                            i = R.id.telnetSwitch;
                                                                                                                                                                                            SwitchMaterial switchMaterial11 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.telnetSwitch);
                                                                                                                                                                                            if (switchMaterial11 != null) {
                                                                                                                                                                                                i = R.id.galmeTiaSwitch;
                                                                                                                                                                                                // The last switch in the chain. Once it is found,
                                                                                                                                                                                                // only TextView lookups remain.
                                                                                                                                                                                                SwitchMaterial switchMaterial12 = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.galmeTiaSwitch);
                                                                                                                                                                                                if (switchMaterial12 != null) {
                                                                                                                                                                                                    i = R.id.textVie20;
                                                                                                                                                                                                    // Spelled textVie20 in the resource id as well, so
                                                                                                                                                                                                    // this lookup depends on that exact spelling.
                                                                                                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.textVie20);
                                                                                                                                                                                                    if (textView9 != null) {
                                                                                                                                                                                                        i = R.id.textVie21;
                                                                                                                                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.textVie21);
                                                                                                                                                                                                        if (textView10 != null) {
                                                                                                                                                                                                            i = R.id.textView11;
                                                                                                                                                                                                            // textView11 is checked before textView6 to
                                                                                                                                                                                                            // textView9, so it is the one named when several of
                                                                                                                                                                                                            // these are missing.
                                                                                                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.textView11);
                                                                                                                                                                                                            if (textView11 != null) {
                                                                                                                                                                                                                i = R.id.textView6;
                                                                                                                                                                                                                // The local textView12 holds the view with id
                                                                                                                                                                                                                // R.id.textView6 and becomes the field textView6.
                                                                                                                                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, R.id.textView6);
                                                                                                                                                                                                                if (textView12 != null) {
                                                                                                                                                                                                                    i = R.id.textView7;
                                                                                                                                                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(view, R.id.textView7);
                                                                                                                                                                                                                    if (textView13 != null) {
                                                                                                                                                                                                                        i = R.id.textView8;
                                                                                                                                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(view, R.id.textView8);
                                                                                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                                                                                            i = R.id.textView9;
                                                                                                                                                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(view, R.id.textView9);
                                                                                                                                                                                                                            if (textView15 != null) {
                                                                                                                                                                                                                                i = R.id.usbCToPowerCommSteadyLanMessage;
                                                                                                                                                                                                                                // The three usbCToPower messages are checked last,
                                                                                                                                                                                                                                // in declared order.
                                                                                                                                                                                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(view, R.id.usbCToPowerCommSteadyLanMessage);
                                                                                                                                                                                                                                if (textView16 != null) {
                                                                                                                                                                                                                                    i = R.id.usbCToPowerCommunicationSteadyLanAllMessage;
                                                                                                                                                                                                                                    TextView textView17 = (TextView) ViewBindings.findChildViewById(view, R.id.usbCToPowerCommunicationSteadyLanAllMessage);
                                                                                                                                                                                                                                    if (textView17 != null) {
                                                                                                                                                                                                                                        i = R.id.usbCToPowerCommunicationGalmeTiaMessage;
                                                                                                                                                                                                                                        // The final lookup. Its success is the only path to
                                                                                                                                                                                                                                        // the constructor call below.
                                                                                                                                                                                                                                        TextView textView18 = (TextView) ViewBindings.findChildViewById(view, R.id.usbCToPowerCommunicationGalmeTiaMessage);
                                                                                                                                                                                                                                        if (textView18 != null) {
                                                                                                                                                                                                                                            // Reached only when all 57 lookups returned
                                                                                                                                                                                                                                            // non-null. The root is cast to LinearLayout here,
                                                                                                                                                                                                                                            // last, so a tree whose children all exist but whose
                                                                                                                                                                                                                                            // root is some other type fails with
                                                                                                                                                                                                                                            // ClassCastException instead of the missing-view
                                                                                                                                                                                                                                            // error. The argument order must match the
                                                                                                                                                                                                                                            // constructor's parameter list exactly; since many
                                                                                                                                                                                                                                            // arguments share a type, a swap still compiles and
                                                                                                                                                                                                                                            // binds the wrong widget.
                                                                                                                                                                                                                                            return new FragmentDorviVikBinding((LinearLayout) view, spinner, linearLayout, linearLayout2, linearLayout3, linearLayout4, switchMaterial, linearLayout5, switchMaterial2, linearLayout6, switchMaterial3, materialButton, editText, editText2, editText3, editText4, textView, switchMaterial4, materialButton2, editText5, editText6, editText7, editText8, textView2, editText9, editText10, editText11, editText12, textView3, linearLayout7, switchMaterial5, textView4, textView5, linearLayout8, linearLayout9, linearLayout10, linearLayout11, textView6, textView7, textView8, switchMaterial6, spinner2, switchMaterial7, switchMaterial8, switchMaterial9, switchMaterial10, switchMaterial11, switchMaterial12, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18);
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to here, with i holding the id that failed.
        // getResourceName turns that integer into the id's full resource name, so the message
        // names the layout entry rather than a number. The caller sees NullPointerException,
        // although no null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
