package dorvivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * ViewModel の生成に利用する CreationExtras を取得する。
 *
 * extrasProducer が指定されている場合は優先し、null の場合は Fragment の activity に委譲する。
 *
 * @property extrasProducer ViewModel 生成用 CreationExtras の供給関数（オプション）
 * @property fragment Fragment
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * An explicit producer takes priority. The activity defaults are read only when it is null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
