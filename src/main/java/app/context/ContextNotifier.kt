/*
 * Holds the current Context and tells listeners about it. A listener added while a Context is set
 * is called at once, and each setContext calls every registered listener. Listeners are never
 * removed. clearContext only stops the immediate call for listeners added later.
 */
package app.context

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener as ContextListener
import java.util.concurrent.CopyOnWriteArraySet

class ContextNotifier {
    @Volatile
    private var context: Context? = null
    /**
     * Lets setContext iterate while another thread adds a listener, and keeps a listener added
     * twice only once.
     */
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    fun addListener(listener: ContextListener) {
        // The listener is called before it is added, so a concurrent setContext may reach it twice
        // or not at all.
        context?.let { listener.onContextAvailable(it) }
        listeners += listener
    }

    fun clearContext() {
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { notifier ->
            notifier.onContextAvailable(context)
        }
    }

}
