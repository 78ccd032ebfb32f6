/*
 * Lists the sample receipts the stored printer model supports, lets the user choose a language on
 * a NumberPicker, and prints the tapped sample on a background coroutine through SamplePrint.
 * onCreate builds the list adapter and the language-name array once. onViewCreated refills the
 * adapter, builds the picker, and sets selectedLanguage and the paper width, so it has to run
 * before onResume reads languagePicker and selectedLanguage. A tap maps its row position to a
 * CommandType and starts printSample, whose listener shows a toast or a retry dialog, and
 * onDialogResult reruns the print on Retry.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import app.binding.SampleReceiptDetailBinding
import app.itemlist.ItemListAdapter
import app.itemlist.ItemListAdapter.TextInfo
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import app.printer.connection.SamplePrint
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.printer.SamplePrintType
import com.starmicronics.starquicksetuputility.printsample.ISampleReceipts
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SampleReceiptDetailFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private var binding: SampleReceiptDetailBinding? = null

    private lateinit var printDataAdapter: ArrayAdapter<ListItem>
    private lateinit var languageArray: Array<String>
    private lateinit var samplePrint: SamplePrint
    /**
     * Set in onViewCreated and on every picker change; onResume reads it, so it has to be
     * initialised by then.
     */
    private lateinit var selectedLanguage: ISampleReceipts.Language

    private lateinit var languagePicker: NumberPicker

    /**
     * Null when the tapped row maps to no command, and printSample then returns without printing.
     */
    private var commandType: ISampleReceipts.CommandType? = null

    /**
     * Time in milliseconds of the last tap that passed the isDoubleClick check; it is updated even
     * when the tap is then ignored.
     */
    private var lastClickTime2 = 0L

    /**
     * The range is narrowed to 0..0 before the names are assigned, so it never exceeds the array.
     * It is then widened to the array's last index, and the value is moved from the first to the
     * last index; onResume later replaces it with selectedLanguage.ordinal.
     */
    private fun setupLanguagePicker(): NumberPicker {
        return getBinding().samplePrintLanguagePicker.also {
            it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            it.minValue = 0
            it.maxValue = 0
            it.displayedValues = languageArray
            it.maxValue = languageArray.size - 1
            it.wrapSelectorWheel = false
            it.value = 0
            it.value = languageArray.size - 1
            // The picker index is used directly as an index into Language.values(), which matches
            // because languageArray is built in that same order.
            it.setOnValueChangedListener { _, _, newVal ->
                selectedLanguage = ISampleReceipts.Language.values()[newVal]
            }
        }
    }

    /**
     * プリントを実行する
     */
    private fun printSample() {
        // A local copy is taken so the nullable field is checked once, and nothing at all happens
        // when no command was chosen.
        val commandType = this.commandType ?: return

        showProgress() // show progress while printing sample

        // The print runs on Dispatchers.Default inside the lifecycle's scope, while the listener's
        // UI work is handed to runWhenResumed.
        lifecycle.coroutineScope.launch(Dispatchers.Default) {

            val printerPreferences = PrinterPreferences(requireContext())

            // Connection settings are read from preferences on every print, including retries.
            val portSettings = printerPreferences.getConnectionSettings()

            samplePrint.printSampleReceipt(portSettings, selectedLanguage, commandType, resources,
                    requireContext(), object : SamplePrint.PrintListener {
                override fun onError(reason: String) {
                    runWhenResumed {
                        hideProgress()

                        // The request code is the string id that onDialogResult matches on to tell
                        // Retry from Cancel.
                        val dialog = AlertDialogFragment.create2(requireActivity(), R.string.SamplePrintFailToPrintDialog)
                        dialog.setMessage(getString(R.string.Common_CommunicateError))
                        dialog.setPositiveLabel(getString(R.string.Common_Retry))
                        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                        dialog.showDialog(childFragmentManager)
                    }
                }

                override fun onComplete() {
                    runWhenResumed {
                        hideProgress()
                        // On success the screen stays open, so the user can print another sample.
                        Toast.makeText(activity, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    private fun getBinding() = binding!!

    /**
     * The when is exhaustive over Language, so adding a constant needs a matching name here.
     */
    private fun getLanguageName(language: ISampleReceipts.Language): String = when (language) {
        ISampleReceipts.Language.ENGLISH -> getString(R.string.SamplePrint_English)
        ISampleReceipts.Language.FRENCH -> getString(R.string.SamplePrint_French)
        ISampleReceipts.Language.GERMAN -> getString(R.string.SamplePrint_German)
        ISampleReceipts.Language.JAPANESE -> getString(R.string.SamplePrint_Japanese)
        ISampleReceipts.Language.PORTUGUESE -> getString(R.string.SamplePrint_Portuguese)
        ISampleReceipts.Language.RUSSIAN -> getString(R.string.SamplePrint_Russian)
        ISampleReceipts.Language.SIMPLIFIED_CHINESE -> getString(R.string.SamplePrint_SimplifiedChinese)
        ISampleReceipts.Language.SPANISH -> getString(R.string.SamplePrint_Spanish)
        ISampleReceipts.Language.TRADITIONAL_CHINESE -> getString(R.string.SamplePrint_TraditionalChinese)
    }

    /**
     * Separator rows are added with enabled set to false and use their own row layout.
     */
    private fun addSeparatorItem(separatorText: String) {
        printDataAdapter.add(
            ListItem(
                R.layout.list_separate_row,
                arrayListOf(
                    TextInfo(separatorText, R.id.separateTextView)
                ), arrayListOf(), false
            )
        )
    }

    /**
     * Unsupported samples get the disabled row layout, and the same flag is stored on the item.
     */
    private fun addPrintDataItem(sampleReceiptNameText: String, enabled: Boolean) {
        printDataAdapter.add(
            ListItem(
                if (enabled) R.layout.list_print_data_row else R.layout.list_print_data_disable_row,
                arrayListOf(
                    TextInfo(sampleReceiptNameText, R.id.printDataItem)
                ), arrayListOf(), enabled
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // create printDataAdapter
        val activity = requireActivity()
        printDataAdapter = ItemListAdapter(activity, ArrayList())

        // create language names
        languageArray = Array<String>(ISampleReceipts.Language.values().size) { "" }.also { array ->
            val lastItem = ISampleReceipts.Language.values().size
            // Names are filled in ordinal order, so the picker index equals Language.ordinal.
            for (i in 0 until lastItem) {
                array[i] = getLanguageName(ISampleReceipts.Language.values()[i])
            }
        }

        samplePrint = SamplePrint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SampleReceiptDetailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Brings the picker in line with selectedLanguage each time the screen resumes.
        languagePicker.value = selectedLanguage.ordinal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val printerPreferences = PrinterPreferences(requireContext())

        // NOTE: Fragmentの生成・破棄時にprintDataAdapterの内容が残り続けてしまうため、onViewCreated()で都度初期化する
        printDataAdapter.clear()

        getBinding().printDataSelectList.apply {
            adapter = printDataAdapter

            // The rows end up at 0 (separator), 1 (store text), 2 (store raster), 3 (separator), 4
            // (kitchen), 5 (separator) and 6 (coupon); the click handler depends on this order.
            addSeparatorItem(getString(R.string.SamplePrint_ReceiptForStoreSeparate))
            addPrintDataItem(
                getString(R.string.SamplePrint_TextReceiptContents),
                printerPreferences.getPrinterModel().printCapability.samplePrintTypes.contains(SamplePrintType.TEXT)
            )
            addPrintDataItem(
                getString(R.string.SamplePrint_RasterReceiptContents),
                printerPreferences.getPrinterModel().printCapability.samplePrintTypes.contains(SamplePrintType.GRAPHIC)
            )

            addSeparatorItem(getString(R.string.SamplePrint_ReceiptForKitchenSeparate))
            addPrintDataItem(
                getString(R.string.SamplePrint_TextReceiptContents),
                printerPreferences.getPrinterModel().printCapability.samplePrintTypes.contains(SamplePrintType.KITCHEN)
            )

            addSeparatorItem(getString(R.string.SamplePrint_CouponSeparate))
            addPrintDataItem(
                getString(R.string.SamplePrint_RasterCouponContents),
                printerPreferences.getPrinterModel().printCapability.samplePrintTypes.contains(SamplePrintType.COUPON)
            )

            setOnItemClickListener { _, _, position, _ ->
                if (isDoubleClick) return@setOnItemClickListener
                val previousClickTime = lastClickTime2
                lastClickTime2 = System.currentTimeMillis()
                // The first tap passes because the previous time is 0. A tap at 5000 ms after one
                // at 4500 ms is ignored, and because the timestamp still moves, a third tap at
                // 5600 ms is ignored too.
                if (1000 < lastClickTime2 - previousClickTime) {
                    // Separator positions 0, 3 and 5 give null, so printSample does nothing for
                    // them.
                    commandType = when (position) {
                        1 -> ISampleReceipts.CommandType.LINE_RECEIPT
                        2 -> ISampleReceipts.CommandType.RASTER_RECEIPT
                        4 -> ISampleReceipts.CommandType.KITCHEN_RECEIPT
                        6 -> ISampleReceipts.CommandType.RASTER_COUPON
                        else -> null
                    }
                    printSample()
                }
            }
        }

        languagePicker = setupLanguagePicker()

        // Language is initialised on a fresh start or when it has not been set yet; the paper
        // width is applied every time.
        if (savedInstanceState == null || !::selectedLanguage.isInitialized) {
            selectedLanguage = ISampleReceipts.detectLanguage()
        }
        samplePrint.setPaperWidth(printerPreferences.getPrinterModel().printCapability.paperWidth)
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Retry is recognised only by the presence of the positive-label extra.
        val isPosition = intent.hasExtra("bundle_label_positive")

        when (requestCode) {
            R.string.SamplePrintFailToPrintDialog -> {
                if (isPosition) printSample() // リトライ
            }
            else -> {
                // Results from any other dialog are ignored.
                return
            }
        }
    }
}
