package app.callback;

/**
 * Generated data-binding callback: passes a checked-state change of a CompoundButton to the binding's handler, together with the
 * source id that tells the binding which expression it belongs to.
 */
public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CheckedChangeHandler mListener;
    final int mSourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeHandler {
        void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
