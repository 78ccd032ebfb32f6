package listener;

/**
 * Generated data-binding callback: passes an item click of an AdapterView to the binding's handler, together with the
 * source id that tells the binding which expression it belongs to.
 */
public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ItemClickHandler mListener;
    final int mSourceId;

    public ItemClickListener(ItemClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        mListener._internalCallbackOnItemClick(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface ItemClickHandler {
        void _internalCallbackOnItemClick(int sourceId, android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3);
    }
}
