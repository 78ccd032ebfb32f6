/*
 * Runs a one-shot sample print to the configured printer when the fragment first resumes. onCreate
 * builds the PrinterConfiguration and SamplePrint. Unless another PrintSampleFragment (or
 * subclass) is present or a print already started, onResume shows progress and calls printSample.
 * SamplePrint reports back through PrintListener: success shows a toast and removes the fragment,
 * and failure shows a Retry/Cancel dialog whose answer in onDialogResult either prints again or
 * removes the fragment. isAlreadySelfPrint is kept in saved state so recreation does not start
 * another print.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.connect.CommunicationSettings
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration
import app.printer.connection.SamplePrint
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import dialog.AlertDialogFragment

/**
 * サンプル印刷を行うフラグメント
 */
open class PrintSampleFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    // プリント設定保持クラス
    private lateinit var printerConfiguration: PrinterConfiguration

    // サンプル印刷クラス
    private lateinit var samplePrint: SamplePrint

    // ステート保存用
    private var isAlreadySelfPrint = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        printerConfiguration = PrinterConfiguration(requireContext())
        samplePrint = SamplePrint()

        isAlreadySelfPrint = savedInstanceState?.getBoolean(PrintSampleKey.IsAlreadySelfPrinted.key) ?: false
    }

    override fun onResume() {
        super.onResume()

        // 自身以外の本フラグメントが存在した場合、自分自身を削除する。
        val fragments = parentFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != this && fragment is PrintSampleFragment) {
                removeFragment()
                return
            }
        }
        if (isAlreadySelfPrint) {
            return
        }

        // プリント処理開始
        isAlreadySelfPrint = true
        // The flag is set before printing and never cleared, so later resumes of this instance do
        // nothing; retries go through onDialogResult instead.
        showProgress()
        printSample()
        // Logged only on the first start, not on retries from the failure dialog.
        logOperation(LoggerOperation.Open)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PrintSampleKey.IsAlreadySelfPrinted.key, isAlreadySelfPrint)
    }

    /**
     * サンプル印刷
     */
    private fun printSample() {
        // Settings are rebuilt on every call, including each retry.
        val settings = CommunicationSettings(
            printerConfiguration.portName,
            printerConfiguration.printerModel.printCapability.portSettings,
            10000,
            requireContext()
        )
        samplePrint.printTest(settings, object : SamplePrint.PrintListener {
            override fun onError(reason: String) {
                // Both callbacks hand their UI work to runWhenResumed from BaseFragment rather
                // than running it in the callback itself.
                runWhenResumed {
                    hideProgress()

                    val alertDialogFragment = AlertDialogFragment.create2(
                        requireContext(),
                        R.string.SimplePrintFailToPrintDialog
                    )
                    alertDialogFragment.setMessage(getString(R.string.Common_CommunicateError))
                    alertDialogFragment.setPositiveLabel(getString(R.string.Common_Retry))
                    alertDialogFragment.setNegativeLabel(getString(R.string.Common_Cancel))
                    // Non-cancelable, so the user must pick Retry or Cancel and onDialogResult
                    // gets a decision.
                    alertDialogFragment.setCancelable(false)
                    alertDialogFragment.showDialog(childFragmentManager)
                }
            }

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
        })
    }

    override fun onDialogResult(dialogId: Int, intent: Intent) {
        val isPositiveResult = intent.hasExtra("bundle_label_positive")
        when (dialogId) {
            R.string.SimplePrintFailToPrintDialog -> {
                if (isPositiveResult) {
                    // Retry shows progress again because the failure path hid it;
                    // isAlreadySelfPrint stays true, so no onResume check is involved.
                    showProgress()

                    printSample()
                } else {
                    removeFragment()
                }
            }
            else -> Unit
        }
    }

    private enum class PrintSampleKey : NameProvider {
        IsAlreadySelfPrinted
    }
}
