/*
 * Turns enum constants into string keys: getName returns the constant's name, and key and nameOf
 * both forward to it.
 */
package com.starmicronics.starquicksetuputility.fragment.common

interface NameProvider {
    fun getName(): String = (this as Enum<*>).name

    val key: String
        get() = getName()
}

fun nameOf(provider: NameProvider): String = provider.getName()
