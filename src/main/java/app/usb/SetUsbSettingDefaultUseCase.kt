/*
 * Resets a printer's USB interface settings to their defaults and tells the caller what the user
 * must do next. The public entry point stores the printer model and detail model in fields, then
 * picks one of two paths: the model's aldeRoVersion being non-null selects the configuration path,
 * otherwise the memory-switch path runs. The memory-switch path finds a single USB port, rewrites
 * one memory switch, applies it and sends a soft reset, adding a hard reset when the customizer is
 * disabled. The configuration path edits the fetched configuration's USB fields, applies and saves
 * it, and waits out the reset when the save is accepted.
 */
package app.usb

import app.connect.PrinterConnectionChecker
import app.printer.customize.MemorySwitchManager
import app.printer.customize.BaseCustomizer
import app.garleza.SaveStarConfigurationUseCase
import app.util2.applySettings
import app.util2.findUsbPort
import app.util2.sendCommandAndAwait
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import com.starmicronics.starquicksetuputility.model.usecase.usb.UsbSettingResult
import com.starmicronics.stario10.StarConfigurationSetResult
import device.command.NoOpCommands
import device.command.SerialCommands
import connection.ConnectionProvider
import app.logo.AldeRoReader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import usb.MultipleUsbPortException

/**
 * プリンターのUSB設定をデフォルトに戻す。
 */
class SetUsbSettingDefaultUseCase(
  private val connectionProvider: ConnectionProvider,
  private val aldeRoRepository: AldeRoReader,
  private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
  private val mswConfiguration: MemorySwitchManager,
) {
  /**
   * Both fields are reassigned at the start of every setUsbSettingDefault call, and the private
   * methods read them, so reading either before the first call throws
   * UninitializedPropertyAccessException.
   */
  lateinit var model: PrinterModel
  lateinit var detailModel: PrinterDetailModel

  /**
   * StarConfigurationが使えるならStarConfigurationで、そうでなければMSWで設定する。
   */
  suspend fun setUsbSettingDefault(): UsbSettingResult {
    model = connectionProvider.printerPreferences.printerModel
    detailModel = connectionProvider.printerPreferences.printerDetailModel

    return if (model.aldeRoMswCapability.aldeRoVersion != null)
      setUsbSettingDefaultWithAldeRo()
    else
      setUsbSettingDefaultWithMsw()
  }

  /**
   * MSWでやる。
   * USB設定をデフォルトに戻して、リセットする。
   */
  private suspend fun setUsbSettingDefaultWithMsw(): UsbSettingResult {
    val communicationSettings = connectionProvider.communicationSettings
    val printerPreferences = connectionProvider.printerPreferences
    val context = printerPreferences.context
    //まず、USBが1つか確認する
    val connectedStatus =
      PrinterConnectionChecker.findUsbPort(printerPreferences, false, context)
    // With more than one USB port found, the exception is thrown before any setting is written.
    if (!connectedStatus.isNotMultipleUsb) {
      throw MultipleUsbPortException()
    }

    // Setting the port here makes applySettings and every command below go to the single USB port
    // just found.
    communicationSettings.portName = connectedStatus.portName
    val number = 12 // USB定義子
    // Masking with 0xe keeps only bits 1 to 3 of the factory value, for example 0x0F becomes 0x0E
    // and 0x13 becomes 0x02.
    mswConfiguration.targetValues[number] =
      mswConfiguration.factoryValues[12] and 0xe
    mswConfiguration.applySettings(communicationSettings)

    //再起動しないものがあるから確認する。
    val restartable = BaseCustomizer.create(
      detailModel = detailModel,
      firmwareVersion = printerPreferences.getVersionInformation(),
      hardwareVersion = null,
      multiByteNames = null
    ).isEnabled
    val softCommand = SerialCommands.emptyPrefix()
    if (restartable) {
      Communication.sendCommandAndAwait(
        communicationSettings, softCommand, Communication.SendType.WaitSoftReset
      )
    } else {
      //再起動しないからハードリセットする。
      val noOperationCommand = when (model.printCapability.emulationType) {
        EmulationType.StarGraphic -> {
          NoOpCommands.emptyStop()
        }

        else -> NoOpCommands.emptyStart()
      }
      Communication.sendCommandAndAwait(
        communicationSettings, softCommand, Communication.SendType.WaitSoftReset
      )
      Communication.sendCommandAndAwait(
        communicationSettings, noOperationCommand, Communication.SendType.WaitHardReset
      )
    }

    //  そしてUSBを再度選択してもらうようにメッセージを出す
    return if (restartable) {
      UsbSettingResult.NeedReset
    } else {
      if (printerPreferences.interfaceType == InterfaceType.USB)
        UsbSettingResult.NeedReselectReload
      else
        UsbSettingResult.NeedReload
    }
  }

  /**
   * StarConfigurationのUSB設定をデフォルトにして、プリンターに送る。
   */
  private suspend fun setUsbSettingDefaultWithAldeRo(): UsbSettingResult {
    //  AldeRoReader経由でConfigurationを取得
    val response = aldeRoRepository.getStarConfiguration(true)
    // first() suspends until the flow emits once. If configurations is null or empty, no field is
    // changed, but the unchanged configuration is still applied and saved below.
    val aldeRo = response.first()

    // USBインターフェースをデフォルトに戻す
    aldeRo.configurations?.firstOrNull()?.let { localConfig ->
      localConfig.configurationInterface?.usb?.usbCFunction = UsbCFunction.Default
      localConfig.configurationInterface?.usb?.serialNumber = SimpleSelection.Default
      localConfig.configurationInterface?.usb?.serialNumberData = "default"
    }

    //変更したConfigurationを反映する
    aldeRoRepository.applyStarConfiguration(aldeRo)

    //starConfigを保存する
    val result =
      saveStarConfigurationUseCase.save(
        type = StarConfigurationSaveType.Configuration,
        readTimeout = 60000
      )
    // Only an Accepted save waits 35 seconds for the soft reset; any other result returns at once.
    if (result == StarConfigurationSetResult.Accepted) {
      //ソフトリセットするので待機する
      delay(35 * 1000L)
    }
    // This mapping matches the non-restartable case of the memory-switch path: USB needs
    // reselection, and other interfaces need a reload.
    return if (connectionProvider.printerPreferences.interfaceType == InterfaceType.USB)
      UsbSettingResult.NeedReselectReload
    else
      UsbSettingResult.NeedReload
  }

  companion object
}
