package ui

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
 * プリンタに自己診断印字をさせるフラグメント
 */
class SelfPrintFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    // プリント設定保持クラス
    private lateinit var printerConfiguration: PrinterConfiguration

    // 印刷クラス
    private lateinit var samplePrint: SamplePrint

    // ステート保存用
    private var isAlreadySelfPrint = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        printerConfiguration = PrinterConfiguration(requireContext())
        samplePrint = SamplePrint()

        // Restoring the flag stops a recreated fragment from asking for a second self print.
        isAlreadySelfPrint = savedInstanceState?.getBoolean(SelfPrintKey.IsAlreadySelfPrinted.key) ?: false
    }

    override fun onResume() {
        super.onResume()

        // 自身以外の本フラグメントが存在した場合、自分自身を削除する。
        for (fragment in parentFragmentManager.fragments) {
            if (fragment != this && fragment is SelfPrintFragment) {
                removeFragment()
                return
            }
        }
        if (isAlreadySelfPrint) {
            return
        }

        // 自己診断印字開始
        isAlreadySelfPrint = true
        showProgress()
        selfPrint()
        logOperation(LoggerOperation.Open)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SelfPrintKey.IsAlreadySelfPrinted.key, isAlreadySelfPrint)
    }

    /**
     * 自己診断印字
     */
    private fun selfPrint() {
        val settings = CommunicationSettings(
            printerConfiguration.portName,
            printerConfiguration.printerModel.printCapability.portSettings,
            10000,
            requireContext()
        )
        samplePrint.printTest(settings, object : SamplePrint.PrintListener {
            override fun onError(message: String) {
                runWhenResumed {
                    hideProgress()

                    val alertDialogFragment = AlertDialogFragment.create2(
                        requireContext(),
                        R.string.SimplePrintFailToPrintDialog
                    )
                    alertDialogFragment.setMessage(getString(R.string.Common_CommunicateError))
                    alertDialogFragment.setPositiveLabel(getString(R.string.Common_Retry))
                    alertDialogFragment.setNegativeLabel(getString(R.string.Common_Cancel))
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

    override fun onDialogResult(requestCode: Int, data: Intent) {
        when (requestCode) {
            R.string.SimplePrintFailToPrintDialog -> {
                if (data.hasExtra("bundle_label_positive")) {
                    showProgress()

                    selfPrint()
                } else {
                    removeFragment()
                }
            }
            else -> Unit
        }
    }

    private enum class SelfPrintKey : NameProvider {
        IsAlreadySelfPrinted
    }
}
