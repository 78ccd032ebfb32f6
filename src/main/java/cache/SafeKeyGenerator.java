package cache;

import a2.k_2;
import a2.l_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import androidx.core.util.e_2;
import a2.h_2;
import b2.a_2;
import b2.c_2;
import e1.f_2;

/**
 * Turns a key into the hex form of its SHA-256 digest, remembering results in a synchronized map
 * and reusing up to ten pooled digests.
 */
public class SafeKeyGenerator {
    private final h_2<f_2, String> safeKeyCache = new h_2<>(1000);

    private final e_2<PooledMessageDigest> messageDigestPool =
            a_2.d(
                    10,
                    new a_2.d_2<PooledMessageDigest>() {
                        @Override
                        public PooledMessageDigest a() {
                            try {
                                // Every Java platform must provide SHA-256, so this branch is not
                                // expected to run.
                                return new PooledMessageDigest(MessageDigest.getInstance("SHA-256"));
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });

    public String getSafeKey(f_2 key) {
        String safeKey;
        synchronized (safeKeyCache) {
            safeKey = safeKeyCache.g(key);
        }
        // Hashing happens outside the lock, so two threads may compute the same key at once; both
        // get the same string.
        if (safeKey == null) {
            safeKey = calculateKey(key);
        }
        synchronized (safeKeyCache) {
            // Runs on hits too, putting the same value back.
            safeKeyCache.e(key, safeKey);
        }

        return safeKey;
    }

    private String calculateKey(f_2 key) {
        PooledMessageDigest messageDigest = k_2.d(messageDigestPool.b());
        try {
            key.a(messageDigest.digest);
            // digest() also resets the MessageDigest, leaving the pooled instance clean for its
            // next user.
            return l_2.v(messageDigest.digest.digest());
        } finally {
            // Returned to the pool in finally, so a failing key does not leak the digest.
            messageDigestPool.a(messageDigest);
        }
    }

    private static final class PooledMessageDigest implements a_2.f_2 {
        final MessageDigest digest;
        private final c_2 stateVerifier = c_2.a();

        PooledMessageDigest(MessageDigest digest) {
            this.digest = digest;
        }

        @Override
        public c_2 e() {
            return stateVerifier;
        }
    }
}
