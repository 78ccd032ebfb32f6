/*
 * Takes a URI scheme from the launching intent, asks the view model to download a label image for
 * it, and lets the user save that image as a PNG through the system document picker. A progress
 * spinner follows the view model's communication state. Two coroutine collectors, active only
 * while the activity is started, answer error events with alert dialogs and image results by
 * opening the save picker. The bitmap from an image result is kept in a field until the picker
 * returns, and is then written to the chosen URI. A dialog button, a picker result, missing input
 * and recreation from saved state all end by going back to MainActivity.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver.LabelBuilderImageDownloadViewModel
import com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver.LabelBuilderImageDownloadViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver.LabelBuilderImageDownloadViewModel.DownloadState
import dialog.AlertDialogFragment
import app.util2.saveBitmap
import kotlinx.coroutines.launch

class LabelBuilderImageDownloadActivity : LabelBuilderImageDownloadBaseActivity(),
    AlertDialogFragment.DialogResultListener {

    /**
     * The viewModels delegate scopes the view model to this activity, so it outlives configuration
     * changes.
     */
    private val viewModel by viewModels<LabelBuilderImageDownloadViewModel>()

    /**
     * Set only by saveBitmapDocument and read when the picker result arrives; it carries the image
     * across the round trip to the document picker.
     */
    private var bitmap: Bitmap? = null

    private lateinit var progressDialog: ProgressDialog

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleImagePickerResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before initializeActivity runs, because the state observer shows and dismisses it.
        // It is not cancelable, so the user cannot dismiss the spinner while communication is in
        // progress.
        progressDialog = ProgressDialog(this).apply{
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.Common_Communicating))
            setCancelable(false)
        }
        // Initialize the activity only on a fresh start; otherwise go back to the main screen
        if (savedInstanceState == null) {
            initializeActivity()
        } else {
            returnToMainActivity()
        }
    }

    private fun initializeActivity() {
        observeCommunicationState()
        setDialogEvent()
        setDownloadBitmapEvent()
        // Retrieve the URI scheme from the intent to check for valid input
        val uriScheme = intent.getStringExtra("uri_scheme_key")
        if (uriScheme.isNullOrEmpty()) {
            returnToMainActivity()
        } else {
            // Start downloading the label builder image using the provided URI scheme
            viewModel.downloadLabelBuilderImage(uriScheme)
        }
    }

    private fun observeCommunicationState() {
        // The LiveData observer is bound to this activity's lifecycle. The Loading state shows the
        // spinner and every other state hides it.
        viewModel.state.observe(this) { state ->
            when (state) {
                CommunicationState.Loading -> {
                    progressDialog.show()
                }
                else -> {
                    progressDialog.dismiss()
                }
            }
        }
    }

    private fun setDialogEvent() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and restarts it on the
            // next start, so dialogs and the picker are only launched while the activity is
            // visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { state ->
                    showStateDialog(state)
                }
            }
        }
    }

    private fun setDownloadBitmapEvent() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.images.collect { imgResult ->
                    saveBitmapDocument(imgResult)
                }
            }
        }
    }

    private fun showStateDialog(state: DownloadState) {
        // Each fixed failure state picks a title resource and a message, then falls through to the
        // shared button and show settings below.
        val alertDialog = when (state) {
            DownloadState.Retry -> {
                AlertDialogFragment.create2(baseContext, R.string.LabelBuilder_TimeoutErrorTag)
                    .also { it.setMessage(getString(R.string.LabelBuilder_TimeoutErrorMessage)) }
            }
            DownloadState.Unauthorized -> {
                AlertDialogFragment.create2(baseContext, R.string.LabelBuilder_ServerErrorTag)
                    .also { it.setMessage(getString(R.string.LabelBuilder_ServerErrorMessage)) }
            }
            DownloadState.Failure -> {
                AlertDialogFragment.create2(baseContext, R.string.CommonFailureDialog)
                    .also { it.setMessage(getString(R.string.Common_CommunicateError)) }
            }
            DownloadState.NotFound -> {
                AlertDialogFragment.create2(baseContext, R.string.LabelBuilder_CommunicationErrorTag)
                    .also { it.setMessage(getString(R.string.LabelBuilder_CommunicationErrorMessage)) }
            }
            is DownloadState.UnexpectedError -> {
                AlertDialogFragment.create2(baseContext, R.string.LabelBuilder_UnexpectedErrorTag)
                    .also {
                        // The error code is substituted into the message format string; for code
                        // 500 the formatted text contains 500. This branch configures and shows
                        // its own dialog and then returns, so the shared block below does not run
                        // for it.
                        val message =
                            String.format(getString(R.string.LabelBuilder_UnexpectedErrorMessage), state.code)
                        it.setMessage(message)
                        it.setPositiveLabel(getString(R.string.Common_Ok))
                        it.setCancelable(false)
                        it.showDialog(supportFragmentManager)
                    }
                return
            }
        }
        // The dialog cannot be cancelled, so the user must press OK, and that press reaches
        // onDialogResult.
        alertDialog.also {
            it.setPositiveLabel(getString(R.string.Common_Ok))
            it.setCancelable(false)
            it.showDialog(supportFragmentManager)
        }
    }

    /**
     * The first value of the pair is the image; the second is passed as EXTRA_TITLE, the suggested
     * file name in the picker.
     */
    private fun saveBitmapDocument(imgResult: Pair<Bitmap, String?>){
        bitmap = imgResult.first
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/png"
            putExtra(Intent.EXTRA_TITLE, imgResult.second)
        }
        imagePickerLauncher.launch(intent)
    }

    private fun handleImagePickerResult(result: ActivityResult){
        try {
            // The bitmap is written and the success toast shown only when the picker returns OK
            // with a URI. When the user cancels or no URI comes back, nothing is saved, and
            // control still goes on to return to the main screen.
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                data?.data?.let { uri ->
                    // The URI is valid, proceed with saving the bitmap
                    saveBitmap(bitmap!!, uri, applicationContext)
                    Toast.makeText(applicationContext, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                }
            }
        }catch (_: Exception){}
        // Return to the MainActivity after handling the result
        returnToMainActivity()
    }

    // Returns to MainActivity, clearing the activities above it on the stack
    private fun returnToMainActivity() {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Every dialog result leads back to the main screen, whatever its request code or data.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        returnToMainActivity()
    }
}
