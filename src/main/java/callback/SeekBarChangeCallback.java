package callback;

/**
 * Generated data-binding callback: passes a progress change of a SeekBar to the binding's handler, together with the
 * source id that tells the binding which expression it belongs to.
 */
public final class SeekBarChangeCallback implements androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged {

    final SeekBarChangeListener mListener;
    final int mSourceId;

    public SeekBarChangeCallback(SeekBarChangeListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        mListener.onProgressChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface SeekBarChangeListener {
        void onProgressChanged(int sourceId, android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2);
    }
}
