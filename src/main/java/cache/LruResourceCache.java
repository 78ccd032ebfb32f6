package cache;

import android.annotation.SuppressLint;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;

public class LruResourceCache extends LruCache<Key, Resource<?>> implements MemoryCache {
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
        // UI_HIDDEN and above, or RUNNING_CRITICAL, which is numerically lower,
        // halves getMaxSize(), e.g. 100 to 50; other levels keep everything.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // Entirely clear the cache
            clearMemory();
        } else if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // clear out 1/2 of the cache
            trimToSize(getMaxSize() / 2);
        }
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getSize(Resource<?> item) {
        // Null items get the superclass value; others use their own getSize().
        if (item == null) {
            return super.getSize(null);
        } else {
            return item.getSize();
        }
    }

    @Override
    protected void onItemEvicted(Key key, Resource<?> oldValue) {
        // The listener is copied to a local first, so a concurrent change cannot null it between
        // the check and the call. Null old values are never reported.
        final MemoryCache.ResourceRemovedListener listener = this.listener;
        if (listener != null && oldValue != null) {
            listener.onResourceRemoved(oldValue);
        }
    }
}
