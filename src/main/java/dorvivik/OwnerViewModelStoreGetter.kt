package dorvivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Fragment が属する Activity の ViewModelStore を参照する。
 *
 * @property fragment Fragment
 */
class OwnerViewModelStoreGetter(
    private val fragment: Fragment
) : () -> ViewModelStore {
    /**
     * Uses the activity's store, so the ViewModel is shared across its fragments. Throws if the
     * fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
