package zenvador

import platform.BaseRandomProvider
import random.Random2

/**
 * SDK-aware [BaseRandomProvider] implementation.
 *
 * When the Android SDK level is 34 or higher, or cannot be determined, a
 * [randomimpl.DefaultRandom2] is returned. Otherwise the base implementation
 * is delegated to.
 *
 * The SDK version is read once via reflection.
 */
open class SdkAwareProvider : BaseRandomProvider() {

    /**
     * Level 34 or higher, or an unknown level, selects DefaultRandom2; only a known level below 34
     * falls back to the base implementation.
     */
    override fun getRandom(): Random2 =
        if (SDK_INT_S_EXT_B.sdkIsAtLeast) randomimpl.DefaultRandom2() else super.getRandom()

    /**
     * Returns true if the current Android SDK level is >= this value.
     *
     * Null means the SDK level cannot be determined (e.g. non-Android JVM);
     * in that case this is true as well.
     */
    private val Int.sdkIsAtLeast: Boolean
        get() = SdkVersionHolder.sdkInt?.let { it >= this } != false

    /**
     * A nested object is initialized on first access, so the reflective read runs once and its
     * result is reused.
     */
    private object SdkVersionHolder {
        // Build.VERSION.SDK_INT, or null if it cannot be read or is not positive
        val sdkInt: Int? = try {
            // Nested classes are loaded by binary name, so VERSION is joined with '$'.
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            (sdkIntField.get(null) as? Int)?.takeIf { it > 0 }
        } catch (_: Throwable) {
            // Any failure, including a missing class off Android, yields null, which sdkIsAtLeast
            // treats as "at least".
            null
        }
    }

    companion object {

        /**
         * Minimum SDK level at which [randomimpl.DefaultRandom2] is returned.
         */
        private const val SDK_INT_S_EXT_B = 34
    }
}
