/*
 * Reports the USB-C function stored in the memory switches through a listener callback. For an
 * MCP3 without an aldeRoVersion and with an interface mounted, it loads the memory-switch settings
 * and decodes bits 2-3 of targetValues[12] in the completion callback, and a failed load calls
 * onUnavailable. Every other printer gets onFunctionDetected(null) straight away, on the caller's
 * thread.
 */
package app.usb

import connection.ConnectionProvider
import app.printer.customize.MemorySwitchManager
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction

/**
 * 用于读取 USB 功能设置。
 */
class UsbFunctionReader(
    private val connectionProvider: ConnectionProvider,
    private val mswConfiguration: MemorySwitchManager
) {

    interface UsbFunctionListener {
        fun onUnavailable()
        /**
         * A null function means the memory-switch path does not apply; it does not mean that
         * reading failed.
         */
        fun onFunctionDetected(function: UsbCFunction?)
    }

    /**
     * 检测 USB 功能
     * 如果当前模型支持 Star Config，则调用回调并传入 null。
     */
    fun detectUsbFunction(listener: UsbFunctionListener) {
        val printerPreferences = connectionProvider.getPrinterPreferences()
        val communicationSetting = connectionProvider.getCommunicationSettings()
        val model = printerPreferences.printerModel

        if (model.aldeRoMswCapability.aldeRoVersion == null && 
            model == PrinterModel.MCP3 && 
            printerPreferences.printerDetailModel.mountedInterfaces.isAnyInterfaceSet()) {
            mswConfiguration.loadSettings(
                printerPreferences,
                communicationSetting,
                object : MemorySwitchManager.CompletionListener {
                    override fun onFailure() {
                        listener.onUnavailable()
                    }

                    override fun onComplete() {
                        // USB C 功能开关位于 MSW 13
                        // 该合法值表示 Power Communication（双向通信 + 电源供电）
                        // 该合法值表示 Power 功能（仅电源供电）
                        // 其余值表示 Communication 功能（仅数据通信）
    
                        val powerCommunication = mswConfiguration.targetValues[12] and (0b11 shl 2)
                        // The decoding matches GetUsbSettingUseCase: 0b0000 gives
                        // PowerCommunication, 0b0100 gives Power, and 0b1000 or 0b1100 gives
                        // Communication, so this never yields null.
                        val function: UsbCFunction? = when (powerCommunication) {
                            (0b00 shl 2) -> UsbCFunction.PowerCommunication
                            (0b01 shl 2) -> UsbCFunction.Power
                            else -> UsbCFunction.Communication
                        }
                        listener.onFunctionDetected(function)
                    }
                }
            )
        } else {
            // 当模型支持 Star Config 时，不需要 MSW USB C 功能
            listener.onFunctionDetected(null)
        }
    }
}
