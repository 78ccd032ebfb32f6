/*
 * Turns cache keys into SHA-256 hex strings. getSafeKey first checks a bounded LRU map of earlier
 * results. On a miss, calculateKey borrows a digest from a thread-safe pool, feeds it the key's
 * bytes and hex-encodes the 32-byte result into 64 characters.
 */
package cache;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import androidx.core.util.Pools.Pool;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.load.Key;

public class SafeKeyGenerator {
    private final LruCache<Key, String> safeKeyCache = new LruCache<>(1000);

    /**
     * Keeps up to 10 idle digests for reuse; if SHA-256 is unavailable, create throws a
     * RuntimeException.
     */
    private final Pool<PooledMessageDigest> messageDigestPool =
            FactoryPools.threadSafe(
                    10,
                    new FactoryPools.Factory<PooledMessageDigest>() {
                        @Override
                        public PooledMessageDigest create() {
                            try {
                                return new PooledMessageDigest(MessageDigest.getInstance("SHA-256"));
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });

    public String getSafeKey(Key key) {
        String safeKey;
        synchronized (safeKeyCache) {
            safeKey = safeKeyCache.get(key);
        }
        if (safeKey == null) {
            safeKey = calculateKey(key);
        }
        // Runs on hits too, so a hit also counts as recent use; two threads that miss together
        // both hash, but they store equal strings.
        synchronized (safeKeyCache) {
            safeKeyCache.put(key, safeKey);
        }

        return safeKey;
    }

    private String calculateKey(Key key) {
        PooledMessageDigest messageDigest = Preconditions.checkNotNull(messageDigestPool.acquire());
        try {
            key.updateDiskCacheKey(messageDigest.digest);
            return Util.sha256BytesToHex(messageDigest.digest.digest());
        } finally {
            // Released in finally so a key that throws still gives the digest back; digest() above
            // has already reset it for the next user.
            messageDigestPool.release(messageDigest);
        }
    }

    private static final class PooledMessageDigest implements FactoryPools.Poolable {
        final MessageDigest digest;
        private final StateVerifier stateVerifier = StateVerifier.newInstance();

        PooledMessageDigest(MessageDigest digest) {
            this.digest = digest;
        }

        @Override
        public StateVerifier getVerifier() {
            return stateVerifier;
        }
    }
}
