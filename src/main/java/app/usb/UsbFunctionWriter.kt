/*
 * Writes a chosen USB-C function into bits 2-3 of the memory-switch value at index 12 and reports
 * the outcome through a two-method listener. The work runs as nested callbacks: first a connection
 * check, which also supplies the port name, then a memory-switch write. A false connection result
 * and a failed write both end in onCancel. Printers outside the MCP3 memory-switch case complete
 * at once without touching the printer.
 */
package app.usb

import app.connect.PrinterConnectionChecker
import connection.ConnectionProvider
import app.printer.customize.MemorySwitchManager
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction

/**
 *
 * 该类负责将指定的 USB C 功能写入打印机固件。
 * 操作流程如下：
 * 1. 获取打印机首选项和通信设置。
 * 2. 检查打印机是否支持 MSW 版本（通过 aldeRoMswCapability），
 *    若不支持，则继续判断模型是否为 MCP3 且配备了 USB C 端口。
 * 3. 若条件满足，调用 PrinterConnectionChecker 检查打印机连接状态，
 *    成功连接后更新通信设置的端口名称。
 * 4. 根据传入的功能选项（USB C 功能）计算出对应的配置值，并更新
 *    MSW 配置中的相应位。
 * 5. 通过 MemorySwitchManager 将修改后的设置写入打印机，
 *    根据写入结果通知监听器完成或取消操作。
 */
class UsbFunctionWriter(
    private val connectionProvider: ConnectionProvider,
    private val mswConfiguration: MemorySwitchManager
) {

    /**
     * onCancel covers both a failed connection check and a failed write, so callers cannot tell
     * the two apart.
     */
    interface CompletionListener {
        fun onCancel()
        fun onComplete()
    }

    /**
     * 将选定的 USB C 功能应用到打印机配置中。
     *
     * @param usbCFunction 用户选择的 USB C 功能（例如 Power、Communication 或 PowerCommunication）。
     * @param listener 操作完成或取消时的回调接口。
     */
    fun applyUsbFunction(
        usbCFunction: UsbCFunction,
        listener: CompletionListener
    ) {
        val printerPreferences = connectionProvider.getPrinterPreferences()
        val communicationSetting = connectionProvider.getCommunicationSettings()
        val model = printerPreferences.printerModel

        if (model.aldeRoMswCapability.aldeRoVersion == null &&
            model == PrinterModel.MCP3 &&
            printerPreferences.printerDetailModel.mountedInterfaces.isAnyInterfaceSet()
        ) {
            PrinterConnectionChecker.checkPrinterConnection(
                printerPreferences,
                true,
                printerPreferences.context,
                object : PrinterConnectionChecker.ConnectionListener {
                    override fun onResult(result: Boolean, portName: String) {
                        // The port name returned by the check replaces the one in the shared
                        // communication settings object before the write.
                        if (result) {
                            // 更新端口并写入新配置
                            communicationSetting.portName = portName

                            // 清除当前的 USB C 位（Mask = 0b1100）
                            mswConfiguration.targetValues[12] =
                                mswConfiguration.targetValues[12] and (0b11 shl 2).inv()

                            // 根据所选功能设置对应的位值
                            mswConfiguration.targetValues[12] = when (usbCFunction) {
                                // Only bits 2-3 change, and the other bits keep whatever
                                // targetValues already holds. For example, 0b0110 with
                                // Communication is cleared to 0b0010 and then ORed with 0b1000 to
                                // give 0b1010.
                                UsbCFunction.PowerCommunication ->
                                    (mswConfiguration.targetValues[12] or (0b00 shl 2))

                                UsbCFunction.Power ->
                                    (mswConfiguration.targetValues[12] or (0b01 shl 2))

                                // Communication is written as 0b10, although the readers also
                                // accept 0b11 as Communication. Any function outside these three
                                // leaves both bits cleared, which reads back as
                                // PowerCommunication.
                                UsbCFunction.Communication ->
                                    (mswConfiguration.targetValues[12] or (0b10 shl 2))

                                else -> mswConfiguration.targetValues[12]
                            }

                            // The listener is not called until writeSettings calls back with a
                            // result.
                            mswConfiguration.writeSettings(communicationSetting, object : MemorySwitchManager.CompletionListener {
                                override fun onFailure() {
                                    listener.onCancel()
                                }
                                override fun onComplete() {
                                    listener.onComplete()
                                }
                            })
                        } else {
                            listener.onCancel()
                        }
                    }
                }
            )
        } else {
            // 若已使用 Star Config，则不需要 MSW 配置
            listener.onComplete()
        }
    }
}
