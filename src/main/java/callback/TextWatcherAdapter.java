package callback;

/**
 * Generated data-binding callback: passes a text change of a TextView to the binding's handler, together with the
 * source id that tells the binding which expression it belongs to.
 */
public final class TextWatcherAdapter implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

    final TextWatcherListener mListener;
    final int mSourceId;

    public TextWatcherAdapter(TextWatcherListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        mListener.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface TextWatcherListener {
        void onTextChanged(int sourceId, java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3);
    }
}
