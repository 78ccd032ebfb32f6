/*
 * Turns an image picked by the user into a printer logo: it decodes the image, scales it to a
 * chosen width, dithers it, shows a preview, test-prints it and stores it on the printer under a
 * two-byte key code. The width, display-scale slider, dithering toggle and preview scale are
 * sources of a MediatorLiveData, so a change to any of them reruns the preview. setLogoUri must
 * run first to load srcBitmap; until then the preview, append, test-print and register steps do
 * nothing. Results reach the UI through the dialog and replace flows and the communication state.
 */
package com.starmicronics.starquicksetuputility.viewmodel.logo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import connection.ConnectionProvider
import app.logo.PrinterService
import app.print.PrintBitmapUseCase
import com.starmicronics.starquicksetuputility.command.LogoEditor
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class LogoRegistrationViewModel(
  private val logoRepository: PrinterService,
  private val printBitmapUseCase: PrintBitmapUseCase,
  private val connectionProvider: ConnectionProvider,
  application: Application
) : AndroidViewModel(application) {

  /**
   * Read once when the view model is built, so all width limits below come from the printer model
   * stored at that moment.
   */
  private val logoCapability = connectionProvider.printerPreferences.getPrinterModel().logoCapability

  enum class DialogType {
    ErrorOnPermissionToast,
    SuccessToast,
    PrintError,

    //append and confirm dialog
    AppendConfirm,
    CapacityOverflow,
    OverwriteConfirm,
    TooManyLogoConfirm,
    WriteError
  }

  /**
   * A SharedFlow with no replay drops any event emitted while nobody is collecting.
   */
  private val _dialogTypeFlow = MutableSharedFlow<DialogType>()
  val dialogFlow: SharedFlow<DialogType> = _dialogTypeFlow

  enum class ReplaceType {
    Pop
  }

  private val _replaceTypeFlow = MutableSharedFlow<ReplaceType>()
  val replaceFlow: SharedFlow<ReplaceType> = _replaceTypeFlow

  enum class CommunicationState {
    Ready,
    Loading
  }

  private val _communicationState = MutableLiveData(CommunicationState.Ready)
  val communicationStates: LiveData<CommunicationState> = _communicationState

  private val _logoDatasetLive = MutableLiveData<List<LogoDataset>>()

  val dithering = MutableLiveData(true)
  val maxLogoSize = logoCapability.maxWidth.size
  val logoSize = MutableLiveData(logoCapability.defaultWidth.size)
  val logoSizeProgressMax = 200
  /**
   * Starts at 100 of 200, which getDisplayScale turns into 1.0.
   */
  val sizeProgress = MutableLiveData(logoSizeProgressMax / 2) //define variable disp scale

  /**
   * Filled by loadKeyCodeTables in init; the two index LiveData values point into this list, where
   * index 0 is byte 32.
   */
  lateinit var availableKeyCodeList: List<Byte>
  lateinit var keyCodeStringList: List<String>
  val firstCodeIndex = MutableLiveData(0)
  val secondCodeIndex = MutableLiveData(0)

  private val _bitmapLive = MediatorLiveData<Bitmap>()
  val bitmapLive: LiveData<Bitmap> = _bitmapLive

  private val _loadingLive = MutableLiveData(false)

  val loading: LiveData<Boolean> = _loadingLive

  private val _logoScale = MutableLiveData(1.0)

  private var srcBitmap: Bitmap? = null

  /**
   * Maps the 0..200 slider to a 0..2 factor: 50 gives 0.5, 200 gives 2.0.
   */
  private fun getDisplayScale(): Float = (sizeProgress.value!! / 200.0f * 2.0).toFloat()

  /**
   * srcBitmap is still null here, so the sources added below produce no preview until an image is
   * loaded.
   */
  init {
    observeLogoDataset()
    loadKeyCodeTables()
    _bitmapLive.addSource(logoSize) { updatePreviewLogo() }
    _bitmapLive.addSource(sizeProgress) { updatePreviewLogo() }
    _bitmapLive.addSource(dithering) { updatePreviewLogo() }
    _bitmapLive.addSource(_logoScale) { updatePreviewLogo() }
  }
  private fun loadKeyCodeTables() {
    // printable ASCII range
    val codes = ArrayList<Byte>()
    // Gives 95 codes, 32 to 126, so a code's index is its value minus 32; setLogoUri relies on
    // this.
    for(code in 32.until(127)) { codes.add(code.toByte()) }
    availableKeyCodeList = codes

    keyCodeStringList = codes.map { String(byteArrayOf(it), Charset.forName("US-ASCII")) }
  }

  private fun observeLogoDataset() = viewModelScope.launch {
    logoRepository.observeDevices().collect {
      _logoDatasetLive.postValue(it)
    }
  }

  /**
   * Runs the same scale-then-dither steps as printing and registering, then resizes the result for
   * display only.
   */
  private fun updatePreviewLogo() = viewModelScope.launch {
    srcBitmap?.let {
      val size = logoSize.value!!
      val scaled = LogoEditor.scaleToWidth(it, size)
      // The loading flag is false when the scaled height exceeds 2304 and true otherwise; the
      // preview is still built in both cases.
      if (scaled.height > 2304) {
      // logo height is too large
        _loadingLive.postValue(false)
      } else {
        _loadingLive.postValue(true)
      }
      val method = when (dithering.value!!) {
        true -> LogoEditor.DitheringMethod.FloydSteignberg
        false -> LogoEditor.DitheringMethod.Straight
      }
      val dithered = LogoEditor.dither(scaled, method, getDisplayScale())
      // For example, a 576-wide dithered image with a preview scale of 0.5 is shown 288 wide.
      val previewSize = LogoEditor.scaleToWidth(dithered, (dithered.width * _logoScale.value!!).toInt())

      // preview height is limited to 2048
      val resized = if (previewSize.height > 2048) {
        // Uses the dithered size, not the preview size: 100x4096 gives width 50, and a ratio that
        // rounds down to 0 falls back to width 1.
        val width = (dithered.width * 2048) / dithered.height
        if (width > 0) {
          LogoEditor.scaleToWidth(dithered, width)
        } else {
          LogoEditor.scaleToWidth(dithered, 1)
        }
      } else {
        previewSize
      }
      _bitmapLive.postValue(resized)
    }
  }

  /**
   * Throws if either index is null or outside the 95-entry list.
   */
  fun buildCurrentKeyCode(): KeyCode {
    val firstCode = availableKeyCodeList[firstCodeIndex.value!!]
    val secondCode = availableKeyCodeList[secondCodeIndex.value!!]
    return KeyCode(firstCode, secondCode)
  }

  fun onClickAppendButton() = viewModelScope.launch {
    srcBitmap?.let {
      val scaled = LogoEditor.scaleToWidth(it, logoSize.value!!)
      val method = when (dithering.value!!) {
        true -> LogoEditor.DitheringMethod.FloydSteignberg
        false -> LogoEditor.DitheringMethod.Straight
      }
      val dithered = LogoEditor.dither(scaled, method, getDisplayScale())
      // A false result is taken to mean the printer's logo storage is too small.
      val supported = logoRepository.isLogoSupported(dithered, buildCurrentKeyCode())
      if(supported) {
        _dialogTypeFlow.emit(DialogType.AppendConfirm)
      } else {
        //logo storage is short
        _dialogTypeFlow.emit(DialogType.CapacityOverflow)
      }
    }
  }

  fun onClickConfirmButton() = viewModelScope.launch {
    // A logo already under the same key code asks for overwrite first; otherwise 512 or more
    // stored logos ask for confirmation, and a list that hasn't arrived yet counts as 0.
    if (_logoDatasetLive.value?.any{ it.logoKeyCode == buildCurrentKeyCode() } == true) {
      _dialogTypeFlow.emit(DialogType.OverwriteConfirm)
    } else {
      if (_logoDatasetLive.value?.size ?: 0 >= 512) {
        _dialogTypeFlow.emit(DialogType.TooManyLogoConfirm)
      } else {
        registerLogo()
      }
    }
  }

  fun onClickTestPrint() = viewModelScope.launch {
    srcBitmap?.let {
      // Set directly because viewModelScope runs on the main thread; the finally block returns to
      // Ready on success or failure.
      _communicationState.value = CommunicationState.Loading
      val scaled = LogoEditor.scaleToWidth(it, logoSize.value!!)
      val method = when (dithering.value!!) {
        true -> LogoEditor.DitheringMethod.FloydSteignberg
        false -> LogoEditor.DitheringMethod.Straight
      }
      val dithered = LogoEditor.dither(scaled, method, getDisplayScale())
      try {
        printBitmapUseCase(dithered)
        _dialogTypeFlow.emit(DialogType.SuccessToast)
      } catch (e: Exception){
        _dialogTypeFlow.emit(DialogType.PrintError)
      } finally {
        _communicationState.value = CommunicationState.Ready
      }
    }
  }

  // logo width is at least 2
  fun onLogoSizeProgressChanged(progress: Int) = viewModelScope.launch {
    // Progress 0 or 1 becomes width 2.
    val size = if (progress < 2) 2 else progress
    logoSize.postValue(size)
  }

  /**
   * Also called directly after the overwrite or too-many dialogs are confirmed; on success it
   * shows the toast, then emits Pop to leave the screen.
   */
  fun registerLogo() = viewModelScope.launch {
    srcBitmap?.let {
      _communicationState.value = CommunicationState.Loading
      val scaled = LogoEditor.scaleToWidth(it, logoSize.value!!)
      val method = when (dithering.value!!) {
        true -> LogoEditor.DitheringMethod.FloydSteignberg
        false -> LogoEditor.DitheringMethod.Straight
      }
      val dithered = LogoEditor.dither(scaled, method, getDisplayScale())
      try {
        logoRepository.printLogo(dithered, buildCurrentKeyCode())
        _dialogTypeFlow.emit(DialogType.SuccessToast)
        _communicationState.value = CommunicationState.Ready
        _replaceTypeFlow.emit(ReplaceType.Pop)
      } catch (e: Exception){
        _communicationState.value = CommunicationState.Ready
        _dialogTypeFlow.emit(DialogType.WriteError)
      }
    }
  }

  // preview scale relative to the maximum logo width
  fun updateScale(int: Int) {
    // The double conversion avoids integer division: 288 with a 576 maximum gives 0.5.
    _logoScale.value = (int.toDouble() / logoCapability.maxWidth.size)
  }

  private fun openLogoStream(logoUri: Uri) {
    val context = getApplication<Application>().applicationContext
    val stream = context.contentResolver.openInputStream(logoUri)
    // srcBitmap becomes null if the stream can't be opened or the image can't be decoded.
    srcBitmap = stream?.use { BitmapFactory.decodeStream(it) }
  }

  /**
   * Runs on the IO dispatcher, so LiveData is updated with postValue; any exception shows the
   * permission toast and leaves the screen.
   */
  suspend fun setLogoUri(logoUri: Uri) = withContext(Dispatchers.IO) {
    try {
      openLogoStream(logoUri)
      // get first code and second code
      val currentKeyCode = logoRepository.keyCode
      // Subtracting 32 turns the stored key bytes into indices for the code lists.
      firstCodeIndex.postValue(currentKeyCode.firstKeyCode - 32)
      secondCodeIndex.postValue(currentKeyCode.secondKeyCode - 32)
      // resize
      srcBitmap?.let {
        if (it.width < logoCapability.maxWidth.size) {
          // The width is capped at the printer maximum: a 300-wide image keeps 300, a 1000-wide
          // image gets the maximum.
          logoSize.postValue(srcBitmap?.width)
        } else {
          logoSize.postValue(logoCapability.maxWidth.size)
        }
      }
      updatePreviewLogo()
    } catch (e: Exception) {
      _dialogTypeFlow.emit(DialogType.ErrorOnPermissionToast)
      _replaceTypeFlow.emit(ReplaceType.Pop)
    }
  }
}
