/*
 * Adapts a plain function to a LiveData observer, passing each changed value straight to it.
 */
package com.starmicronics.starquicksetuputility.activity

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override
    fun onChanged(t: T) {
        function(t)
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * compare equal.
     */
    override
    fun equals(other: Any?): Boolean {
        return if (other is FunctionObserver<*>) {
            function == other.function
        } else {
            false
        }
    }

    override
    fun hashCode(): Int {
        return function.hashCode()
    }
}
