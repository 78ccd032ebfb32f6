/*
 * Supplies the host activity's default ViewModel factory, looked up again on every call;
 * requireActivity throws if the fragment is not attached.
 */
package dorvivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel の生成に利用する ViewModelProvider.Factory を取得する。
 *
 * @property fragment Fragment
 */
class DefaultViewModelFactoryGetter(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
