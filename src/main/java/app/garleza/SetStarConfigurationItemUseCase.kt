/*
 * Writes one edited setting back to the printer configuration. It reads the current configuration
 * snapshot from the reader and uses the item's key to find one field in a nested section. It
 * overwrites that field with the item's currentSetting and passes the whole object back through
 * applyStarConfiguration. The key also decides which item subtype and value type are expected, so
 * a caller must pair each key with the matching StarConfigurationStringItem or
 * StarConfigurationSelectableItem. Only the first entry of configurations is read and edited. The
 * read must finish before any field is changed, because the edits are made on objects reached from
 * that snapshot.
 */
package app.garleza

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterAnkPitch
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCode
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCodePage
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterInternationalCharacter
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterKanjiPitch
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterSpecialRegion
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterZeroStyle
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.InterfaceLockTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.OneTouchLabelCutType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlCutType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlCutterOperation
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlErrorRecovery
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlLineFeed
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintDensity
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintSpeed
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintWidth
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrinterStartupControl
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlTopMargin
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.BlackMarkLengthAdjust
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.PaperTakenTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchCoverClose
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchPowerOn
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchSensor
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.HorizontalReducedPrinting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalPaperSavingLevel
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalReducedPrinting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.steadylan.SteadyLanMode
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationSelectableItem
import app.aldero.items.StarConfigurationStringItem
import kotlinx.coroutines.flow.first
import app.logo.AldeRoReader
import app.util2.checkAllMatched

/**
 * Keeps no state besides the reader, which serves both the read at the start of invoke and the
 * write at its end, so every call does its own fresh read and full apply and nothing is cached
 * between calls.
 */
class SetStarConfigurationItemUseCase(private val starConfigurationRepository: AldeRoReader) {


    /**
     * Declared as operator invoke, so callers run it as useCase(item) from a coroutine. It returns
     * nothing and reports no outcome: an absent path, a null current value or a no-op key all end
     * quietly. A mismatched item subtype or value type throws ClassCastException out of this call
     * before anything is applied, since the apply comes after the when.
     */
    suspend operator fun invoke(starConfigurationItem: StarConfigurationItem) {
        // first() suspends until the flow emits once and then stops collecting; if the flow
        // completes without emitting, it throws NoSuchElementException and nothing below runs.
        val aldeRo = starConfigurationRepository.getStarConfiguration(false).first()
        // A null configurations list makes configuration null, which turns every branch below into
        // a no-op and skips the apply at the end. An empty but non-null list makes List.first()
        // throw NoSuchElementException instead.
        val configuration = aldeRo.configurations?.first()

        // Each section is pulled out once so the branches can reach it in short form; each local
        // is null when configuration is null or when that section is absent, and every branch that
        // depends on it then writes nothing.
        val printerControl = configuration?.printerControl
        val printerStatus = configuration?.printerStatus
        val printerButton = configuration?.printerButton
        val printerSensor = configuration?.printerSensor
        val reduced = configuration?.reducedPrinting
        val interfaces = configuration?.configurationInterface
        val character = configuration?.character
        // Only the SoundErrorSoundPlaybackFunction branch uses sound, and it writes the selection
        // field.
        val sound = configuration?.sound
        val steadylan = configuration?.steadylan
        val galmetia = configuration?.galmetia
        val maintenance = configuration?.maintenance

        // A value is only written when the printer already reports it; otherwise the branch yields null.
        when (starConfigurationItem.starConfigurationKey) {
            // Static network settings are read and written on network entry 0 only; any further
            // entries are left as read. If network is non-null but empty, get(0) throws
            // IndexOutOfBoundsException rather than skipping the write.
            StarConfigurationKey.InterfaceNetworkStaticIpAddress -> {
                interfaces?.network?.get(0)?.staticSettings?.ipAddress?.let {
                    // The cast throws ClassCastException if the caller pairs this key with a
                    // selectable item; with then lets currentSetting be read straight from the
                    // item.
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        // The !! chain walks the same path that the guard above found non-null,
                        // because the let lambda only receives the old ipAddress value, not the
                        // object that holds it.
                        interfaces!!.network!!.get(0).staticSettings!!.ipAddress = currentSetting
                    }
                }
            }
            // Each static setting key writes one field, so sending only the subnet mask leaves the
            // address and gateway on entry 0 at the values that were read.
            StarConfigurationKey.InterfaceNetworkStaticSubnetMask -> {
                interfaces?.network?.get(0)?.staticSettings?.subnetMask?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        interfaces!!.network!!.get(0).staticSettings!!.subnetMask = currentSetting
                    }
                }
            }
            StarConfigurationKey.InterfaceNetworkStaticDefaultGateway -> {
                interfaces?.network?.get(0)?.staticSettings?.defaultGateway?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        interfaces!!.network!!.get(0).staticSettings!!.defaultGateway = currentSetting
                    }
                }
            }
            // The when's result receives the checkAllMatched call, so the when is an expression
            // with no else, and Kotlin makes it list every StarConfigurationKey. Empty branches
            // like this one cover keys that have nothing to write without breaking the build.
            StarConfigurationKey.InterfaceUsbSerialNumberValue -> {
            }
            // The digit in the key picks the oneTouchLabel index: Label0 writes element 0, Label1
            // writes element 1, and Label2 writes element 2. A shorter list throws
            // IndexOutOfBoundsException, for example when Label2 meets a two-element list.
            StarConfigurationKey.PrinterButtonOneTouchLabel0LogoKeycode -> {
                printerButton?.oneTouchLabel?.get(0)?.logoKeycode?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        printerButton!!.oneTouchLabel!!.get(0).logoKeycode = currentSetting
                    }
                }
            }
            StarConfigurationKey.PrinterButtonOneTouchLabel1LogoKeycode -> {
                printerButton?.oneTouchLabel?.get(1)?.logoKeycode?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        printerButton!!.oneTouchLabel!!.get(1).logoKeycode = currentSetting
                    }
                }
            }
            StarConfigurationKey.PrinterButtonOneTouchLabel2LogoKeycode -> {
                printerButton?.oneTouchLabel?.get(2)?.logoKeycode?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        printerButton!!.oneTouchLabel!!.get(2).logoKeycode = currentSetting
                    }
                }
            }
            // The item for this key is ignored, but configuration is still non-null here, so the
            // unchanged object is still sent through applyStarConfiguration below.
            StarConfigurationKey.InterfaceBluetoothDeviceName -> {
            }
            // From here on, most branches cast the item to StarConfigurationSelectableItem and
            // then cast currentSetting to the field's own type with a nullable cast. A null
            // currentSetting passes that cast and clears the field, while a value of another class
            // throws ClassCastException.
            StarConfigurationKey.InterfaceNetworkDynamicDhcp -> {
                interfaces?.network?.get(0)?.dynamic?.dhcp?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        interfaces!!.network!!.get(0).dynamic!!.dhcp = currentSetting as SimpleSelection?
                    }
                }
            }
            // Worked case: the read reports ankCharacterPitch and the item carries a
            // CharacterAnkPitch, so the guard passes, the cast succeeds and the field is replaced.
            // Had ankCharacterPitch been null, the same item would change nothing.
            StarConfigurationKey.CharacterAnkCharacterPitch -> {
                character?.ankCharacterPitch?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.ankCharacterPitch = currentSetting as CharacterAnkPitch?
                    }
                }
            }
            StarConfigurationKey.CharacterInternationalCharacter -> {
                character?.internationalCharacter?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.internationalCharacter = currentSetting as CharacterInternationalCharacter?
                    }
                }
            }
            StarConfigurationKey.CharacterKanjiCharacterPitch -> {
                character?.kanjiCharacterPitch?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.kanjiCharacterPitch = currentSetting as CharacterKanjiPitch?
                    }
                }
            }
            StarConfigurationKey.CharacterLargeFont -> {
                character?.largeFont?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.largeFont = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.CharacterSpecialRegion -> {
                character?.specialRegion?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.specialRegion = currentSetting as CharacterSpecialRegion?
                    }
                }
            }
            StarConfigurationKey.CharacterZeroStyle -> {
                character?.zeroStyle?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.zeroStyle = currentSetting as CharacterZeroStyle?
                    }
                }
            }
            StarConfigurationKey.CharacterCharacterCode -> {
                character?.characterCode?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.characterCode = currentSetting as CharacterCode?
                    }
                }
            }
            // characterCode and codePage have separate keys and fields, so setting one leaves the
            // other as it was read.
            StarConfigurationKey.CharacterCodePage -> {
                character?.codePage?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        character!!.codePage = currentSetting as CharacterCodePage?
                    }
                }
            }
            // The key name and the field name differ here, because SoundErrorSoundPlaybackFunction
            // maps to sound.selection, so a search by field name alone would miss this branch.
            StarConfigurationKey.SoundErrorSoundPlaybackFunction -> {
                sound?.selection?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        sound!!.selection = currentSetting as SimpleSelection?
                    }
                }
            }
            // Both general-interface keys write into interfaces.general, so that section must
            // exist and the single target field must also be non-null for the write to happen.
            StarConfigurationKey.InterfaceGeneralInterfaceLockTimeout -> {
                interfaces?.general?.interfaceLockTimeout?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        interfaces!!.general!!.interfaceLockTimeout = currentSetting as InterfaceLockTimeout?
                    }
                }
            }
            // communicationDetection takes SimpleSelection, while interfaceLockTimeout above takes
            // InterfaceLockTimeout; the key alone decides which cast is applied to currentSetting.
            StarConfigurationKey.InterfaceGeneralCommunicationDetection -> {
                interfaces?.general?.communicationDetection?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        interfaces!!.general!!.communicationDetection = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.InterfaceUsbUsbCFunction -> {
                interfaces?.usb?.usbCFunction?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        interfaces!!.usb!!.usbCFunction = currentSetting as UsbCFunction?
                    }
                }
            }
            // This key writes the serialNumber selection, while InterfaceUsbSerialNumberValue
            // above has an empty branch, so only the selection can be changed through this call.
            StarConfigurationKey.InterfaceUsbSerialNumber -> {
                interfaces?.usb?.serialNumber?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        interfaces!!.usb!!.serialNumber = currentSetting as SimpleSelection?
                    }
                }
            }
            // The six maintenance keys form cleaning and replacement groups, each with print, LED
            // and status fields, all typed SimpleSelection; each key changes exactly one of the
            // six fields.
            StarConfigurationKey.MaintenanceCleaningNotificationPrint -> {
                maintenance?.cleaningPrint?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.cleaningPrint = currentSetting as SimpleSelection?
                    }
                }
            }

            StarConfigurationKey.MaintenanceCleaningNotificationLed -> {
                maintenance?.cleaningLed?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.cleaningLed = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.MaintenanceCleaningNotificationStatus -> {
                maintenance?.cleaningStatus?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.cleaningStatus = currentSetting as SimpleSelection?
                    }
                }
            }

            // replacementPrint is guarded like the cleaning fields: if the read left it null, a
            // replacement print item changes nothing even though the maintenance section exists.
            StarConfigurationKey.MaintenanceReplacementNotificationPrint -> {
                maintenance?.replacementPrint?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.replacementPrint= currentSetting as SimpleSelection?
                    }
                }
            }

            StarConfigurationKey.MaintenanceReplacementNotificationLed -> {
                maintenance?.replacementLed?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.replacementLed = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.MaintenanceReplacementNotificationStatus -> {
                maintenance?.replacementStatus?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        maintenance!!.replacementStatus = currentSetting as SimpleSelection?
                    }
                }
            }

            // The horizontal, vertical and vertical saving level keys each have their own value
            // type, while the barcode, horizontal saving and vertical saving keys take
            // SimpleSelection.
            StarConfigurationKey.ReducedPrintingHorizontalReducedPrinting -> {
                reduced?.horizontalReducedPrinting?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.horizontalReducedPrinting = currentSetting as HorizontalReducedPrinting?
                    }
                }
            }
            StarConfigurationKey.ReducedPrintingVerticalReducedPrinting -> {
                reduced?.verticalReducedPrinting?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.verticalReducedPrinting = currentSetting as VerticalReducedPrinting?
                    }
                }
            }
            StarConfigurationKey.ReducedPrintingBarcodeReducedPrinting -> {
                reduced?.barcodeReducedPrinting?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.barcodeReducedPrinting = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.ReducedPrintingHorizontalPaperSaving -> {
                reduced?.horizontalPaperSaving?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.horizontalPaperSaving = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.ReducedPrintingVerticalPaperSaving -> {
                reduced?.verticalPaperSaving?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.verticalPaperSaving = currentSetting as SimpleSelection?
                    }
                }
            }
            // The level is written on its own; this branch does not look at verticalPaperSaving,
            // so the level can change whatever state that switch is in.
            StarConfigurationKey.ReducedPrintingVerticalPaperSavingLevel -> {
                reduced?.verticalPaperSavingLevel?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        reduced!!.verticalPaperSavingLevel = currentSetting as VerticalPaperSavingLevel?
                    }
                }
            }
            // The printerStatus keys reach two nested groups: asb with four interface fields and
            // nsb with two. A missing asb or nsb group makes every key in that group a no-op.
            StarConfigurationKey.PrinterStatusAsbEthernet -> {
                printerStatus?.asb?.ethernet?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.asb!!.ethernet = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterStatusAsbBluetooth -> {
                printerStatus?.asb?.bluetooth?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.asb!!.bluetooth = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterStatusAsbUsbA -> {
                printerStatus?.asb?.usbA?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.asb!!.usbA = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterStatusAsbUsbBC -> {
                printerStatus?.asb?.usbBC?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.asb!!.usbBC = currentSetting as SimpleSelection?
                    }
                }
            }
            // nsb.ethernet and asb.ethernet are distinct fields, and this key touches only the nsb
            // one.
            StarConfigurationKey.PrinterStatusNsbEthernet -> {
                printerStatus?.nsb?.ethernet?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.nsb!!.ethernet = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterStatusNsbUsbBC -> {
                printerStatus?.nsb?.usbBC?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerStatus!!.nsb!!.usbBC = currentSetting as SimpleSelection?
                    }
                }
            }
            // Each printerControl branch replaces one field on its own; nothing here compares the
            // new value with the others in the section, such as cutType against cutterOperation.
            StarConfigurationKey.PrinterControlMediaType -> {
                printerControl?.mediaType?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.mediaType = currentSetting as PrinterControlMediaType?
                    }
                }
            }
            StarConfigurationKey.PrinterControlPrintWidth -> {
                printerControl?.printWidth?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.printWidth = currentSetting as PrinterControlPrintWidth?
                    }
                }
            }
            // reversePrinting and spooler are the two printerControl fields typed SimpleSelection;
            // the other ten printerControl branches cast to their own types.
            StarConfigurationKey.PrinterControlReversePrinting -> {
                printerControl?.reversePrinting?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.reversePrinting = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterControlPrintStartupControl -> {
                printerControl?.printStartupControl?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.printStartupControl = currentSetting as PrinterControlPrinterStartupControl?
                    }
                }
            }
            StarConfigurationKey.PrinterControlPrintSpeed -> {
                printerControl?.printSpeed?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.printSpeed = currentSetting as PrinterControlPrintSpeed?
                    }
                }
            }
            StarConfigurationKey.PrinterControlPrintDensity -> {
                printerControl?.printDensity?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.printDensity = currentSetting as PrinterControlPrintDensity?
                    }
                }
            }
            StarConfigurationKey.PrinterControlLineFeedAmount -> {
                printerControl?.lineFeedAmount?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.lineFeedAmount = currentSetting as PrinterControlLineFeed?
                    }
                }
            }
            StarConfigurationKey.PrinterControlProcessingAfterErrorRecovery -> {
                printerControl?.processingAfterErrorRecovery?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.processingAfterErrorRecovery = currentSetting as PrinterControlErrorRecovery?
                    }
                }
            }
            StarConfigurationKey.PrinterControlCutterOperation -> {
                printerControl?.cutterOperation?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.cutterOperation = currentSetting as PrinterControlCutterOperation?
                    }
                }
            }
            // This cutType takes a nullable PrinterControlCutType, unlike the oneTouchLabel
            // cutType fields further down, which reject null.
            StarConfigurationKey.PrinterControlCutType -> {
                printerControl?.cutType?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.cutType = currentSetting as PrinterControlCutType?
                    }
                }
            }
            StarConfigurationKey.PrinterControlTopMargin -> {
                printerControl?.topMargin?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.topMargin = currentSetting as PrinterControlTopMargin?
                    }
                }
            }
            StarConfigurationKey.PrinterControlSpooler -> {
                printerControl?.spooler?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerControl!!.spooler = currentSetting as SimpleSelection?
                    }
                }
            }

            // printerButton holds single settings such as obtaBex, feedButton and powerButton, as
            // well as the oneTouchLabel list used by the logo keycode and cut type keys.
            StarConfigurationKey.PrinterButtonObtaBex -> {
                printerButton?.obtaBex?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.obtaBex = currentSetting as ObtaBex?
                    }
                }
            }
            StarConfigurationKey.PrinterButtonFeedButton -> {
                printerButton?.feedButton?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.feedButton = currentSetting as SimpleSelection?
                    }
                }
            }
            // Unlike the other selectable branches, cutType takes a non-null OneTouchLabelCutType,
            // so the value is cast to the nullable type and then forced with !!. A null
            // currentSetting therefore throws NullPointerException here instead of clearing the
            // field.
            StarConfigurationKey.PrinterButtonOneTouchLabel1CutType -> {
                printerButton?.oneTouchLabel?.get(1)?.cutType?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.oneTouchLabel!!.get(1).cutType = (currentSetting as OneTouchLabelCutType?)!!
                    }
                }
            }
            StarConfigurationKey.PrinterButtonOneTouchLabel2CutType -> {
                printerButton?.oneTouchLabel?.get(2)?.cutType?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.oneTouchLabel!!.get(2).cutType = (currentSetting as OneTouchLabelCutType?)!!
                    }
                }
            }
            // Label0 is listed after Label1 and Label2, but the order does not matter, because the
            // when runs only the branch whose key equals the item's key.
            StarConfigurationKey.PrinterButtonOneTouchLabel0CutType -> {
                printerButton?.oneTouchLabel?.get(0)?.cutType?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.oneTouchLabel!!.get(0).cutType = (currentSetting as OneTouchLabelCutType?)!!
                    }
                }
            }
            StarConfigurationKey.PrinterButtonPowerButton -> {
                printerButton?.powerButton?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerButton!!.powerButton = currentSetting as SimpleSelection?
                    }
                }
            }
            // nearEnd sits directly on printerSensor, while the top search and paper taken keys go
            // one level deeper.
            StarConfigurationKey.PrinterSensorNearEndSensor -> {
                printerSensor?.nearEnd?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.nearEnd = currentSetting as SimpleSelection?
                    }
                }
            }
            // The top search keys need printerSensor.topSearch to exist. control takes
            // SimpleSelection, while sensor, powerOn and coverClose each have their own type.
            StarConfigurationKey.PrinterSensorTopSearchControl -> {
                printerSensor?.topSearch?.control?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.topSearch!!.control = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterSensorTopSearchSensor -> {
                printerSensor?.topSearch?.sensor?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.topSearch!!.sensor = currentSetting as TopSearchSensor?
                    }
                }
            }
            StarConfigurationKey.PrinterSensorTopSearchPowerOn -> {
                printerSensor?.topSearch?.powerOn?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.topSearch!!.powerOn = currentSetting as TopSearchPowerOn?
                    }
                }
            }

            StarConfigurationKey.PrinterSensorTopSearchCoverClose -> {
                printerSensor?.topSearch?.coverClose?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.topSearch!!.coverClose = currentSetting as TopSearchCoverClose?
                    }
                }
            }
            // The black mark keys sit two levels below printerSensor, so topSearch and blackMark
            // must both be present for either branch to write.
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkMarkLengthAdjust -> {
                printerSensor?.topSearch?.blackMark?.markLengthAdjust?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.topSearch!!.blackMark!!.markLengthAdjust = currentSetting as BlackMarkLengthAdjust?
                    }
                }
            }
            // This is the one printer sensor branch that takes a StarConfigurationStringItem, so a
            // selectable item sent with this key throws ClassCastException at the cast.
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> {
                printerSensor?.topSearch?.blackMark?.stopPositionAdjust?.let {
                    with(starConfigurationItem as StarConfigurationStringItem) {
                        // Here the lambda's it is used: currentSetting is cast to the runtime
                        // class of the value already stored. Class.cast returns null for null and
                        // throws ClassCastException for an instance of an unrelated class. The new
                        // value must therefore be null or an instance of that stored class, or of
                        // a subclass of it.
                        printerSensor!!.topSearch!!.blackMark!!.stopPositionAdjust = it.javaClass.cast(currentSetting)
                    }
                }
            }
            StarConfigurationKey.PrinterSensorPaperTakenControl -> {
                printerSensor?.paperTaken?.control?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.paperTaken!!.control = currentSetting as SimpleSelection?
                    }
                }
            }
            // paperTaken groups five keys: control, timeout, alarm, status and led. Only timeout
            // has its own value type, PaperTakenTimeout.
            StarConfigurationKey.PrinterSensorPaperTakenTimeout -> {
                printerSensor?.paperTaken?.timeout?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.paperTaken!!.timeout = currentSetting as PaperTakenTimeout?
                    }
                }
            }
            StarConfigurationKey.PrinterSensorPaperTakenAlarm -> {
                printerSensor?.paperTaken?.alarm?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.paperTaken!!.alarm = currentSetting as SimpleSelection?
                    }
                }
            }
            StarConfigurationKey.PrinterSensorPaperTakenStatus -> {
                printerSensor?.paperTaken?.status?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.paperTaken!!.status = currentSetting as SimpleSelection?
                    }
                }
            }
            // Like the other paperTaken fields, led is written only when paperTaken and led were
            // both present in the read.
            StarConfigurationKey.PrinterSensorPaperTakenLed -> {
                printerSensor?.paperTaken?.led?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        printerSensor!!.paperTaken!!.led = currentSetting as SimpleSelection?
                    }
                }
            }


            // The PasswordProtectedSettings keys from here through SmcsControl are matched but
            // write nothing, so sending one of them still applies the unchanged configuration.
            StarConfigurationKey.PasswordProtectedSettingsCloudprntService -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntServerUrl -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntPollingTime -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntUserName -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntPassword -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevel -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevelPathType -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevelPath -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntNtpServer -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntNtpServerOption -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntCipherSuitesEncryptionLevel -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsCloudprntUseTls13 -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsInterfaceNetworkDNS1 -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsInterfaceNetworkDNS2 -> {
            }
            StarConfigurationKey.PasswordProtectedSettingsSmcsControl -> {
            }
            // The Bluetooth port name, new pairing and auto connection keys are likewise accepted
            // without a write.
            StarConfigurationKey.InterfaceBluetoothIosPortName -> {
            }
            StarConfigurationKey.InterfaceBluetoothNewPairing -> {
            }
            StarConfigurationKey.InterfaceBluetoothAutoConnection -> {
            }
            // The port 9100, port 9101 and UDP 22222 system configuration keys have empty branches
            // too, so their item values never reach the configuration.
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100 -> {
            }
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100MultiSession -> {
            }
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100DataTimeout -> {
            }
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9101 -> {
            }
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsUdp22222 -> {
            }
            // steadylan.control and steadylan.mode have separate keys, so changing control alone
            // leaves mode as it was read.
            StarConfigurationKey.SteadylanControl -> {
                steadylan?.control?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        steadylan!!.control = currentSetting as SimpleSelection?
                    }
                }
            }
            // Worked case: with steadylan present but mode null, a SteadylanMode item fails the
            // guard, and the apply below sends mode still null.
            StarConfigurationKey.SteadylanMode -> {
                steadylan?.mode?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        steadylan!!.mode = currentSetting as SteadyLanMode?
                    }
                }
            }
            // The galmetia value is held in galmetia.selection, not in a field named control.
            StarConfigurationKey.GalmetiaControl -> {
                // As with the other branches, the guard checks the target field itself, so a
                // galmetia section whose selection is null is left unchanged.
                galmetia?.selection?.let {
                    with(starConfigurationItem as StarConfigurationSelectableItem) {
                        galmetia!!.selection = currentSetting as SimpleSelection?
                    }
                }
            }
        }.checkAllMatched()
        // The check uses the configuration local, so a null configurations list from the read
        // means nothing is sent, even though the when above ran with every branch a no-op.
        if (configuration != null) {
            // Replaces the list with a one-element list holding the edited entry, so if the read
            // returned three configurations, the object sent on carries only the first.
            aldeRo.configurations = listOf(configuration)
            // The apply must come after the when. The edits above are in-place mutations of
            // objects reachable from aldeRo, and nothing else carries them to the repository.
            starConfigurationRepository.applyStarConfiguration(aldeRo)
        }

    }

}
