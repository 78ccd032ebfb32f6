package random

import java.io.Serializable

import platform.PlatformSupport

/**
 * Source of random values.
 */
public abstract class Random2 {
    /**
     * Returns a random signed Int number.
     */
    abstract fun nextInt(): Int

    /**
     * Provides access to the default implementation of [Random2].
     */
    public companion object Default : Random2(), Serializable {
        /**
         * Chosen once, when the companion initializes; every nextInt call on Default delegates to
         * it.
         */
        private val defaultImpl = PlatformSupport.current.defaultRandom()

        override fun nextInt(): Int = defaultImpl.nextInt()
    }
}
