package listener;

/**
 * Generated data-binding callback: passes an item selection of an AdapterView to the binding's handler, together with the
 * source id that tells the binding which expression it belongs to.
 */
public final class ItemSelectedListener implements androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected {

    final ItemSelectedHandler mListener;
    final int mSourceId;

    public ItemSelectedListener(ItemSelectedHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        mListener._internalCallbackOnItemSelected(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface ItemSelectedHandler {
        void _internalCallbackOnItemSelected(int sourceId, android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3);
    }
}
