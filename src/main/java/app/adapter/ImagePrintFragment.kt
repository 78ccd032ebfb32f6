/*
 * Lets the user pick an image from the gallery and prints it on the configured printer. onCreate
 * launches the pick intent, and onActivityResult stores the returned Uri and passes it to
 * printImage. printImage shrinks the image with decodeSampledBitmap and hands it to SamplePrint.
 * The print listener either reports success and removes the fragment, or opens a retry dialog
 * whose positive answer comes back through onDialogResult and prints the same stored Uri again.
 * imageUri and an already-called flag are kept in the instance state, so recreation neither loses
 * the image nor opens the picker a second time.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.logo.PrinterPreferences
import app.printer.connection.SamplePrint
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import dialog.AlertDialogFragment
import java.io.FileNotFoundException

/**
 * ロゴ画像印刷
 */
class ImagePrintFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Keys for the values this fragment writes to and reads from its saved instance state.
     */
    private enum class ImagePrintStateKey : NameProvider {
        // 既に画像選択APIを呼び出したか
        AlreadyCalled,
        URI
    }

    /**
     * Stays set after printing so the retry dialog can print the same image again.
     */
    private var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restoring the Uri lets a retry still work after the fragment has been recreated, for
        // example after a rotation.
        imageUri = savedInstanceState?.getParcelable(ImagePrintStateKey.URI.key)

        // 既に画像選択APIを呼び出しているかで処理を分ける
        // 画面回転時に選択ダイアログが２重に発動されないようにする
        if (savedInstanceState == null || savedInstanceState.getBoolean(ImagePrintStateKey.AlreadyCalled.key, false) == false) {
            // onSaveInstanceState always writes true, so any recreation from saved state skips
            // this branch and only a fresh start opens the picker.
            val pickPhoto = Intent(Intent.ACTION_PICK)
            pickPhoto.type = "image/*"
            startActivityForResult(pickPhoto, REQ_CODE_IMAGE_CHOICE)

            logOperation(LoggerOperation.Open)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(ImagePrintStateKey.AlreadyCalled.key, true)
        outState.putParcelable(ImagePrintStateKey.URI.key, imageUri)
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // The dialog reports which button was pressed through this boolean extra; a missing extra
        // counts as not positive.
        intent.getBooleanExtra("bundle_label_positive", false).let { positiveSelected ->
            when {
                // The error dialog in printImage is created with this same resource id as its
                // request code, so only its Retry button reprints; Cancel and any other dialog
                // fall through and do nothing.
                requestCode == R.string.ImageFilePrintErrorTag
                        && positiveSelected
                -> {
                    imageUri?.let {
                        printImage(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or any other request leaves imageUri unchanged and prints nothing.
        if (requestCode == REQ_CODE_IMAGE_CHOICE && resultCode == Activity.RESULT_OK) {
            imageUri = data?.data
            imageUri?.let {
                printImage(it)
            }
        }
    }

    private fun printImage(picUri: Uri) {
        showProgress()
        val pref = PrinterPreferences(requireContext())

        var scaledImage: Bitmap? = null
        try {
            // Any exception here, such as FileNotFoundException or an ArithmeticException from a
            // zero width, is swallowed and leaves scaledImage null. Both lead to the toast branch.
            scaledImage =
                decodeSampledBitmap(picUri, pref.getPrinterModel().printCapability.paperWidth.size)
        } catch (_: Exception) {
        }

        if (scaledImage != null) {
            val samplePrint = SamplePrint()
            samplePrint.setPaperWidth(pref.getPrinterModel().printCapability.paperWidth)

            // The connection settings, emulation type and paper width all come from the stored
            // PrinterPreferences.
            samplePrint.printBitmap(
                pref.getConnectionSettings(),
                pref.getPrinterModel().printCapability.emulationType,
                scaledImage,
                requireContext(),
                object : SamplePrint.PrintListener {
                    override fun onComplete() {
                        runWhenResumed {
                            hideProgress()
                            Toast.makeText(
                                context,
                                getString(R.string.Common_Success),
                                Toast.LENGTH_SHORT
                            ).show()
                            removeFragment()
                        }
                    }

                    override fun onError(reason: String) {
                        runWhenResumed {
                            hideProgress()
                            // The dialog is not cancelable, so it only closes through Retry or
                            // Cancel.
                            AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.ImageFilePrintErrorTag
                            ).apply {
                                this.setMessage(this@ImagePrintFragment.getString(R.string.Common_CommunicateError))
                                this.setPositiveLabel(this@ImagePrintFragment.getString(R.string.Common_Retry))
                                this.setNegativeLabel(this@ImagePrintFragment.getString(R.string.Common_Cancel))
                                this.setCancelable(false)
                                this.showDialog(this@ImagePrintFragment.childFragmentManager)
                            }
                        }
                    }
                }
            )
        } else {
            // On a decode failure, progress is hidden and a toast is shown, but the fragment stays
            // open.
            runWhenResumed {
                hideProgress()
                Toast.makeText(
                    context,
                    getString(R.string.LogoStore_ErrorOnPermission),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds, and the second decodes with a
     * power-of-two inSampleSize, so the result is roughly no more than twice printWidth wide.
     */
    @Throws(FileNotFoundException::class)
    private fun decodeSampledBitmap(uri: Uri, printWidth: Int): Bitmap? {
        // Get the dimensions of the bitmap
        val inputStream = requireContext().contentResolver.openInputStream(uri)

        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true

        inputStream.use { BitmapFactory.decodeStream(it, null, bmOptions) }

        // 画像サイズが印字幅の何倍かを算出
        val scale = bmOptions.outWidth / printWidth

        // Decode the image file into a Bitmap
        bmOptions.inJustDecodeBounds = false
        // This finds the largest power of two not above scale. With scale 3, the loop sets 2, then
        // stops at 4. With scale 0 or 1 the loop never runs and the default sample size of 1 is
        // kept.
        var inSampleSize = 2
        while (inSampleSize <= scale) {
            bmOptions.inSampleSize = inSampleSize
            inSampleSize *= 2
        }
        // A fresh stream is opened because the bounds pass has already read and closed the first
        // one.
        return requireContext().contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(
                it,
                null,
                bmOptions
            )
        }
    }

    companion object {
        // 画像選択処理の結果を受け取るためのリクエストコード
        private const val REQ_CODE_IMAGE_CHOICE = 1123
    }
}
