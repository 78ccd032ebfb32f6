/*
 * Describes one entry of the printer setup menu: its title, the class to open, when it is
 * available, the printer models and detail models it supports, an icon, an id and extra arguments.
 * The secondary constructors fill in defaults. Parcelable support lets entries travel in Bundles
 * and Intents. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order.
 */
package com.starmicronics.starquicksetuputility.fragment.common

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel

// data class of contents view printer setup

data class MenuContent(var menuTitle: String, val menuClass: Class<*>?, val isItemFragment: Boolean,
                  var availableCondition: AvailableCondition, val supportedModel: ArrayList<PrinterModel>,
                  val supportedDetailModel: ArrayList<PrinterDetailModel>,
                  val iconId: Int, val menuId: MenuId?, val bundle: Bundle) : Parcelable {

    /**
     * The title comes from menuId.toString(), and the model lists start empty.
     */
    constructor(menuClass: Class<*>?, isItemFragment: Boolean, availableCondition: AvailableCondition, iconId: Int, menuId: MenuId, bundle: Bundle)
            : this(menuId.toString(), menuClass, isItemFragment, availableCondition, ArrayList(), ArrayList(), iconId, menuId, bundle)

    constructor(menuClass: Class<*>?, isItemFragment: Boolean, availableCondition: AvailableCondition, supportedModel: ArrayList<PrinterModel>, iconId: Int, menuId: MenuId, bundle: Bundle)
            : this(menuId.toString(), menuClass, isItemFragment, availableCondition, supportedModel, ArrayList(), iconId, menuId, bundle)

    constructor(menuClass: Class<*>?, isItemFragment: Boolean, availableCondition: AvailableCondition, supportedModel: ArrayList<PrinterModel>,
                supportedDetailModel: ArrayList<PrinterDetailModel>, iconId: Int, menuId: MenuId, bundle: Bundle)
            : this(menuId.toString(), menuClass, isItemFragment, availableCondition, supportedModel, supportedDetailModel, iconId, menuId, bundle)

    /**
     * Builds a title-only entry: no class, always available, icon 0, no menu id and an empty
     * Bundle.
     */
    constructor(menuTitle: String) : this(menuTitle, null, false,
            AvailableCondition.Always, ArrayList(), ArrayList(), 0, null, Bundle())

    constructor(menuTitle: String, menuClass: Class<*>?, isItemFragment: Boolean,
                availableCondition: AvailableCondition, bundle: Bundle)
            : this(menuTitle, menuClass, isItemFragment, availableCondition, ArrayList(), ArrayList(), 0, null, bundle)

    /**
     * Parcels store these by ordinal, so reordering or inserting constants changes how parcels
     * that were already written are read back.
     */
    enum class AvailableCondition {
        Always,
        PrinterRegistration,
        ModelSpecified,
        ModelSpecifiedInvisible,
        DetailModelSpecifiedInvisible,
        PrinterRegisteredLan,
        PrinterRegisteredBluetooth,
        PrinterRegisteredUsbNoMfi,
        PrinterRegisteredSupportScanner,
        PrinterRegisteredSupportDisplay,
        NotPrinterRegisteredOrModelSpecified,
        NoUse
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads the fields in this order. The boolean is written as 1 or 0 and the
     * enum as its ordinal, while the class, model lists and menu id go through Java serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(menuTitle)
        dest.writeSerializable(menuClass)
        dest.writeInt(if (isItemFragment) 1 else 0)
        dest.writeInt(availableCondition.ordinal)
        dest.writeSerializable(supportedModel)
        dest.writeSerializable(supportedDetailModel)
        dest.writeInt(iconId)
        dest.writeSerializable(menuId)
        dest.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<MenuContent> {
        override fun createFromParcel(parcel: Parcel): MenuContent {
            // A null title is read back as an empty string.
            val menuTitle: String = parcel.readString() ?:""
            val menuClass: Class<*>?  = parcel.readSerializable() as? Class<*>
            val isItemFragment: Boolean = parcel.readInt() != 0
            // An ordinal outside the enum's range makes this index lookup throw.
            val availableCondition: AvailableCondition = AvailableCondition.values()[parcel.readInt()]
            val supportedModel: ArrayList<PrinterModel> = parcel.readSerializable() as ArrayList<PrinterModel>
            val supportedDetailModel: ArrayList<PrinterDetailModel> = parcel.readSerializable() as ArrayList<PrinterDetailModel>
            val iconId: Int = parcel.readInt()
            val menuId: MenuId? = parcel.readSerializable() as? MenuId
            // The bundle is read with this class's class loader so Parcelable values inside it can
            // be recreated; a null bundle becomes an empty one.
            val bundle: Bundle = parcel.readBundle(MenuContent::class.java.classLoader) ?: Bundle()

            return MenuContent(menuTitle, menuClass, isItemFragment, availableCondition, supportedModel, supportedDetailModel, iconId, menuId, bundle)
        }

        /**
         * Parcelable.Creator requires this to build typed arrays of the given size, with every
         * element null.
         */
        override fun newArray(size: Int): Array<MenuContent?> {
            return arrayOfNulls(size)
        }

    }
}
