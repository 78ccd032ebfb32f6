/*
 * A singleton dispatcher whose H returns itself when parallelism is at least l_2.d, and otherwise
 * defers to the superclass.
 */
package dispatch

import r9.d0_2

import w9.o_2

import x8.g_2

import dispatch.c_2
import dispatch.l_2

internal object LimitedDispatcher : d0_2() {
    override fun E(context: g_2, block: Runnable) {
        c_2.i.J(block, l_2.h, false)
    }

    override fun H(parallelism: Int): d0_2 {
        o_2.a(parallelism)
        if (parallelism >= l_2.d) {
            return this
        }
        return super.H(parallelism)
    }
}
