package com.starmicronics.stario10.util

class StackTraceUtils {
    companion object {
        // Returns the first stack frame that follows the frames of the given class.
        fun getCallerStackTraceElement(fullyQualifiedClassName: String): StackTraceElement? {
            var found = false

            for (element in Thread.currentThread().stackTrace) {
                if (element.className.contains(fullyQualifiedClassName)) {
                    found = true
                } else if (found) {
                    return element
                }
            }

            return null
        }
    }
}
