/*
 * Turns the printer configuration read from the repository into a flat list of display items for
 * the UI, one list per configuration value the repository emits. loadItems builds a cold flow
 * that, when collected, asks the repository for the configuration and passes every received value
 * through ItemListCollector. The collector reads the categories of the first configuration entry,
 * walks the StarConfigurationKey values in enum order and asks the use case to build a choice or
 * text item for each key whose value is present. Notice text, selectable options and validators
 * come from the PrinterConfigProvider, looked up by key.
 */
package app.garleza

import com.starmicronics.starquicksetuputility.model.starconfiguration.StarConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationStringItem
import app.aldero.items.StarConfigurationOption
import app.aldero.items.StarConfigurationSelectableItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.logo.AldeRoReader
import aldero.validation.PrinterConfigProvider

/**
 * スター設定コマンドの，項目リストを取得するクラス
 */
class StarConfigurationItemListUseCase(
    private val starConfigurationRepository: AldeRoReader,
    private val starConfigurationModel: PrinterConfigProvider,
) {

    /**
     * Nothing is read until the returned flow is collected; each collection calls
     * getStarConfiguration again with the same reload flag, and every configuration it emits
     * yields one list downstream. Inside the flow builder, this is the downstream FlowCollector,
     * so it is handed to ItemListCollector, which emits into it from the same coroutine.
     */
    suspend fun loadItems(reload: Boolean): Flow<List<StarConfigurationItem>> = flow {
        // リポジトリから設定を取得し，項目リストに変換する
        starConfigurationRepository.getStarConfiguration(reload)
            .collect(ItemListCollector(this, this@StarConfigurationItemListUseCase))
    }

    /** 選択肢アイテムを生成する */
    private fun createChoiceItem(
        key: StarConfigurationKey, currentSetting: StarConfigurationOption,
    ): StarConfigurationSelectableItem {
        // Choice items start visible with no customized name; the display name comes from the key,
        // while the notice string id and the selectable settings are looked up from the model by
        // key. Callers that need a hidden item copy the result, as the media type branch does.
        return StarConfigurationSelectableItem(
            starConfigurationKey = key,
            isVisible = true,
            displayName = key.displayName,
            customizedDisplayName = null,
            noticeMessage = starConfigurationModel.getNoticeStringId(key),
            currentSetting = currentSetting,
            selectableSettings = starConfigurationModel.getOptions(key),
        )
    }

    /** テキスト入力アイテムを生成する */
    private fun createTextItem(
        key: StarConfigurationKey, currentSetting: String,
    ): StarConfigurationStringItem {
        // The validation is taken from the model by key. It is not derived from the current
        // setting.
        return StarConfigurationStringItem(
            starConfigurationKey = key,
            isVisible = true,
            displayName = key.displayName,
            customizedDisplayName = null,
            noticeMessage = starConfigurationModel.getNoticeStringId(key),
            currentSetting = currentSetting,
            validation = starConfigurationModel.getValidator(key),
        )
    }

    /**
     * スター設定コマンドの取得結果を，UI表示可能な項目リストに変換するFlowCollector
     */
    private class ItemListCollector(
        private val collector: FlowCollector<List<StarConfigurationItem>>,
        private val useCase: StarConfigurationItemListUseCase,
    ) : FlowCollector<StarConfiguration> {
        /**
         * Runs once per configuration from the repository. If configurations is null or empty,
         * every category below is null, every key is skipped and an empty list is still emitted,
         * so the UI receives an empty result rather than nothing.
         */
        override suspend fun emit(value: StarConfiguration) {
            // 先頭の設定から各カテゴリを取り出す
            val printerControl = value.configurations?.firstOrNull()?.printerControl
            // Every category is taken from the same first entry; any later entries in
            // configurations are never read.
            val printerStatus = value.configurations?.firstOrNull()?.printerStatus
            val printerButton = value.configurations?.firstOrNull()?.printerButton
            val printerSensor = value.configurations?.firstOrNull()?.printerSensor
            val reducedPrinting = value.configurations?.firstOrNull()?.reducedPrinting
            // The trailing underscore is needed because interface is a reserved word in Kotlin.
            val interface_ = value.configurations?.firstOrNull()?.configurationInterface
            val character = value.configurations?.firstOrNull()?.character
            val sound = value.configurations?.firstOrNull()?.sound
            val maintenance = value.configurations?.firstOrNull()?.maintenance

            // A fresh list is built on each emit, so items from an earlier configuration never
            // carry over into a later one.
            val result = mutableListOf<StarConfigurationItem>()

            // 各設定項目を実際にマッピングする
            for (key in StarConfigurationKey.values()) {
                // Each branch either yields one item or ends in continue, which has type Nothing,
                // so a missing value drops just that key. Item order follows the declaration order
                // of StarConfigurationKey, not the order of these branches. For example, with
                // printerControl present, printWidth set and printSpeed null, the list holds a
                // PrintWidth item but no PrintSpeed item. Keys that reach else also produce
                // nothing, so a key added to the enum stays out of the list until it gets its own
                // branch.
                result += when (key) {
                    // printerControl
                    // 用紙種別の項目は非表示にする
                    StarConfigurationKey.PrinterControlMediaType ->
                        useCase.createChoiceItem(key, printerControl?.mediaType ?: continue).copy(isVisible = false)
                    // The media type item above is still added to the list, only with isVisible
                    // false, so code that counts or indexes the items still sees it.
                    StarConfigurationKey.PrinterControlPrintWidth ->
                        useCase.createChoiceItem(key, printerControl?.printWidth ?: continue)
                    StarConfigurationKey.PrinterControlReversePrinting ->
                        useCase.createChoiceItem(key, printerControl?.reversePrinting ?: continue)
                    StarConfigurationKey.PrinterControlPrintStartupControl ->
                        useCase.createChoiceItem(key, printerControl?.printStartupControl ?: continue)
                    StarConfigurationKey.PrinterControlPrintSpeed ->
                        useCase.createChoiceItem(key, printerControl?.printSpeed ?: continue)
                    StarConfigurationKey.PrinterControlPrintDensity ->
                        useCase.createChoiceItem(key, printerControl?.printDensity ?: continue)
                    StarConfigurationKey.PrinterControlLineFeedAmount ->
                        useCase.createChoiceItem(key, printerControl?.lineFeedAmount ?: continue)
                    StarConfigurationKey.PrinterControlProcessingAfterErrorRecovery ->
                        useCase.createChoiceItem(key, printerControl?.processingAfterErrorRecovery ?: continue)
                    StarConfigurationKey.PrinterControlCutterOperation ->
                        useCase.createChoiceItem(key, printerControl?.cutterOperation ?: continue)
                    StarConfigurationKey.PrinterControlCutType ->
                        useCase.createChoiceItem(key, printerControl?.cutType ?: continue)
                    StarConfigurationKey.PrinterControlTopMargin ->
                        useCase.createChoiceItem(key, printerControl?.topMargin ?: continue)
                    StarConfigurationKey.PrinterControlSpooler ->
                        useCase.createChoiceItem(key, printerControl?.spooler ?: continue)

                    // printerStatus
                    StarConfigurationKey.PrinterStatusAsbEthernet ->
                        useCase.createChoiceItem(key, printerStatus?.asb?.ethernet ?: continue)
                    StarConfigurationKey.PrinterStatusAsbBluetooth ->
                        useCase.createChoiceItem(key, printerStatus?.asb?.bluetooth ?: continue)
                    StarConfigurationKey.PrinterStatusAsbUsbA ->
                        useCase.createChoiceItem(key, printerStatus?.asb?.usbA ?: continue)
                    StarConfigurationKey.PrinterStatusAsbUsbBC ->
                        useCase.createChoiceItem(key, printerStatus?.asb?.usbBC ?: continue)
                    // Status keys read from two sub-objects, asb and nsb; if one of them is null,
                    // only the keys under it are skipped.
                    StarConfigurationKey.PrinterStatusNsbEthernet ->
                        useCase.createChoiceItem(key, printerStatus?.nsb?.ethernet ?: continue)
                    StarConfigurationKey.PrinterStatusNsbUsbBC ->
                        useCase.createChoiceItem(key, printerStatus?.nsb?.usbBC ?: continue)

                    // printerButton
                    // 多機能ボタン，フィードボタンの項目は生成しない
                    StarConfigurationKey.PrinterButtonObtaBex -> {
                        // Both of these branches end in continue whether or not the printer
                        // reports a value, so neither key ever produces an item.
                        printerButton?.obtaBex?.let { Unit }
                        continue
                    }
                    StarConfigurationKey.PrinterButtonFeedButton -> {
                        printerButton?.feedButton?.let { Unit }
                        continue
                    }
                    // Power button is the only printerButton key that becomes an item.
                    StarConfigurationKey.PrinterButtonPowerButton ->
                        useCase.createChoiceItem(key, printerButton?.powerButton ?: continue)

                    // printerSensor
                    StarConfigurationKey.PrinterSensorNearEndSensor ->
                        useCase.createChoiceItem(key, printerSensor?.nearEnd ?: continue)
                    // All top-search keys go through printerSensor.topSearch, so a null topSearch
                    // drops every one of them while nearEnd and paperTaken keys can still appear.
                    StarConfigurationKey.PrinterSensorTopSearchControl ->
                        useCase.createChoiceItem(key, printerSensor?.topSearch?.control ?: continue)
                    StarConfigurationKey.PrinterSensorTopSearchSensor ->
                        useCase.createChoiceItem(key, printerSensor?.topSearch?.sensor ?: continue)
                    StarConfigurationKey.PrinterSensorTopSearchPowerOn ->
                        useCase.createChoiceItem(key, printerSensor?.topSearch?.powerOn ?: continue)
                    StarConfigurationKey.PrinterSensorTopSearchCoverClose ->
                        useCase.createChoiceItem(key, printerSensor?.topSearch?.coverClose ?: continue)
                    StarConfigurationKey.PrinterSensorTopSearchBlackMarkMarkLengthAdjust ->
                        useCase.createChoiceItem(key, printerSensor?.topSearch?.blackMark?.markLengthAdjust ?: continue)
                    // This is the only key in the mapping that becomes a free-text item, so its
                    // current value is a String, checked by the validator from the model rather
                    // than picked from options.
                    StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust ->
                        useCase.createTextItem(key, printerSensor?.topSearch?.blackMark?.stopPositionAdjust ?: continue)
                    StarConfigurationKey.PrinterSensorPaperTakenControl ->
                        useCase.createChoiceItem(key, printerSensor?.paperTaken?.control ?: continue)
                    // Paper-taken keys share paperTaken; timeout is built as a choice item, so its
                    // allowed values come from the model's option list rather than free input.
                    StarConfigurationKey.PrinterSensorPaperTakenTimeout ->
                        useCase.createChoiceItem(key, printerSensor?.paperTaken?.timeout ?: continue)
                    StarConfigurationKey.PrinterSensorPaperTakenAlarm ->
                        useCase.createChoiceItem(key, printerSensor?.paperTaken?.alarm ?: continue)
                    StarConfigurationKey.PrinterSensorPaperTakenStatus ->
                        useCase.createChoiceItem(key, printerSensor?.paperTaken?.status ?: continue)
                    StarConfigurationKey.PrinterSensorPaperTakenLed ->
                        useCase.createChoiceItem(key, printerSensor?.paperTaken?.led ?: continue)

                    // reducedPrinting
                    StarConfigurationKey.ReducedPrintingHorizontalReducedPrinting ->
                        useCase.createChoiceItem(key, reducedPrinting?.horizontalReducedPrinting ?: continue)
                    StarConfigurationKey.ReducedPrintingVerticalReducedPrinting ->
                        useCase.createChoiceItem(key, reducedPrinting?.verticalReducedPrinting ?: continue)
                    StarConfigurationKey.ReducedPrintingBarcodeReducedPrinting ->
                        useCase.createChoiceItem(key, reducedPrinting?.barcodeReducedPrinting ?: continue)
                    StarConfigurationKey.ReducedPrintingHorizontalPaperSaving ->
                        useCase.createChoiceItem(key, reducedPrinting?.horizontalPaperSaving ?: continue)
                    StarConfigurationKey.ReducedPrintingVerticalPaperSaving ->
                        useCase.createChoiceItem(key, reducedPrinting?.verticalPaperSaving ?: continue)
                    StarConfigurationKey.ReducedPrintingVerticalPaperSavingLevel ->
                        useCase.createChoiceItem(key, reducedPrinting?.verticalPaperSavingLevel ?: continue)

                    // interface
                    StarConfigurationKey.InterfaceGeneralInterfaceLockTimeout ->
                        useCase.createChoiceItem(key, interface_?.general?.interfaceLockTimeout ?: continue)
                    // Both interface keys sit under general; a null general removes both.
                    StarConfigurationKey.InterfaceGeneralCommunicationDetection ->
                        useCase.createChoiceItem(key, interface_?.general?.communicationDetection ?: continue)

                    // character
                    StarConfigurationKey.CharacterCharacterCode ->
                        useCase.createChoiceItem(key, character?.characterCode ?: continue)
                    // Character keys read directly from the character category, so each is dropped
                    // only when its own field or the whole category is null.
                    StarConfigurationKey.CharacterSpecialRegion ->
                        useCase.createChoiceItem(key, character?.specialRegion ?: continue)
                    StarConfigurationKey.CharacterInternationalCharacter ->
                        useCase.createChoiceItem(key, character?.internationalCharacter ?: continue)
                    StarConfigurationKey.CharacterLargeFont ->
                        useCase.createChoiceItem(key, character?.largeFont ?: continue)
                    StarConfigurationKey.CharacterCodePage ->
                        useCase.createChoiceItem(key, character?.codePage ?: continue)
                    StarConfigurationKey.CharacterZeroStyle ->
                        useCase.createChoiceItem(key, character?.zeroStyle ?: continue)
                    StarConfigurationKey.CharacterKanjiCharacterPitch ->
                        useCase.createChoiceItem(key, character?.kanjiCharacterPitch ?: continue)
                    StarConfigurationKey.CharacterAnkCharacterPitch ->
                        useCase.createChoiceItem(key, character?.ankCharacterPitch ?: continue)

                    // sound
                    StarConfigurationKey.SoundErrorSoundPlaybackFunction ->
                        useCase.createChoiceItem(key, sound?.selection ?: continue)

                    // maintenance
                    StarConfigurationKey.MaintenanceCleaningNotificationLed ->
                        useCase.createChoiceItem(key, maintenance?.cleaningLed ?: continue)
                    StarConfigurationKey.MaintenanceCleaningNotificationPrint ->
                        useCase.createChoiceItem(key, maintenance?.cleaningPrint ?: continue)
                    StarConfigurationKey.MaintenanceCleaningNotificationStatus ->
                        useCase.createChoiceItem(key, maintenance?.cleaningStatus ?: continue)
                    StarConfigurationKey.MaintenanceReplacementNotificationLed ->
                        useCase.createChoiceItem(key, maintenance?.replacementLed ?: continue)
                    StarConfigurationKey.MaintenanceReplacementNotificationPrint ->
                        useCase.createChoiceItem(key, maintenance?.replacementPrint ?: continue)
                    StarConfigurationKey.MaintenanceReplacementNotificationStatus ->
                        useCase.createChoiceItem(key, maintenance?.replacementStatus ?: continue)

                    // 上記以外のキーは項目を生成しない
                    else -> continue
                }
            }
            // toList hands downstream a read-only copy, so it never receives the mutable buffer
            // built above. Emission happens only after every key has been visited, so a collector
            // sees whole lists, never partial ones.
            collector.emit(result.toList())
        }
    }
}
