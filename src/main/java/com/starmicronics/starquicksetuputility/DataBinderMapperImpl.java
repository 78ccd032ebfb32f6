/*
 * Maps Android layout resource IDs to data binding classes so the androidx data binding runtime
 * can build a ViewDataBinding for an inflated view. A static SparseIntArray turns each R.layout ID
 * into a local key from 1 to 29. getDataBinder switches on that key, then compares the root view's
 * tag string before constructing a binding class. A missing tag throws RuntimeException, an
 * unexpected tag throws IllegalArgumentException, and an ID absent from the table yields null.
 * collectDependencies adds the androidx base adapters mapper, and the View[] overload checks only
 * the tag.
 */
package com.starmicronics.starquicksetuputility;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.LabelAdjustSensorPositionBinding;
import app.binding.LabelCheckPrintoutBindingImpl;
import app.binding.LabelCloseCoverBindingImpl;
import app.binding.LabelSuccessMediaTypeBindingImpl;
import app.binding.LabelSelectGapBmSensorBindingImpl;
import app.binding.FragmentLabelSelectMediaTypeBindingImpl;
import app.binding.LabelSelectNoneBmSensorBinding;
import app.binding.LabelSetPaperGuideBindingImpl;
import app.binding.LabelSetPaperRollBindingImpl;
import app.binding.LogoListFragmentBinding;
import app.binding.LogoSelectedBinding;
import app.binding.FragmentLogoStoreBindingImpl;
import app.binding.LogoRegistrationBinding;
import app.binding.MaintenanceNotificationBindingImpl;
import app.binding.FragmentObtaBexSettingBindingImpl;
import app.binding.FragmentOneTouchLabelLogoListBindingImpl;
import app.binding.OneTouchLabelLogoListBindingImpl;
import app.binding.QuateViaBindingImpl;
import app.binding.SpoolJobDetailBindingImpl;
import app.binding.ListSpoolJobsBindingImpl;
import app.binding.StarConfigurationEximBinding;
import app.binding.StarConfigurationListBindingImpl;
import app.binding.StarConfigurationSelectableBindingImpl;
import app.binding.StarConfigurationStringBindingImpl;
import app.binding.FragmentGalmeTiaSettingBindingImpl;
import app.binding.FragmentGalmeTiaTetheringSettingBindingImpl;
import app.binding.UsbSettingBindingImpl;
import app.binding.MultiFunctionButtonCardBinding;
import app.binding.ListQuateViaRowBindingImpl;
import app.binding.SpoolJobItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys and lookup table are static and filled once when the class loads, so an instance
 * carries no fields of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local keys run from 1 to 29 without gaps and start at 1 because SparseIntArray.get returns 0
   * for an absent key, so 0 means a layout this mapper does not know. Adding a layout needs a new
   * key, a put in the static block and a case in getDataBinder, or lookups for it end in null.
   */
  private static final int LAYOUT_FRAGMENTLABELADJUSTSENSORPOSITION = 1;

  private static final int LAYOUT_FRAGMENTLABELCHECKPRINTOUT = 2;

  private static final int LAYOUT_FRAGMENTLABELCLOSECOVER = 3;

  private static final int LAYOUT_FRAGMENTLABELCOMPLETESETTINGS = 4;

  private static final int LAYOUT_FRAGMENTLABELSELECTGAPBMSENSOR = 5;

  private static final int LAYOUT_FRAGMENTLABELSELECTMEDIATYPE = 6;

  private static final int LAYOUT_FRAGMENTLABELSELECTNONEBMSENSOR = 7;

  private static final int LAYOUT_FRAGMENTLABELSETPAPERGUIDE = 8;

  private static final int LAYOUT_FRAGMENTLABELSETPAPERROLL = 9;

  private static final int LAYOUT_FRAGMENTLOGOLIST = 10;

  private static final int LAYOUT_FRAGMENTLOGOSELECT = 11;

  private static final int LAYOUT_FRAGMENTLOGOSTORE = 12;

  private static final int LAYOUT_FRAGMENTMAINTENANCENOTIFICATION = 13;

  private static final int LAYOUT_FRAGMENTMULTIFUNCTIONBUTTONSETTINGSLIST = 14;

  private static final int LAYOUT_FRAGMENTONETOUCHLABELLOGOLIST = 15;

  private static final int LAYOUT_FRAGMENTONETOUCHLABELSELECTCUTTYPE = 16;

  private static final int LAYOUT_FRAGMENTPRINTERLOG = 17;

  private static final int LAYOUT_FRAGMENTSPOOLJOBDETAIL = 18;

  private static final int LAYOUT_FRAGMENTSPOOLJOBLIST = 19;

  private static final int LAYOUT_FRAGMENTSTARCONFIGURATIONEXIM = 20;

  private static final int LAYOUT_FRAGMENTSTARCONFIGURATIONLIST = 21;

  private static final int LAYOUT_FRAGMENTSTARCONFIGURATIONSELECTABLELIST = 22;

  private static final int LAYOUT_FRAGMENTSTARCONFIGURATIONSTRING = 23;

  private static final int LAYOUT_FRAGMENTTETHERLANSETTING = 24;

  private static final int LAYOUT_FRAGMENTTETHERLANTETHERINGSETTING = 25;

  private static final int LAYOUT_FRAGMENTUSBSETTING = 26;

  private static final int LAYOUT_LISTMULTIFUNCTIONBUTTONCARD = 27;

  private static final int LAYOUT_LISTPRINTERLOGROW = 28;

  private static final int LAYOUT_LISTSPOOLJOBCARD = 29;

  /**
   * The initial capacity of 29 equals the number of layout keys; more entries would still fit,
   * since SparseIntArray grows on put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put links a generated R.layout ID, whose value is fixed only at build time, to a fixed
    // local key. Two IDs mapped to one key would share one case and its tag check. A key with no
    // case leaves the switch and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_adjust_sensor_position, LAYOUT_FRAGMENTLABELADJUSTSENSORPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_check_printout, LAYOUT_FRAGMENTLABELCHECKPRINTOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_close_cover, LAYOUT_FRAGMENTLABELCLOSECOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_complete_settings, LAYOUT_FRAGMENTLABELCOMPLETESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_select_gap_bm_sensor, LAYOUT_FRAGMENTLABELSELECTGAPBMSENSOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_select_media_type, LAYOUT_FRAGMENTLABELSELECTMEDIATYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_select_none_bm_sensor, LAYOUT_FRAGMENTLABELSELECTNONEBMSENSOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_set_paper_guide, LAYOUT_FRAGMENTLABELSETPAPERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_set_paper_roll, LAYOUT_FRAGMENTLABELSETPAPERROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logo_list, LAYOUT_FRAGMENTLOGOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logo_select, LAYOUT_FRAGMENTLOGOSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logo_store, LAYOUT_FRAGMENTLOGOSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_notification, LAYOUT_FRAGMENTMAINTENANCENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_function_button_settings_list, LAYOUT_FRAGMENTMULTIFUNCTIONBUTTONSETTINGSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_one_touch_label_logo_list, LAYOUT_FRAGMENTONETOUCHLABELLOGOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_one_touch_label_select_cut_type, LAYOUT_FRAGMENTONETOUCHLABELSELECTCUTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_printer_log, LAYOUT_FRAGMENTPRINTERLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spool_job_detail, LAYOUT_FRAGMENTSPOOLJOBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spool_job_list, LAYOUT_FRAGMENTSPOOLJOBLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_star_configuration_exim, LAYOUT_FRAGMENTSTARCONFIGURATIONEXIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_star_configuration_list, LAYOUT_FRAGMENTSTARCONFIGURATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_star_configuration_selectable_list, LAYOUT_FRAGMENTSTARCONFIGURATIONSELECTABLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_star_configuration_string, LAYOUT_FRAGMENTSTARCONFIGURATIONSTRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tether_lan_setting, LAYOUT_FRAGMENTTETHERLANSETTING);
    // This resource is named galmetia without the inner underscore, unlike
    // fragment_tether_lan_setting above. The matching tag string uses the same spelling.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_galmetia_tethering_setting, LAYOUT_FRAGMENTTETHERLANTETHERINGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_usb_setting, LAYOUT_FRAGMENTUSBSETTING);
    // The list_ layouts at keys 27 to 29 follow the same layout/ tag prefix and _0 suffix as the
    // fragment layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_multifunction_button_card, LAYOUT_LISTMULTIFUNCTIONBUTTONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_printer_log_row, LAYOUT_LISTPRINTERLOGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_spool_job_card, LAYOUT_LISTSPOOLJOBCARD);
  }

  /**
   * Lists other mappers for the data binding runtime to consult alongside this one; here that is
   * only the androidx base adapters mapper, in a list sized for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for one inflated root view. The layout ID is translated through the table,
   * the view tag must be present, and the tag string then picks the binding class. Tags have the
   * form layout/<resource name>_0, so a view inflated from another layout, or from a resource
   * folder without a matching string, fails with the received tag in the message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an ID not in the table this is 0, and the method skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout whose root has no tag throws this
      // plain RuntimeException rather than the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws; only a key with no case leaves the
      // switch and reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLABELADJUSTSENSORPOSITION: {
          // equals is called on the string constant, so a tag that is not a String simply fails
          // the comparison and reaches the throw, with no ClassCastException.
          if("layout/fragment_label_adjust_sensor_position_0".equals(tag)) {
            return new LabelAdjustSensorPositionBinding(component, view);
          }
          // The message embeds the received tag; for example, a view tagged
          // layout-land/fragment_label_adjust_sensor_position_0 lands here, since this case
          // accepts only the default folder.
          throw new IllegalArgumentException("The tag for fragment_label_adjust_sensor_position is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELCHECKPRINTOUT: {
          if("layout/fragment_label_check_printout_0".equals(tag)) {
            return new LabelCheckPrintoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_check_printout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELCLOSECOVER: {
          if("layout/fragment_label_close_cover_0".equals(tag)) {
            return new LabelCloseCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_close_cover is invalid. Received: " + tag);
        }
        // Key 4 is the fragment_label_complete_settings layout but builds
        // LabelSuccessMediaTypeBindingImpl; the tag must still use the layout name.
        case  LAYOUT_FRAGMENTLABELCOMPLETESETTINGS: {
          if("layout/fragment_label_complete_settings_0".equals(tag)) {
            return new LabelSuccessMediaTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_complete_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELSELECTGAPBMSENSOR: {
          if("layout/fragment_label_select_gap_bm_sensor_0".equals(tag)) {
            return new LabelSelectGapBmSensorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_select_gap_bm_sensor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELSELECTMEDIATYPE: {
          if("layout/fragment_label_select_media_type_0".equals(tag)) {
            return new FragmentLabelSelectMediaTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_select_media_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELSELECTNONEBMSENSOR: {
          if("layout/fragment_label_select_none_bm_sensor_0".equals(tag)) {
            return new LabelSelectNoneBmSensorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_select_none_bm_sensor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELSETPAPERGUIDE: {
          if("layout/fragment_label_set_paper_guide_0".equals(tag)) {
            return new LabelSetPaperGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_set_paper_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLABELSETPAPERROLL: {
          if("layout/fragment_label_set_paper_roll_0".equals(tag)) {
            return new LabelSetPaperRollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_label_set_paper_roll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGOLIST: {
          if("layout/fragment_logo_list_0".equals(tag)) {
            return new LogoListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGOSELECT: {
          if("layout/fragment_logo_select_0".equals(tag)) {
            return new LogoSelectedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logo_select is invalid. Received: " + tag);
        }
        // fragment_logo_store is the only key with two accepted tags, and the default-folder tag
        // is tried first.
        case  LAYOUT_FRAGMENTLOGOSTORE: {
          if("layout/fragment_logo_store_0".equals(tag)) {
            return new FragmentLogoStoreBindingImpl(component, view);
          }
          // A tag starting with layout-land/ comes from the landscape resource of the same layout
          // and builds a different class, LogoRegistrationBinding. The class returned therefore
          // depends on which resource folder inflated the view, and callers cannot assume one
          // binding type for this layout.
          if("layout-land/fragment_logo_store_0".equals(tag)) {
            return new LogoRegistrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logo_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTENANCENOTIFICATION: {
          if("layout/fragment_maintenance_notification_0".equals(tag)) {
            return new MaintenanceNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maintenance_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIFUNCTIONBUTTONSETTINGSLIST: {
          if("layout/fragment_multi_function_button_settings_list_0".equals(tag)) {
            // The layout name ends in settings_list but the binding is
            // FragmentObtaBexSettingBindingImpl. The tag must use the layout name.
            return new FragmentObtaBexSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_function_button_settings_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONETOUCHLABELLOGOLIST: {
          if("layout/fragment_one_touch_label_logo_list_0".equals(tag)) {
            return new FragmentOneTouchLabelLogoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_touch_label_logo_list is invalid. Received: " + tag);
        }
        // Key 16 builds OneTouchLabelLogoListBindingImpl, while key 15 builds
        // FragmentOneTouchLabelLogoListBindingImpl. The two names differ only by the Fragment
        // prefix, so check which class a screen casts to before editing either case.
        case  LAYOUT_FRAGMENTONETOUCHLABELSELECTCUTTYPE: {
          if("layout/fragment_one_touch_label_select_cut_type_0".equals(tag)) {
            return new OneTouchLabelLogoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_touch_label_select_cut_type is invalid. Received: " + tag);
        }
        // fragment_printer_log builds QuateViaBindingImpl, and list_printer_log_row at key 28
        // builds ListQuateViaRowBindingImpl.
        case  LAYOUT_FRAGMENTPRINTERLOG: {
          if("layout/fragment_printer_log_0".equals(tag)) {
            return new QuateViaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_printer_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPOOLJOBDETAIL: {
          if("layout/fragment_spool_job_detail_0".equals(tag)) {
            return new SpoolJobDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spool_job_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPOOLJOBLIST: {
          if("layout/fragment_spool_job_list_0".equals(tag)) {
            return new ListSpoolJobsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spool_job_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARCONFIGURATIONEXIM: {
          if("layout/fragment_star_configuration_exim_0".equals(tag)) {
            return new StarConfigurationEximBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_star_configuration_exim is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARCONFIGURATIONLIST: {
          if("layout/fragment_star_configuration_list_0".equals(tag)) {
            return new StarConfigurationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_star_configuration_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARCONFIGURATIONSELECTABLELIST: {
          if("layout/fragment_star_configuration_selectable_list_0".equals(tag)) {
            return new StarConfigurationSelectableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_star_configuration_selectable_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARCONFIGURATIONSTRING: {
          if("layout/fragment_star_configuration_string_0".equals(tag)) {
            return new StarConfigurationStringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_star_configuration_string is invalid. Received: " + tag);
        }
        // Keys 24 and 25 both build GalmeTia binding classes, but key 24's tag and resource keep
        // the tether_lan name.
        case  LAYOUT_FRAGMENTTETHERLANSETTING: {
          if("layout/fragment_tether_lan_setting_0".equals(tag)) {
            return new FragmentGalmeTiaSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tether_lan_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTETHERLANTETHERINGSETTING: {
          if("layout/fragment_galmetia_tethering_setting_0".equals(tag)) {
            return new FragmentGalmeTiaTetheringSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_galmetia_tethering_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSBSETTING: {
          if("layout/fragment_usb_setting_0".equals(tag)) {
            return new UsbSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_usb_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTMULTIFUNCTIONBUTTONCARD: {
          if("layout/list_multifunction_button_card_0".equals(tag)) {
            return new MultiFunctionButtonCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_multifunction_button_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTPRINTERLOGROW: {
          if("layout/list_printer_log_row_0".equals(tag)) {
            return new ListQuateViaRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_printer_log_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTSPOOLJOBCARD: {
          if("layout/list_spool_job_card_0".equals(tag)) {
            return new SpoolJobItemBinding(component, view);
          }
          // As in every case, the message names the layout and the received value. For example,
          // passing a view tagged layout/fragment_usb_setting_0 with this layout's ID reports
          // "Received: layout/fragment_usb_setting_0".
          throw new IllegalArgumentException("The tag for list_spool_job_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout ID is not in the table or its key has no case; a tagged view of a
    // handled layout never gets here.
    return null;
  }

  /**
   * Overload for a binding over several root views. It checks only the first view's tag, and only
   * when the layout ID is in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before the table is consulted, so views[0] is never read out
    // of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path past the checks returns null, so for these 29 layouts a binding comes only from
    // the single-view overload.
    return null;
  }
}
