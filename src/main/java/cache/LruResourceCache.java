package cache;

import android.annotation.SuppressLint;

import a2.h_2;
import e1.f_2;
import g1.v_2;

public class LruResourceCache extends h_2<f_2, v_2<?>> implements MemoryCache {
    private MemoryCache.ResourceRemovedListener listener;

    /**
     * Constructor for LruResourceCache.
     *
     * @param size The maximum size the in memory cache can use.
     */
    public LruResourceCache(long size) {
        super(size);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void trimMemory(int level) {
        // Higher levels mean more memory pressure. BACKGROUND and above empties the cache;
        // UI_HIDDEN and above, or RUNNING_CRITICAL, which is numerically lower, halves h(), e.g.
        // 100 to 50; other levels keep everything.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // Entirely clear the cache
            b();
        } else if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // clear out 1/2 of the cache
            m(h() / 2);
        }
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int i(v_2<?> item) {
        // Null items get the superclass value; others use their own b().
        if (item == null) {
            return super.i(null);
        } else {
            return item.b();
        }
    }

    @Override
    protected void j(f_2 key, v_2<?> oldValue) {
        // The listener is copied to a local first, so a concurrent change cannot null it between
        // the check and the call. Null old values are never reported.
        final MemoryCache.ResourceRemovedListener listener = this.listener;
        if (listener != null && oldValue != null) {
            listener.onResourceRemoved(oldValue);
        }
    }
}
