/*
 * current returns the Random given by get on the RandomThreadLocal field.
 */
package random

import java.util.Random

class ThreadLocalRandomProvider : RandomProviderBase() {
    private val threadRandom = RandomThreadLocal()
    override val current: Random
        get() = threadRandom.get()
}
