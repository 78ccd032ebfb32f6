package dispatch2

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadDispatcherHolder {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Dispatcher running on the main looper, or null if it could not be created.
     */
    val mainDispatcher: DelayableDispatcher? = runCatching {
        // runCatching turns any failure building the handler, reflective ones included, into a
        // null dispatcher.
        HandlerDispatcher(Looper.getMainLooper().createHandler(true))
    }.getOrNull()

    /**
     * Creates a [Handler] for this looper; an asynchronous one through
     * Handler.createAsync when [async] is set.
     */
    fun Looper.createHandler(async: Boolean): Handler {
        if (async) {
            // createAsync is a static method looked up reflectively. Where it is missing, this
            // throws.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        }
        return Handler(this)
    }
}
