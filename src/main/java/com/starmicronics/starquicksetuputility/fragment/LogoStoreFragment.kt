/*
 * Lets the user turn a chosen image into a dithered monochrome logo, preview it, print it, and
 * store it in printer memory under a two-character key code. The image URI and the printer's key
 * codes, sizes and capacity come from the arguments, or from the saved state after recreation, and
 * feed a LogoManager built in onCreate. onViewCreated then decodes the image and wires the seek
 * bars, dithering switch, key pickers and buttons. Every preview, print and store rebuilds the
 * logo from the source bitmap using the current size, dithering method and density. Storing runs
 * as a chain of dialogs whose results come back through onDialogResult, and the LogoManager and
 * printer callbacks either show a retry dialog or report the new key code to listeners.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.Toast
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.command.LogoEditor
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.LogoManager
import app.barcode.settings.KeyCode
import com.starmicronics.starquicksetuputility.model.printer.LogoStoreSettings
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration
import com.starmicronics.stario10.StarConnectionSettings
import connection.PrinterInfo
import app.binding.FragmentLogoStoreBinding
import dialog.AlertDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import printing.LogoPrinter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Locale

/**
 * The fragment is the result listener for every dialog it shows, so each dialog's request code
 * decides the next step in onDialogResult.
 */
class LogoStoreFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Argument keys a caller uses to pass the image URI and the printer's current logo inventory;
     * KEYCODE_LIST and USED_SPACE_LIST are paired by index.
     */
    enum class Bundle: NameProvider {
        KEYCODE_LIST,
        USED_SPACE_LIST,
        USED_SPACE,
        CAPACITY,
        FILE_URI;

        override fun getName() = name
    }

    /**
     * Keys for onSaveInstanceState; REGISTERED_KEYCODE_LIST holds only the key codes stored while
     * this fragment was alive, separate from the printer's full list.
     */
    private enum class StateKey : NameProvider {
        REGISTERED_KEYCODE_LIST,
        KEYCODE_LIST,
        USED_SPACE_LIST,
        USED_SPACE,
        CAPACITY;

        override fun getName() = name
    }

    /**
     * Implemented by the host activity or parent fragment to learn the key code of each logo that
     * was stored.
     */
    interface KeyCodeListener {
        fun onKeyCodeSelected(keyCode: KeyCode)
    }

    companion object {
        /**
         * Starting progress of the density seek bar.
         */
        private const val DEFAULT_PROGRESS = 100
    }


    private var binding: FragmentLogoStoreBinding? = null
    private lateinit var logoManager: LogoManager
    /**
     * Byte values the key pickers offer; a picker's value is an index into this list.
     */
    private lateinit var availableKeyCodeList: List<Byte>
    /**
     * Key codes stored by this fragment, skipped by findFreeKeyCode and kept across recreation.
     */
    private lateinit var storedLogoKeyCodeList: ArrayList<KeyCode>
    private lateinit var logoStoreSettings: LogoStoreSettings
    private var fileUri: Uri? = null
    /**
     * Decoded image already scaled to the maximum logo width; every preview, print and store
     * starts from it.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Screen pixels per logo pixel for the preview, set in computeScale.
     */
    private var scale: Double = 0.0
    /**
     * Filled in onCreate with the activity and/or parent fragment when they implement
     * KeyCodeListener.
     */
    private val listeners: ArrayList<KeyCodeListener> = arrayListOf()

    /**
     * Keeps the preview vertically centred in its scroll view after each layout pass; e.g. a
     * 900-pixel preview in a 500-pixel scroll view is scrolled to 200.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val maxHeight = binding!!.logoScrollView.height

            binding!!.logoScrollView.scrollTo(0, (binding!!.logoPreview.height - maxHeight) / 2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View? {
        binding = FragmentLogoStoreBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Every later binding!! access expects a view to exist again.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        binding!!.logoPreview.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * The layout listener is attached only while resumed, matching its removal in onPause.
     */
    override fun onResume() {
        super.onResume()

        binding!!.logoPreview.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Saves the printer's logo inventory and the keys stored here so onCreate can rebuild the
     * LogoManager after recreation.
     */
    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)

        val keyCodeList = ArrayList<KeyCode>()
        for (keyCode in logoManager.getKeyCodes()) {
            keyCodeList.add(keyCode)
        }
        outState.putInt(StateKey.CAPACITY.key, logoManager.totalCapacity)
        outState.putInt(StateKey.USED_SPACE.key, logoManager.usedCapacity)
        outState.putParcelableArrayList(StateKey.KEYCODE_LIST.key, keyCodeList)
        outState.putParcelableArrayList(StateKey.REGISTERED_KEYCODE_LIST.key, storedLogoKeyCodeList)
        // Sizes follow getLogoSizes order while keys follow getKeyCodes order; onCreate pairs them
        // by index, so both must list logos in the same order.
        outState.putIntArray(StateKey.USED_SPACE_LIST.key, logoManager.getLogoSizes().toIntArray())
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Everything below needs sourceBitmap; when the URI is missing, unreadable or not an
        // image, a toast is shown and the activity is closed.
        if (loadSourceBitmap()) {
            setDitheringEnabled(true)
            setupSizeSeekBar(logoStoreSettings.defaultSize.size)
            setupDensitySeekBar(DEFAULT_PROGRESS)

            // computeScale ends with updatePreview, so the size seek bar and dithering switch must
            // already be set up.
            computeScale()
            // Preselects in the pickers a key code not on the printer and not stored here.
            setKeyCode(findFreeKeyCode())

            setupPrintButton()
            setupSaveButton()
        } else {
            Toast.makeText(activity, getString(R.string.LogoStore_ErrorOnPermission), Toast.LENGTH_SHORT).show()
            requireActivity().finish()
        }
    }

    /**
     * The positive button is detected by the presence of the "bundle_label_positive" extra; any
     * other close counts as negative. The ...ErrorTag codes come from the retry dialogs in the
     * callbacks below, so Retry repeats the step that failed.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        val result = data.hasExtra("bundle_label_positive")

        when (requestCode) {
            R.string.PermissionErrorDialog -> requireActivity().finish()
            // Yes on the append confirmation goes on to confirmAppend, which may still ask about
            // overwriting or the logo count; only the first confirmation, not a retry, is logged.
            R.string.LogoStoreConfirmAppendErrorTag, R.string.LogoStoreConfirmAppendTag -> {
                if (result) {
                    confirmAppend()
                    if (requestCode == R.string.LogoStoreConfirmAppendTag) {
                        logOperation(LoggerOperation.LogoRegistrationRegisterYes)
                    }
                }
            }
            // Yes on overwriting an existing key code, or Retry after that write failed, writes
            // through saveLogo(append = true).
            R.string.LogoStoreOverwriteErrorTag, R.string.LogoStoreOverwriteTag -> {
                if (!result) return

                saveLogo(append = true)
            }
            // Retry after a failed print prints again with the current settings.
            R.string.LogoStorePrintErrorTag -> {
                if (result) {
                    printLogo(sourceBitmap)
                }
            }
            // Yes on the many-logos warning, or Retry after that write failed, writes through
            // saveLogo(append = false). The capacity overflow dialog's code has no branch, so its
            // result does nothing here.
            R.string.LogoStoreTooManyLogoStoredErrorTag, R.string.LogoStoreTooManyLogoStoredTag -> {
                if (!result) return

                saveLogo(append = false)
            }
        }
    }

    /**
     * onViewCreated relies on logoStoreSettings, logoManager and availableKeyCodeList being set
     * here.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // A null activity or parent fragment fails the type check, so nothing is added.
        activity.let {
            if (it is KeyCodeListener) {
                listeners.add(it)
            }
        }

        parentFragment.let {
            if (it is KeyCodeListener) {
                listeners.add(it)
            }
        }

        val bundle = arguments ?: android.os.Bundle()
        fileUri = bundle.getParcelable(Bundle.FILE_URI.key)

        // Saved state wins over the arguments when present; missing numbers default to 0 and a
        // missing list leaves the size map empty.
        val capacity: Int
        val usedSpace: Int
        val keyCodeList: ArrayList<KeyCode>?
        val usedSpaceList: IntArray?
        if (savedInstanceState == null) {
            capacity = bundle.getInt(Bundle.CAPACITY.key, 0)
            usedSpace = bundle.getInt(Bundle.USED_SPACE.key, 0)
            keyCodeList = bundle.getParcelableArrayList(Bundle.KEYCODE_LIST.key)
            usedSpaceList = bundle.getIntArray(Bundle.USED_SPACE_LIST.key)
        } else {
            capacity = savedInstanceState.getInt(StateKey.CAPACITY.key, 0)
            usedSpace = savedInstanceState.getInt(StateKey.USED_SPACE.key, 0)
            keyCodeList = savedInstanceState.getParcelableArrayList(StateKey.KEYCODE_LIST.key)
            usedSpaceList = savedInstanceState.getIntArray(StateKey.USED_SPACE_LIST.key)
        }

        val logoSizeMap = mutableMapOf<KeyCode, Int>()
        // Each key code is paired with the size at the same index, so usedSpaceList must be at
        // least as long as keyCodeList.
        if (keyCodeList != null && usedSpaceList != null) {
            for (index in keyCodeList.indices) {
                logoSizeMap[keyCodeList[index]] = usedSpaceList[index]
            }
        }

        val configuration = PrinterConfiguration(requireContext())
        val printerInfo = PrinterInfo(
            configuration.address,
            configuration.settings.printSettings.identifier,
            10000,
            requireActivity()
        )
        logoStoreSettings = configuration.settings.logoStoreSettings
        configuration.settings
        logoManager = LogoManager(printerInfo, logoSizeMap, capacity, usedSpace)

        availableKeyCodeList = mutableListOf()
        val keyCodeList2 = mutableListOf<Byte>()
        // 0x20 until 0x7f covers the 95 printable ASCII characters from space to tilde, so picker
        // index 0 maps to byte 0x20.
        for (i in 0x20 until 0x7f) {
            keyCodeList2.add(i.toByte())
        }
        availableKeyCodeList = keyCodeList2

        // Only saved state carries this list; a fresh fragment starts with none.
        storedLogoKeyCodeList = savedInstanceState?.getParcelableArrayList(StateKey.REGISTERED_KEYCODE_LIST.key) ?: arrayListOf()
    }

    /**
     * The preview uses the full screen width in portrait and half of it otherwise; e.g. a
     * 1080-pixel portrait width and a maximum logo size of 540 give a scale of 2.0, so a 300-pixel
     * logo is shown 600 pixels wide.
     */
    private fun computeScale() {
        val display = requireActivity().windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val imageWidth = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->  displayMetrics.widthPixels.toDouble()
            else -> (displayMetrics.widthPixels / 2).toDouble()
        }
        scale = imageWidth / logoStoreSettings.maxSize.size
        updatePreview()
    }

    /**
     * Returns false if there is no URI, the stream cannot be opened, or decoding yields no bitmap;
     * use closes the stream after decoding.
     */
    private fun loadSourceBitmap(): Boolean {
        val uri = fileUri ?: return false
        val stream = try {
            requireContext().contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            return false
        }

        val bitmap = stream?.use { BitmapFactory.decodeStream(it) }

        if (bitmap == null) {
            return false
        } else {
            // Later size changes scale this bitmap, never the original file.
            sourceBitmap = LogoEditor.scaleToWidth(bitmap, logoStoreSettings.maxSize.size)
            return true
        }
    }

    /**
     * The bar's maximum is the printer's maximum logo size, and the label shows the current width.
     */
    private fun setupSizeSeekBar(value: Int) {
        binding!!.sizeSeekBar.max = logoStoreSettings.maxSize.size
        binding!!.sizeSeekBar.progress = value
        binding!!.sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress below 2 is forced back to 2, so dragging to 0 shows 2 and the logo is
                // never narrower than 2.
                if (progress < 2) {
                    seekBar.progress = 2
                } else {
                    seekBar.progress = progress
                }

                binding!!.logoStoreLabel.text = String.format(Locale.US, "%d", seekBar.progress)
                updatePreview()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding!!.logoStoreLabel.text = String.format(Locale.US, "%d", binding!!.sizeSeekBar.progress)
    }

    /**
     * Density progress is shown as a number and read by getDitherProgressRatio for every preview,
     * print and store.
     */
    private fun setupDensitySeekBar(value: Int) {
        binding!!.brightnessSeekBar.progress = value
        binding!!.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding!!.brightnessValueText.text = String.format(Locale.US, "%d", progress)
                updatePreview()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding!!.brightnessValueText.text = String.format(Locale.US, "%d", binding!!.brightnessSeekBar.progress)
    }

    /**
     * Picker indices are byte values minus 0x20, the first entry of availableKeyCodeList; e.g. a
     * first byte of 0x31 selects index 17.
     */
    private fun setKeyCode(keyCode: KeyCode) {
        setupKeyCodePickers(keyCode.firstKeyCode - 0x20, keyCode.secondKeyCode - 0x20)
    }

    /**
     * Toggling the switch redraws the preview with the other dithering method.
     */
    private fun setDitheringEnabled(enabled: Boolean) {
        binding!!.logoSwitch.isChecked = enabled
        binding!!.logoSwitch.setOnCheckedChangeListener { _, _ ->
            updatePreview()
        }
    }

    /**
     * On gives the FloydSteignberg method, off gives Straight.
     */
    private fun getDitheringMethod(): LogoEditor.DitheringMethod =
        if (binding!!.logoSwitch.isChecked) LogoEditor.DitheringMethod.FloydSteignberg else LogoEditor.DitheringMethod.Straight

    private fun setupPrintButton() {
        binding!!.logoStoreButton2.setOnClickListener {
            if (isDoubleClick) return@setOnClickListener

            // Printing is skipped until the preview has been laid out with a non-zero size.
            if (binding!!.logoPreview.width == 0 || binding!!.logoPreview.height == 0) return@setOnClickListener

            printLogo(sourceBitmap)
            logOperation(LoggerOperation.LogoRegistrationPrint)
        }
    }

    /**
     * Maps density progress to 0..2 relative to the bar's maximum; e.g. progress 100 on a bar with
     * maximum 200 gives 1.0.
     */
    private fun getDitherProgressRatio(): Float =
        (binding!!.brightnessSeekBar.progress.toFloat().div(binding!!.brightnessSeekBar.max) * 2).toFloat()

    /**
     * Looks for a key code that neither the printer nor this fragment has used, trying numeric key
     * codes 1 to 99 first, then every pair of printable ASCII characters from two spaces upward.
     */
    private fun findFreeKeyCode(): KeyCode {
        val registeredKeyCodes = logoManager.getKeyCodes()

        for (i in 1 until 100) {
            val keyCode = KeyCode(i)
            if (!registeredKeyCodes.contains(keyCode)) {
                if (!storedLogoKeyCodeList.contains(keyCode)) {
                    return keyCode
                }
            }
        }

        // The second character varies fastest; an UnsupportedEncodingException ends only the inner
        // loop, moving on to the next first character.
        for (char1 in 0x20 until 0x7f) {
            for (char2 in 0x20 until 0x7f) {
                try {
                    val keyCode = KeyCode(
                        String(
                            byteArrayOf(
                                char1.toByte(),
                                char2.toByte()
                            ), Charsets.US_ASCII
                        )
                    )
                    if (!registeredKeyCodes.contains(keyCode)) {
                        if (!storedLogoKeyCodeList.contains(keyCode)) {
                            return keyCode
                        }
                    }
                } catch (e: UnsupportedEncodingException) {
                    break
                }
            }
        }

        // Returned when every candidate is taken, even though it may already be in use.
        return KeyCode('0'.toByte(), '1'.toByte())
    }

    /**
     * value1 sets minPicker, the first character, and value2 sets maxPicker, the second; both show
     * the same characters and do not wrap.
     */
    private fun setupKeyCodePickers(value1: Int, value2: Int) {
        val values = availableKeyCodeList.map { String(byteArrayOf(it), Charset.forName("US-ASCII")) }.toTypedArray()

        with (binding!!.maxPicker) {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            displayedValues = values
            maxValue = values.size.minus(1)
            wrapSelectorWheel = false
            this.value = value2
        }

        with (binding!!.minPicker) {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            displayedValues = values
            maxValue = values.size.minus(1)
            wrapSelectorWheel = false
            this.value = value1
        }
    }

    /**
     * Scales sourceBitmap to the chosen width, dithers it, then enlarges it by scale for display;
     * does nothing before a bitmap is loaded.
     */
    private fun updatePreview() {
        val srcBitmap = sourceBitmap ?: return

        val size = binding!!.sizeSeekBar.progress
        val bitmap = LogoEditor.dither(
            LogoEditor.scaleToWidth(srcBitmap, size),
            getDitheringMethod(),
            getDitherProgressRatio()
        )

        // Only the displayed copy is zoomed; prints and stores use the unzoomed dithered bitmap.
        val zoomBitmap = LogoEditor.scaleToWidth(bitmap, (bitmap.width * scale).toInt())
        binding!!.logoPreview.setImageBitmap(zoomBitmap)

        return
    }

    /**
     * Size, method, density and context are read before the coroutine so the background work does
     * not read the views; dithering runs on the default dispatcher and printing starts on the main
     * thread with the current printer configuration.
     */
    private fun printLogo(logoBitmap: Bitmap?) {
        showProgress()

        logoBitmap ?: return
        val size = binding!!.sizeSeekBar.progress
        val ditheringMethod = getDitheringMethod()
        val ditherRatio = getDitherProgressRatio()
        val printContext = requireContext()
        GlobalScope.launch(Dispatchers.Default) {
            val printBitmap = LogoEditor.dither(LogoEditor.scaleToWidth(logoBitmap, size), ditheringMethod, ditherRatio)
            launch(Dispatchers.Main) {
                val configuration = PrinterConfiguration(printContext)
                LogoPrinter.print(
                    StarConnectionSettings(
                        configuration.interfaceType.toStarIo10Type(),
                        configuration.portName,
                        false
                    ), printBitmap, printContext, callback = LogoPrinterCallback()
                )
            }
        }
    }

    /**
     * The click handler uses the bitmap present when it was set up, and checks the dithered logo
     * against the printer's remaining capacity before asking anything.
     */
    private fun setupSaveButton() {
        val sourceBitmap = sourceBitmap
        binding!!.storeButton.setOnClickListener {
            if (isDoubleClick) return@setOnClickListener
            sourceBitmap ?: return@setOnClickListener

            if (binding!!.logoPreview.width == 0 || binding!!.logoPreview.height == 0) return@setOnClickListener

            // The key code is built from the two picker indices, first character from minPicker
            // and second from maxPicker.
            val keyCode = KeyCode(
                availableKeyCodeList[binding!!.minPicker.value],
                availableKeyCodeList[binding!!.maxPicker.value]
            )
            val printBitmap = LogoEditor.dither(
                LogoEditor.scaleToWidth(sourceBitmap, binding!!.sizeSeekBar.progress),
                getDitheringMethod(),
                getDitherProgressRatio()
            )

            val capacity = logoManager.getRemainingCapacityAfter(printBitmap, keyCode)
            val dialog: AlertDialogFragment
            // A non-negative remainder leads to the append confirmation; a negative one shows only
            // an overflow notice with OK.
            if (capacity >= 0) {
                dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreConfirmAppendTag)
                dialog.setMessage(getString(R.string.LogoDialogAppendMessage))
                dialog.setPositiveLabel(getString(R.string.Common_Yes))
                dialog.setNegativeLabel(getString(R.string.Common_No))
            } else {
                dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreCapacityOverflowTag)
                dialog.setMessage(getString(R.string.LogoDialogCapacityOverflowMessage))
                dialog.setPositiveLabel(getString(R.string.Common_Ok))
            }
            dialog.showDialog(childFragmentManager)
        }
    }

    /**
     * Chooses the write for the picked key code: an existing key code asks to overwrite, 512 or
     * more stored logos asks to continue, otherwise the logo is written at once with
     * LogoManagerAppendCallback.
     */
    private fun confirmAppend() {
        val sourceBitmap = sourceBitmap ?: return

        val keyCode = KeyCode(
            availableKeyCodeList[binding!!.minPicker.value],
            availableKeyCodeList[binding!!.maxPicker.value]
        )
        val dialog: AlertDialogFragment
        if (logoManager.getKeyCodes().contains(keyCode)) {
            dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreOverwriteTag)
            dialog.setTitle(getString(R.string.Common_Ask_Overwrite))
            dialog.setMessage("${getString(R.string.LogoDialogOverwriteKeyCodeMessage1)}$keyCode${getString(R.string.LogoDialogOverwriteKeyCodeMessage2)}")
            dialog.setPositiveLabel(getString(R.string.Common_Yes))
            dialog.setNegativeLabel(getString(R.string.Common_No))
        } else if (logoManager.getKeyCodes().size >= 512) {
            dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreTooManyLogoStoredTag)
            dialog.setTitle(getString(R.string.Common_Ask_Continue))
            dialog.setMessage(getString(R.string.LogoDialogTooManyLogoStoredMessage))
            dialog.setPositiveLabel(getString(R.string.Common_Yes))
            dialog.setNegativeLabel(getString(R.string.Common_No))
            dialog.setCancelable(true)
        } else {
            // This branch returns early, so no dialog is shown after the write starts.
            showProgress()

            val descriptorBmp = LogoEditor.dither(LogoEditor.scaleToWidth(sourceBitmap, binding!!.sizeSeekBar.progress), getDitheringMethod(), getDitherProgressRatio())
            logoManager.writeLogo(descriptorBmp, keyCode, LogoManagerAppendCallback(keyCode))
            return
        }

        dialog.showDialog(childFragmentManager)
    }

    /**
     * Rebuilds the logo and key code from the current controls; append true uses writeLogoBody
     * with LogoManagerReplaceCallback, false uses writeLogo with LogoManagerOverwriteCallback.
     */
    private fun saveLogo(append: Boolean) {
        showProgress()

        val bitmap = sourceBitmap ?: return
        val keyCode = KeyCode(
            availableKeyCodeList[binding!!.minPicker.value],
            availableKeyCodeList[binding!!.maxPicker.value]
        )
        val descriptorBitmap = LogoEditor.dither(
            LogoEditor.scaleToWidth(bitmap, binding!!.sizeSeekBar.progress),
            getDitheringMethod(), getDitherProgressRatio()
        )

        showProgress()
        if (append) {
            logoManager.writeLogoBody(descriptorBitmap, keyCode, LogoManagerReplaceCallback(keyCode))
        } else {
            logoManager.writeLogo(descriptorBitmap, keyCode, LogoManagerOverwriteCallback(keyCode))
        }
    }

    /**
     * Reports the result of printLogo; an error shows a non-cancelable retry dialog tagged
     * LogoStorePrintErrorTag.
     */
    inner class LogoPrinterCallback: LogoPrinter.Callback {

        override fun onError() {
            runWhenResumed {
                hideProgress()

                val dialog = AlertDialogFragment.create2(requireContext(), R.string.LogoStorePrintErrorTag)
                dialog.setMessage(getString(R.string.Common_CommunicateError))
                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        }

        override fun onComplete() {
            runWhenResumed {
                hideProgress()
                Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Result of the direct write from confirmAppend; its error dialog sends Retry back to
     * confirmAppend.
     */
    inner class LogoManagerAppendCallback(private val keyCode: KeyCode) : LogoManager.Listener {

        override fun onError() {
            runWhenResumed {
                hideProgress()

                val dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreConfirmAppendErrorTag)
                dialog.setMessage(getString(R.string.Common_CommunicateError))
                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        }

        override fun onComplete() {
            runWhenResumed {
                hideProgress()

                // Recording the key first lets findFreeKeyCode skip it when choosing the next
                // suggestion.
                storedLogoKeyCodeList.add(keyCode)
                setKeyCode(findFreeKeyCode())

                for (listener in listeners) {
                    listener.onKeyCodeSelected(keyCode)
                }

                Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Result of writeLogoBody after the overwrite confirmation; Retry repeats saveLogo(append =
     * true), and success follows the same steps as LogoManagerAppendCallback.
     */
    inner class LogoManagerReplaceCallback(private val keyCode: KeyCode) : LogoManager.Listener {

        override fun onError() {
            runWhenResumed {
                hideProgress()

                val dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreOverwriteErrorTag)
                dialog.setMessage(getString(R.string.Common_CommunicateError))
                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        }

        override fun onComplete() {
            runWhenResumed {
                hideProgress()

                storedLogoKeyCodeList.add(keyCode)
                setKeyCode(findFreeKeyCode())

                for (listener in listeners) {
                    listener.onKeyCodeSelected(keyCode)
                }

                Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Result of writeLogo after the many-logos warning; Retry repeats saveLogo(append = false),
     * and success follows the same steps as the other store callbacks.
     */
    inner class LogoManagerOverwriteCallback(private val keyCode: KeyCode): LogoManager.Listener {

        override fun onError() {
            runWhenResumed {
                hideProgress()

                val dialog = AlertDialogFragment.create2(requireActivity(), R.string.LogoStoreTooManyLogoStoredErrorTag)
                dialog.setMessage(getString(R.string.Common_CommunicateError))
                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        }

        override fun onComplete() {
            runWhenResumed {
                hideProgress()

                storedLogoKeyCodeList.add(keyCode)
                setKeyCode(findFreeKeyCode())

                for (listener in listeners) {
                    listener.onKeyCodeSelected(keyCode)
                }

                Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_LONG).show()
            }
        }

    }

}
